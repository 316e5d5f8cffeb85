package org.w3c.dom.svg;

/**
 * A 2D transform [a b c d e f].
 */
public interface SVGMatrix {

	public float getComponent(int index);

	public SVGMatrix inverse() throws SVGException;

	public SVGMatrix mMultiply(SVGMatrix matrix);

	public SVGMatrix mTranslate(float x, float y);

	public SVGMatrix mScale(float scale);

	public SVGMatrix mRotate(float angle);
}
