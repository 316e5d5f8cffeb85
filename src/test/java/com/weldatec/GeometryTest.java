/*
 * Checks boxes, screen transforms and the user's zoom, pan and rotate on a 200 by 100 svg with
 * viewBox 0 0 100 50, which maps each user unit to 2 pixels. It then checks document time against
 * two set animations.
 */
package com.weldatec;

import static org.junit.Assert.*;

import java.io.IOException;

import javax.microedition.m2g.SVGImage;

import org.junit.Test;
import org.w3c.dom.DOMException;
import org.w3c.dom.svg.SVGAnimationElement;
import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGLocatableElement;
import org.w3c.dom.svg.SVGMatrix;
import org.w3c.dom.svg.SVGRect;
import org.w3c.dom.svg.SVGSVGElement;

/** Geometry and view; document time and animation. */
public class GeometryTest {

    private static void assertRect(float x, float y, float w, float h, SVGRect r) {
        assertEquals(x, r.getX(), 1e-4);
        assertEquals(y, r.getY(), 1e-4);
        assertEquals(w, r.getWidth(), 1e-4);
        assertEquals(h, r.getHeight(), 1e-4);
    }

    @Test
    public void boxesAndView() throws IOException {
        SVGImage image = Svg.load("<svg xmlns='" + Svg.NS + "' width='200' height='100' viewBox='0 0 100 50'>"
                + "<g id='g' transform='translate(5,5)'><rect id='r' x='10' y='10' width='20' height='10'/>"
                + "<circle id='c' cx='50' cy='20' r='5'/></g><g id='empty'/><text id='t'>hi</text></svg>", null);
        final SVGSVGElement root = Svg.root(image);
        SVGLocatableElement rect = (SVGLocatableElement) Svg.byId(image, "r");
        assertRect(10, 10, 20, 10, rect.getBBox());
        // Inside translate(5,5) the rect starts at (15,15); doubled, that is (30,30) with size 40
        // by 20.
        assertRect(30, 30, 40, 20, rect.getScreenBBox());
        SVGMatrix ctm = rect.getScreenCTM();
        // Scale 2 comes from the viewBox, and the translate of 5 is doubled to 10.
        float[] expected = { 2, 0, 0, 2, 10, 10 };
        for (int i = 0; i < 6; i++) {
            assertEquals(expected[i], ctm.getComponent(i), 1e-4);
        }
        assertRect(45, 15, 10, 10, ((SVGLocatableElement) Svg.byId(image, "c")).getBBox());
        // g's own box ignores its transform: rect spans 10..30 by 10..20 and circle 45..55 by
        // 15..25, giving 10, 10, 45, 15.
        assertRect(10, 10, 45, 15, ((SVGLocatableElement) Svg.byId(image, "g")).getBBox());
        // An empty group has no box, and the text element has no screen box.
        assertNull(((SVGLocatableElement) Svg.byId(image, "empty")).getBBox());
        assertNull(((SVGLocatableElement) Svg.byId(image, "t")).getScreenBBox());

        root.setCurrentScale(2);
        assertEquals(2, root.getCurrentScale(), 0);
        // The zoom doubles the box again: 30 becomes 60 and 40 becomes 80.
        assertRect(60, 60, 80, 40, rect.getScreenBBox());
        try {
            // A zero scale raises INVALID_ACCESS_ERR and leaves the scale at 2.
            root.setCurrentScale(0);
            fail();
        } catch (DOMException e) {
            assertEquals(DOMException.INVALID_ACCESS_ERR, e.code);
        }
        assertEquals(2, root.getCurrentScale(), 0);
        root.getCurrentTranslate().setX(5);
        assertRect(65, 60, 80, 40, rect.getScreenBBox());
        root.setCurrentRotate(90);
        assertEquals(90, root.getCurrentRotate(), 0);
        // Rotation applies before the pan: the box 60..140 by 60..100 turns into x -100..-60, y
        // 60..140, and the pan of 5 then gives x -95.
        assertRect(-95, 60, 40, 80, rect.getScreenBBox());
    }

    @Test
    public void timeAndAnimation() throws IOException {
        SVGImage image = Svg.image(100, 100, "<rect id='r' fill='red'><set attributeName='fill' to='blue' begin='1s'/>"
                + "<set id='s' attributeName='stroke' to='green' begin='indefinite'/></rect>");
        SVGSVGElement root = Svg.root(image);
        SVGElement rect = Svg.byId(image, "r");
        // At 0.5 s the set with begin 1s is not yet active, so fill stays red.
        root.setCurrentTime(0.5f);
        assertEquals(0.5f, root.getCurrentTime(), 0);
        assertEquals("red", rect.getTrait("fill"));
        image.incrementTime(1);
        assertEquals(1.5f, root.getCurrentTime(), 0);
        assertEquals("blue", rect.getTrait("fill"));
        // Seeking back undoes the set.
        root.setCurrentTime(0.5f);
        assertEquals("red", rect.getTrait("fill"));
        try {
            image.incrementTime(-1);
            fail();
        } catch (IllegalArgumentException e) {
        }
        // A negative time is clamped to 0, while a negative increment throws.
        root.setCurrentTime(-1);
        assertEquals(0, root.getCurrentTime(), 0);

        SVGAnimationElement set = (SVGAnimationElement) Svg.byId(image, "s");
        assertEquals("", rect.getTrait("stroke"));
        set.beginElementAt(0);
        assertEquals("green", rect.getTrait("stroke"));
        // The end falls 1 s after time 0, so stroke is still green at 0.5 s and cleared to empty
        // at 1.5 s.
        set.endElementAt(1);
        image.incrementTime(0.5f);
        assertEquals("green", rect.getTrait("stroke"));
        image.incrementTime(1);
        assertEquals("", rect.getTrait("stroke"));
    }
}
