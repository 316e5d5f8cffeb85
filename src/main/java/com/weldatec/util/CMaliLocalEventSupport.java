package com.weldatec.util;

import com.weldatec.dom.CMaliDOMErr;
import com.weldatec.dom.events.CMaliEvent;
import com.weldatec.dom.svg.CMaliSVGElement;
import com.weldatec.dom.svg.CMaliSVGElementInstance;
import com.weldatec.peers.CMaliGraphicsEngine;
import com.weldatec.peers.CMaliPeer;
import com.ibm.oti.lang.MemoryController;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.svg.SVGElement;

/**
 * Java based implementation of the event support. It provides mouse, focus
 * and activation based event dispatching.
 * 
 */
public class CMaliLocalEventSupport implements IMaliEventSupport {

	/**
	 * Registers the engine for which event support is provided.
	 * 
	 * @param engine
	 *            the graphics engine
	 */
	public CMaliLocalEventSupport(CMaliGraphicsEngine engine) {
		m_engine = engine;
	}

	/**
	 * Disposes the event support.
	 */
	public void dispose() {
		// nothing here, Java garbage collection is used
	}

	/**
	 * The method is called to dispatch DOMActivate to the focused element.
	 */
	public void activate() {
		// Without a focused element nothing happens, including the native activate call.
		if (m_focusedElement != null)
			activateElement(m_focusedElement);
	}

	/**
	 * The method is called to dispatch DOMActivate to the element concerned.
	 */
	private void activateElement(CMaliSVGElement element) {
		activate(m_engine.getPeerPointer());
		// Native activation always precedes the DOMActivate bubble, even when no listeners are
		// registered.
		bubbleEvent(EVENT_DOM_ACTIVATE, element);
	}

	/**
	 * The method performs event dispatching to calculate hit targets under the
	 * points given, and dispatches event to those targets.
	 * 
	 * @param type
	 *            the type of the event
	 * @param x
	 *            point x
	 * @param y
	 *            point y
	 */
	public void dispatchMouseEvent(String type, int x, int y) {

		int pickHandle = dispatchMouseEvent(m_engine.getPeerPointer(), x, y);
		// ILLEGAL_POINTER means the native pick found nothing at (x, y). The type argument is not
		// consulted.
		if (pickHandle != CMaliPeer.ILLEGAL_POINTER) {
			int numberOfPickedElements = getPickedElementCounter(m_engine
					.getPeerPointer(), pickHandle);
			// The array is sized from the native count, and the native side fills it.
			int elementPointers[] = new int[numberOfPickedElements];
			getPickedElements(m_engine.getPeerPointer(), pickHandle,
					elementPointers);
			// Two hits: both are wrapped in one instance that receives DOMActivate and click
			// without bubbling. The second element is then clicked normally. Any count other than
			// 1 or 2 dispatches nothing.
			if (numberOfPickedElements == 2) {
				CMaliSVGElementInstance instance = new CMaliSVGElementInstance(
						m_engine, (CMaliSVGElement) CMaliSVGElement.instance(
								elementPointers[0], m_engine),
						(CMaliSVGElement) CMaliSVGElement.instance(
								elementPointers[1], m_engine));
				dispatchEvent(EVENT_DOM_ACTIVATE,
						getTypeListeners(EVENT_DOM_ACTIVATE), instance);
				dispatchEvent(EVENT_CLICK, getTypeListeners(EVENT_CLICK),
						instance);
				click(elementPointers[1]);
			} else if (numberOfPickedElements == 1) {
				click(elementPointers[0]);
			}
		}
	}

	/**
	 * Activates the element with the given peer pointer and bubbles a click
	 * event from it.
	 * 
	 * @param pointer
	 *            the peer pointer
	 */
	private void click(int pointer) {
		// ILLEGAL_POINTER is ignored. A non-zero pointer with no known element raises
		// RuntimeException.
		if (pointer != CMaliPeer.ILLEGAL_POINTER) {
			CMaliSVGElement elem = (CMaliSVGElement) CMaliSVGElement.instance(
					pointer, m_engine);
			if (elem != null) {
				// Activation (native call and DOMActivate bubble) comes before the click bubble.
				activateElement(elem);
				bubbleEvent(EVENT_CLICK, elem);
			} else {
				throw new RuntimeException("Unidentified error!");
			}
		}
	}

	/**
	 * Focuses to a element given and dispatches DOMFocusOut and DOMFocusIn
	 * events to the elements concerned.
	 * 
	 * @param element
	 *            the element to focus on (or null to remove focus)
	 */
	public void focusOn(SVGElement element) {
		// Throws ClassCastException for any SVGElement that is not a CMaliSVGElement. Null removes
		// focus.
		CMaliSVGElement elem = (CMaliSVGElement) element;

		if (m_focusedElement != null) {
			// DOMFocusOut fires only when focus actually moves. DOMFocusIn fires even when the
			// same element is focused again.
			if (m_focusedElement != elem)
				bubbleEvent(EVENT_DOM_FOCUS_OUT, m_focusedElement);
		}
		if (elem != null)
			bubbleEvent(EVENT_DOM_FOCUS_IN, elem);

		// Native focus errors are ignored, and the Java-side focus is still updated.
		try {
			focusOn(m_engine.getPeerPointer(), elem == null ? CMaliPeer.ILLEGAL_POINTER
					: elem.getPeerPointer());
		} catch (CMaliDOMErr e) {
			// ignored
		}
		// Assigned after the events, so activate() called from a focus listener still acts on the
		// previously focused element.
		m_focusedElement = elem;
	}

	/**
	 * Method returns true if the type given is among locally supported events.
	 * 
	 * @param type
	 *            the type to query for
	 * 
	 * @return true if the type given is among locally supported events
	 */
	protected static boolean supportsEventType(String type) {
		return m_supportedTypes.containsKey(type);
	}

	/**
	 * Queries for the listeners registered under type given.
	 * 
	 * @param type
	 *            the type to query for
	 * 
	 * @return listeners registered under type given
	 */
	private Hashtable getTypeListeners(String type) {
		// Unsupported types give null, which the dispatch methods treat as "no listeners".
		Hashtable listeners = null;
		if (EVENT_DOM_FOCUS_OUT.equals(type)) {
			listeners = m_domFocusOutListeners;
		} else if (EVENT_DOM_FOCUS_IN.equals(type)) {
			listeners = m_domFocusInListeners;
		} else if (EVENT_DOM_ACTIVATE.equals(type)) {
			listeners = m_domActivateListeners;
		} else if (EVENT_CLICK.equals(type)) {
			listeners = m_clickListeners;
		}
		return listeners;
	}

	/**
	 * Convenience method to bubble an event of given type, to element given.
	 * 
	 * @param type
	 *            the event type
	 * @param elem
	 *            the element to bubble event to
	 */
	private void bubbleEvent(String type, CMaliSVGElement elem) {
		bubbleEvent(type, getTypeListeners(type), elem);
	}

	/**
	 * Dispatches and bubbles the event described by type to element given.
	 * 
	 * @param type
	 *            the type of the event
	 * @param listeners
	 *            the listeners to receive the event
	 * @param elem
	 *            the element to get event bubbled from
	 */
	private void bubbleEvent(String type, Hashtable listeners,
			CMaliSVGElement elem) {

		// m_bubbling is true only in this loop, so listeners added by handlers during it are
		// marked pending.
		if (listeners != null && listeners.size() > 0) {
			m_bubbling = true;
			// bubble the event
			Document doc = elem.getOwnerDocument();
			// Walks up the parent chain from elem, dispatching to each node in turn. It stops
			// before the document node, which never receives the event.
			for (Node node = elem; node != null && !node.equals(doc); node = node
					.getParentNode()) {
				dispatchEvent(type, listeners, (EventTarget) node);
			}
			m_bubbling = false;
			// Pending listeners are released once the bubble ends, so they receive the next event.
			// Direct dispatchEvent calls never set m_bubbling.
			m_pendingListeners.removeAllElements();
		}
	}

	/**
	 * Dispatches a event to the listeners, by wrapping it in a CMaliEvent
	 * object.
	 * 
	 * @param type
	 *            the type of the event
	 * @param listeners
	 *            the listeners to receive the event
	 * @param target
	 *            the target of the event
	 */
	private void dispatchEvent(String type, Hashtable listeners,
			EventTarget target) {
		Vector targetListeners;
		if (listeners != null) {
			// An instance target is looked up by its corresponding element, so listeners
			// registered on that element see the instance as event target.
			if (target instanceof CMaliSVGElementInstance) {
				targetListeners = (Vector) listeners
						.get(((CMaliSVGElementInstance) target)
								.getCorrespondingElement());
			} else {
				targetListeners = (Vector) listeners.get(target);
			}

			if (targetListeners != null) {
				// A copy is walked, so a listener that removes itself does not shift the next one
				// out of the walk; one removed by an earlier listener is still passed over.
				Enumeration e = ((Vector) targetListeners.clone()).elements();
				while (e.hasMoreElements()) {
					EventListener listener = (EventListener) e.nextElement();
					// check that the listener is not just been added by cascade
					if (!m_pendingListeners.contains(listener)
							&& targetListeners.contains(listener)) {
						MemoryController oldMemoryController = MemoryController
								.getCurrentMemoryController();
						// The listener runs under this object's memory controller, and the
						// caller's controller is restored afterwards, even when it throws.
						MemoryController.switchToControllerFor(this);
						try {
							listener.handleEvent(new CMaliEvent(type, target));
						} finally {
							oldMemoryController.setMemoryController(Thread.currentThread());
						}
					}
				}
			}
		}
	}

	/**
	 * @see IMaliEventSupport#addEventListener(EventTarget, String,
	 *      EventListener)
	 */
	public void addEventListener(EventTarget target, String eventType,
			EventListener listener) throws DOMException {

		// Types other than the four supported ones are silently ignored.
		if (EVENT_DOM_FOCUS_OUT.equals(eventType)) {
			m_domFocusOutListeners = addListener(m_domFocusOutListeners,
					target, listener);
		} else if (EVENT_DOM_FOCUS_IN.equals(eventType)) {
			m_domFocusInListeners = addListener(m_domFocusInListeners, target,
					listener);
		} else if (EVENT_DOM_ACTIVATE.equals(eventType)) {
			m_domActivateListeners = addListener(m_domActivateListeners,
					target, listener);
		} else if (EVENT_CLICK.equals(eventType)) {
			m_clickListeners = addListener(m_clickListeners, target, listener);
		}
	}

	/**
	 * @see IMaliEventSupport#removeEventListener(EventTarget, String,
	 *      EventListener)
	 */
	public void removeEventListener(EventTarget target, String eventType,
			EventListener listener) throws DOMException {

		if (EVENT_DOM_FOCUS_OUT.equals(eventType)) {
			m_domFocusOutListeners = removeListener(m_domFocusOutListeners,
					target, listener);
		} else if (EVENT_DOM_FOCUS_IN.equals(eventType)) {
			m_domFocusInListeners = removeListener(m_domFocusInListeners,
					target, listener);
		} else if (EVENT_DOM_ACTIVATE.equals(eventType)) {
			m_domActivateListeners = removeListener(m_domActivateListeners,
					target, listener);
		} else if (EVENT_CLICK.equals(eventType)) {
			m_clickListeners = removeListener(m_clickListeners, target,
					listener);
		}
	}

	/**
	 * Adds a listener to the listeners list that receive the event described by
	 * type.
	 * 
	 * @param table
	 *            the listeners of certain type
	 * @param target
	 *            the target to associate the listener to
	 * @param listener
	 *            the listener to add
	 * 
	 * @return the listeners after the operation
	 */
	private Hashtable addListener(Hashtable table, EventTarget target,
			EventListener listener) {
		// Tables and per-target vectors are created on demand. The updated table must be stored
		// back by the caller.
		if (table == null)
			table = new Hashtable(5);
		Vector currentListeners = (Vector) table.get(target);
		if (currentListeners == null) {
			currentListeners = new Vector(5);
			table.put(target, currentListeners);
		}
		// A listener already registered on the target is not added twice.
		if (!currentListeners.contains(listener)) {
			currentListeners.addElement(listener);
			// Marked pending so it does not receive the event currently bubbling.
			if (m_bubbling)
				m_pendingListeners.addElement(listener);
		}
		return table;
	}

	/**
	 * Removes a listener that was receiving event described by type.
	 * 
	 * @param table
	 *            the listeners of certain type
	 * @param target
	 *            the target to associate the listener to
	 * @param listener
	 *            the listener to remove
	 * 
	 * @return the listeners after the operation
	 */
	private Hashtable removeListener(Hashtable table, EventTarget target,
			EventListener listener) {
		if (table != null) {
			Vector targetListeners = (Vector) table.get(target);
			if (targetListeners != null) {
				targetListeners.removeElement(listener);
				// The last listener removed drops the target entry, and an empty table comes back
				// as null.
				if (targetListeners.size() == 0) {
					table.remove(target);
				}
			}
			if (table.size() == 0) {
				table = null;
			}
		}
		return table;
	}

	/**
	 * Calls the native counterpart for activate().
	 * 
	 * @param enginePtr
	 *            pointer to the graphics engine
	 */
	private native void activate(int enginePtr);

	/**
	 * Calls the native counterpart for focusOn().
	 * 
	 * @param enginePtr
	 *            pointer to the graphics engine
	 * @param elementPtr
	 *            the element to focus on
	 */
	private native void focusOn(int enginePtr, int elementPtr);

	/**
	 * Calls the native counterpart for dispatchMouseEvent().
	 * 
	 * @param enginePtr
	 *            pointer to the graphics engine
	 * @param x
	 *            point x to check
	 * @param y
	 *            point y to check
	 * 
	 * @return pointer to the element picking handle
	 */
	private native int dispatchMouseEvent(int enginePtr, int x, int y);

	/**
	 * Calls the native counterpart for getPickedElementCounter().
	 * 
	 * @param enginePtr
	 *            pointer to the graphics engine
	 * @param pickObjPtr
	 *            pointer to the handle pointer received earlier with
	 *            dispatchMouseEvent()
	 * 
	 * @return number of picked elements
	 */
	private native int getPickedElementCounter(int enginePtr, int pickObjPtr);

	/**
	 * Calls the native counterpart for getPickedElements().
	 * 
	 * @param enginePtr
	 *            pointer to the graphics engine
	 * @param pickObjPtr
	 *            pointer to the handle pointer received earlier with
	 *            dispatchMouseEvent()
	 * @param elementPtrs
	 *            array where the element pointers are stored
	 */
	private native void getPickedElements(int enginePtr, int pickObjPtr,
			int elementPtrs[]);

	/**
	 * Flag which is used to let us know if event dispatching is underway
	 */
	private boolean m_bubbling;

	/**
	 * Listeners which have been just added, and should not receive any events
	 * during the current bubbling phase.
	 */
	private Vector m_pendingListeners = new Vector(1);

	private Hashtable m_domFocusOutListeners;

	private Hashtable m_domFocusInListeners;

	private Hashtable m_domActivateListeners;

	private Hashtable m_clickListeners;

	/**
	 * The engine for which this support is provided
	 */
	protected CMaliGraphicsEngine m_engine;

	/**
	 * Element having the focus.
	 */
	private CMaliSVGElement m_focusedElement;

	/**
	 * Hashtable which indicates which types are supported by this
	 * implementation.
	 */
	private static Hashtable m_supportedTypes = new Hashtable();
	static {
		// Only these four types are supported. Other types are rejected by supportsEventType.
		m_supportedTypes.put(EVENT_DOM_FOCUS_OUT, new Boolean(true));
		m_supportedTypes.put(EVENT_DOM_FOCUS_IN, new Boolean(true));
		m_supportedTypes.put(EVENT_DOM_ACTIVATE, new Boolean(true));
		m_supportedTypes.put(EVENT_CLICK, new Boolean(true));
	}

}
