/*
 * Reports an unsupported operation; getException builds a DOMException using NOT_SUPPORTED_ERR and
 * the message.
 */
package com.weldatec.dom;

import org.w3c.dom.DOMException;

public class CMaliNotSupportedErr extends CMaliDOMErr
{
    public CMaliNotSupportedErr()
    {
    }

	public CMaliNotSupportedErr(String message)
	{
	    super(message);
	}

	protected short getErrorCode()
	{
	    return DOMException.NOT_SUPPORTED_ERR;
	}
}
