/*
 * Signals an operation on an object in an invalid state, mapped to DOMException INVALID_STATE_ERR.
 */
package com.weldatec.dom;

import org.w3c.dom.DOMException;

public class CMaliInvalidStateErr extends CMaliDOMErr
{
    public CMaliInvalidStateErr()
    {
    }

	public CMaliInvalidStateErr(String message)
	{
	    super(message);
	}

	protected short getErrorCode()
	{
	    return DOMException.INVALID_STATE_ERR;
	}
}
