/*
 * Defines the canvas contract used by the animator and the engine: repaint requests, time advance,
 * listener installation and user-event handling. It also holds the component base class names that
 * CMaliMIDPSVGCanvasFactory compares against.
 */
package com.weldatec.m2g;

import javax.microedition.m2g.SVGEventListener;

public interface IMaliSVGCanvas {

  /**
   * Only this name, or null, is accepted by CMaliMIDPSVGCanvasFactory. The other three names make
   * it throw IllegalArgumentException.
   */
  public static final String COMPONENT_BASE_CLASS_LCDUI =  "javax.microedition.lcdui.Canvas";
  public static final String COMPONENT_BASE_CLASS_LCDUI_CUSTOM_ITEM = "javax.microedition.lcdui.CustomItem";
  public static final String COMPONENT_BASE_CLASS_AWT = "java.awt.Component";
  public static final String COMPONENT_BASE_CLASS_SWING = "javax.swing.JComponent";
	
	public static final boolean ENABLE_REDRAW_OPTIMIZATION = false;
	
	/*
	 * repaint canvas
	 */
	public void repaintCanvas();
	
	public void incrementTime(float seconds);
	
	public void setSVGEventListener(SVGEventListener listener);
 
  public void onUserEvent();

}
