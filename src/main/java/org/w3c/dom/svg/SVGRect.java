/*
 * Mutable rectangle: each of the four float values has its own getter and setter.
 */
package org.w3c.dom.svg;

/**
 * A rectangle (x, y, width, height).
 */
public interface SVGRect {

	public float getX();

	public float getY();

	public float getWidth();

	public float getHeight();

	public void setX(float x);

	public void setY(float y);

	public void setWidth(float width);

	public void setHeight(float height);
}
