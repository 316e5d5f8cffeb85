/*
 * Stand-in for the phone VM's logger: writes the message to System.err.
 */
package com.ibm.ive.logging;

public class Logger {

	public static void log(int component, int level, String message) {
		System.err.println(message);
	}
}
