package org.w3c.dom.events;

/**
 * An event dispatched to an EventTarget.
 */
public interface Event {

	public EventTarget getCurrentTarget();

	public String getType();
}
