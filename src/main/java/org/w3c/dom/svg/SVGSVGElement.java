package org.w3c.dom.svg;

import org.w3c.dom.DOMException;

/**
 * The svg root element: the factory of SVG values, the view and the document time.
 */
public interface SVGSVGElement extends SVGLocatableElement {

	public SVGMatrix createSVGMatrixComponents(float a, float b, float c, float d, float e, float f);

	public SVGPath createSVGPath();

	public SVGRect createSVGRect();

	public SVGRGBColor createSVGRGBColor(int red, int green, int blue) throws SVGException;

	public float getCurrentScale();

	public void setCurrentScale(float value) throws DOMException;

	public float getCurrentRotate();

	public void setCurrentRotate(float value);

	public SVGPoint getCurrentTranslate();

	public float getCurrentTime();

	public void setCurrentTime(float seconds);
}
