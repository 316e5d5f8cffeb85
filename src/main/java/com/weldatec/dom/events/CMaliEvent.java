/*
 * Holds a DOM event's type string and its current target, both set once in the constructor and
 * returned unchanged by getType and getCurrentTarget.
 */
package com.weldatec.dom.events;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventTarget;

public class CMaliEvent implements Event {
	private EventTarget m_target;
	private String m_type;
	
	public CMaliEvent(String type, EventTarget currentTarget)
	{
		m_type = type;
		m_target = currentTarget;
	}
	
	public EventTarget getCurrentTarget() {
		return m_target;
	}

	public java.lang.String  getType() {
		return m_type;
	}

}
