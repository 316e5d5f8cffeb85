/*
 * Reports a matrix that cannot be inverted; the inherited getException builds an SVGException with
 * code SVG_MATRIX_NOT_INVERTABLE.
 */
package com.weldatec.dom;

import org.w3c.dom.svg.SVGException;

public class CMaliSVGMatrixNotInvertableErr extends CMaliSVGErr
{
    public CMaliSVGMatrixNotInvertableErr()
    {
    }
    
    public CMaliSVGMatrixNotInvertableErr(String message)
    {
        super(message);
    }
    
    protected short getErrorCode()
    {
        return SVGException.SVG_MATRIX_NOT_INVERTABLE;
    }
}
