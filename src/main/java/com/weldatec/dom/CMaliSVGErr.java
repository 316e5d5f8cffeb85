package com.weldatec.dom;

import org.w3c.dom.svg.SVGException;

///////////////////////////////////////////////////////////////////////////
// 
//    	     The CMaliSVGErr class.
//
//         This class represents an exception that can be encountered
//         while executing SVG DOM operations. The SVG DOM errors
//         SVG_MATRIX_NOT_INVERTABLE and SVG_INVALID_VALUE_ERR are
//         subclassed from this class.
// 
///////////////////////////////////////////////////////////////////////////
public abstract class CMaliSVGErr extends CMaliErr
{
    /////////////////////////////////////////////////////////////////
    // Default constructor
    /////////////////////////////////////////////////////////////////
    public CMaliSVGErr()
    {
    }
    
    /////////////////////////////////////////////////////////////////
    // Creates a CMaliSVGErr object with the given error message
    //
    // @param message error message describing this error condition
    /////////////////////////////////////////////////////////////////
    public CMaliSVGErr(String message)
    {
        // This message is kept as the message of the SVGException built by getException.
        super(message);
    }
    
    /////////////////////////////////////////////////////////////////
    // Factory method for creating a throwable exception for SVG DOM
    /////////////////////////////////////////////////////////////////
    public final RuntimeException getException()
    {
        // Wraps this error as an SVGException that carries the subclass's code and this message.
        // Final, so subclasses choose only the code, which must be an SVGException constant. The
        // result is returned for the caller to throw.
        return new SVGException(getErrorCode(), getMessage());
    }
    
    /////////////////////////////////////////////////////////////////
    // Returns the exact SVG DOM error code associated with this
    // event. The exception codes are those defined in the SVGException
    // interface
    /////////////////////////////////////////////////////////////////
    protected abstract short getErrorCode();
}
