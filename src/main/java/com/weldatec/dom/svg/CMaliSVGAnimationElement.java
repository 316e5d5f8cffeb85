/*
 * Gives an SVG element native begin and end control for animation. Each call passes this element's
 * native handle and the time offset to a timed-element helper that belongs to this instance.
 */
package com.weldatec.dom.svg;

import com.weldatec.peers.CMaliGraphicsEngine;

import org.w3c.dom.svg.SVGAnimationElement;

/**
 * SVG Animation element support
 * 
 */
public class CMaliSVGAnimationElement extends CMaliSVGElement implements
        SVGAnimationElement {

    public CMaliSVGAnimationElement(int peer, CMaliGraphicsEngine engine) {
        super(peer, engine);
    }

    public void beginElementAt(float offset) {
        m_svgTimedElementSupport.beginElementAt(m_obj, offset);
    }

    public void endElementAt(float offset) {
        m_svgTimedElementSupport.endElementAt(m_obj, offset);
    }

    /**
     * This field is initialised only after the superclass constructor returns, so the helper is
     * ready once construction has finished.
     */
    private CMaliSVGTimedElementSupport m_svgTimedElementSupport = new CMaliSVGTimedElementSupport();
}
