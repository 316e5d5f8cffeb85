package com.weldatec.util;

/**
 * Provides miscellaneous functionality regarding {@link String}s.
 * 
 */
public abstract class CMaliStringUtil {

	/**
	 * Converts given {@link String} into a byte array using the platform
	 * default encoding.
	 * 
	 * @param uni
	 *            Unicode string
	 * @return encoded byte array
	 */
	public final static byte[] fromUnicodeToAscii(String uni) {
		// Uses the platform default encoding, so bytes for non-ASCII text differ between devices.
		// A null string throws NullPointerException.
		return uni.getBytes();
	}

	/**
	 * Converts given byte array into a {@link String} using the platform
	 * default encoding.
	 * 
	 * @param ascii
	 *            encoded byte array
	 * @return Unicode string
	 */
	public final static String fromAsciiToUnicode(byte[] ascii) {
		// Decodes with the platform default encoding. This matches fromUnicodeToAscii only on the
		// same platform.
		return new String(ascii);
	}

}
