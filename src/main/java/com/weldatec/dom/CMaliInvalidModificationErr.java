/*
 * Reports a rejected modification; when caught as CMaliErr, getException yields a DOMException
 * with code INVALID_MODIFICATION_ERR.
 */
package com.weldatec.dom;

import org.w3c.dom.DOMException;

public class CMaliInvalidModificationErr extends CMaliDOMErr
{
    public CMaliInvalidModificationErr()
    {
    }
    
    public CMaliInvalidModificationErr(String message)
    {
        super(message);
    }
    
    protected short getErrorCode()
    {
        return DOMException.INVALID_MODIFICATION_ERR;
    }
}
