package org.w3c.dom.events;

/**
 * Handles the events of the types it was registered for.
 */
public interface EventListener {

	public void handleEvent(Event evt);
}
