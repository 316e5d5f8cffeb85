package com.weldatec.dom;

import org.w3c.dom.DOMException;

///////////////////////////////////////////////////////////////////////////
// 
//         The CMaliDOMErr class.
//
//         This class represents an exception that can be encountered
//         while executing DOM operations. The specific DOM errors, such
//         as INDEX_SIZE_ERR, HIERARCHY_REQUEST_ERR, NOT_FOUND_ERR and
//         INVALID_MODIFICATION_ERR, are subclassed from this class.
// 
///////////////////////////////////////////////////////////////////////////
public abstract class CMaliDOMErr extends CMaliErr
{
    /////////////////////////////////////////////////////////////////
    // Default constructor
    /////////////////////////////////////////////////////////////////
    public CMaliDOMErr()
    {
    }

    /////////////////////////////////////////////////////////////////
    // Create a CMaliDOMErr object with the given message
    //
    // @param message the human readable error message for this error condition
    /////////////////////////////////////////////////////////////////
    public CMaliDOMErr(String message)
    {
        super(message);
    }

    /////////////////////////////////////////////////////////////////
    // Returns the error code specific to this class of errors.
    // The return values should obey the specifications in the
    // DOMException interface in the DOM specification
    /////////////////////////////////////////////////////////////////
    protected abstract short getErrorCode();

    /**
     * Final, so subclasses vary only the error code. The exception is returned rather than thrown,
     * and callers write "throw e.getException()" so that DOM clients see a DOMException instead of
     * this Error.
     */
    public final RuntimeException getException() throws RuntimeException
    {
        // The value from getErrorCode goes straight into the DOMException, so it must be one of
        // the DOMException constants.
        return new org.w3c.dom.DOMException(getErrorCode(), getMessage());
    }
}
