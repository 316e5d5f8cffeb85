package org.w3c.dom;

/**
 * An element of the DOM tree.
 */
public interface Element extends Node {
}
