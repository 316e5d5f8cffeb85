/*
 * Read-only color backed by a native peer. Each getter asks native code for one channel using
 * m_obj, and nothing is cached in Java. The create method returns null for ILLEGAL_POINTER. The
 * 0–255 channel check is done by createSVGRGBColor in CMaliSVGSVGElement before a peer exists.
 */
package com.weldatec.dom.svg;

import org.w3c.dom.svg.SVGRGBColor;

/**
 * Implementation of W3C SVG DOM SVGRGBColor dom interface.
 */
public final class CMaliSVGRGBColor
  extends CMaliSVGDatatype
  implements SVGRGBColor
{
  protected static CMaliSVGRGBColor create(int internalPointer)
  {
    return (internalPointer != ILLEGAL_POINTER) ? 
      new CMaliSVGRGBColor(internalPointer) : null;
  }
  
  private CMaliSVGRGBColor(int internalPointer)
  {
    super(internalPointer);
    registerForCollection();
  }

  /**
   * 
   * @see org.w3c.dom.svg.SVGRGBColor#getRed()
   */
  public int getRed()
  {
    // Queried from native code on every call, unlike CMaliSVGPoint, which caches its coordinates.
    return getRed(m_obj);
  }

  /**
   * 
   * @see org.w3c.dom.svg.SVGRGBColor#getGreen()
   */
  public int getGreen()
  {
    return getGreen(m_obj);
  }

  /**
   * 
   * @see org.w3c.dom.svg.SVGRGBColor#getBlue()
   */
  public int getBlue()
  {
    return getBlue(m_obj);
  }

  private native int getRed(int objectPointer);

  private native int getGreen(int objectPointer);

  private native int getBlue(int objectPointer);

}
