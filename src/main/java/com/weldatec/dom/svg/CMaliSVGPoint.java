/*
 * Caches a native point's x and y in m_data and serves the getters from that cache without calling
 * native code. A setter ignores NaN. Otherwise it stores the value, pushes both coordinates with
 * set, then calls translate with the owning SVG element's peer pointer. The create method always
 * passes an owning element, and the setters rely on it.
 */
package com.weldatec.dom.svg;

import org.w3c.dom.DOMException;
import org.w3c.dom.svg.SVGPoint;

/**
 * Implementation of SVGPoint interface.
 */
public class CMaliSVGPoint 
  extends CMaliSVGDatatype 
  implements SVGPoint
{
  /**
   * X and Y are indices into m_data.
   */
  private static short X = 0;
  private static short Y = 1;
  private float[] m_data = new float[2];
  private CMaliSVGSVGElement m_svgElement;

  protected static CMaliSVGPoint create(int internalPointer, CMaliSVGSVGElement svgElement)
  {
    return new CMaliSVGPoint(internalPointer, svgElement);
  }

  private CMaliSVGPoint(int internalReference)
  {
    super(internalReference);
    // Coordinates are copied once here. A later change made on the native side is not seen by getX
    // or getY.
    getData(m_obj, m_data);
    registerForCollection();
  }

  private CMaliSVGPoint(int internalReference, CMaliSVGSVGElement svgElement)
  {
    this(internalReference);
    m_svgElement = svgElement;
  }

  public float getX() {
    return m_data[X];
  }

  public float getY() {
    return m_data[Y];
  }

  public void setX(float x) throws DOMException {
    // A NaN argument returns early and leaves both the cache and the native point unchanged.
    if(Float.isNaN(x))
      return;
    m_data[X] = x;
    // The native point receives the new pair before translate runs against the SVG element.
    update();
    translate(m_obj, m_svgElement.getPeerPointer());
  }

  public void setY(float y) throws DOMException {
    if(Float.isNaN(y))
      return;
    m_data[Y] = y;
    update();
    translate(m_obj, m_svgElement.getPeerPointer());
  }
  
  private float[] getData()
  {
    return m_data;
  }
  
  private void update()
  {
    set(m_obj, m_data[X], m_data[Y]);
  }

  private native void translate(int objectPointer, int svgElementPointer);

  private native void getData(int objectPointer, float[] data);

  private native void set(int objectPointer, float x, float y);

}
