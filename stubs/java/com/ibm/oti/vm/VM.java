/*
 * Stand-in for the phone VM's class of the same name, which this machine does not have.
 */
package com.ibm.oti.vm;

public final class VM {

	/**
	 * Loads a native library, as System.loadLibrary does.
	 */
	public static void loadLibrary(String name) {
		System.loadLibrary(name);
	}
}
