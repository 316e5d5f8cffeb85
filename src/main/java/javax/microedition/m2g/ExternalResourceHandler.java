package javax.microedition.m2g;

/**
 * Resolves the external resources, such as images, that a ScalableImage refers to.
 */
public interface ExternalResourceHandler {

	/**
	 * Asks for the resource at uri; the data is handed back through image.requestCompleted.
	 * @param image the image that needs the resource
	 * @param uri the URI of the resource
	 */
	public void requestResource(ScalableImage image, String uri);
}
