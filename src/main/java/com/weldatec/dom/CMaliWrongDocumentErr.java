/*
 * Reports a node used with the wrong document, converted by getException to DOMException
 * WRONG_DOCUMENT_ERR.
 */
package com.weldatec.dom;

import org.w3c.dom.DOMException;

public class CMaliWrongDocumentErr extends CMaliDOMErr
{
    public CMaliWrongDocumentErr()
    {
    }
    
    public CMaliWrongDocumentErr(String message)
    {
        super(message);
    }
    
    protected short getErrorCode()
    {
        return DOMException.WRONG_DOCUMENT_ERR;
    }
}
