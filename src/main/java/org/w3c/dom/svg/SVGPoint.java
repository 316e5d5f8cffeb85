package org.w3c.dom.svg;

/**
 * A point (x, y).
 */
public interface SVGPoint {

	public float getX();

	public float getY();

	public void setX(float x);

	public void setY(float y);
}
