/*
 * Absolute path segments addressed by index; each segment's type is one of the short constants,
 * and its coordinates are read one parameter at a time.
 */
package org.w3c.dom.svg;

import org.w3c.dom.DOMException;

/**
 * A path of absolute segments.
 */
public interface SVGPath {

	/**
	 * Each type is the path command letter stored as a char code, so casting MOVE_TO to char gives
	 * M.
	 */
	public static final short MOVE_TO = 'M';
	public static final short LINE_TO = 'L';
	public static final short CURVE_TO = 'C';
	public static final short QUAD_TO = 'Q';
	public static final short CLOSE = 'Z';

	public int getNumberOfSegments();

	public short getSegment(int index) throws DOMException;

	public float getSegmentParam(int segment, int param) throws DOMException;

	public void moveTo(float x, float y);

	public void lineTo(float x, float y);

	public void quadTo(float x1, float y1, float x2, float y2);

	public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3);

	public void close();
}
