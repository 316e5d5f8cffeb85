/*
 * Exercises the m2g typed values: matrices, paths and colours built from an empty image's root,
 * then the typed trait getters and setters on a parsed document. Values are read back component by
 * component. Bad indexes, bad values, wrong trait types and null arguments are each checked for
 * their exact DOMException or SVGException code.
 */
package com.weldatec;

import static org.junit.Assert.*;

import java.io.IOException;

import javax.microedition.m2g.SVGImage;

import org.junit.Test;
import org.w3c.dom.DOMException;
import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGException;
import org.w3c.dom.svg.SVGMatrix;
import org.w3c.dom.svg.SVGPath;
import org.w3c.dom.svg.SVGRGBColor;
import org.w3c.dom.svg.SVGRect;
import org.w3c.dom.svg.SVGSVGElement;

/** SVG values and the typed traits. */
public class ValuesTest {

    /**
     * Compares components a to f in getComponent order; the 1e-4 tolerance absorbs float rounding
     * such as that of cos 90°.
     */
    private static void assertMatrix(SVGMatrix m, float[] expected) {
        for (int i = 0; i < 6; i++) {
            assertEquals("component " + i, expected[i], m.getComponent(i), 1e-4);
        }
    }

    /**
     * If the call returns, fail() throws an AssertionError, which this catch does not take, so the
     * test fails.
     */
    private static void assertSvgError(short code, Runnable call) {
        try {
            call.run();
            fail();
        } catch (SVGException e) {
            assertEquals(code, e.code);
        }
    }

    @Test
    public void matrices() {
        final SVGSVGElement root = Svg.root(SVGImage.createEmptyImage(null));
        final SVGMatrix m = root.createSVGMatrixComponents(1, 2, 3, 4, 5, 6);
        assertMatrix(m, new float[] { 1, 2, 3, 4, 5, 6 });
        Svg.assertDomError(DOMException.INDEX_SIZE_ERR, new Runnable() {
            public void run() { m.getComponent(6); }
        });
        SVGMatrix id = root.createSVGMatrixComponents(1, 0, 0, 1, 0, 0);
        // mTranslate and mScale post-multiply id in place and return it: translation (10,20) times
        // scale 2 gives a=d=2 and keeps e=10, f=20.
        assertMatrix(id.mTranslate(10, 20).mScale(2), new float[] { 2, 0, 0, 2, 10, 20 });
        // A 90 degree rotation gives a=cos, b=sin, c=-sin, d=cos, that is 0, 1, -1, 0.
        assertMatrix(root.createSVGMatrixComponents(1, 0, 0, 1, 0, 0).mRotate(90), new float[] { 0, 1, -1, 0, 0, 0 });
        assertMatrix(root.createSVGMatrixComponents(1, 0, 0, 1, 0, 0).mMultiply(m), new float[] { 1, 2, 3, 4, 5, 6 });
        // id now holds the translate-and-scale result, so its inverse halves the scale and
        // translates by -10/2 and -20/2.
        assertMatrix(id.inverse(), new float[] { 0.5f, 0, 0, 0.5f, -5, -10 });
        // The identity here relies on the previous inverse() having left id unchanged.
        assertMatrix(id.inverse().mMultiply(id), new float[] { 1, 0, 0, 1, 0, 0 });
        // The determinant a*d - b*c is 1*4 - 2*2 = 0, so there is no inverse; this is reported as
        // an SVGException, not a DOMException.
        assertSvgError(SVGException.SVG_MATRIX_NOT_INVERTABLE, new Runnable() {
            public void run() { root.createSVGMatrixComponents(1, 2, 2, 4, 0, 0).inverse(); }
        });
    }

    @Test
    public void pathsAndColours() {
        final SVGSVGElement root = Svg.root(SVGImage.createEmptyImage(null));
        final SVGPath p = root.createSVGPath();
        p.moveTo(1, 2);
        p.lineTo(3, 4);
        p.quadTo(5, 6, 7, 8);
        p.curveTo(9, 10, 11, 12, 13, 14);
        p.close();
        assertEquals(5, p.getNumberOfSegments());
        short[] types = { SVGPath.MOVE_TO, SVGPath.LINE_TO, SVGPath.QUAD_TO, SVGPath.CURVE_TO, SVGPath.CLOSE };
        for (int i = 0; i < 5; i++) {
            assertEquals(types[i], p.getSegment(i));
        }
        // Parameters are indexed per segment: in curveTo(9..14) index 3 is 12, and in quadTo(5..8)
        // index 3 is 8.
        assertEquals(12, p.getSegmentParam(3, 3), 0);
        assertEquals(8, p.getSegmentParam(2, 3), 0);
        Svg.assertDomError(DOMException.INDEX_SIZE_ERR, new Runnable() {
            public void run() { p.getSegment(5); }
        });
        // LINE_TO has only parameters 0 and 1, and CLOSE, checked next, has none.
        Svg.assertDomError(DOMException.INDEX_SIZE_ERR, new Runnable() {
            public void run() { p.getSegmentParam(1, 2); }
        });
        Svg.assertDomError(DOMException.INDEX_SIZE_ERR, new Runnable() {
            public void run() { p.getSegmentParam(4, 0); }
        });
        SVGRGBColor c = root.createSVGRGBColor(255, 128, 0);
        assertEquals(255, c.getRed());
        assertEquals(128, c.getGreen());
        assertEquals(0, c.getBlue());
        // 256 is outside the 0 to 255 channel range.
        assertSvgError(SVGException.SVG_INVALID_VALUE_ERR, new Runnable() {
            public void run() { root.createSVGRGBColor(256, 0, 0); }
        });
    }

    @Test
    public void typedTraits() throws IOException {
        SVGImage image = Svg.image(100, 100, "<g id='g' transform='translate(10,20) scale(2)'>"
                + "<path id='p' d='M10 10 l 20 0 H 50 v 5 Z' fill='#ff8000' stroke='red'/><rect id='r' fill='none'/></g>");
        final SVGSVGElement root = Svg.root(image);
        final SVGElement g = Svg.byId(image, "g");
        // translate(10,20) scale(2) composes as in the matrices test.
        assertMatrix(g.getMatrixTrait("transform"), new float[] { 2, 0, 0, 2, 10, 20 });
        // Setting replaces the transform rather than composing with it; the root, which has none,
        // reads as identity.
        g.setMatrixTrait("transform", root.createSVGMatrixComponents(1, 0, 0, 1, 3, 4));
        assertMatrix(g.getMatrixTrait("transform"), new float[] { 1, 0, 0, 1, 3, 4 });
        assertMatrix(root.getMatrixTrait("transform"), new float[] { 1, 0, 0, 1, 0, 0 });

        // No viewBox is set yet, so the trait reads as null.
        assertNull(root.getRectTrait("viewBox"));
        SVGRect box = root.createSVGRect();
        box.setX(1);
        box.setY(2);
        box.setWidth(30);
        box.setHeight(40);
        root.setRectTrait("viewBox", box);
        SVGRect back = root.getRectTrait("viewBox");
        assertEquals(1, back.getX(), 0);
        assertEquals(2, back.getY(), 0);
        assertEquals(30, back.getWidth(), 0);
        assertEquals(40, back.getHeight(), 0);

        SVGElement path = Svg.byId(image, "p");
        SVGPath d = path.getPathTrait("d");
        // Relative and shorthand commands come back as absolute LINE_TO: l 20 0 from (10,10) ends
        // at (30,10), H 50 at (50,10), v 5 at (50,15); Z is the fifth segment, CLOSE.
        assertEquals(5, d.getNumberOfSegments());
        float[][] points = { { 10, 10 }, { 30, 10 }, { 50, 10 }, { 50, 15 } };
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 0 ? SVGPath.MOVE_TO : SVGPath.LINE_TO, d.getSegment(i));
            assertEquals(points[i][0], d.getSegmentParam(i, 0), 0);
            assertEquals(points[i][1], d.getSegmentParam(i, 1), 0);
        }
        assertEquals(SVGPath.CLOSE, d.getSegment(4));
        SVGPath q = root.createSVGPath();
        q.moveTo(1, 1);
        q.quadTo(2, 3, 4, 5);
        path.setPathTrait("d", q);
        assertEquals(SVGPath.QUAD_TO, path.getPathTrait("d").getSegment(1));
        // Parameter 3 of quadTo(2, 3, 4, 5) is the end point's y, 5.
        assertEquals(5, path.getPathTrait("d").getSegmentParam(1, 3), 0);

        SVGRGBColor fill = path.getRGBColorTrait("fill");
        assertEquals(255, fill.getRed());
        assertEquals(128, fill.getGreen());
        assertEquals(0, fill.getBlue());
        assertEquals(255, path.getRGBColorTrait("stroke").getRed());
        // fill='none' reads as null; g sets neither colour, and the test expects its fill to read
        // with red 0 and its stroke as null.
        assertNull(Svg.byId(image, "r").getRGBColorTrait("fill"));
        assertEquals(0, g.getRGBColorTrait("fill").getRed());
        assertNull(g.getRGBColorTrait("stroke"));
        path.setRGBColorTrait("fill", root.createSVGRGBColor(1, 2, 3));
        // A colour written this way reads back as lowercase hex, two digits per channel.
        assertEquals("#010203", path.getTrait("fill"));
        assertEquals(3, path.getRGBColorTrait("fill").getBlue());

        final SVGElement p = path;
        // Reading a trait as the wrong type gives TYPE_MISMATCH_ERR; a null value for a typed
        // setter gives INVALID_ACCESS_ERR, not a NullPointerException.
        Svg.assertDomError(DOMException.TYPE_MISMATCH_ERR, new Runnable() {
            public void run() { p.getMatrixTrait("fill"); }
        });
        Svg.assertDomError(DOMException.TYPE_MISMATCH_ERR, new Runnable() {
            public void run() { p.getRGBColorTrait("d"); }
        });
        Svg.assertDomError(DOMException.INVALID_ACCESS_ERR, new Runnable() {
            public void run() { p.setPathTrait("d", null); }
        });
        Svg.assertDomError(DOMException.INVALID_ACCESS_ERR, new Runnable() {
            public void run() { p.setRGBColorTrait("fill", null); }
        });
        // The string setter accepts an unparsable colour; the error comes only when it is read as
        // RGB.
        p.setTrait("fill", "nonsense");
        assertSvgError(SVGException.SVG_INVALID_VALUE_ERR, new Runnable() {
            public void run() { p.getRGBColorTrait("fill"); }
        });
    }
}
