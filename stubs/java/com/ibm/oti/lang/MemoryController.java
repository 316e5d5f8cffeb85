/*
 * Stand-in for the phone VM's memory controller: plain, one controller per thread.
 */
package com.ibm.oti.lang;

import java.util.Hashtable;

public class MemoryController {

	private static Hashtable m_controllers = new Hashtable();

	/**
	 * The controller of the current thread; never null.
	 */
	public static MemoryController getCurrentMemoryController() {
		MemoryController controller = (MemoryController) m_controllers.get(Thread.currentThread());
		if (controller == null) {
			controller = new MemoryController();
			controller.setMemoryController(Thread.currentThread());
		}
		return controller;
	}

	/**
	 * Gives the current thread a controller of its own for the work done for owner.
	 */
	public static void switchToControllerFor(Object owner) {
		new MemoryController().setMemoryController(Thread.currentThread());
	}

	/**
	 * Makes this the controller of the given thread.
	 */
	public void setMemoryController(Thread thread) {
		m_controllers.put(thread, this);
	}
}
