package javax.microedition.m2g;

import com.weldatec.m2g.CMaliSVGAnimator;

/** 
 * The SVGAnimator class controls time and animation of the content in an
 * SVGImage, and forwards UI events to the SVG engine.
 */
public abstract class SVGAnimator {

	/**
	 * Creates a new animator instance associated with the default canvas (null).
	 * @param svgImage the SVG image that the animator should animate
	 * @return the created animator instance
	 * @throws NullPointerException if svgImage is null
	 */
	public static SVGAnimator createAnimator(SVGImage svgImage) {
		// A null canvas is passed through unchanged, so this overload is the two-argument form
		// with no canvas.
		return createAnimator(svgImage, null);
	}

	/**
	 * Creates a new animator instance associated with the given canvas.
	 * @param svgImage the SVG image that the animator should animate
	 * @param canvas the canvas to associate with the animator (may be null)
	 * @return the created animator instance
	 * @throws NullPointerException if svgImage is null
	 */
	public static SVGAnimator createAnimator(SVGImage svgImage, String canvas) {
		// Rejects a null image before the engine is read. The animator is then never built around
		// a missing image.
		if (svgImage == null) {
			throw new NullPointerException();
		}

		// The animator receives the image's own engine, not a copy of the reference. Play, pause
		// and time changes made here act on the same engine that renders and holds the image's
		// document. The image must already have an engine.
		return new CMaliSVGAnimator(svgImage.getGraphicsEngine(), svgImage, canvas);
	}

	
	/**
	 * Invokes <code>runnable.run()</code> and blocks the calling thread
	 * until the run method is finished.
	 *
	 * @param runnable an object whose run() method will be invoked
	 * @throws InterruptedException if this thread is interrupted while waiting
	 */
	public abstract void invokeAndWait(Runnable runnable) 
		throws InterruptedException;

	/** 
	 * Invokes <code>runnable.run()</code> at a later time without blocking
	 * the calling thread.
	 *
	 * @param runnable an object whose run() method will be invoked
	 */
	public abstract void invokeLater(Runnable runnable);

	/**
	 * Pause the animator.
	 */
	public abstract void pause();

	/**
	 * Play / unpause the animator.
	 */
	public abstract void play();

	/**
	 * Stop the animator.
	 */
	public abstract void stop();

	/**
	 * Get the target component associated with this
	 * animator.
	 * @return the target component that has been set
	 */
	public abstract Object getTargetComponent();

	/**
	 * Get the time increment that controls the playing speed of the animator.
	 * @return the time increment.
	 */
	public abstract float getTimeIncrement();

	/**
	 * Sets the SVG event listener that is to be associated with this animator.
	 * @param eventListener An SVG event listener.
	 */
	public abstract void setSVGEventListener(SVGEventListener eventListener);

	/**
	 * Set the value (in seconds) by which the time pointers are incremented
	 * when the animator is playing.
	 * @param time the time value (in seconds) by which to
	 * increment the time pointers during playback.
	 */
	public abstract void setTimeIncrement(float time);

}
