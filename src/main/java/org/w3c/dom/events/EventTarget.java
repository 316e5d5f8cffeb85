package org.w3c.dom.events;

/**
 * A node that event listeners can be registered on.
 */
public interface EventTarget {

	public void addEventListener(String type, EventListener listener, boolean useCapture);

	public void removeEventListener(String type, EventListener listener, boolean useCapture);
}
