/*
 * Stand-in for MIDP's lcdui Graphics: draws on the pixels of an Image.
 */
package javax.microedition.lcdui;

public class Graphics {

	private Image m_image;
	private int m_color = 0xff000000;

	Graphics(Image image) {
		m_image = image;
	}

	/**
	 * Components outside 0 to 255 are not checked here and spill into the other channels, unlike
	 * MIDP, which throws IllegalArgumentException.
	 */
	public void setColor(int red, int green, int blue) {
		m_color = 0xff000000 | (red << 16) | (green << 8) | blue;
	}

	public void fillRect(int x, int y, int width, int height) {
		int x1 = Math.min(x + width, m_image.m_width);
		int y1 = Math.min(y + height, m_image.m_height);
		for (int j = Math.max(y, 0); j < y1; j++) {
			for (int i = Math.max(x, 0); i < x1; i++) {
				m_image.m_pixels[j * m_image.m_width + i] = m_color;
			}
		}
	}

	/**
	 * Draws the pixels, blending source over the image when processAlpha is set.
	 */
	public void drawRGB(int[] rgb, int offset, int scanlength, int x, int y, int width, int height,
			boolean processAlpha) {
		for (int j = 0; j < height; j++) {
			int ty = y + j;
			for (int i = 0; i < width; i++) {
				int tx = x + i;
				if (tx < 0 || ty < 0 || tx >= m_image.m_width || ty >= m_image.m_height) {
					continue;
				}
				int src = rgb[offset + j * scanlength + i];
				int index = ty * m_image.m_width + tx;
				m_image.m_pixels[index] = processAlpha ? blend(src, m_image.m_pixels[index]) : src | 0xff000000;
			}
		}
	}

	private static int blend(int src, int dst) {
		int a = (src >>> 24) & 0xff;
		int result = 0xff000000;
		for (int shift = 0; shift < 24; shift += 8) {
			int s = (src >> shift) & 0xff;
			int d = (dst >> shift) & 0xff;
			result |= ((s * a + d * (255 - a)) / 255) << shift;
		}
		return result;
	}

	public int getClipX() {
		return 0;
	}

	public int getClipY() {
		return 0;
	}

	public int getClipWidth() {
		return m_image.m_width;
	}

	public int getClipHeight() {
		return m_image.m_height;
	}
}
