/*
 * Tests the DOM of an SVGImage: finding and navigating elements, creating elements of the right
 * class, moving nodes, reading and writing traits, the viewport size, and requests to the
 * ExternalResourceHandler. Each test builds its own images, mostly from tree(). Calls expected to
 * fail with a DOMException go to Svg.assertDomError as a Runnable, together with the expected
 * code.
 */
package com.weldatec;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.m2g.ExternalResourceHandler;
import javax.microedition.m2g.SVGImage;
import javax.microedition.m2g.ScalableImage;

import org.junit.Test;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGException;
import org.w3c.dom.svg.SVGSVGElement;

import com.weldatec.dom.svg.CMaliSVGAnimationElement;
import com.weldatec.dom.svg.CMaliSVGElement;
import com.weldatec.dom.svg.CMaliSVGLocatableElement;
import com.weldatec.dom.svg.CMaliSVGSVGElement;

/** Reading and editing the DOM, string and float traits, the viewport, and images asked for as they are put in the tree. */
public class DomTest {

    /**
     * The comment and the text node inside g are there so the tests can check that element
     * navigation skips them.
     */
    private static SVGImage tree() throws IOException {
        return Svg.image(100, 100, "<g id='g'><!-- c -->text<rect id='r' width='10' height='5'/>"
                + "<circle id='c' r='3'/></g><desc/>");
    }

    @Test
    public void readsTree() throws IOException {
        SVGImage image = tree();
        Document doc = image.getDocument();
        SVGSVGElement root = Svg.root(image);
        SVGElement g = (SVGElement) doc.getElementById("g");
        // g comes first, so Svg.image puts the fragment straight under the root, whose parent is
        // the Document itself.
        assertSame(g, root.getFirstElementChild());
        assertSame(doc, root.getParentNode());
        assertSame(root, g.getParentNode());
        // The comment and the text before rect are skipped, so the first element child is rect.
        SVGElement rect = (SVGElement) g.getFirstElementChild();
        assertEquals("rect", rect.getLocalName());
        assertEquals(Svg.NS, rect.getNamespaceURI());
        assertEquals("r", rect.getId());
        assertSame(doc.getElementById("c"), rect.getNextElementSibling());
        assertEquals("desc", ((SVGElement) g.getNextElementSibling()).getLocalName());
        // desc carries no id attribute, so getId gives null rather than an empty string.
        assertNull(((SVGElement) g.getNextElementSibling()).getId());
        assertSame(doc, ((CMaliSVGElement) rect).getOwnerDocument());
        assertNull(doc.getElementById("none"));
        // An unknown id returns null, but a null id throws NullPointerException.
        try {
            doc.getElementById(null);
            fail();
        } catch (NullPointerException e) {
        }
    }

    @Test
    public void createsElementsOfTheirClass() throws IOException {
        Document doc = tree().getDocument();
        // createElementNS picks the class by local name: the root class for svg, the locatable
        // class for a graphic such as rect, the animation class for set, and the plain class for
        // desc.
        assertEquals(CMaliSVGSVGElement.class, doc.createElementNS(Svg.NS, "svg").getClass());
        assertEquals(CMaliSVGLocatableElement.class, doc.createElementNS(Svg.NS, "rect").getClass());
        assertEquals(CMaliSVGAnimationElement.class, doc.createElementNS(Svg.NS, "set").getClass());
        assertEquals(CMaliSVGElement.class, doc.createElementNS(Svg.NS, "desc").getClass());
        final Document d = doc;
        // A foreign namespace and an unknown SVG name are both refused with NOT_SUPPORTED_ERR.
        Svg.assertDomError(DOMException.NOT_SUPPORTED_ERR, new Runnable() {
            public void run() { d.createElementNS("urn:other", "rect"); }
        });
        Svg.assertDomError(DOMException.NOT_SUPPORTED_ERR, new Runnable() {
            public void run() { d.createElementNS(Svg.NS, "blink"); }
        });
    }

    @Test
    public void editsTree() throws IOException {
        SVGImage image = tree();
        final Document doc = image.getDocument();
        final SVGElement g = (SVGElement) doc.getElementById("g");
        final SVGElement a = (SVGElement) doc.createElementNS(Svg.NS, "line");
        final SVGElement b = (SVGElement) doc.createElementNS(Svg.NS, "ellipse");
        assertNull(a.getParentNode());
        g.appendChild(a);
        assertSame(g, a.getParentNode());
        assertSame(a, Svg.byId(image, "c").getNextElementSibling());
        // r is g's first element child, so inserting b before it makes b the first.
        g.insertBefore(b, doc.getElementById("r"));
        assertSame(b, g.getFirstElementChild());
        g.removeChild(b); // its next sibling's id is outside the branch
        assertNull(b.getParentNode());
        assertSame(doc.getElementById("r"), g.getFirstElementChild());
        // a is now g's child, so putting g inside a would make g its own ancestor.
        Svg.assertDomError(DOMException.HIERARCHY_REQUEST_ERR, new Runnable() {
            public void run() { a.appendChild(g); }
        });
        // An element made by another image's document is refused with WRONG_DOCUMENT_ERR.
        final SVGElement other = (SVGElement) tree().getDocument().createElementNS(Svg.NS, "rect");
        Svg.assertDomError(DOMException.WRONG_DOCUMENT_ERR, new Runnable() {
            public void run() { g.appendChild(other); }
        });
        // b was removed from g and has no parent, so a has no such child.
        Svg.assertDomError(DOMException.NOT_FOUND_ERR, new Runnable() {
            public void run() { a.removeChild(b); }
        });
        // a branch whose descendant has an id stays; setId works once
        final SVGSVGElement root = Svg.root(image);
        final SVGElement h = (SVGElement) doc.createElementNS(Svg.NS, "g");
        h.appendChild(b);
        root.appendChild(h);
        b.setId("b");
        // Once b, inside h, has an id, removing h raises INVALID_ACCESS_ERR and b stays findable
        // by id.
        Svg.assertDomError(DOMException.INVALID_ACCESS_ERR, new Runnable() {
            public void run() { root.removeChild(h); }
        });
        assertSame(b, doc.getElementById("b"));
        // A second setId on b, which already has an id, raises NO_MODIFICATION_ALLOWED_ERR.
        Svg.assertDomError(DOMException.NO_MODIFICATION_ALLOWED_ERR, new Runnable() {
            public void run() { b.setId("c2"); }
        });
    }

    @Test
    public void stringAndFloatTraits() throws IOException {
        SVGImage image = tree();
        final SVGElement rect = Svg.byId(image, "r");
        assertEquals("10", rect.getTrait("width"));
        assertEquals("", rect.getTrait("fill"));
        rect.setTrait("fill", "red");
        assertEquals("red", rect.getTrait("fill"));
        // A null namespace and the SVG namespace both address the plain trait, so stroke set
        // through Svg.NS reads back through getTrait.
        assertEquals("red", rect.getTraitNS(null, "fill"));
        rect.setTraitNS(Svg.NS, "stroke", "blue");
        assertEquals("blue", rect.getTrait("stroke"));
        // An xlink href is kept apart: only getTraitNS with Svg.XLINK sees it, and a plain href
        // still reads empty.
        rect.setTraitNS(Svg.XLINK, "href", "#c");
        assertEquals("#c", rect.getTraitNS(Svg.XLINK, "href"));
        assertEquals("", rect.getTrait("href"));
        assertEquals(5, rect.getFloatTrait("height"), 0);
        rect.setFloatTrait("x", -2.5f);
        assertEquals(-2.5f, rect.getFloatTrait("x"), 0);
        // Empty names and foreign namespaces give NOT_SUPPORTED_ERR, a null value gives
        // INVALID_ACCESS_ERR, and a float read of a colour gives TYPE_MISMATCH_ERR.
        Svg.assertDomError(DOMException.NOT_SUPPORTED_ERR, new Runnable() {
            public void run() { rect.getTrait(""); }
        });
        Svg.assertDomError(DOMException.INVALID_ACCESS_ERR, new Runnable() {
            public void run() { rect.setTrait("fill", null); }
        });
        Svg.assertDomError(DOMException.NOT_SUPPORTED_ERR, new Runnable() {
            public void run() { rect.getTraitNS("urn:other", "fill"); }
        });
        Svg.assertDomError(DOMException.TYPE_MISMATCH_ERR, new Runnable() {
            public void run() { rect.getFloatTrait("fill"); }
        });
        // A negative width fails with SVGException rather than DOMException, so it is caught by
        // hand to check SVG_INVALID_VALUE_ERR.
        try {
            rect.setFloatTrait("width", -1);
            fail();
        } catch (SVGException e) {
            assertEquals(SVGException.SVG_INVALID_VALUE_ERR, e.code);
        }
    }

    @Test
    public void setsViewport() throws IOException {
        SVGImage image = tree();
        image.setViewportWidth(300);
        image.setViewportHeight(200);
        assertEquals(300, image.getViewportWidth());
        assertEquals(200, image.getViewportHeight());
        // The viewport size is written through to the root's width and height traits.
        assertEquals(300, Svg.root(image).getFloatTrait("width"), 0);
        assertEquals(200, Svg.root(image).getFloatTrait("height"), 0);
        try {
            image.setViewportWidth(-1);
            fail();
        } catch (IllegalArgumentException e) {
        }
        try {
            image.setViewportHeight(-1);
            fail();
        } catch (IllegalArgumentException e) {
        }
    }

    @Test
    public void asksHandlerForImagesPutInTree() throws IOException {
        final Vector asked = new Vector();
        SVGImage image = Svg.load("<svg xmlns='" + Svg.NS + "' width='10' height='10'/>", new ExternalResourceHandler() {
            public void requestResource(ScalableImage image, String uri) {
                asked.addElement(uri);
            }
        });
        // Setting href on an element not yet in the tree asks for nothing; inserting it asks for
        // a.png, and changing href while it is in the tree asks again, for b.png.
        SVGElement picture = (SVGElement) image.getDocument().createElementNS(Svg.NS, "image");
        picture.setTraitNS(Svg.XLINK, "href", "a.png");
        assertEquals(0, asked.size());
        Svg.root(image).appendChild(picture);
        assertEquals("a.png", asked.elementAt(0));
        picture.setTraitNS(Svg.XLINK, "href", "b.png");
        assertEquals("b.png", asked.elementAt(1));
        assertEquals(2, asked.size());
    }
}
