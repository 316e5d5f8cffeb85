/*
 * Signals that a referenced node was not found, converted to a DOMException with NOT_FOUND_ERR.
 */
package com.weldatec.dom;

import org.w3c.dom.DOMException;

public class CMaliNotFoundErr extends CMaliDOMErr
{
    public CMaliNotFoundErr()
    {
    }

	public CMaliNotFoundErr(String message)
	{
	    super(message);
	}

	protected short getErrorCode()
	{
	    return DOMException.NOT_FOUND_ERR;
	}
}
