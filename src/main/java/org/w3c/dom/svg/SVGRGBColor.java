package org.w3c.dom.svg;

/**
 * A colour of red, green and blue components, each 0 to 255.
 */
public interface SVGRGBColor {

	public int getRed();

	public int getGreen();

	public int getBlue();
}
