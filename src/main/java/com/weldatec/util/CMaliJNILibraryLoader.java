package com.weldatec.util;

import com.ibm.oti.vm.VM;

/**
 * IMaliLibraryLoader implementation for JNI.
 */
public class CMaliJNILibraryLoader implements IMaliLibraryLoader {

	/**
	 * Tries to load the library associated with this loader.
	 */
	public void loadLibrary() {
		// Only Exceptions are swallowed. Errors raised while loading still reach the caller.
		try {
			VM.loadLibrary(LIBRARY_NAME);
		} catch (Exception e) {
			// load failures are ignored
		}
	}
}
