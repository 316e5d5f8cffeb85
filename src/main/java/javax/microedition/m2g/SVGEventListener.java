package javax.microedition.m2g;

/**
 * Receives the user interface events of the component that an SVGAnimator targets.
 */
public interface SVGEventListener {

	public void keyPressed(int keyCode);

	public void keyReleased(int keyCode);

	public void pointerPressed(int x, int y);

	public void pointerReleased(int x, int y);

	public void showNotify();

	public void hideNotify();

	public void sizeChanged(int width, int height);
}
