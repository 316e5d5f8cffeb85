/*
 * Wraps a native SVG DOM element behind the W3C SVGElement interface. The native handle lives in
 * m_obj, and each DOM call becomes a static native method. Wrappers come from instance, which
 * reuses a cached wrapper for a handle or builds one from the native type. Construction locks the
 * native element and registers a disposer that destroys it together with the engine handle. Each
 * mutating call checks its arguments, converts names to ASCII bytes, rethrows native CMaliErr
 * through getException(), and on success calls domModified on the engine. Image elements get their
 * xlink:href resource requested when they are attached, or when the href changes while they are in
 * the tree.
 */
package com.weldatec.dom.svg;

import com.weldatec.dom.CMaliDocument;
import com.weldatec.dom.CMaliErr;
import com.weldatec.dom.CMaliNotFoundErr;
import com.weldatec.peers.CMaliGraphicsEngine;
import com.weldatec.peers.CMaliTrackablePeer;
import com.weldatec.peers.IMaliDisposeCallback;
import com.weldatec.util.CMaliNativeTreeWalker;
import com.weldatec.util.CMaliStringUtil;
import com.weldatec.util.IMaliSVGConstants;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGMatrix;
import org.w3c.dom.svg.SVGPath;
import org.w3c.dom.svg.SVGRGBColor;
import org.w3c.dom.svg.SVGRect;

/**
 * SVG element
 * 
 */
public class CMaliSVGElement extends CMaliTrackablePeer implements SVGElement,
        IMaliSVGConstants {

    /**
     * Constructor
     * 
     * @param peer
     *            native peer
     * @param engine
     *            gfx engine
     */
    public CMaliSVGElement(int peer, CMaliGraphicsEngine engine) {
        super(peer, engine);
        m_engine = engine;
        // Order matters here. The superclass has already stored m_obj, and m_enginePeer must be
        // read before setLock and the disposer, because both take the engine handle.
        m_enginePeer = m_engine.getPeerPointer();

        // Set 'locked' flag so the native side keeps this element
        setLock(m_obj, m_enginePeer, true);

        /*
         * Register object for garbage collection with dispose callback
         */
        m_engine.registerElementForCollection(this,
                new SVGElementDisposer(m_obj, m_enginePeer));
    }

    /**
     * side-effect: creates a new child if one doesn't yet exist
     * 
     * @param peer
     *            native peer
     * @param engine
     *            graphics engine
     * @return new instance
     */
    public static CMaliTrackablePeer instance(int peer, CMaliGraphicsEngine engine) {

        CMaliSVGElement newNode = null;

        // An illegal handle gives null instead of a wrapper. This is why getParentNode and the
        // element-child getters return null when the native side has no node.
        if (peer != ILLEGAL_POINTER) {
            /*
             * look in cache
             */
            newNode = (CMaliSVGElement) lookupInstance(peer, engine);

            // A new wrapper is built only on a cache miss, from the native type code that getType
            // returns.
            if (newNode == null) {
                newNode = CMaliDocument.createElement(
                        getType(peer), peer, engine);
            }
        }
        return newNode;
    }

    /**
     * @see Element#getLocalName()
     */
    public String getLocalName() {
        return getLocalName(m_obj);
    }

    /**
     * @see Element#getNamespaceURI()
     */
    public String getNamespaceURI() {
        return getNamespaceURI(m_obj);
    }

    /**
     * @see Element#appendChild(Node)
     */
    public Node appendChild(Node newChild) throws DOMException {
        // A null child throws NullPointerException, not a DOMException.
        if (newChild == null) {
            throw new NullPointerException("Child is null");
        }

        CMaliSVGElement childElement;
        try {
            // The native call needs the child's handle, so only this package's element wrappers
            // can be appended. Any other Node gives HIERARCHY_REQUEST_ERR.
            childElement = (CMaliSVGElement) newChild;
        } catch (ClassCastException e) {
            throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR,
                    "Child is wrong type");
        }

        // Native failures arrive as CMaliErr and are rethrown as whatever getException() returns.
        // A failure here skips domModified and the image request.
        try {
            appendChild(m_obj, childElement.m_obj);
        } catch (CMaliErr e) {
            throw e.getException();
        }

        m_engine.domModified();

        // Attaching an image element asks the engine for the resource named by its xlink:href.
        if (IMAGE_TAG.equals(childElement.getLocalName())) {
            m_engine.requestExternalResource(childElement.getTraitNS(
                    XLINK_NAMESPACE_URI, XLINK_HREF),
                    childElement, false);
        }

        return childElement;
    }

    /**
     * @see Element#getParentNode()
     */
    public Node getParentNode() {
        // Goes through instance, so repeated calls return the cached parent wrapper. The result is
        // null when the native call returns ILLEGAL_POINTER.
        return (CMaliSVGElement) instance(getParentNode(m_obj), m_engine);
    }

    public Node insertBefore(Node newChild, Node refChild) throws DOMException,
            NullPointerException {
        if (newChild == null) {
            throw new NullPointerException("Child is null");
        }

        CMaliSVGElement childElement;
        CMaliSVGElement refChildElement;
        try {
            childElement = (CMaliSVGElement) newChild;
            // A null refChild casts without error and reaches native code as ILLEGAL_POINTER in
            // place of a reference handle.
            refChildElement = (CMaliSVGElement) refChild;
        } catch (ClassCastException e) {
            throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR,
                    "Child is wrong type");
        }

        try {
            insertBefore(m_obj, childElement.m_obj, refChildElement == null ? ILLEGAL_POINTER
                    : refChildElement.m_obj);
        } catch (CMaliErr e) {
            throw e.getException();
        }

        // As in appendChild, the engine is told about the change only after the native insert
        // succeeds.
        m_engine.domModified();

        if (IMAGE_TAG.equals(childElement.getLocalName())) {
            m_engine.requestExternalResource(childElement.getTraitNS(
                    XLINK_NAMESPACE_URI, XLINK_HREF),
                    childElement, false);
        }

        return childElement;
    }

    /**
     * @see Element#removeChild(Node)
     */
    public Node removeChild(Node oldChild) throws DOMException {
        if (oldChild == null) {
            throw new NullPointerException("Child is null");
        }

        CMaliSVGElement childNode;
        try {
            childNode = (CMaliSVGElement) oldChild;
        } catch (ClassCastException e) {
            throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR,
                    "Child is wrong type");
        }

        // The id check runs before the native removal. If any element in the subtree has an id,
        // the removal is rejected with INVALID_ACCESS_ERR and the tree is left unchanged.
        checkBranchForID(childNode);

        try {
            removeChild(m_obj, childNode.m_obj);
        } catch (CMaliErr e) {
            throw e.getException();
        }

        m_engine.domModified();

        return childNode;
    }

    /**
     * Throws if any element in the branch starting at the given node has an id.
     */
    private void checkBranchForID(Node startNode) throws DOMException {

        // Walks native handles directly, following element children, element siblings and parents
        // only. No Java wrappers are created during the scan.
        CMaliNativeTreeWalker.NodeTraverser traverser = new CMaliNativeTreeWalker.NodeTraverser() {
            @Override
            public int getFirstChild(int node) {
                return getFirstElementChild(node);
            }

            @Override
            public int getNextSibling(int node) {
                return getNextElementSibling(node);
            }

            @Override
            public int getParentNode(int node) {
                return CMaliSVGElement.getParentNode(node);
            }
        };

        // The visitor treats CMaliNotFoundErr from the native getId as "no id" and returns true
        // for such elements. At the first element that has an id, it sets found and returns false.
        class IDFinder implements CMaliNativeTreeWalker.NodeVisitor {
            boolean found = false;

            @Override
            public boolean visit(int node) {
                try {
                    CMaliSVGElement.getId(node);
                } catch (CMaliNotFoundErr e) {
                    return true;
                }
                found = true;
                return false;
            }
        }

        IDFinder visitor = new IDFinder();

        CMaliNativeTreeWalker walker = new CMaliNativeTreeWalker(visitor,
                traverser);

        // startNode must be a CMaliSVGElement, otherwise the cast throws ClassCastException.
        walker.traverse(((CMaliSVGElement) startNode).m_obj);

        // Example: removing a group with no id of its own still fails here if one of its
        // grandchildren has id="a".
        if (visitor.found) {
            throw new DOMException(DOMException.INVALID_ACCESS_ERR,
                    "Node with ID can't be removed");
        }

    }

    /**
     * @see Element#setId(String)
     */
    public void setId(String id) throws DOMException {
        // Ids are write-once. Any existing id is refused, even if it is the same string, and getId
        // returns null only when the native lookup reports none.
        if (id == null) {
            throw new NullPointerException();
        } else if (getId() != null) { // id already set
            throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR,
                    "An attempt is made to change an existing Id");
        } else {
            try {
                setId(m_obj, id);
            } catch (CMaliErr e) {
                throw e.getException();
            }
        }
        // Reached only on success, because every other branch throws.
        m_engine.domModified();
    }

    /**
     * @see Element#getId()
     */
    public String getId() {
        // The native side signals a missing id with CMaliNotFoundErr, which is mapped to null
        // here. checkBranchForID relies on the same exception.
        String ret = null;
        try {
            ret = getId(m_obj);
        } catch (CMaliNotFoundErr e) {
            // not found
        }
        return ret;
    }

    /**
     * @see Element#getFirstElementChild
     */
    public Element getFirstElementChild() {
        // Both element navigators go through instance, so they return cached wrappers, and the end
        // of the list gives null.
        return (CMaliSVGElement) CMaliSVGElement.instance(
                getFirstElementChild(m_obj), m_engine);
    }

    /**
     * @see Element#getNextElementSibling
     */
    public Element getNextElementSibling() {
        return (CMaliSVGElement) CMaliSVGElement.instance(
                getNextElementSibling(m_obj), m_engine);
    }

    /**
     * @see Element#getTrait(String)
     */
    public String getTrait(String name) throws DOMException {
        // Null and empty names both give NOT_SUPPORTED_ERR. A valid name is converted by
        // CMaliStringUtil.fromUnicodeToAscii into the byte[] that the native getters take. The
        // other trait methods follow the same pattern.
        if (name != null && !"".equals(name)) {
            try {
                return getTrait(m_obj, CMaliStringUtil.fromUnicodeToAscii(name));
            } catch (CMaliErr e) {
                throw e.getException();
            }
        } else {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "null trait name");
        }
    }

    /**
     * @see Element#getTraitNS(String, String)
     */
    public String getTraitNS(String namespaceURI, String localName)
            throws DOMException {

        // Throw DOMException if given namespace is not supported
        if ((namespaceURI != null)
                && (!XLINK_NAMESPACE_URI.equals(namespaceURI))
                && (!SVG_NAMESPACE_URI.equals(namespaceURI))) {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "This namespace is not supported");
        }

        // A null namespace is accepted and passed on as null. Apart from that, only the xlink and
        // SVG namespace URIs get past the check above.
        if (localName != null && !"".equals(localName)) {
            try {
                return getTraitNS(m_obj, namespaceURI == null ? null
                        : CMaliStringUtil.fromUnicodeToAscii(namespaceURI),
                        CMaliStringUtil.fromUnicodeToAscii(localName));
            } catch (CMaliErr e) {
                throw e.getException();
            }
        } else {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "Called trait with null traitname");
        }
    }

    /**
     * @see Element#getRectTrait(String)
     */
    public SVGRect getRectTrait(String name) throws DOMException {
        if (name != null && !"".equals(name)) {
            try {
                return CMaliSVGRect.create(getRectTrait(m_obj,
                        CMaliStringUtil.fromUnicodeToAscii(name)));
            } catch (CMaliErr e) {
                throw e.getException();
            }
        } else {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "null trait name");
        }
    }

    /**
     * @see Element#getPathTrait(String)
     */
    public SVGPath getPathTrait(String name) throws DOMException {
        if (name != null && !"".equals(name)) {
            try {
                // Unlike the rect and matrix results, the path wrapper also receives the engine.
                return CMaliSVGPath.create(getPathTrait(m_obj,
                        CMaliStringUtil.fromUnicodeToAscii(name)), m_engine);
            } catch (CMaliErr e) {
                throw e.getException();
            }
        } else {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "null trait name");
        }
    }

    /**
     * @see Element#getFloatTrait(String)
     */
    public float getFloatTrait(String name) throws DOMException {
        if (name != null && !"".equals(name)) {
            try {
                return getFloatTrait(m_obj, CMaliStringUtil.fromUnicodeToAscii(name));
            } catch (CMaliErr e) {
                throw e.getException();
            }
        } else {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "null trait name");
        }
    }

    /**
     * @see Element#getMatrixTrait(String)
     */
    public SVGMatrix getMatrixTrait(String name) throws DOMException {
        if (name != null && !"".equals(name)) {
            try {
                return CMaliSVGMatrix.create(getMatrixTrait(m_obj,
                        CMaliStringUtil.fromUnicodeToAscii(name)));
            } catch (CMaliErr e) {
                throw e.getException();
            }
        } else {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "null trait name");
        }
    }

    /**
     * @see Element#getRGBColorTrait(String)
     */
    public SVGRGBColor getRGBColorTrait(String name) throws DOMException {
        if (name != null && !"".equals(name)) {
            try {
                return CMaliSVGRGBColor.create(getRGBColorTrait(m_obj,
                        CMaliStringUtil.fromUnicodeToAscii(name)));
            } catch (CMaliErr e) {
                throw e.getException();
            }
        } else {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "null trait name");
        }
    }

    /**
     * @see Element#setTraitNS(String, String, String)
     */
    public void setTraitNS(String namespaceURI, String localName, String value)
            throws DOMException {

        // Throw DOMException if given namespace is not supported
        if ((namespaceURI != null)
                && (!XLINK_NAMESPACE_URI.equals(namespaceURI))
                && (!SVG_NAMESPACE_URI.equals(namespaceURI))) {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "This namespace is not supported");
        }

        // Checks run in the order namespace, name, value. So an unsupported namespace combined
        // with a null value reports NOT_SUPPORTED_ERR, not INVALID_ACCESS_ERR.
        if (localName == null || "".equals(localName)) {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "null trait name");
        } else if (value == null) {
            throw new DOMException(DOMException.INVALID_ACCESS_ERR,
                    "invalid trait value");
        } else {
            try {
                setTraitNS(m_obj, namespaceURI == null ? null
                        : CMaliStringUtil.fromUnicodeToAscii(namespaceURI),
                        CMaliStringUtil.fromUnicodeToAscii(localName), value);
            } catch (CMaliErr e) {
                throw e.getException();
            }
            // After the native set, changing href on an image that is already in the tree requests
            // the resource again. For a detached image, the request is left to appendChild or
            // insertBefore. localName is compared with XLINK_HREF whatever the namespace argument
            // is.
            if (isElementInTree(m_obj)) {
                if (IMAGE_TAG.equals(this.getLocalName())
                        && XLINK_HREF.equals(localName)) {
                    m_engine.requestExternalResource(getTraitNS(
                            XLINK_NAMESPACE_URI,
                            XLINK_HREF), this, false);
                }
            }

        }
        // Reached after a successful set whether or not an image request was made.
        m_engine.domModified();
    }

    /**
     * @see Element#setFloatTrait(String, float)
     */
    public void setFloatTrait(String name, float value) throws DOMException {
        if (name == null || "".equals(name)) {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "null trait name");
        } else {
            try {
                setFloatTrait(m_obj, CMaliStringUtil.fromUnicodeToAscii(name), value);
            } catch (CMaliErr e) {
                throw e.getException();
            }
        }
        m_engine.domModified();
    }

    /**
     * @see Element#setTrait(String, String)
     */
    public void setTrait(String name, String value) throws DOMException {
        if (name != null && !"".equals(name)) {
            if (value != null) {
                try {
                    setTrait(m_obj, CMaliStringUtil.fromUnicodeToAscii(name), value);
                } catch (CMaliErr e) {
                    throw e.getException();
                }
            } else {
                throw new DOMException(
                        DOMException.INVALID_ACCESS_ERR,
                        "invalid trait value");
            }
        } else {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "null trait name");
        }
        m_engine.domModified();
    }

    /**
     * @see Element#setMatrixTrait(String, SVGMatrix)
     */
    public void setMatrixTrait(String name, SVGMatrix value)
            throws DOMException {
        if (name != null && !"".equals(name)) {
            if (value != null) {
                try {
                    // The value must be a CMaliSVGMatrix, and its native handle is passed. Any
                    // other SVGMatrix implementation throws ClassCastException here, outside the
                    // CMaliErr handler.
                    setMatrixTrait(m_obj, CMaliStringUtil.fromUnicodeToAscii(name),
                            ((CMaliSVGMatrix) value).getData());
                } catch (CMaliErr e) {
                    throw e.getException();
                }
            } else {
                throw new DOMException(
                        DOMException.INVALID_ACCESS_ERR,
                        "invalid trait value");
            }
        } else {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "null trait name");
        }
        m_engine.domModified();
    }

    /**
     * @see Element#setRectTrait(String, SVGRect)
     */
    public void setRectTrait(String name, SVGRect value) throws DOMException {
        if (name != null && !"".equals(name)) {
            if (value != null) {
                try {
                    // The rect is sent as the float array from getData, not as a handle, which
                    // matches the float[] parameter of the native setter.
                    setRectTrait(m_obj, CMaliStringUtil.fromUnicodeToAscii(name),
                            ((CMaliSVGRect) value).getData());
                } catch (CMaliErr e) {
                    throw e.getException();
                }
            } else {
                throw new DOMException(
                        DOMException.INVALID_ACCESS_ERR,
                        "invalid trait value");
            }
        } else {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "null trait name");
        }
        m_engine.domModified();
    }

    /**
     * @see Element#setPathTrait(String, SVGPath)
     */
    public void setPathTrait(String name, SVGPath value) throws DOMException {
        if (name != null && !"".equals(name)) {
            if (value != null) {
                try {
                    // Passes the path's native handle, so the value must be a CMaliSVGPath.
                    setPathTrait(m_obj, CMaliStringUtil.fromUnicodeToAscii(name),
                            ((CMaliSVGPath) value).getData());
                } catch (CMaliErr e) {
                    throw e.getException();
                }
            } else {
                throw new DOMException(
                        DOMException.INVALID_ACCESS_ERR,
                        "invalid trait value");
            }
        } else {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "null trait name");
        }

        m_engine.domModified();
    }

    /**
     * @see Element#setRGBColorTrait(String, SVGRGBColor)
     */
    public void setRGBColorTrait(String name, SVGRGBColor color)
            throws DOMException {
        if (name != null && !"".equals(name)) {
            if (color != null) {
                try {
                    // The colour is passed by its peer pointer, so only CMaliSVGRGBColor values
                    // are accepted.
                    setRGBColorTrait(m_obj, CMaliStringUtil.fromUnicodeToAscii(name),
                            ((CMaliSVGRGBColor) color).getPeerPointer());
                } catch (CMaliErr e) {
                    throw e.getException();
                }
            } else {
                throw new DOMException(
                        DOMException.INVALID_ACCESS_ERR,
                        "invalid trait value");
            }
        } else {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "null trait name");
        }
        m_engine.domModified();
    }

    /**
     * @see Node#getOwnerDocument()
     */
    public Document getOwnerDocument() {
        // The owner document wrapper is looked up once and cached in m_ownerDocument. Later calls
        // skip the native query.
        if (m_ownerDocument == null) {
            m_ownerDocument = (CMaliDocument) CMaliDocument.instance(
                    getOwnerDocument(m_obj), m_engine);

            // A null result means the native owner handle could not be wrapped, and this is
            // reported as an unchecked exception.
            if (m_ownerDocument == null) {
                throw new RuntimeException("Unidentified error!");
            }
        }

        return m_ownerDocument;
    }

    /**
     * @see org.w3c.dom.events.EventTarget#addEventListener(String, EventListener, boolean)
     */
    public void addEventListener(String type, EventListener listener,
            boolean capture) {
        // Listeners are registered with the engine against this wrapper, not on the native peer.
        // Removal goes through the engine in the same way.
        m_engine.addEventListener(this, type, listener, capture);
    }

    /**
     * @see org.w3c.dom.events.EventTarget#removeEventListener(String, EventListener, boolean)
     */
    public void removeEventListener(String type, EventListener listener,
            boolean capture) {
        m_engine.removeEventListener(this, type, listener, capture);
    }

    /**
     * Set lock for peer. Peers with lock are kept alive.
     * 
     * @param peer
     *            native peer counterpart
     * @param engine
     *            graphics engine configuration
     * @param lock
     *            true if native peer removal must be prevented by the native
     *            impl
     */
    private static native void setLock(int peer, int engine, boolean lock);

    /**
     * Destroy native element object.
     * 
     * @param peer
     *            native peer counterpart
     * @param engine
     *            graphics engine configuration
     */
    private static native void destroy(int peer, int engine);

    /**
     * Returns the native element type code that instance passes to CMaliDocument.createElement.
     */
    private static native int getType(int peer);

    /**
     * Throws CMaliNotFoundErr when the element has no id, which is what getId and checkBranchForID
     * catch.
     */
    private static native String getId(int peer);

    private static native void setId(int peer, String id);

    private static native String getLocalName(int peer);

    private static native String getNamespaceURI(int peer);

    private static native void appendChild(int peer, int childPeer);

    private static native void insertBefore(int peer, int childPeer,
            int refPeer);

    private static native void removeChild(int peer, int childPeer);

    private static native int getParentNode(int peer);

    private static native int getNextElementSibling(int peer);

    private static native int getFirstElementChild(int peer);

    private static native int getOwnerDocument(int peer);

    /**
     * The byte[] names in these setters and getters are the ASCII conversions made by
     * CMaliStringUtil. String values are passed without conversion.
     */
    private static native void setPathTrait(int peer, byte[] name, int pathPeer);

    private static native void setTraitNS(int peer, byte[] namespaceURI,
            byte[] localName, String value);

    private static native void setFloatTrait(int peer, byte[] name, float value);

    private static native void setMatrixTrait(int peer, byte[] name, int matrix);

    private static native void setRGBColorTrait(int peer, byte[] name, int color);

    private static native void setRectTrait(int peer, byte[] name, float[] rect);

    private static native void setTrait(int peer, byte[] name, String value);

    private static native String getTrait(int peer, byte[] name);

    private static native String getTraitNS(int peer, byte[] namespaceURI, byte[] localName);
    
    private static native float getFloatTrait(int peer, byte[] name);

    private static native int getMatrixTrait(int peer, byte[] name);

    private static native int getPathTrait(int peer, byte[] name);

    private static native int getRGBColorTrait(int peer, byte[] name);

    private static native int getRectTrait(int peer, byte[] name);

    /**
     * Lets setTraitNS fetch an image's resource only once the element is part of the tree.
     */
    private static native boolean isElementInTree(int peer);

    /**
     * Holds only the two int handles, not the element, so this disposer does not keep the wrapper
     * reachable.
     */
    private static class SVGElementDisposer implements IMaliDisposeCallback {

        private int peer;
        private int engine;

        SVGElementDisposer(int peer, int engine) {
            this.peer = peer;
            this.engine = engine;
        }

        public void dispose() {
            // Native destruction is serialised on the disposer class
            synchronized (SVGElementDisposer.class) {
                destroy(peer, engine);
            }
        }
    }

    /**
     * The local name of image elements, taken from the SVG element enum. It is compared with
     * getLocalName in the insert and href paths.
     */
    private static final String IMAGE_TAG = CMaliDocument
            .enumToString(MALI_SVG_ELEMENT_IMAGE);

    protected CMaliGraphicsEngine m_engine;
    /**
     * A copy of the engine's native pointer, taken at construction and passed to setLock and to
     * the disposer.
     */
    protected volatile int m_enginePeer = ILLEGAL_POINTER;

    /**
     * Filled lazily by getOwnerDocument and null until first use.
     */
    private CMaliDocument m_ownerDocument;
}
