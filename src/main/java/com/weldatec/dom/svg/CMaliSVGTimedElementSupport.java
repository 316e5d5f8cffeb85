/*
 * Exposes native begin and end calls for a timed element, each given its peer pointer and a time
 * offset.
 */
package com.weldatec.dom.svg;

public class CMaliSVGTimedElementSupport {

  public native boolean beginElementAt(int internalPointer, float offset);

  public native boolean endElementAt(int internalPointer, float offset);

}
