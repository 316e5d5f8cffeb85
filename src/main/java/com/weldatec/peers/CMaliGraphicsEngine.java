package com.weldatec.peers;

import com.weldatec.dom.CMaliDocument;
import com.weldatec.dom.CMaliErr;
import com.weldatec.dom.svg.CMaliSVGElement;
import com.weldatec.m2g.CMaliClassFactory;
import com.weldatec.m2g.CMaliExternalResourceLoader;
import com.weldatec.m2g.CMaliSVGAnimator;
import com.weldatec.m2g.IMaliSVGCanvas;
import com.weldatec.util.CMaliStringUtil;
import com.weldatec.util.IMaliEventSupport;
import com.ibm.ive.midp.MidletEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Hashtable;

import org.w3c.dom.DOMException;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.svg.SVGElement;

/**
 * Class CMaliGraphicsEngine
 * 
 * Java side of the native SVG graphics engine. It loads SVG documents and
 * external resources into the native engine, gives access to the loaded
 * document and forwards user events to it.
 * Note: A CMaliGraphicsEngine is rather a "half-peer" than a true peer class.
 * Most calls are simply forwarded to the native peer.
 */

public final class CMaliGraphicsEngine extends CMaliPeer
{

    /**
     * Destroys the native engine once the Java engine has been collected. It keeps the pointer
     * rather than the engine, so the weak reference to the engine can clear.
     */
    private static final class GraphicsEngineDisposer implements IMaliDisposeCallback
    {
        private int pointer;
        private WeakReference gcWeakRef; 
        GraphicsEngineDisposer(int pointer)
        {
            this.pointer = pointer;
        }
        GraphicsEngineDisposer(int pointer, CMaliAutomaticGarbageCollector gc)
        {
            this.pointer = pointer;
            this.gcWeakRef = new WeakReference(gc);
        }

        public void dispose()
        {
            // A failed native destroy is ignored, so it cannot escape into the collector's sweep
            // over the remaining peers.
            try{
                CMaliGraphicsEngine.destroy(pointer);
            }    
            catch (RuntimeException e)
            {
                // failures of the native destroy are ignored
            }
        }
    }
    
    /**
     * Create a graphics engine and associate it with a memory context created
     * for the current midlet suite
     * @return the peer object of created graphics engine
     */
    private static final int createGraphicsEngine()
    {
        // One memory context per midlet suite, keyed by the suite ID as a string. The first engine
        // of a suite creates it, later engines share it, and CMaliGarbageCollector.cancel()
        // removes the entry.
        CMaliMemoryContext memContext = (CMaliMemoryContext) memCtxHash.get(Integer.toString(MidletEntity.getCurrentRunningMidletSuiteID()));
        if (memContext == null){
            memContext = new CMaliMemoryContext();
            memCtxHash.put(Integer.toString(MidletEntity.getCurrentRunningMidletSuiteID()), memContext);
        }
        // The native engine is created inside this suite's memory context.
        return createGraphicsEngine(memContext.getPeerPointer());
    }
    

    // ////////////////////////////////////////////////////////////////////////
    //
    // peer methods
    //
    // ////////////////////////////////////////////////////////////////////////
    private native int getRedrawStatus(int peer);

    private native void setRenderingQuality(int peer, int renderingQuality);

    private native int getViewportWidth(int peer);

    private native int getViewportHeight(int peer);

    /**
     * multiple load interface:
     * 
     * startDocument() with the first chunk, continueDocument() for each
     * further chunk, endDocument() when the stream is exhausted.
     * 
     * flushImgExtRes() supplies the data of an external resource for a URI.
     */
    private native int startDocument(int peer, byte[] uri, byte[] data, int len);

    /**
     * Each chunk call passes the document pointer from startDocument() and the count of valid
     * bytes in data. A false result ends the load.
     */
    private native boolean continueDocument(int peer, int docPeer, byte[] data,
            int len);

    private native boolean endDocument(int peer, int docPeer);

    /**
     * data may be null with len 0 when no stream was supplied.
     */
    private native boolean flushImgExtRes(int peer, byte[] uri, byte[] data,
            int len);

    /*
     * createGraphicsEngine( peer Context )
     */
    private static native int createGraphicsEngine(int peer);

    private native int getDocument(int peer);

    /** !  
        destroys an SVG document
     */

    private static native void deleteDocument(int peer);

    /**
     * Static so a disposer can destroy an engine using only its pointer.
     */
    private static native void destroy(int peer);

    private native void verifyDocument(int peer);

    /** !  The .load() external resource loader interface -- start
     */

    private native int getNextExternalResource(int peer);

    private native String getResourceURI(int peer, int resourcePeer);

    private native void destroyResourcePeer(int peer, int resourcePeer);

    private native boolean externalResourcesPending(int peer);
    
    // static hashmap to store the event controllers
    public static Hashtable eleCtrlHash = new Hashtable();
    
    // static hashmap to maintain the memory context for each midlet suite
    public static Hashtable memCtxHash = new Hashtable();
    // ////////////////////////////////////////////////////////////////////////
    // data
    // ////////////////////////////////////////////////////////////////////////
    public static final int REDRAW_STATUS_IMMEDIATE = 0;
    /**
     * Any other status value is a delay in milliseconds before the next redraw.
     */
    public static final int REDRAW_STATUS_IDLE = -1;

    private CMaliSVGAnimator m_updateListener;

    private int m_renderingQuality;
    /**
     * Field initializers run after the CMaliPeer constructor returns, so this is still null during
     * that constructor.
     */
    private IMaliEventSupport m_eventSupport = CMaliClassFactory.createEventSupport(this);

    /**
     * Each engine has its own table, separate from the collector's table of the same name.
     */
    private Hashtable m_peerTable = new Hashtable(5);

    private IMaliSVGCanvas m_eventListener;

    /**
     * Read buffer size in bytes. Assuming full reads, a 3000-byte document goes to native code as
     * chunks of 1024, 1024 and 952.
     */
    private static final int CHUNK_SIZE = 1024;
    private CMaliExternalResourceLoader m_externalResourceLoader;

    // ////////////////////////////////////////////////////////////////////////
    // public methods
    // ////////////////////////////////////////////////////////////////////////
    /**
     * Access the document object model of this graphics engine. Use the
     * returned document to load SVG content. despite the name, it is not
     * possible create new DOM documents using this method.
     * 
     * @return the document object model of this graphics engine.
     */
    public synchronized CMaliDocument getDocument()
    {
        // Synchronized like loadDocument(), so the document is not fetched while a load is running
        // on another thread.
        return (CMaliDocument) CMaliDocument.instance(getDocument(m_obj), this);
    }

    /**
     * *Directly* supply a resource requested by CMaliGraphicsEngine via the
     * relative URI of the resource. A call to this method can always be made,
     * however if CMaliGraphicsEngine has no pending requests for the supplied
     * URI, here it will have no effects.
     * 
     * @param url
     *            Uniform Resource Identifier for the requested resource.
     * @param input
     *            A stream that provides the resource.
     * @exception NullPointerException
     * @exception IOException
     */
    public void requestCompleted(String url, InputStream input)
            throws java.io.IOException
    {
        // A null URL throws, but an empty URL returns without reading the stream.
        if (url == null)
        {
            //url could not be resolved;
            throw new NullPointerException("URL can not be null");
        }
        // an empty URL is ignored
        if (url.length() == 0)
        {
            return;
        }
        byte[] targetBuffer = null;
        int length = 0;
        // A null stream sends a null buffer with length 0 to native code.
        if (input != null)
        {
            byte[] sourceBuffer = new byte[CHUNK_SIZE];
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            int read = input.read(sourceBuffer);
            // The loop stops at end of stream (-1); a read that returns 0 also ends the copy.
            while (read > 0)
            {
                output.write(sourceBuffer, 0, read);
                read = input.read(sourceBuffer);
            }
            targetBuffer = output.toByteArray();
            length = targetBuffer.length;
        }
        try
        {
            // Native code takes the URI as ASCII bytes.
            flushImgExtRes(m_obj, CMaliStringUtil.fromUnicodeToAscii(url),
                    targetBuffer, length);
        }
        catch (RuntimeException e)
        {
            //we dont care if the URI requested was an expected resource.
        }

    }

    /**
     * Load an external resource for the external resource loader associated
     * with this graphics engine.
     * 
     * @param systemId
     *            The URI of the resource.
     * @param element
     * @param preFetch
     */
    public void requestExternalResource(String systemId, CMaliSVGElement element, boolean preFetch)
    {
        // Does nothing without a loader or a URI.
        if (m_externalResourceLoader != null && systemId != null) {
            m_externalResourceLoader.loadResource(systemId);
        }
    }

    /**
     * Load all the pending external resources with the external resource
     * loader associated with the graphics engine.
     */
    public void loadExternalResources()
    {
        int resourcePeer;
        String resourceURI;
        if (m_externalResourceLoader != null)
        {
            // The loop ends when native code gives no URI for the current peer. Each peer that has
            // a URI is destroyed after its load is requested.
            resourcePeer = getNextExternalResource(m_obj);

            // we iterate through all pending external resources
            while (null != (resourceURI = getResourceURI(m_obj, resourcePeer)))
            {

                m_externalResourceLoader.loadResource(resourceURI);
                destroyResourcePeer(m_obj, resourcePeer);

                // fetch the next resource from the native side
                resourcePeer = getNextExternalResource(m_obj);
            }
            // The last peer, which gave no URI, is still destroyed unless it is ILLEGAL_POINTER.
            if (resourcePeer != ILLEGAL_POINTER)
            {
                destroyResourcePeer(m_obj, resourcePeer);
            }
        }
    }

    /**
     * Loads an SVG document from a stream that provides unparsed octet data.
     * 
     * @param systemId
     *            The URI for the resource stream.
     * @param istream
     *            A stream that provides an SVG document.
     * @exception IOException
     * @exception NullPointerException
     */
    public synchronized void loadDocument(String systemId, InputStream istream)
            throws java.io.IOException
    {
        // A null stream is rejected before any native call.
        if (istream == null)
        {
            throw new NullPointerException("Expecting input stream");
        }
        //we read the input stream and pass it to C for loading
        byte[] src = new byte[CHUNK_SIZE];
        boolean firstPacket = true;
        boolean success = true;
        int doc = ILLEGAL_POINTER;
        String cause = null;
        try
        {
            int read = istream.read(src);
            // The first chunk creates the native document and later chunks extend it. The loop
            // stops at the first failure or at end of stream.
            while (read > 0 && success)
            {
                if (firstPacket)
                {
                    firstPacket = false;
                    doc = startDocument(m_obj, CMaliStringUtil
                            .fromUnicodeToAscii(systemId), src, read);
                    // ILLEGAL_POINTER means native code could not start the document.
                    if (doc == ILLEGAL_POINTER)
                    {
                        success = false;
                    }
                }
                else
                {
                    success = continueDocument(m_obj, doc, src, read);
                }
                read = istream.read(src);
            }
            // An empty stream never started a document, so it counts as a failed load.
            if (firstPacket)
            {
                success = false;
            }
            if (success)
            {
                // verifyDocument() runs whatever endDocument() returned. A RuntimeException it
                // throws becomes the IOException below.
                success = endDocument(m_obj, doc);
                verifyDocument();
            }
        }
        catch (RuntimeException e)
        {
            // Native failures arrive as RuntimeException; the message is kept for the IOException.
            success = false;
            cause = e.getMessage();
        }
        // Every failed load, including an empty stream, is reported as IOException naming
        // systemId. An IOException thrown by the stream itself passes through unchanged.
        if (!success)
        {
            //there was a problem when loading the file.
            throw new IOException("Failed to load " + systemId
                    + " from the stream " + (cause != null ? cause : ""));
        }
    }

    /**
     * Verify if the underlying DOM is a valid SVGDocument.
     */
    public void verifyDocument()
    {
        verifyDocument(m_obj);
    }

    /**
     * Set quality used for rendering.
     */
    public void setRenderingQuality(int renderingQuality)
    {
        setRenderingQuality(m_obj, renderingQuality);
    }

    /**
     * Get the current redraw status: REDRAW_STATUS_IMMEDIATE -> redraw now,
     * REDRAW_STATUS_IDLE -> no need to redraw, time in milliseconds ->
     * redraw NOW + time.
     * 
     * @return the redraw status.
     */
    public int getRedrawStatus()
    {
        // 0 means redraw now, -1 means idle, and any other value is a delay in milliseconds.
        return getRedrawStatus(m_obj);
    }

    /**
     * Query the internal viewport width.
     * 
     * @return the current viewport width.
     */
    public int getViewportWidth()
    {
        try
        {
            // Native errors arrive as CMaliErr and are rethrown as the exception its
            // getException() returns.
            return getViewportWidth(m_obj);
        }
        catch (CMaliErr e)
        {
            throw e.getException();
        }
    }

    /**
     * Query the internal viewport height.
     * 
     * @return the current viewport height.
     */
    public int getViewportHeight()
    {
        try
        {
            return getViewportHeight(m_obj);
        }
        catch (CMaliErr e)
        {
            throw e.getException();

        }
    }

    /**
     * Returns the peer table of this graphics engine.
     * 
     * @return the peer table
     */
    public Hashtable getPeerTable()
    {
        // Returns the field itself, so changes made through it affect this engine.
        return m_peerTable;
    }

    // ////////////////////////////////////////////////////////////////////////
    // event propagation
    // ////////////////////////////////////////////////////////////////////////
    /**
     * Makes this engine receive user events and notifies the registered
     * canvas listener.
     */
    public void activate()
    {
        // The canvas listener is told only after the event support has handled the event.
        m_eventSupport.activate();
        if (m_eventListener != null)
        {
            m_eventListener.onUserEvent();
        }
    }

    /**
     * Dispatch mouse event.
     * 
     * @param eventType
     * @param x
     * @param y
     */
    public void dispatchMouseEvent(String eventType, int x, int y)
    {
        m_eventSupport.dispatchMouseEvent(eventType, x, y);
        if (m_eventListener != null)
        {
            m_eventListener.onUserEvent();
        }
    }

    /**
     * Move the focus to the given element.
     * 
     * @param targetElement
     */
    public void focusOn(SVGElement targetElement)
    {
        m_eventSupport.focusOn(targetElement);
        if (m_eventListener != null)
        {
            m_eventListener.onUserEvent();
        }
    }

    /**
     * Add an event listener to the given event target. Only the bubbling
     * phase is supported.
     * 
     * @param eventTarget
     * @param type
     * @param listener
     * @param useCapture
     * @exception DOMException
     */
    public void addEventListener(EventTarget eventTarget,
            String type, EventListener listener, boolean useCapture)
            throws DOMException
    {
        // Null arguments throw before the capture check.
        if (type == null || listener == null)
        {
            throw new NullPointerException();
        }
        // Only the bubbling phase is supported, so a capture listener is rejected with
        // NOT_SUPPORTED_ERR.
        if (useCapture)
        {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "Capture phase is not supported");
        }
        m_eventSupport.addEventListener(eventTarget, type, listener);
    }

    /**
     * Remove an event listener from the given event target.
     * 
     * @param eventTarget
     * @param type
     * @param listener
     * @param useCapture
     * @exception DOMException
     *  
     */
    public void removeEventListener(
            EventTarget eventTarget, String type,
            EventListener listener, boolean useCapture) throws DOMException
    {
        // Checked in the same order as addEventListener().
        if (type == null || listener == null)
        {
            throw new NullPointerException();
        }
        if (useCapture)
        {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                    "Capture phase is not supported");
        }
        m_eventSupport.removeEventListener(eventTarget, type, listener);
    }

    /**
     * Register a canvas interface as an event listener.
     * 
     * This listener's onUserEvent() method is called after each user event
     * passed to this engine.
     * 
     * @param listener
     */
    public void addEventListener(IMaliSVGCanvas listener)
    {
        // Only one canvas listener is kept. A new call replaces the previous one, and null removes
        // it.
        m_eventListener = listener;
    }

    /**
     * Register the Animator as an update listener.
     * 
     * This listener's triggerRefresh() method is called every time the DOM
     * is reported as modified.
     * 
     * @param listener
     */
    public void addDOMUpdateListener(CMaliSVGAnimator listener)
    {
        // Only one animator is kept; a new call replaces the previous one.
        m_updateListener = listener;
    }

    /**
     * Notify the engine that the DOM has been modified. Triggers a refresh of
     * the registered update listener.
     *  
     */
    public void domModified()
    {
        // Does nothing until an animator is registered.
        if (m_updateListener != null)
        {
            m_updateListener.triggerRefresh();
        }
    }

    /**
     * Add a peer to be garbage collected
     * 
     * @param peer
     * @param callBack
     */
    public void registerElementForCollection(CMaliPeer peer,
            IMaliDisposeCallback callBack)
    {
        // The peer registers itself; this engine only forwards the callback.
        peer.registerForCollection(callBack);
    }

    ////////////////  CMaliGraphicsEngine Constructor ///////////////
    
    /**
     * Creates a graphics engine.
     * 
     * @param externalResourceLoader -
     *            the loader used for external resources.
     */
    public CMaliGraphicsEngine(CMaliExternalResourceLoader externalResourceLoader)
    {
        // super() needs the native pointer, so the engine is created by the static helper before
        // this object exists.
        super(createGraphicsEngine());
        m_externalResourceLoader = externalResourceLoader;
        // The disposer holds only the pointer, so it does not keep this engine reachable.
        registerForCollection(new GraphicsEngineDisposer(m_obj));    
    }

}
