/*
 * Signals an invalid access error; getException inherited from CMaliDOMErr wraps
 * INVALID_ACCESS_ERR and the message in a DOMException.
 */
package com.weldatec.dom;

import org.w3c.dom.DOMException;

public class CMaliInvalidAccessErr extends CMaliDOMErr
{
    public CMaliInvalidAccessErr()
    {
    }
    
    public CMaliInvalidAccessErr(String message)
    {
        super(message);
    }
    
    protected short getErrorCode()
    {
        return DOMException.INVALID_ACCESS_ERR;
    }
}
