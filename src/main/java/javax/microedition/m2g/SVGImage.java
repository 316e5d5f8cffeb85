package javax.microedition.m2g;

import com.weldatec.dom.svg.CMaliSVGElement;
import com.weldatec.dom.svg.CMaliSVGSVGElement;
import com.weldatec.m2g.CMaliClassFactory;
import com.weldatec.m2g.CMaliExternalResourceLoader;
import com.weldatec.peers.CMaliGraphicsEngine;
import com.weldatec.util.IMaliEventSupport;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.svg.SVGElement;

/** 
 * The SVGImage represents a renderable SVG image object.
 * <p>
 * An SVGImage can be created from a URI or an input stream.
 * It can also create an empty image that supports modification of its underlying
 * DOM document.
 */
public class SVGImage extends ScalableImage {

	/**
	 * The default width of the viewport.
	 * @see #getViewportWidth
	 */
	private static final int VIEWPORT_WIDTH_DEFAULT = 100;

	/**
	 * The default height of the viewport.
	 * @see #getViewportHeight
	 */
	private static final int VIEWPORT_HEIGHT_DEFAULT = 100;

	/**
	* The property key for accessing the M2G version number.
	*/
	private static final String KEY_M2G_VERSION = "m2g.version";

	/**
	* The property key for accessing the SVG version number.
	*/
	private static final String KEY_M2G_SVG_VERSION = "m2g.svg.version";

	/**
	* The property key for accessing the SVG baseprofile.
	*/
	private static final String KEY_M2G_BASE_PROFILE = "m2g.svg.baseProfile";

	/**
	* The M2G version supported by this implementation.
	*/
	private static final String VALUE_M2G_VERSION = "1.0";

	/**
	* The SVG version supported by this implementation.
	*/
	private static final String VALUE_M2G_SVG_VERSION = "1.2";

	/**
	* The SVG base profile supported by this implementation.
	*/
	private static final String VALUE_M2G_BASE_PROFILE = "tiny";

	/** The default empty image. */
	private static final byte[] EMPTY_IMAGE = 
		"<svg version=\"1.2\" baseProfile=\"tiny\" width=\"100\" height=\"100\"></svg>".getBytes();

	/** Buffer for pixel data created by the engine. */
	private int[] m_buffer;

	/** Width of the pixel data buffer. */
	private int m_bufferWidth;

	/** Height of the pixel data buffer. */
	private int m_bufferHeight;

	/** SVG DOM document. */
	private Document m_document;

	/** SVG engine. */
	private CMaliGraphicsEngine m_engine;

	/** Width of viewport. */
	private int m_viewportWidth;

	/** Height of viewport. */
	private int m_viewportHeight;

	/** flag indicating that native library has been loaded. */
    private static boolean m_libraryLoaded;

    /*
	 * Loads native library, if required.
	 */
    static synchronized void loadNativeLibrary()
    {
    	// The method is static synchronized, so concurrent first constructions load the library
    	// only once.
    	if (!m_libraryLoaded)
    	{
    		CMaliClassFactory.createLibraryLoader().loadLibrary();

    		// The flag is set only after loadLibrary returns. If loading throws, the next
    		// construction tries again.
    		m_libraryLoaded = true;
    	}
    }

	/**
	 * Creates an uninitialized SVGImage object and makes sure the native
	 * library is loaded.
	 */
	protected SVGImage()
	{
		// Every constructor chains here. The native methods are then linked before any engine or
		// render call.
		loadNativeLibrary();
	}

	/** 
	 * Creates a modifiable SVG image object from its SVG source.
	 *
	 * @param is the input stream from which to load the SVG
	 * @param externalResourceHandler an ExternalResourceHandler may be specified to control
	 * the resolution of external references
	 * @throws IOException if an error occurs while loading the image
	 * @see #requestCompleted
	 */
	SVGImage(InputStream is, ExternalResourceHandler externalResourceHandler) throws IOException {
		this();
		// A stream source has no URL that could act as the document's base URI.
		initGraphicsEngine("", is, externalResourceHandler);
	}

	/** 
	 * Creates an SVG image object from an SVG source using its URL. 
	 *
	 * @param url the source of the SVG resource as a URL
	 * @param externalResourceHandler an ExternalResourceHandler may be specified to control the resolution of
	 * external references
	 * @throws IOException is thrown if the URL cannot be opened or
	 * a read error occurs.
	 * @see #requestCompleted
	 */
	SVGImage(String url, ExternalResourceHandler externalResourceHandler) throws IOException {
		this();

		StreamConnection connection = null;
		InputStream input = null;

		try {
			// Connector.open rejects malformed URLs with IllegalArgumentException. That exception
			// is rethrown unchanged below.
			connection = (StreamConnection)Connector.open(url);
			input = connection.openInputStream();
			initGraphicsEngine(url, input, externalResourceHandler);
		} catch (IllegalArgumentException e) {
			// Every other failure, including runtime exceptions from the engine, is turned into an
			// IOException. The IOException keeps only the message, not the cause.
			throw e; 
		} catch (Exception e) {
		    // All other exceptions are translated into IOException,
			// which is then relayed out
			throw new IOException(e.getMessage());
		} finally {
			// Both resources are closed as soon as initGraphicsEngine returns. The engine has to
			// finish reading the input during that call.
			if (input != null) {
				input.close();
			}
			if (connection != null) {
				connection.close();
			}
		}
	}

	/** 
	 * Returns an empty image whose document element may be modified over time.
	 * <br> 
	 * The document element of the new image is an svg element with a
     * <code>version</code> attribute of 1.2, a <code>baseProfile</code>
     * attribute value of <code>tiny</code> and a width and height of 100.
	 *    
     * @param externalResourceHandler an optional handler for external resources
     * @return the empty SVGImage object, or null if it could not be created
	 * @see #requestCompleted
	 */
	public static SVGImage createEmptyImage(ExternalResourceHandler externalResourceHandler) { 
		try {
			// doCreateImage always constructs an SVGImage, so this cast cannot fail.
			return (SVGImage)createImage(new ByteArrayInputStream(EMPTY_IMAGE), externalResourceHandler);
		} catch (IOException e) {
			// The EMPTY_IMAGE is not expected to cause IOException
		}

		// Null is returned only when loading the built-in document threw IOException.
		return null;
	}

	/** 
	 * Activates the currently focused element.
	 */
	public void activate() {
		m_engine.activate();
	}


	/**
	 * Dispatches a mouse event to the engine.
	 * @param type the event type to be dispatched; only "click" is supported.
	 * @param x the horizontal coordinate
	 * @param y the vertical coordinate
	 */
	public void dispatchMouseEvent(String type, int x, int y) throws DOMException {
		
		// A null type throws NullPointerException here. The type is checked before the
		// coordinates, so an unsupported type with negative coordinates gives DOMException.
		if (! type.equals(IMaliEventSupport.EVENT_CLICK)) {
			throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "Only mouse event type supported is \"click\"");
		}
		
		if (x < 0 || y < 0) {
			throw new IllegalArgumentException();
		}
		
		// If the screen coordinates is beyond the viewport then we just
		// return with out having sent any message to the engine.
		if ((x >= getViewportWidth()) || (y >= getViewportHeight())) {
			return;
		}

		// With a width of 100, x = 99 still reaches the engine, while x = 100 is dropped silently.
		m_engine.dispatchMouseEvent(type, x, y);

	}

	/** 
	 * Transfers the focus to the given element, or removes focus if null is
	 * specified.
	 * @param element the specified element receiving focus
     * @throws DOMException if the element does
	 * not belong to this image's document.
	 */
	public void focusOn(SVGElement element) throws DOMException {
		// If an element is specified it has to be in the same document. 
		if (element != null 
			&& (!(element instanceof CMaliSVGElement) || !((CMaliSVGElement)element).getOwnerDocument().equals(getDocument()))) {

			// Also thrown for elements that are not CMaliSVGElement, even when they come from the
			// same document.
			throw new DOMException(DOMException.WRONG_DOCUMENT_ERR, "");

		}
		// Null is forwarded so that the engine clears the focus.
		m_engine.focusOn(element);
	}

	/** 
	 * Gives access to the modifiable DOM document.
	 *
	 * @return the DOM document, fetched from the engine on first access
	 */
	public Document getDocument() {
		if (m_document == null) {
			// The document is fetched once and cached. Later calls return this same reference
			// without asking the engine again.
			m_document = m_engine.getDocument();
		}
		return m_document;
	}

	/**
	 * Increments the current time of the document.
	 * @param deltaSeconds the number of seconds, must not be negative.
	 * @throws IllegalArgumentException if the provided time argument is negative.
	 */
	public void incrementTime(float deltaSeconds) {
		// Time can only increase.
		if (deltaSeconds<0){
			// Only values below zero are rejected, so a delta of zero is accepted.
			throw new IllegalArgumentException("Negative time argument");
		}
		// The document element of an SVG document is the svg root element.
		((CMaliSVGSVGElement)getDocument().getDocumentElement()).incrementCurrentTime(deltaSeconds);

	}
	
	
	/**
	 * Sets the rendering quality to low or high.
	 * @param renderingQuality an integer indicating a chosen rendering quality
	 * @see ScalableGraphics#RENDERING_QUALITY_LOW
	 * @see ScalableGraphics#RENDERING_QUALITY_HIGH
	 */
	void setRenderingQuality(int renderingQuality) {
		if (m_engine == null) {
			// The protected no-argument constructor leaves m_engine null. Such an image fails
			// here, and ScalableGraphics.render calls this method on every render.
			throw new IllegalStateException();
		}
		m_engine.setRenderingQuality(renderingQuality);
	}

	/**
	 * Returns the viewport height of the image in pixels.
	 * 
	 * @return the image height in pixels
	 * @see #setViewportHeight
	 * @see #getViewportWidth
	 */
	public int getViewportHeight() {
		return m_viewportHeight;
	}

	/**
	 * Returns the viewport width of the image in pixels.
	 * 
	 * @return the image width in pixels.
	 * @see #setViewportWidth
	 * @see #getViewportHeight
	 */
	public int getViewportWidth()
	{
		return m_viewportWidth;
	}

	/**
	 * Updates the image height, non-negative.
	 * @param viewportHeight integer value representing the height of the image
	 * @throws  IllegalArgumentException if an invalid height is given
	 * @see #getViewportHeight
	 */
	public void setViewportHeight(int viewportHeight) {
		_setViewportHeight(viewportHeight);
	}

	void _setViewportHeight(int viewportHeight) {
		// Viewport changes hold the same lock that ScalableGraphics.render takes. A render
		// therefore never sees a size in mid-update.
		synchronized (ScalableGraphics.SVG_LOCK) {
			// Zero is allowed. A zero height makes ScalableGraphics.render draw nothing.
			if (viewportHeight < 0) {
				throw new IllegalArgumentException("Expected positive value for viewport height");
			}
			// The stored field and the root element's height trait are updated together under the
			// lock.
			m_viewportHeight = viewportHeight;
			((SVGElement)getDocument().getDocumentElement()).setFloatTrait("height", viewportHeight);
		}
	}

	/**
	 * Updates the image width, non-negative.
	 * @param viewportWidth integer value representing the width of the image
	 * @throws IllegalArgumentException if an invalid width is given
	 * @see #getViewportWidth 
	 */
	public void setViewportWidth(int viewportWidth) {
		_setViewportWidth(viewportWidth);
	}

	void _setViewportWidth(int viewportWidth) {
		// Viewport changes hold the same lock that ScalableGraphics.render takes. A render
		// therefore never sees a size in mid-update.
		synchronized (ScalableGraphics.SVG_LOCK) {
			// Zero is allowed. A zero width makes ScalableGraphics.render draw nothing.
			if (viewportWidth < 0) {
				throw new IllegalArgumentException("Expected positive value for viewport width");
			}
			m_viewportWidth = viewportWidth;
			((SVGElement)getDocument().getDocumentElement()).setFloatTrait("width", viewportWidth);
		}
	}

	/**
	 * Delivers the data of a requested external resource to the engine.
	 */
	public void requestCompleted(String urlString, InputStream is) throws IOException {
		_requestCompleted(urlString, is);
	}

	void _requestCompleted(String urlString, InputStream is) throws IOException {
		m_engine.requestCompleted(urlString, is);
	}

	private void initGraphicsEngine(String baseURI, InputStream is, ExternalResourceHandler externalResourceHandler) throws IOException {
		CMaliExternalResourceLoader resourceLoader = new CMaliExternalResourceLoader(this, externalResourceHandler);
		m_engine = new CMaliGraphicsEngine(resourceLoader);
		// The document must be loaded before the size is read below. The viewport fields take
		// their values from the engine, not from fixed defaults.
		m_engine.loadDocument(baseURI, is);
		// Set the values of dimensions directly from the engine
		m_viewportWidth = m_engine.getViewportWidth();
		m_viewportHeight = m_engine.getViewportHeight();
		if (resourceLoader != null) {
			m_engine.loadExternalResources();
		}
	}

	CMaliGraphicsEngine getGraphicsEngine() {
		return m_engine;
	}
	
	private void updateBuffer() {
		if (m_viewportWidth != m_bufferWidth || m_viewportHeight != m_bufferHeight) {
			m_bufferWidth = m_viewportWidth;
			m_bufferHeight = m_viewportHeight;
			m_buffer = new int[m_bufferWidth*m_bufferHeight];
		}
	}

	private void updateBuffer(int width, int height) {
		if (width != m_bufferWidth || height != m_bufferHeight) {
			m_bufferWidth = width;
			m_bufferHeight = height;
			m_buffer = new int[m_bufferWidth*m_bufferHeight];
		}
	}
	
	/*
	 * Paint the image into the given render target. The operation
	 * works in the associated ScalableGraphics coordinate system.
	 *
	 * @param handle a handle to the target to render into
	 * @param transpa a transparency level between 0 and 1
	 * @param anchorX external viewport horizontal anchor point
	 * @param anchorY external viewport vertical anchor point
	 * @param clipx0 the X-coordinate of the point in the clip region to
	 * be updated.
	 * @param clipy0 the Y-coordinate of the point in the clip region to
	 * be updated.
	 * @param clipx1 the X-coordinate of the point opposite clipx0 in the
	 * region to be updated.
	 * @param clipy1 the Y-coordinate of the point opposite clipy0 in the
	 * region to be updated.
	 */
	void render(int handle, 
		float transpa, 
		int anchorX,
		int anchorY, 
		int clipx0, 
		int clipy0, 
		int clipx1, 
		int clipy1) {

		// The clip rectangle arrives already intersected with the image bounds, so widths are
		// positive and offsets are never negative. For example, with anchorX 10 and a clip of 30
		// to 80, the native call gets clip width 50 and offset 20.
		renderImageToTarget(
			m_engine.getPeerPointer(),
			handle,
			transpa,
			anchorX,
			anchorY,
			m_viewportWidth,
			m_viewportHeight,
			clipx1-clipx0,
			clipy1-clipy0,
			clipx0-anchorX,
			clipy0-anchorY);
	}

    /* This method converts the ARGB 8888 pre multipled pixel color
     * data to non-pre multiplied pixel color data.
     */
	private void convertPreMultToNonPreMult() {
		int width = m_bufferWidth;
		int height = m_bufferHeight;
		int x, y;
		int a, r, g, b;
		int pixel;
		float alpha;

		for (y = 0; y < height; y++) {
			int row = y * width; 
			for (x = 0; x < width; x++) {
				pixel = m_buffer[row + x];

				a = (pixel >> 24) & 0xff;
				if (a == 0) {
					m_buffer[row + x] = 0;
				} else if (a < 0xff) {
					alpha = 255.f/a;
					r = (int)(alpha * ((pixel >> 16) & 0xff));
					g = (int)(alpha * ((pixel >> 8) & 0xff));
					b = (int)(alpha * (pixel & 0xff));
					m_buffer[row + x] = (a << 24) | (r << 16) | (g << 8) | b;
				}
			}
		}
	}
	
	/* This method manually applies alpha by multiplying the alpha value of every pixel. */
	private void applyAlpha(float alpha) {
		int width = m_bufferWidth;
		int height = m_bufferHeight;
		int x, y;
		int a;
		
		for (y = 0; y < height; y++) {
			int row = y * width;
			for (x = 0; x < width; x++) {
				a = (int)(((m_buffer[row+x] >> 24)&0xff) * alpha + 0.5f);
				m_buffer[row + x] = (a << 24) | (m_buffer[row + x] & 0xffffff);
			}
		}		
	}
	
	private native void renderImageToTarget(
		int enginePointer,
		int handle, 
		float trans,
		int ax,
		int ay,
		int vw,
		int vh, 
		int cw,
		int ch,
		int ox,
		int oy);

}
