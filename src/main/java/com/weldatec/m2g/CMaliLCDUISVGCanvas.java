package com.weldatec.m2g;

import com.weldatec.peers.CMaliGraphicsEngine;
import com.weldatec.util.IMaliEventSupport;
import com.ibm.oti.lang.MemoryController;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.m2g.SVGEventListener;
import javax.microedition.m2g.SVGImage;
import javax.microedition.m2g.ScalableGraphics;

/**
 * LCDUI canvas that renders an SVGImage and forwards display, key and pointer events to an
 * SVGEventListener.
 */
public class CMaliLCDUISVGCanvas extends Canvas implements IMaliSVGCanvas {

	/**
	 * m_nextRedraw : the time for next redraw in msec
	 */
	private long m_nextRedraw = System.currentTimeMillis();

	/**
	 * m_lastUpdate : the time for last update in msec
	 */
	private long m_lastUpdate = m_nextRedraw;

	/**
	 * is hidden
	 */
	private boolean m_hidden;

	private SVGEventListener m_svgEventListener;

	private ScalableGraphics m_scalableGraphics;

	private SVGImage m_svgImage;

	private CMaliGraphicsEngine m_graphicsEngine;

	/**
	 * Constructor
	 */
	CMaliLCDUISVGCanvas(CMaliGraphicsEngine graphicsEngine,
			ScalableGraphics scalableGraphics, SVGImage svgImage) {
		m_scalableGraphics = scalableGraphics;
		m_svgImage = svgImage;
		m_graphicsEngine = graphicsEngine;

		/* install canvas as a event listener for user events from engine */
		m_graphicsEngine.addEventListener(this);
	}

	/**
	 * repaint Canvas
	 */
	public void repaintCanvas() {
		/* if we're not hidden, repaint the canvas */
		if(!m_hidden) {
			repaint();
		}

	}

	/**
	 * Repaints even while hidden, unlike repaintCanvas.
	 */
	public void onUserEvent() {
		repaint();
	}

	/**
	 * Calculate the time for the next redraw. If negative, then redraw nothing.
	 */
	private void scheduleNextRedraw() {
		int delay = m_graphicsEngine.getRedrawStatus();
		if(delay == CMaliGraphicsEngine.REDRAW_STATUS_IDLE) {
			m_nextRedraw = -1;
		} else {
			m_nextRedraw = System.currentTimeMillis() + delay;
		}
	}

	public void incrementTime(float seconds) {
		m_svgImage.incrementTime(seconds);
	}

	public void paint(Graphics g) {
		update(g);
	}

	/**
	 * Each frame clears to white over the full canvas and then renders the image at 0,0.
	 */
	public void update(Graphics g) {
		if(!m_hidden) {
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, getWidth(), getHeight());

			m_scalableGraphics.bindTarget(g);
			try {
				m_scalableGraphics.render(0, 0, m_svgImage);
			} finally {
				m_scalableGraphics.releaseTarget();
			}
		}
	}

	public void setSVGEventListener(SVGEventListener listener) {
		m_svgEventListener = listener;
	}

	/**
	 * m_hidden is cleared before the listener runs, so repaints it triggers are not dropped.
	 */
	protected void showNotify() {
		m_hidden = false;
		// Each listener call runs under this canvas's memory controller and the previous
		// controller is restored afterwards, even when it throws; the same pattern repeats below.
		if(m_svgEventListener != null) {
			/* prepare memory controller */
			MemoryController oldMemoryController = MemoryController
					.getCurrentMemoryController();
			MemoryController.switchToControllerFor(this);

			try {
				m_svgEventListener.showNotify();
			} finally {
				/* restore memory controller */
				oldMemoryController.setMemoryController(Thread.currentThread());
			}
		}
	}

	protected void hideNotify() {
		/* stop updating */
		m_hidden = true;

		if(m_svgEventListener != null) {
			/* prepare memory controller */
			MemoryController oldMemoryController = MemoryController
					.getCurrentMemoryController();
			MemoryController.switchToControllerFor(this);

			try {
				/* fire hide notify */
				m_svgEventListener.hideNotify();
			} finally {
				/* restore memory controller */
				oldMemoryController.setMemoryController(Thread.currentThread());
			}
		}
	}

	protected void keyPressed(int keyCode) {
		if(m_svgEventListener != null) {
			/* prepare memory controller */
			MemoryController oldMemoryController = MemoryController
					.getCurrentMemoryController();
			MemoryController.switchToControllerFor(this);

			try {
				m_svgEventListener.keyPressed(keyCode);
			} finally {
				/* restore memory controller */
				oldMemoryController.setMemoryController(Thread.currentThread());
			}
		}
		/* repaint the canvas after the user event */
		onUserEvent();
	}

	protected void keyReleased(int keyCode) {
		if(m_svgEventListener != null) {
			/* prepare memory controller */
			MemoryController oldMemoryController = MemoryController
					.getCurrentMemoryController();
			MemoryController.switchToControllerFor(this);

			try {
				m_svgEventListener.keyReleased(keyCode);
			} finally {
				/* restore memory controller */
				oldMemoryController.setMemoryController(Thread.currentThread());
			}
		}
	}

	protected void pointerPressed(int x, int y) {
		if(m_svgEventListener != null) {
			/* prepare memory controller */
			MemoryController oldMemoryController = MemoryController
					.getCurrentMemoryController();
			MemoryController.switchToControllerFor(this);

			try {
				m_svgEventListener.pointerPressed(x, y);
			} finally {
				/* restore memory controller */
				oldMemoryController.setMemoryController(Thread.currentThread());
			}
		}
		/* forward the press into the svg content as a click */	
		m_svgImage.dispatchMouseEvent(IMaliEventSupport.EVENT_CLICK, x, y);
	}

	protected void pointerReleased(int x, int y) {
		if(m_svgEventListener != null) {

			/* prepare memory controller */
			MemoryController oldMemoryController = MemoryController
					.getCurrentMemoryController();
			MemoryController.switchToControllerFor(this);

			try {
				m_svgEventListener.pointerReleased(x, y);
			} finally {
				/* restore memory controller */
				oldMemoryController.setMemoryController(Thread.currentThread());
			}
		}
	}

	protected void sizeChanged(int w, int h) {
		if(m_svgEventListener != null) {

			/* prepare memory controller */
			MemoryController oldMemoryController = MemoryController
					.getCurrentMemoryController();
			MemoryController.switchToControllerFor(this);

			try {
				m_svgEventListener.sizeChanged(w, h);
			} finally {
				/* restore memory controller */
				oldMemoryController.setMemoryController(Thread.currentThread());
			}
		}
	}
}
