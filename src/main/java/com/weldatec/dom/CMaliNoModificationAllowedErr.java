/*
 * Reports an attempt to change something read-only; getException yields a DOMException with
 * NO_MODIFICATION_ALLOWED_ERR.
 */
package com.weldatec.dom;

import org.w3c.dom.DOMException;

public class CMaliNoModificationAllowedErr extends CMaliDOMErr
{
    public CMaliNoModificationAllowedErr()
    {
    }

	public CMaliNoModificationAllowedErr(String message)
	{
	    super(message);
	}

	protected short getErrorCode()
	{
	    return DOMException.NO_MODIFICATION_ALLOWED_ERR;
	}
}
