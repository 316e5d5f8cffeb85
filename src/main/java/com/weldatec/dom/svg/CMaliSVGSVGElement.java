/*
 * Java side of the root svg element, built on the locatable element peer. The factory methods
 * create native matrix, path and color objects and wrap them, returning null where the wrapper's
 * create rejects ILLEGAL_POINTER. Scale and rotation are kept in Java fields that change only
 * after the native setter returns. Current time is always read live from native code.
 * setCurrentTime clamps the time and notifies the engine of a DOM change. The trait setters
 * re-send the cached scale when zoomAndPan becomes magnify.
 */
package com.weldatec.dom.svg;

import com.weldatec.dom.CMaliErr;
import com.weldatec.peers.CMaliGraphicsEngine;
import com.weldatec.peers.CMaliTrackablePeer;
import com.weldatec.util.IMaliSVGConstants;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.svg.SVGException;
import org.w3c.dom.svg.SVGMatrix;
import org.w3c.dom.svg.SVGPath;
import org.w3c.dom.svg.SVGPoint;
import org.w3c.dom.svg.SVGRGBColor;
import org.w3c.dom.svg.SVGRect;
import org.w3c.dom.svg.SVGSVGElement;

public class CMaliSVGSVGElement extends CMaliSVGLocatableElement implements
    SVGSVGElement, IMaliSVGConstants {

  private CMaliSVGPoint m_translate;

  /**
   * Starts at 0.0 and changes only after a setCurrentRotate call whose native step returns
   * normally.
   */
  private float m_currentRotate;

  private float m_currentScale;

  /**
   * Factory constructor
   * 
   * @param internalPointer
   *          internal reference to data object
   */
  public CMaliSVGSVGElement(int internalPointer, CMaliGraphicsEngine engine) {
    super(internalPointer, engine);
    // Read from native code once here. After that, getCurrentScale returns this cache, which only
    // setCurrentScale updates.
    m_currentScale = getCurrentScale(internalPointer);
  }

  public static CMaliTrackablePeer instance(int objectPointer,
      CMaliGraphicsEngine graphicsEngine) {
    // The cast throws ClassCastException if the element found for the pointer is not a
    // CMaliSVGSVGElement.
    return (CMaliSVGSVGElement) CMaliSVGElement.instance(objectPointer,
        graphicsEngine);
  }

  public Node getParentNode() {
    // The root element reports its owner document as its parent.
    return getOwnerDocument();
  }

  /**
   * 
   * @see org.w3c.dom.svg.SVGSVGElement#createSVGMatrixComponents(float, float,
   *      float, float, float, float)
   */
  public SVGMatrix createSVGMatrixComponents(float a, float b, float c,
      float d, float e, float f) {
    return CMaliSVGMatrix.create(createSVGMatrixComponents(m_obj, a, b, c, d,
        e, f));
  }

  /**
   * 
   * @see org.w3c.dom.svg.SVGSVGElement#createSVGPath()
   */
  public SVGPath createSVGPath() {
    // The new path shares this element's engine.
    return CMaliSVGPath.create(createSVGPath(m_obj), m_engine);
  }

  /**
   * 
   * @see org.w3c.dom.svg.SVGSVGElement#createSVGRect()
   */
  public SVGRect createSVGRect() {
    // The rectangle is Java-only: the no-argument constructor makes no native peer, so its fields
    // simply hold whatever the caller sets.
    return new CMaliSVGRect();
  }

  public SVGRGBColor createSVGRGBColor(int red, int green, int blue)
      throws SVGException {
    // Each channel must lie in 0..255. For example, (256, 0, 0) throws SVG_INVALID_VALUE_ERR
    // before any native call.
    if( (red < 0) || (red > 255) || (green < 0) || (green > 255) || (blue < 0)
        || (blue > 255)) {
      throw new SVGException(SVGException.SVG_INVALID_VALUE_ERR, "");
    }
    return CMaliSVGRGBColor.create(createSVGRGBColor(m_obj, red, green, blue));
  }

  /**
   * 
   * @see org.w3c.dom.svg.SVGSVGElement#getCurrentScale()
   */
  public float getCurrentScale() {
    return m_currentScale;
  }

  /**
   * 
   * @see org.w3c.dom.svg.SVGSVGElement#getCurrentTime()
   */
  public float getCurrentTime() {
    return getCurrentTime(m_obj);
  }

  /**
   * 
   * @see org.w3c.dom.svg.SVGSVGElement#getCurrentRotate()
   */
  public float getCurrentRotate() {
    return m_currentRotate;
  }

  /**
   * 
   * @see org.w3c.dom.svg.SVGSVGElement#getCurrentTranslate()
   */
  public SVGPoint getCurrentTranslate() {
    if(m_translate == null) {
      // Created lazily once. Every later call returns the same point, so edits made through it
      // persist and each one reaches native code via translate.
      m_translate = CMaliSVGPoint.create(getCurrentTranslate(m_obj), this);
    }
    return m_translate;
  }

  /**
   * 
   * @see org.w3c.dom.svg.SVGSVGElement#setCurrentRotate(float)
   */
  public void setCurrentRotate(float currentRotate) {
    try {
      setCurrentRotate(m_obj, currentRotate);
      // Runs only if the native call returns. A CMaliErr is swallowed, so a rejected angle leaves
      // both the native value and m_currentRotate unchanged with no signal to the caller.
      m_currentRotate = currentRotate;
    } catch(CMaliErr err) {
    }
  }

  /**
   * 
   * @see org.w3c.dom.svg.SVGSVGElement#setCurrentScale(float)
   */
  public void setCurrentScale(float currentScale) throws DOMException {
    try {
      setCurrentScale(m_obj, currentScale);
      m_currentScale = currentScale;
    } catch(CMaliErr err) {
      // Unlike setCurrentRotate, a native failure is rethrown as a DOMException, and
      // m_currentScale keeps its old value.
      throw err.getException();
    }
  }

  public void setCurrentTime(float time) {
    // Negative times clamp to zero. For example, -2.5 becomes 0 before the native call and the
    // engine notification.
    if(time < 0)
      time = 0;
    setCurrentTime(m_obj, time);

    /* notify the graphics engine that the DOM has been modified */
    m_engine.domModified();
    
  }

  public void incrementCurrentTime(float seconds){
    // Goes through setCurrentTime, so clamping and domModified apply. For example, a current time
    // of 1.0 plus -3 seconds sets 0.
    setCurrentTime(getCurrentTime(m_obj)+seconds);
  }
  
  public void setTrait(String name, String value) throws DOMException {
    super.setTrait(name, value);
    // Runs only after super.setTrait returns, and only for the exact value magnify. The cached
    // scale is then sent to native code again.
    if(ZOOM_AND_PAN.equals(name) && MAGNIFY.equals(value)) {
      setCurrentScale(m_currentScale);
    }
  }

  public void setTraitNS(String namespaceURI, String localName, String value)
      throws DOMException {
    super.setTraitNS(namespaceURI, localName, value);
    // Same rule for the namespaced form, matched on the local name only.
    if(ZOOM_AND_PAN.equals(localName) && MAGNIFY.equals(value)) {
      setCurrentScale(m_currentScale);
    }
  }

		
   /**
    * Native methods
    */

  private native int createSVGPath(int objectPointer);

  private native int createSVGMatrixComponents(int objectPointer, float a,
      float b, float c, float d, float e, float f);

  private native int createSVGRGBColor(int objectPointer, int red, int green,
      int blue);

  private native int getCurrentTranslate(int objectPointer);

  private native float getCurrentScale(int objectPointer);

  private native float getCurrentTime(int objectPointer);

  private native float getCurrentRotate(int objectPointer);

  private native void setCurrentRotate(int objectPointer, float currentRotate);

  private native void setCurrentScale(int objectPointer, float currentScale);

  private native void setCurrentTime(int objectPointer, float currentTime);


}
