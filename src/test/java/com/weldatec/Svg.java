package com.weldatec;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.m2g.ExternalResourceHandler;
import javax.microedition.m2g.SVGImage;
import javax.microedition.m2g.ScalableImage;

import org.w3c.dom.DOMException;
import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGSVGElement;

/** Test helper: images from SVG text. */
public class Svg {

    public static final String NS = "http://www.w3.org/2000/svg";
    public static final String XLINK = "http://www.w3.org/1999/xlink";

    public static SVGImage load(String svg, ExternalResourceHandler handler) throws IOException {
        return (SVGImage) ScalableImage.createImage(new ByteArrayInputStream(svg.getBytes()), handler);
    }

    /** An image of the given content inside an svg root of the given size. */
    public static SVGImage image(int width, int height, String content) throws IOException {
        return load("<svg xmlns='" + NS + "' xmlns:xlink='" + XLINK + "' width='" + width + "' height='"
                + height + "'>" + content + "</svg>", null);
    }

    public static SVGSVGElement root(SVGImage image) {
        return (SVGSVGElement) image.getDocument().getDocumentElement();
    }

    public static SVGElement byId(SVGImage image, String id) {
        return (SVGElement) image.getDocument().getElementById(id);
    }

    /** Asserts that the call fails with a DOMException of that code. */
    public static void assertDomError(short code, Runnable call) {
        try {
            call.run();
            fail();
        } catch (DOMException e) {
            assertEquals(code, e.code);
        }
    }
}
