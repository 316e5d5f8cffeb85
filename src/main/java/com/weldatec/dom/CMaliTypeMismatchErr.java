/*
 * Signals a type mismatch; when caught as CMaliErr, getException returns a DOMException with
 * TYPE_MISMATCH_ERR.
 */
package com.weldatec.dom;

import org.w3c.dom.DOMException;

public class CMaliTypeMismatchErr extends CMaliDOMErr
{
    public CMaliTypeMismatchErr()
    {
    }
    
    public CMaliTypeMismatchErr(String message)
    {
        super(message);
    }
    

    protected short getErrorCode()
    {
        return DOMException.TYPE_MISMATCH_ERR;
    }
}
