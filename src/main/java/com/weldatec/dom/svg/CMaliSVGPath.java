/*
 * Wraps a native SVG path, held as an int pointer in m_obj, behind the W3C SVGPath interface. Each
 * public method passes m_obj to a private native method of the same name. Segment queries turn a
 * CMaliErr raised by native code into the DOMException it carries. The path-building commands
 * (moveTo, lineTo, quadTo, curveTo, close) forward without any such translation. Instances come
 * only from create, which returns null for an ILLEGAL_POINTER.
 */
package com.weldatec.dom.svg;

import com.weldatec.dom.CMaliErr;
import com.weldatec.peers.CMaliGraphicsEngine;

import org.w3c.dom.DOMException;
import org.w3c.dom.svg.SVGPath;

/**
 * Implementation of W3C SVG DOM SVGPath interface.
 */
public class CMaliSVGPath
  extends CMaliSVGDatatype
  implements SVGPath
{
  /**
   * The graphics engine
   */
  private CMaliGraphicsEngine m_engine;


  
  /**
   * Returns null rather than a wrapper when the native side hands back ILLEGAL_POINTER, so
   * createSVGPath in CMaliSVGSVGElement can return null directly.
   */
  protected static CMaliSVGPath create(int internalPointer, CMaliGraphicsEngine engine)
  {
    return (internalPointer != ILLEGAL_POINTER) ? 
      new CMaliSVGPath(internalPointer, engine) : null;
  }

  private CMaliSVGPath(int internalRef, CMaliGraphicsEngine engine)
  {
    super(internalRef);
    m_engine = engine;
    // Registration comes last, after the pointer and the engine are both stored.
    registerForCollection();
  } 

  /**
   * 
   * @see org.w3c.dom.svg.SVGPath#getNumberOfSegments()
   */
  public int getNumberOfSegments()
  {
    return getNumberOfSegments(m_obj);
  }

  /**
   * 
   * @see org.w3c.dom.svg.SVGPath#getSegment(int)
   */
  public short getSegment(int index) throws DOMException
  {
    try{
      // A native failure surfaces as CMaliErr and is rethrown as the exception from its
      // getException, which is what callers of the DOM interface see.
      return getSegment(m_obj, index);
    }catch(CMaliErr e){
      throw e.getException();
    }
  }

  /**
   * 
   * @see org.w3c.dom.svg.SVGPath#getSegmentParam(int, int)
   */
  public float getSegmentParam(int segment, int param) throws DOMException
  {
    try{
      // The native signature calls the second index "index", but it receives the public param
      // argument unchanged.
      return getSegmentParam(m_obj, segment, param);
    }catch(CMaliErr e){
      throw e.getException();
    }
  }

  /* (non-Javadoc)
   * @see org.w3c.dom.svg.SVGPath#quadTo(float, float, float, float)
   */
  public void quadTo(float cp_x, float cp_y, float to_x, float to_y) {
    // Unlike the query methods, a CMaliErr from these native calls is not caught here.
    quadTo(m_obj, cp_x, cp_y, to_x, to_y);
  }

  /* (non-Javadoc)
   * @see org.w3c.dom.svg.SVGPath#moveTo(float, float)
   */
  public void moveTo(float to_x, float to_y) {
    moveTo(m_obj, to_x, to_y);
  }

  /* (non-Javadoc)
   * @see org.w3c.dom.svg.SVGPath#lineTo(float, float)
   */
  public void lineTo(float to_x, float to_y) {
    lineTo(m_obj, to_x, to_y);
  }

  /* (non-Javadoc)
   * @see org.w3c.dom.svg.SVGPath#curveTo(float, float, float, float, float, float)
   */
  public void curveTo(float cp1_x, float cp1_y, float cp2_x, float cp2_y, float to_x, float to_y) {
    curveTo(m_obj, cp1_x, cp1_y, cp2_x, cp2_y, to_x, to_y);
  }

  /* (non-Javadoc)
   * @see org.w3c.dom.svg.SVGPath#close()
   */
  public void close() {
    close(m_obj);
  }

  /**
   * Return the native path pointer. 
   */
  int getData()
  {
    // Package-private so that other classes in this package can reach the native path pointer
    // itself rather than the wrapper.
    return m_obj;
  }

  /**
   * Native methods
   */

  private native int getNumberOfSegments(int objectPointer);

  private native short getSegment(int objectPointer, int index);

  private native float getSegmentParam(int objectPointer, int segment, int index);
  
  private native void quadTo(int objectPointer, float cp_x, float cp_y, float to_x, float to_y);
  
  private native void moveTo(int objectPointer, float to_x, float to_y);
  
  private native void lineTo(int objectPointer, float to_x, float to_y);
  
  private native void curveTo(int objectPointer, float cp1_x, float cp1_y, float cp2_x, float cp2_y, float to_x, float to_y);
  
  private native void close(int objectPointer);
}
