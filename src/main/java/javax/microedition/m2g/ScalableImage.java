package javax.microedition.m2g;

import java.io.IOException;
import java.io.InputStream;

/** 
 * ScalableImage represents a generic vector graphics type such as SVG.
 * Actual concrete types are specified by SVGImage.
 */
public abstract class ScalableImage {

	/** Only subclasses may be instantiated. */
	protected ScalableImage() {};
	
	/**
	 * Creates a new, modifiable ScalableImage object from the supplied InputStream.
	 *
	 * @param inputStream the InputStream to read from
	 * @param externalResourceHandler an ExternalResourceHandler may be specified to control the resolution of
	 * external references.
	 * @return the ScalableImage object
	 * @throws NullPointerException if inputStream is null
	 * @throws IOException if an error occurs while retrieving the image
	 * @see #requestCompleted
	 */
	public static ScalableImage createImage(InputStream inputStream, ExternalResourceHandler externalResourceHandler) throws IOException {
		// The result is always an SVGImage.
		return doCreateImage(inputStream, externalResourceHandler);
	}

	/**
	 * Creates a new, modifiable ScalableImage object from the specified URL.
	 * @param url the URL of the image
	 * @param externalResourceHandler an ExternalResourceHandler may be specified to control the resolution of
	 * external references.
	 */
	public static ScalableImage createImage(String url, ExternalResourceHandler externalResourceHandler) throws IOException {
		return doCreateImage(url, externalResourceHandler);
	}

	/**
	 * Used by the stream createImage method.
	 * @param inputStream the InputStream to read from
	 * @param externalResourceHandler an ExternalResourceHandler may be specified to control the resolution of
	 * external references.
	 * @return the SVGImage object
	 * @throws NullPointerException if inputStream is null
	 * @throws IOException if an error occurs while retrieving the image
	 */
	private static ScalableImage doCreateImage(InputStream inputStream, ExternalResourceHandler externalResourceHandler) throws IOException {

		// Null is rejected before the SVGImage constructor runs, so the native library is not
		// loaded for a call that would fail anyway.
		if (inputStream == null) {
			throw new NullPointerException();
		}

		return new SVGImage(inputStream, externalResourceHandler);
	}

	/**
	 * Used by the URL createImage method.
	 * @param url the URL of the image
	 * @param externalResourceHandler an ExternalResourceHandler may be specified to control the resolution of
	 * external references.
	 * @return the SVGImage object
	 * @throws NullPointerException if url is null
	 * @throws IllegalArgumentException if url is empty
	 * @throws IOException if an error occurs while retrieving the image
	 */
	private static ScalableImage doCreateImage(String url, ExternalResourceHandler externalResourceHandler) throws IOException {

		// Both argument checks run before any connection is opened.
		if (url == null) {
			throw new NullPointerException();
		}
		// An empty URL throws IllegalArgumentException rather than IOException.
		if (url.length() == 0) {
			throw new IllegalArgumentException();
		}

		// From here, an IllegalArgumentException raised by Connector.open propagates unchanged.
		// Any other failure arrives as IOException.
		return new SVGImage(url, externalResourceHandler);
	}

	/**
	 * Gets the viewport height of the image in pixels.
	 * 
	 * @return the image height in pixels
	 * @see #setViewportHeight
	 */
	public abstract int getViewportHeight();

	/**
	 * Gets the viewport width of the image in pixels.
	 * 
	 * @return the image width in pixels
	 * @see #setViewportWidth
	 */
	public abstract int getViewportWidth();

	/**
	 * Updates the image width, non-negative.
	 * @param viewportWidth integer value representing the width of the image
	 * @throws IllegalArgumentException if an invalid width is given
	 * @see #getViewportWidth 
	 */
	public abstract void setViewportWidth(int viewportWidth);


	/**
	 * Updates the image height, non-negative.
	 * @param viewportHeight integer value representing the height of the image
	 * @throws IllegalArgumentException if an invalid height is given
	 * @see #getViewportHeight
	 */
	public abstract void setViewportHeight(int viewportHeight);

	/**
	 * Delivers the data of a requested external resource.
	 */
	public abstract void requestCompleted(String urlString, InputStream is) throws IOException;

}
