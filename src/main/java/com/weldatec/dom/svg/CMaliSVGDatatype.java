/*
 * Base class for wrappers around native SVG value objects that keep an int handle in m_obj.
 * Subclasses call registerForCollection after the handle is set. That call gives the peer
 * machinery a disposer holding a copy of the handle, and the disposer later frees it. destroy()
 * frees the handle directly and then clears it.
 */
package com.weldatec.dom.svg;

import com.weldatec.peers.CMaliPeer;
import com.weldatec.peers.IMaliDisposeCallback;

/**
 * Abstract class to represent native data type.
 * 
 */
abstract class CMaliSVGDatatype extends CMaliPeer {

    protected CMaliSVGDatatype() {
        super();
    }

    protected CMaliSVGDatatype(int data) {
        super(data);
    }

    protected void registerForCollection() {
        // The disposer is a static nested class and holds only the int handle, so it keeps no
        // reference back to this wrapper.
        registerForCollection(new SVGDatatypeDisposer(m_obj));
    }

    protected static final class SVGDatatypeDisposer implements
            IMaliDisposeCallback {

        SVGDatatypeDisposer(int peer) {
            m_peer = peer;
        }

        public void dispose() {
            destroy(m_peer);
        }

        private int m_peer;
    }

    /**
     * Destroys the native counterpart.
     * 
     */
    protected void destroy() {
        // Setting m_obj to ILLEGAL_POINTER after the native call makes a second destroy() call do
        // nothing.
        if (m_obj != ILLEGAL_POINTER) {
            destroy(m_obj);
            m_obj = ILLEGAL_POINTER;
        }
    }

    private static native void destroy(int data);
}
