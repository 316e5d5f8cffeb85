package com.weldatec.dom;

///////////////////////////////////////////////////////////////////////////
// 
//    	     The CMaliErr class.
//
//         This is base class for all exceptions that can be encountered
//         while executing SVG DOM operations. 
// 
///////////////////////////////////////////////////////////////////////////
public abstract class CMaliErr extends Error
{
    /////////////////////////////////////////////////////////////////
    // Default constructor
    /////////////////////////////////////////////////////////////////
    public CMaliErr()
    {
    }
    
    /////////////////////////////////////////////////////////////////
    // Creates a CMaliErr object with the given error message.
    //
    // @param message error message describing this error condition
    /////////////////////////////////////////////////////////////////
    public CMaliErr(String message)
    {
        // This message becomes the message of the exception built by getException. Because this
        // type is an Error, it needs no throws clause wherever it is raised.
        super(message);
    }
    
    /////////////////////////////////////////////////////////////////
    // Returns a corresponding runtime exception object. The
    // exceptions should conform to the DOMException/SVGException
    // interfaces.
    /////////////////////////////////////////////////////////////////
    public abstract RuntimeException getException();
}
