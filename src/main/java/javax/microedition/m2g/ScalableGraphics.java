package javax.microedition.m2g;

import javax.microedition.lcdui.Graphics;

/** 
 * ScalableGraphics presents a renderer for ScalableImage objects.
 */
public class ScalableGraphics {

	/** Low quality for rendering process. */
	public static final int RENDERING_QUALITY_LOW = 1;

	/** High quality for rendering process. */
	public static final int RENDERING_QUALITY_HIGH = 2;

	/**
	 * Creates a new ScalableGraphics instance.
	 */
	ScalableGraphics() {
		// The native library is loaded here too, so bindRenderingTarget is linked even before any
		// SVGImage exists.
		SVGImage.loadNativeLibrary();
	}
	
	/**
	 * Creates a new ScalableGraphics instance.
	 */
	public static ScalableGraphics createInstance() {		
		return new ScalableGraphics();
	}

	/**
	 * Sets the rendering quality.
	 * The default value is RENDERING_QUALITY_HIGH
	 * @param renderingQuality an integer indicating a chosen rendering quality
	 * @throws IllegalArgumentException if the rendering quality is invalid
	 * @see #RENDERING_QUALITY_LOW
	 * @see #RENDERING_QUALITY_HIGH
	 */
	public void setRenderingQuality(int renderingQuality) {
		// Only the two constants are accepted. The value is pushed into each image at render time,
		// not stored on the image.
		if (renderingQuality == RENDERING_QUALITY_LOW
			|| renderingQuality == RENDERING_QUALITY_HIGH) {
			m_renderingQuality = renderingQuality;
		} else {
			throw new IllegalArgumentException("Unsupported render quality");
		}
	}

	/**
	 * Sets the transparency to use for this graphics object.
	 * All <code>render()</code> operations performed on this graphics
	 * will have this transparency value applied to them.
	 * @param alpha a floating point value between 0.0 and 1.0 inclusively
	 * where 0.0 means totally transparent and 1.0 means totally opaque
	 * @throws IllegalArgumentException if the <code>alpha</code> is not
	 * between 0.0 and 1.0 inclusively
	 * @see #render
	 */
	public void setTransparency(float alpha) {
		if (alpha < 0 || alpha > 1.0f) {
			throw new IllegalArgumentException("Alpha value must be between 0.0 and 1.0");
		}
		m_transparency = alpha;
	}

	/**
	 * Binds this graphics object to a target.
	 * After calling <code>releaseTarget()</code> another target
	 * can be bound to this graphics object.
	 * <p>
	 * <b>Note:</b> only javax.microedition.lcdui.Graphics
	 * is supported as a rendering target.
	 * 
	 * @param target the target for the rendering operations
	 * @throws IllegalStateException if a target is bound already
	 * @throws IllegalArgumentException if the target type is not supported
	 * @throws NullPointerException if target is null
	 * @see #releaseTarget
	 */
	public void bindTarget(Object target) {
		// The bound state is checked first. Binding null while a target is bound therefore throws
		// IllegalStateException, not NullPointerException.
		if (m_boundTarget != null) {
			throw new IllegalStateException();
		} else if (target == null) {
			throw new NullPointerException();
		} else if (target instanceof Graphics) {
			bindTarget((Graphics) target);
		} else {
			throw new IllegalArgumentException();
		}
	}

	private void bindTarget(Graphics target) {
		m_boundTarget = target;
		// The native handle stays valid until releaseTarget hands it back.
		m_renderTarget = bindRenderingTarget(m_boundTarget);
	}

	/**
	 * Renders the contents of the <code>SVGImage</code> provided.
	 * @param x the X coordinate in the current coordinate system
	 * @param y the Y coordinate in the current coordinate system
	 * @param scalableImage the scalable image to render with the current transformation and
	 * clipping
	 * @throws NullPointerException if scalableImage is null
	 * @throws IllegalStateException if the image is not an SVGImage
	 * or if no target is bound
	 */
	public void render(int x, int y, ScalableImage scalableImage) {
		if (scalableImage == null) {
			throw new NullPointerException();
		}
		// Nothing to draw when fully transparent
		if (m_transparency == 0.0f) {
			return;
		}

		// A transparency of 0 has already returned above. In that case an unbound target or a
		// non-SVGImage raises no exception.
		SVGImage svgImage = null;
		
		try {
			svgImage = (SVGImage) scalableImage;
		} catch (ClassCastException e) {
			throw new IllegalStateException("Expected SVGImage instance");
		}

		synchronized (SVG_LOCK) {
			// Render nothing if the SVG image has zero view-port area.
			if ((svgImage.getViewportWidth() <= 0) ||
				(svgImage.getViewportHeight() <= 0)) {

				return;
			}

			// Quality is applied to the image on every render, because one image may be drawn
			// through several graphics objects with different settings. This also throws if the
			// image has no engine.
			svgImage.setRenderingQuality(m_renderingQuality);

			if (m_boundTarget == null) {
				throw new IllegalStateException();
			}

			Graphics gc = m_boundTarget;

			int imageWidth = scalableImage.getViewportWidth();
			int imageHeight = scalableImage.getViewportHeight();

			// The clip is read, like x and y, in the target's current, translated coordinates.
			int clipx0 = gc.getClipX();
			int clipy0 = gc.getClipY();
			// For example, with a clip from 0 to 240, x = 200 and an image width of 100, the
			// intersection runs from 200 to 240, which is 40 pixels.
			int clipx1 = clipx0 + gc.getClipWidth();
			int clipy1 = clipy0 + gc.getClipHeight();

			clipx0 = Math.max(x, clipx0) ;
			clipy0 = Math.max(y, clipy0) ;
			clipx1 = Math.min(x + imageWidth, clipx1);
			clipy1 = Math.min(y + imageHeight, clipy1);

			// The flag is true only when the image and clip overlap with a non-empty area.
			// Touching edges count as empty.
			boolean isClipped = (clipx0 < clipx1) && (clipy0 < clipy1);

			if (!isClipped) {
				return;
			}

			svgImage.render(m_renderTarget, m_transparency, x, y, clipx0, clipy0, clipx1, clipy1);
		}
	}

	/**
	 * Release the binding of a target from this graphics object and
	 * the resources used to associate this graphics object with it.
	 *
	 * @throws IllegalStateException if no target is bound to this graphics
	 * object.
	 * @see #bindTarget
	 */
	public void releaseTarget() {
		if (m_boundTarget == null) {
			throw new IllegalStateException();
		}

		releaseRenderingTarget(m_boundTarget, m_renderTarget);
		// Both fields are cleared so that bindTarget will accept a new target.
		m_renderTarget = 0;
		m_boundTarget = null;
	}

	private native int bindRenderingTarget(Graphics target);

	private native void releaseRenderingTarget(Graphics target, int renderTarget);

	
	/** Lock to make sure only one presentation of one ScalableImage occurs at a time. */
	static final Object SVG_LOCK = new Object();

	/** Levels of transparency 0.0f = transparent 1.0f = opaque. */
	private float m_transparency = 1.0f;

	/** The rendering quality used. */
	private int m_renderingQuality = RENDERING_QUALITY_HIGH;

	/** Bound graphics target. */
	private Graphics m_boundTarget;

	/** Native handle of the rendering target. */
	private int m_renderTarget;
	
}
