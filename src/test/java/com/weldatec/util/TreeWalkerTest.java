/*
 * Checks that CMaliTreeWalker visits elements depth first, parent before children, only within the
 * branch it is given, and ends the whole walk once the visitor returns false.
 */
package com.weldatec.util;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.m2g.SVGImage;

import org.junit.Test;
import org.w3c.dom.Node;
import org.w3c.dom.svg.SVGElement;

import com.weldatec.Svg;

/** The tree walker. */
public class TreeWalkerTest {

    @Test
    public void walksBranchDepthFirst() throws IOException {
        SVGImage image = Svg.image(10, 10, "<g id='a'><g id='b'><rect id='c'/></g><rect id='d'/></g>"
                + "<g id='e'><rect id='f'/><rect id='stop'/><rect id='g'/></g>");
        final Vector visited = new Vector();
        CMaliTreeWalker.NodeVisitor visitor = new CMaliTreeWalker.NodeVisitor() {
            public boolean visit(Node node) {
                visited.addElement(((SVGElement) node).getId());
                return !"stop".equals(((SVGElement) node).getId());
            }
        };
        new CMaliTreeWalker(visitor).traverse(Svg.byId(image, "a"));
        // Starting at a covers only its subtree, so e and its children are skipped.
        assertEquals("[a, b, c, d]", visited.toString());
        visited.removeAllElements();
        new CMaliTreeWalker(visitor).traverse(image.getDocument().getDocumentElement());
        // The svg root has no id, hence null; returning false at stop halts everything, so its
        // sibling g is never visited.
        assertEquals("[null, a, b, c, d, e, f, stop]", visited.toString());
    }
}
