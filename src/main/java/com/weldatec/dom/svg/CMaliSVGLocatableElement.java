/*
 * Adds geometry queries to a native SVG element. Each getter asks the native peer for a
 * bounding-box or screen-transform handle and wraps it in a rect or matrix object. The matrix
 * wrapper gives null when native code returns an illegal handle.
 */
package com.weldatec.dom.svg;

import com.weldatec.peers.CMaliGraphicsEngine;

import org.w3c.dom.svg.SVGLocatableElement;
import org.w3c.dom.svg.SVGMatrix;
import org.w3c.dom.svg.SVGRect;

/**
 * SVG Locatable element wrapper
 * 
 */
public class CMaliSVGLocatableElement extends CMaliSVGElement implements
        SVGLocatableElement {
    public CMaliSVGLocatableElement(int peer, CMaliGraphicsEngine engine) {
        super(peer, engine);
    }

    /**
     * @see SVGLocatableElement#getBBox()
     */
    public SVGRect getBBox() {
        return CMaliSVGRect.create(getBBox(m_obj));
    }

    /**
     * @see SVGLocatableElement#getScreenCTM()
     */
    public SVGMatrix getScreenCTM() {
        return CMaliSVGMatrix.create(getScreenCTM(m_obj));
    }

    /**
     * @see SVGLocatableElement#getScreenBBox()
     */
    public SVGRect getScreenBBox() {
        return CMaliSVGRect.create(getScreenBBox(m_obj));
    }

    /**
     * Unlike the static natives in CMaliSVGElement, these are instance methods, but they still
     * take the handle explicitly.
     */
    private native int getBBox(int peer);

    private native int getScreenCTM(int peer);

    private native int getScreenBBox(int peer);
}
