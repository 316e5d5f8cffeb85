/*
 * Declares an SVG element's id, its element-only navigation and typed trait access, with each
 * trait getter paired with a setter of the same value type.
 */
package org.w3c.dom.svg;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.events.EventTarget;

/**
 * An SVG element, with its id, its element children and its traits.
 */
public interface SVGElement extends Element, EventTarget {

	/**
	 * The tests expect null for an element without an id attribute.
	 */
	public String getId();

	/**
	 * The tests expect NO_MODIFICATION_ALLOWED_ERR once the element already has an id.
	 */
	public void setId(String id) throws DOMException;

	public Element getFirstElementChild();

	public Element getNextElementSibling();

	/**
	 * An unset trait reads as the empty string, and the empty name raises NOT_SUPPORTED_ERR.
	 */
	public String getTrait(String name) throws DOMException;

	public String getTraitNS(String namespaceURI, String name) throws DOMException;

	/**
	 * A trait whose value is not a number, such as fill, raises TYPE_MISMATCH_ERR.
	 */
	public float getFloatTrait(String name) throws DOMException;

	public SVGMatrix getMatrixTrait(String name) throws DOMException;

	public SVGRect getRectTrait(String name) throws DOMException;

	public SVGPath getPathTrait(String name) throws DOMException;

	public SVGRGBColor getRGBColorTrait(String name) throws DOMException;

	public void setTrait(String name, String value) throws DOMException;

	public void setTraitNS(String namespaceURI, String name, String value) throws DOMException;

	public void setFloatTrait(String name, float value) throws DOMException;

	public void setMatrixTrait(String name, SVGMatrix matrix) throws DOMException;

	public void setRectTrait(String name, SVGRect rect) throws DOMException;

	public void setPathTrait(String name, SVGPath path) throws DOMException;

	public void setRGBColorTrait(String name, SVGRGBColor color) throws DOMException;
}
