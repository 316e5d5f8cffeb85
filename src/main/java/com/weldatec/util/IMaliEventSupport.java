package com.weldatec.util;

import org.w3c.dom.DOMException;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.svg.SVGElement;

/**
 * An interface indicating the event support needed by the engine. The event
 * support is to dispatch focus, mouse and activation events concerned.
 * 
 */
public interface IMaliEventSupport {

    /**
     * Dispatchable event types.
     */
    public static final String EVENT_DOM_FOCUS_IN = "DOMFocusIn";

    /**
     * Event types are matched with String.equals, so the names are case-sensitive. Any other type
     * string is ignored by the local event support.
     */
    public static final String EVENT_DOM_FOCUS_OUT = "DOMFocusOut";

    /**
     * Dispatched after the native activate call, both for the focused element and for each clicked
     * element.
     */
    public static final String EVENT_DOM_ACTIVATE = "DOMActivate";

    /**
     * Lower case, unlike the DOM-prefixed types. Click always follows a DOMActivate for the same
     * element.
     */
    public static final String EVENT_CLICK = "click";

    /**
     * Activates the element having focus.
     */
    public void activate();

    /**
     * Dispatches mouse event.
     * 
     * @param type
     *            the type of the event dispatched.
     * @param x
     *            point x
     * @param y
     *            point y
     */
    public void dispatchMouseEvent(String type, int x, int y);

    /**
     * Sets focus to element.
     * 
     * @param element
     *            the element to focus to
     */
    public void focusOn(SVGElement element);

    /**
     * Adds listener to target.
     * 
     * @param target
     *            the target for listener
     * @param type
     *            the event type the target listens to
     * @param listener
     *            the listener
     * 
     */
    public void addEventListener(EventTarget target, String type,
            EventListener listener) throws DOMException;

    /**
     * Removes listener from target.
     * 
     * @param target
     *            the target for the listener
     * @param type
     *            the event type the target listens to
     * @param listener
     *            the listener
     * 
     */
    public void removeEventListener(EventTarget target, String type,
            EventListener listener) throws DOMException;

    /**
     * Disposes. This method must make sure, that all resources are disposed.
     */
    public void dispose();
}
