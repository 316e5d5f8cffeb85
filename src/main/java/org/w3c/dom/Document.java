package org.w3c.dom;

/**
 * The document node of an SVG DOM tree.
 */
public interface Document extends Node {

	public Element createElementNS(String namespaceURI, String qualifiedName) throws DOMException;

	public Element getDocumentElement();

	public Element getElementById(String id);
}
