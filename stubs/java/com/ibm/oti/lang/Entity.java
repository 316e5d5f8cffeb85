/*
 * Stand-in for the phone VM's entity: the running midlet suite, whose end cancels what registered with it.
 */
package com.ibm.oti.lang;

import java.util.Vector;

public class Entity {

	/**
	 * Something that is told when the suite ends.
	 */
	public interface Cancelable {
		void cancel();
	}

	private static Entity m_current = new Entity();

	private Vector m_cancelables = new Vector();

	/**
	 * There is one suite here, so one entity.
	 */
	public static Entity getCurrentEntity() {
		return m_current;
	}

	public void addCancelable(Cancelable cancelable) {
		m_cancelables.addElement(cancelable);
	}

	public void removeCancelable(Cancelable cancelable) {
		m_cancelables.removeElement(cancelable);
	}

	/**
	 * Ends the running suite: cancels every registered cancelable. A copy is walked, since each
	 * cancel() removes itself.
	 */
	public void cancel() {
		Vector copy = (Vector) m_cancelables.clone();
		for (int i = 0; i < copy.size(); i++) {
			((Cancelable) copy.elementAt(i)).cancel();
		}
	}
}
