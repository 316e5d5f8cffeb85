/*
 * Signals a DOM hierarchy request failure; CMaliDOMErr.getException turns it into a DOMException
 * carrying HIERARCHY_REQUEST_ERR and the message.
 */
package com.weldatec.dom;

import org.w3c.dom.DOMException;

public class CMaliHierarchyRequestErr extends CMaliDOMErr
{
    public CMaliHierarchyRequestErr()
    {
    }
    
    public CMaliHierarchyRequestErr(String message)
    {
        super(message);
    }
    
    protected short getErrorCode()
    {
        return DOMException.HIERARCHY_REQUEST_ERR;
    }
}
