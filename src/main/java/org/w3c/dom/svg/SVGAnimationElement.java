package org.w3c.dom.svg;

/**
 * An animation element whose interval can be started and ended from code.
 */
public interface SVGAnimationElement extends SVGElement {

	public void beginElementAt(float offset);

	public void endElementAt(float offset);
}
