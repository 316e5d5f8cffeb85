package org.w3c.dom.svg;

/**
 * An element that has a position on the screen.
 */
public interface SVGLocatableElement extends SVGElement {

	public SVGRect getBBox();

	public SVGMatrix getScreenCTM();

	public SVGRect getScreenBBox();
}
