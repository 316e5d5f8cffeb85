/*
 * Reports an index or size out of range, surfaced by getException as a DOMException with
 * INDEX_SIZE_ERR.
 */
package com.weldatec.dom;

import org.w3c.dom.DOMException;

public class CMaliIndexSizeErr extends CMaliDOMErr
{
    public CMaliIndexSizeErr()
    {
    }
    
    public CMaliIndexSizeErr(String message)
    {
        super(message);
    }
    
    protected short getErrorCode()
    {
        return DOMException.INDEX_SIZE_ERR;
    }
}
