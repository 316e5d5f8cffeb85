package com.weldatec.dom.svg;

import org.w3c.dom.DOMException;
import org.w3c.dom.svg.SVGRect;

/**
 * Implementation of W3C SVG DOM SVGRect interface.
 */
public class CMaliSVGRect
  extends CMaliSVGDatatype
  implements SVGRect
{
  /**
   * Indices into m_data, in the order x, y, width, height.
   */
  private static short X = 0;
  private static short Y = 1;
  private static short WIDTH = 2;
  private static short HEIGHT = 3;
  private float[] m_data = new float[4];

  protected static CMaliSVGRect create(int internalPointer)
  {
    return (internalPointer != ILLEGAL_POINTER) ? 
      new CMaliSVGRect(internalPointer) : null;
  }

  /* package */CMaliSVGRect()
  {
  }

  private CMaliSVGRect(int internalRef)
  {
    super(internalRef);

    // Once the values are copied the native peer is destroyed, so later reads and writes touch
    // only m_data.
    if(m_obj != ILLEGAL_POINTER)
    {
      getData(m_obj, m_data);
      /* optimized dispose, we've already got all the data and we can dispose the native peer immediately */
      destroy();
    }
  }

  /**
   * 
   * @see org.w3c.dom.svg.SVGRect#setWidth(float)
   */
  public void setWidth(float width)
  {
    m_data[WIDTH] = width;
  }

  /**
   * 
   * @see org.w3c.dom.svg.SVGRect#getHeight()
   */
  public float getHeight()
  {
    return m_data[HEIGHT];
  }

  /**
   * 
   * @see org.w3c.dom.svg.SVGRect#getWidth()
   */
  public float getWidth()
  {
    return m_data[WIDTH];
  }

  /**
   * 
   * @see org.w3c.dom.svg.SVGRect#setX(float)
   */
  public void setX(float x) throws DOMException
  {
    m_data[X] = x;
  }

  /**
   * 
   * @see org.w3c.dom.svg.SVGRect#getX()
   */
  public float getX()
  {
    return m_data[X];
  }

  /**
   * 
   * @see org.w3c.dom.svg.SVGRect#getY()
   */
  public float getY()
  {
    return m_data[Y];
  }

  /**
   * 
   * @see org.w3c.dom.svg.SVGRect#setHeight(float)
   */
  public void setHeight(float height)
  {
    m_data[HEIGHT] = height;
  }

  /**
   * 
   * @see org.w3c.dom.svg.SVGRect#setY(float)
   */
  public void setY(float y) throws DOMException
  {
    m_data[Y] = y;
  }

  /**
   * Return the rectangle data (x, y, width, height). 
   */

  float[] getData()
  {
    return m_data;
  }

  private native void getData(int objectPointer, float[] data);

}
