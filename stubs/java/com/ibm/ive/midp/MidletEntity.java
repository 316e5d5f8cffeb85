/*
 * Stand-in for the phone's midlet runtime: one suite runs here.
 */
package com.ibm.ive.midp;

public class MidletEntity {

	public static int getCurrentRunningMidletSuiteID() {
		return 1;
	}
}
