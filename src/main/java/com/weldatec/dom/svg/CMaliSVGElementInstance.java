/*
 * Acts as an event target for an element instance. It keeps the corresponding element and the
 * corresponding use element, both fixed at construction. Listener registration and removal go to
 * the graphics engine with this object as the target, so listeners attach to the instance itself
 * rather than to either element.
 */
package com.weldatec.dom.svg;

import com.weldatec.peers.CMaliGraphicsEngine;

import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.svg.SVGElement;

/**
 * SVGElementInstance
 * 
 */
public class CMaliSVGElementInstance implements EventTarget {
    public CMaliSVGElementInstance(CMaliGraphicsEngine engine,
            SVGElement correspondingElement, SVGElement correspondingUseElement) {
        m_engine = engine;
        m_correspondingElement = correspondingElement;
        m_correspondingUseElement = correspondingUseElement;
    }

    public SVGElement getCorrespondingElement() {
        return m_correspondingElement;
    }

    public SVGElement getCorrespondingUseElement() {
        return m_correspondingUseElement;
    }

    public void addEventListener(String type, EventListener listener,
            boolean useCapture) {
        m_engine.addEventListener(this, type, listener, useCapture);
    }

    public void removeEventListener(String type, EventListener listener,
            boolean useCapture) {
        m_engine.removeEventListener(this, type, listener, useCapture);
    }

    private SVGElement m_correspondingElement;
    private SVGElement m_correspondingUseElement;
    protected CMaliGraphicsEngine m_engine;
}
