/*
 * Stand-in for MIDP's lcdui Image: a mutable image of ARGB pixels.
 */
package javax.microedition.lcdui;

public class Image {

	int m_width;
	int m_height;
	int[] m_pixels;

	private Image(int width, int height) {
		m_width = width;
		m_height = height;
		m_pixels = new int[width * height];
	}

	/**
	 * A mutable image, white, as MIDP makes it.
	 */
	public static Image createImage(int width, int height) {
		if (width <= 0 || height <= 0) {
			throw new IllegalArgumentException();
		}
		Image image = new Image(width, height);
		for (int i = 0; i < image.m_pixels.length; i++) {
			image.m_pixels[i] = 0xffffffff;
		}
		return image;
	}

	public Graphics getGraphics() {
		return new Graphics(this);
	}

	public int getWidth() {
		return m_width;
	}

	public int getHeight() {
		return m_height;
	}

	public void getRGB(int[] rgb, int offset, int scanlength, int x, int y, int width, int height) {
		for (int row = 0; row < height; row++) {
			System.arraycopy(m_pixels, (y + row) * m_width + x, rgb, offset + row * scanlength, width);
		}
	}
}
