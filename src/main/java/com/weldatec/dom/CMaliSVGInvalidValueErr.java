/*
 * Signals an invalid SVG value; CMaliSVGErr.getException wraps SVG_INVALID_VALUE_ERR and the
 * message in an SVGException.
 */
package com.weldatec.dom;

import org.w3c.dom.svg.SVGException;

public class CMaliSVGInvalidValueErr extends CMaliSVGErr
{
    public CMaliSVGInvalidValueErr()
    {
    }
    
    public CMaliSVGInvalidValueErr(String message)
    {
        super(message);
    }
    
    protected short getErrorCode()
    {
        return SVGException.SVG_INVALID_VALUE_ERR;
    }
}
