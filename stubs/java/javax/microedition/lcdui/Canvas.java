/*
 * Stand-in for MIDP's lcdui Canvas: a fixed phone screen whose repaint paints at once on an
 * off-screen Image, one paint at a time, as a display's single UI thread would.
 */
package javax.microedition.lcdui;

public abstract class Canvas {

	private static final Object PAINT_LOCK = new Object();

	protected Canvas() {
	}

	public int getWidth() {
		return 240;
	}

	public int getHeight() {
		return 320;
	}

	public void repaint() {
		synchronized (PAINT_LOCK) {
			paint(Image.createImage(getWidth(), getHeight()).getGraphics());
		}
	}

	protected abstract void paint(Graphics g);

	protected void showNotify() {
	}

	protected void hideNotify() {
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void sizeChanged(int w, int h) {
	}
}
