/*
 * Renders SVG images onto 100 by 100 lcdui Images through ScalableGraphics, samples single pixels
 * and checks which ScalableGraphics calls are refused. It also drives clicks, focus and activation
 * through SVGImage while Recorder logs what listeners hear. RECT is a red 20 by 20 square at
 * (10,10) inside group g, covering pixels 10 to 29.
 */
package com.weldatec;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m2g.SVGImage;
import javax.microedition.m2g.ScalableGraphics;

import org.junit.Test;
import org.w3c.dom.DOMException;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.svg.SVGElement;

import com.weldatec.dom.svg.CMaliSVGElementInstance;

/** Rendering, user events, delivered images and the default resource handler. */
public class RenderTest {

    private static final String RECT = "<g id='g'><rect id='r' x='10' y='10' width='20' height='20' fill='red'/></g>";

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Alpha is masked off, so results compare as 0xRRGGBB.
        return rgb[0] & 0xffffff;
    }

    /**
     * Each call binds a fresh image, so nothing from earlier renders remains, and releases the
     * target before the caller reads pixels.
     */
    private static Image render(SVGImage svg, float alpha, int x) {
        Image target = Image.createImage(100, 100);
        ScalableGraphics sg = ScalableGraphics.createInstance();
        sg.bindTarget(target.getGraphics());
        sg.setTransparency(alpha);
        sg.render(x, 0, svg);
        sg.releaseTarget();
        return target;
    }

    @Test
    public void rendersOnImage() throws IOException {
        SVGImage svg = Svg.image(100, 100, RECT);
        Image target = render(svg, 1, 0);
        assertEquals(0xff0000, pixel(target, 15, 15));
        assertEquals(0xff0000, pixel(target, 29, 29));
        // Pixel 30 is the first column past the square, and (5,5) shows the white of a new mutable
        // image.
        assertEquals(0xffffff, pixel(target, 30, 15));
        assertEquals(0xffffff, pixel(target, 5, 5));
        // Rendering at x 50 moves the square to 60..79, so (15,15) turns white and (65,15) red.
        target = render(svg, 1, 50);
        assertEquals(0xffffff, pixel(target, 15, 15));
        assertEquals(0xff0000, pixel(target, 65, 15));
        // Half transparency blends red over white: green and blue become 0xff times 0.5, which is
        // 127.5, kept as 0x7f.
        assertEquals(0xff7f7f, pixel(render(svg, 0.5f, 0), 15, 15));
        assertEquals(0xffffff, pixel(render(svg, 0, 0), 15, 15));
    }

    @Test
    public void refusesWrongUse() throws IOException {
        ScalableGraphics sg = ScalableGraphics.createInstance();
        SVGImage svg = Svg.image(10, 10, "");
        try {
            // A null target gives NullPointerException, and an object that is not a Graphics gives
            // IllegalArgumentException.
            sg.bindTarget(null);
            fail();
        } catch (NullPointerException e) {
        }
        try {
            sg.bindTarget("a string");
            fail();
        } catch (IllegalArgumentException e) {
        }
        // Render and release without a bound target, and a second bind, throw
        // IllegalStateException.
        try {
            sg.render(0, 0, svg);
            fail();
        } catch (IllegalStateException e) {
        }
        try {
            sg.releaseTarget();
            fail();
        } catch (IllegalStateException e) {
        }
        Graphics g = Image.createImage(10, 10).getGraphics();
        sg.bindTarget(g);
        try {
            sg.bindTarget(g);
            fail();
        } catch (IllegalStateException e) {
        }
        try {
            // Quality 3 and transparency 1.5 are out of range.
            sg.setRenderingQuality(3);
            fail();
        } catch (IllegalArgumentException e) {
        }
        try {
            sg.setTransparency(1.5f);
            fail();
        } catch (IllegalArgumentException e) {
        }
        // The failed calls leave the binding in place, so render and release still work.
        sg.setRenderingQuality(ScalableGraphics.RENDERING_QUALITY_LOW);
        sg.render(0, 0, svg);
        sg.releaseTarget();
    }

    @Test
    public void drawsDeliveredImages() throws IOException {
        SVGImage svg = Svg.image(100, 100, "<image xlink:href='pic.png' x='40' y='40' width='10' height='10'/>");
        // Until data for pic.png arrives nothing is drawn at the image's centre; once even one
        // byte is delivered, the test expects 0x808080 there.
        assertEquals(0xffffff, pixel(render(svg, 1, 0), 45, 45));
        svg.requestCompleted("pic.png", new ByteArrayInputStream(new byte[] { 1 }));
        assertEquals(0x808080, pixel(render(svg, 1, 0), 45, 45));
    }

    @Test
    public void defaultHandlerLoadsUrls() throws IOException {
        File file = File.createTempFile("pic", ".png");
        file.deleteOnExit();
        new FileOutputStream(file).close();
        // The images start at x 0, 20 and 40, so the pixels sampled at x 5, 25 and 45 each fall on
        // one of them; only the missing file leaves white.
        SVGImage svg = Svg.image(100, 100, "<image xlink:href='" + file.toURI() + "' width='10' height='10'/>"
                + "<image xlink:href='" + file.toURI() + ".missing' x='20' width='10' height='10'/>"
                + "<image xlink:href='/com/weldatec/RenderTest.class' x='40' width='10' height='10'/>");
        Image target = render(svg, 1, 0);
        assertEquals(0x808080, pixel(target, 5, 5));
        assertEquals(0xffffff, pixel(target, 25, 5));
        assertEquals(0x808080, pixel(target, 45, 5));
    }

    /** Records "type@target" for each event it hears. */
    private static class Recorder implements EventListener {
        Vector heard = new Vector();

        public void handleEvent(Event evt) {
            Object target = evt.getCurrentTarget();
            // An event reaching a use copy has an element instance as its current target, so the
            // id of its corresponding element is logged with the prefix instance:.
            String id = target instanceof CMaliSVGElementInstance ? "instance:"
                    + ((SVGElement) ((CMaliSVGElementInstance) target).getCorrespondingElement()).getId()
                    : ((SVGElement) target).getId();
            heard.addElement(evt.getType() + "@" + id);
        }
    }

    @Test
    public void dispatchesClicks() throws IOException {
        // The use copies r shifted by 50, so the copy covers 60..79, while (45,45) lies between
        // the two squares.
        SVGImage svg = Svg.image(100, 100, RECT + "<use id='u' xlink:href='#r' x='50' y='50'/>");
        Recorder rec = new Recorder();
        SVGElement rect = Svg.byId(svg, "r");
        SVGElement g = Svg.byId(svg, "g");
        rect.addEventListener("click", rec, false);
        rect.addEventListener("DOMActivate", rec, false);
        g.addEventListener("click", rec, false);
        svg.dispatchMouseEvent("click", 15, 15);
        // DOMActivate on r comes before click on r, and the click then bubbles to g.
        assertEquals("[DOMActivate@r, click@r, click@g]", rec.heard.toString());
        rec.heard.removeAllElements();
        svg.dispatchMouseEvent("click", 45, 45);
        assertEquals(0, rec.heard.size());
        svg.dispatchMouseEvent("click", 65, 65);
        // The copy's events reach r's listeners with the instance as target, but not g's, since
        // the use lies outside g.
        assertEquals("[DOMActivate@instance:r, click@instance:r]", rec.heard.toString());
        rec.heard.removeAllElements();
        rect.removeEventListener("click", rec, false);
        rect.removeEventListener("DOMActivate", rec, false);
        svg.dispatchMouseEvent("click", 15, 15);
        // With r's listeners removed, only g hears the click.
        assertEquals("[click@g]", rec.heard.toString());
        rec.heard.removeAllElements();
        rect.addEventListener("click", new EventListener() { // removes itself on hearing
            public void handleEvent(Event evt) {
                ((SVGElement) evt.getCurrentTarget()).removeEventListener("click", this, false);
            }
        }, false);
        // rec, added after the listener that removes itself, still hears the same click, so that
        // removal mid-dispatch does not skip the next listener.
        rect.addEventListener("click", rec, false);
        svg.dispatchMouseEvent("click", 15, 15);
        assertEquals("[click@r, click@g]", rec.heard.toString());
        try {
            // Only click is accepted, coordinates must not be negative, and capture listeners
            // raise NOT_SUPPORTED_ERR.
            svg.dispatchMouseEvent("mousedown", 15, 15);
            fail();
        } catch (DOMException e) {
            assertEquals(DOMException.NOT_SUPPORTED_ERR, e.code);
        }
        try {
            svg.dispatchMouseEvent("click", -1, 15);
            fail();
        } catch (IllegalArgumentException e) {
        }
        try {
            rect.addEventListener("click", rec, true);
            fail();
        } catch (DOMException e) {
            assertEquals(DOMException.NOT_SUPPORTED_ERR, e.code);
        }
    }

    @Test
    public void movesFocus() throws IOException {
        SVGImage svg = Svg.image(100, 100, RECT + "<circle id='c' r='5'/>");
        Recorder rec = new Recorder();
        SVGElement rect = Svg.byId(svg, "r");
        SVGElement circle = Svg.byId(svg, "c");
        String[] types = { "DOMFocusIn", "DOMFocusOut", "DOMActivate" };
        for (int i = 0; i < types.length; i++) {
            rect.addEventListener(types[i], rec, false);
            circle.addEventListener(types[i], rec, false);
        }
        // Moving focus from r to c sends DOMFocusOut to r before DOMFocusIn to c, and activate
        // goes to the focused c.
        svg.focusOn(rect);
        svg.focusOn(circle);
        svg.activate();
        assertEquals("[DOMFocusIn@r, DOMFocusOut@r, DOMFocusIn@c, DOMActivate@c]", rec.heard.toString());
        try {
            // An element of another image is refused with WRONG_DOCUMENT_ERR.
            svg.focusOn(Svg.byId(Svg.image(100, 100, RECT), "r"));
            fail();
        } catch (DOMException e) {
            assertEquals(DOMException.WRONG_DOCUMENT_ERR, e.code);
        }
    }
}
