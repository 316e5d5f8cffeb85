/*
 * Tests ScalableImage.createImage from streams and from URLs, SVGImage.createEmptyImage, and the
 * ExternalResourceHandler calls made while a document loads. Svg.load takes markup and a handler,
 * which may be null.
 */
package com.weldatec;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.m2g.ExternalResourceHandler;
import javax.microedition.m2g.SVGImage;
import javax.microedition.m2g.ScalableImage;

import org.junit.Test;
import org.w3c.dom.svg.SVGSVGElement;

/** Loading from streams and URLs, the empty image, and images asked for at load. */
public class LoadTest {

    /**
     * A width without a unit and a height in px both give integer viewport sizes, 240 and 160.
     */
    private static final String SVG = "<svg xmlns='" + Svg.NS + "' width='240' height='160px'><rect width='5' height='5'/></svg>";

    @Test
    public void loadsFromStream() throws IOException {
        SVGImage image = Svg.load(SVG, null);
        assertEquals(240, image.getViewportWidth());
        assertEquals(160, image.getViewportHeight());
        assertTrue(image.getDocument().getDocumentElement() instanceof SVGSVGElement);
    }

    @Test
    public void refusesBadStreams() throws IOException {
        try {
            // A null stream throws NullPointerException, not IOException.
            ScalableImage.createImage((java.io.InputStream) null, null);
            fail();
        } catch (NullPointerException e) {
        }
        // Empty input, an unclosed rect, a non-SVG root and an svg root in another namespace must
        // each fail with IOException.
        String[] bad = { "", "<svg xmlns='" + Svg.NS + "'><rect></svg>", "<html/>", "<svg xmlns='urn:other'/>" };
        for (int i = 0; i < bad.length; i++) {
            try {
                ScalableImage.createImage(new ByteArrayInputStream(bad[i].getBytes()), null);
                fail(bad[i]);
            } catch (IOException e) {
            }
        }
    }

    @Test
    public void loadsFromUrl() throws IOException {
        File file = File.createTempFile("load", ".svg");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(SVG.getBytes());
        out.close();
        // The URL is the temp file's file: URI. An empty string is refused with
        // IllegalArgumentException, and a missing file with IOException.
        ScalableImage image = ScalableImage.createImage(file.toURI().toString(), null);
        assertEquals(240, image.getViewportWidth());
        try {
            ScalableImage.createImage("", null);
            fail();
        } catch (IllegalArgumentException e) {
        }
        try {
            ScalableImage.createImage(file.toURI().toString() + ".missing", null);
            fail();
        } catch (IOException e) {
        }
    }

    @Test
    public void createsEmptyImage() {
        // The empty image has a 100 by 100 viewport and an svg root at scale 1.
        SVGImage image = SVGImage.createEmptyImage(null);
        assertEquals(100, image.getViewportWidth());
        assertEquals(100, image.getViewportHeight());
        assertTrue(Svg.root(image) instanceof SVGSVGElement);
        assertEquals(1, Svg.root(image).getCurrentScale(), 0);
    }

    @Test
    public void asksHandlerForImagesAtLoad() throws IOException {
        final Vector asked = new Vector();
        ExternalResourceHandler handler = new ExternalResourceHandler() {
            public void requestResource(ScalableImage image, String uri) {
                asked.addElement(uri);
                try {
                    // The handler answers each request at once from inside requestResource,
                    // delivering three bytes.
                    image.requestCompleted(uri, new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
                } catch (IOException e) {
                    fail();
                }
            }
        };
        Svg.load("<svg xmlns='" + Svg.NS + "' xmlns:xlink='" + Svg.XLINK + "' width='10' height='10'>"
                + "<image xlink:href='a.png' width='5' height='5'/><g><image xlink:href='b.png'/></g>"
                + "<image xlink:href=''/></svg>", handler);
        // Images are asked for in document order at any depth, and the one with an empty href is
        // not asked for, leaving two URIs.
        assertEquals(2, asked.size());
        assertEquals("a.png", asked.elementAt(0));
        assertEquals("b.png", asked.elementAt(1));
    }
}
