/*
 * Checks the animator: which target component it accepts, the play, pause and stop states with
 * their guards on queued work and on the time increment, and the forwarding of canvas callbacks to
 * an SVGEventListener and of pointer presses to DOM click listeners. The tests drive the animator
 * from the JUnit thread and watch its effect through the document's current time and through
 * Vectors filled by the callbacks.
 */
package com.weldatec.m2g;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.m2g.SVGAnimator;
import javax.microedition.m2g.SVGEventListener;
import javax.microedition.m2g.SVGImage;

import org.junit.Test;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.svg.SVGSVGElement;

import com.weldatec.Svg;

/** The animator and its canvas. */
public class AnimatorTest {

    @Test
    public void createsCanvas() throws IOException {
        SVGImage image = Svg.image(100, 100, "");
        assertTrue(SVGAnimator.createAnimator(image).getTargetComponent() instanceof Canvas);
        // Only the lcdui Canvas class name is accepted; an AWT component name is refused.
        assertTrue(SVGAnimator.createAnimator(image, "javax.microedition.lcdui.Canvas").getTargetComponent() instanceof Canvas);
        try {
            SVGAnimator.createAnimator(image, "java.awt.Component");
            fail();
        } catch (IllegalArgumentException e) {
        }
    }

    @Test
    public void playsPausesAndStops() throws Exception {
        SVGImage image = Svg.image(100, 100, "<rect width='10' height='10'/>");
        SVGAnimator animator = SVGAnimator.createAnimator(image);
        Runnable nothing = new Runnable() {
            public void run() {
            }
        };
        // Before the first play the animator is stopped, so pause, stop and both invoke methods
        // throw IllegalStateException.
        try {
            animator.pause();
            fail();
        } catch (IllegalStateException e) {
        }
        try {
            animator.stop();
            fail();
        } catch (IllegalStateException e) {
        }
        try {
            animator.invokeLater(nothing);
            fail();
        } catch (IllegalStateException e) {
        }
        try {
            animator.invokeAndWait(nothing);
            fail();
        } catch (IllegalStateException e) {
        }
        // The time increment must be above zero.
        try {
            animator.setTimeIncrement(0);
            fail();
        } catch (IllegalArgumentException e) {
        }
        animator.setTimeIncrement(0.05f);
        animator.play();
        SVGSVGElement root = Svg.root(image);
        // Polls for up to five seconds until document time reaches 0.1, at least two increments of
        // 0.05; the assert below fails if it never does.
        long end = System.currentTimeMillis() + 5000;
        while (root.getCurrentTime() < 0.1f && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(root.getCurrentTime() >= 0.1f);

        final Vector ran = new Vector();
        animator.invokeAndWait(new Runnable() {
            public void run() {
                ran.addElement("wait");
            }
        });
        // invokeAndWait returns only after the runnable has run, so the size can be checked at
        // once without locking.
        assertEquals(1, ran.size());
        animator.invokeLater(new Runnable() {
            public void run() {
                synchronized (ran) {
                    ran.addElement("later");
                    ran.notify();
                }
            }
        });
        // The size is checked under the lock the runnable notifies on, so a run that finished
        // before wait() is not missed; after a timeout lastElement would still be "wait" and the
        // assert fails.
        synchronized (ran) {
            if (ran.size() < 2) {
                ran.wait(5000);
            }
        }
        assertEquals("later", ran.lastElement());
        try {
            animator.invokeLater(null);
            fail();
        } catch (NullPointerException e) {
        }
        try {
            animator.invokeAndWait(null);
            fail();
        } catch (NullPointerException e) {
        }
        // Pause then play resumes, and a stopped animator can be played again.
        animator.pause();
        animator.play();
        animator.stop();
        animator.play();
        animator.stop();
    }

    @Test
    public void forwardsCanvasEvents() throws IOException {
        SVGImage image = Svg.image(100, 100, "<rect id='r' width='10' height='10'/>");
        SVGAnimator animator = SVGAnimator.createAnimator(image);
        final Vector heard = new Vector();
        animator.setSVGEventListener(new SVGEventListener() {
            public void keyPressed(int keyCode) { heard.addElement("keyPressed " + keyCode); }
            public void keyReleased(int keyCode) { heard.addElement("keyReleased " + keyCode); }
            public void pointerPressed(int x, int y) { heard.addElement("pointerPressed " + x + "," + y); }
            public void pointerReleased(int x, int y) { heard.addElement("pointerReleased " + x + "," + y); }
            public void showNotify() { heard.addElement("showNotify"); }
            public void hideNotify() { heard.addElement("hideNotify"); }
            public void sizeChanged(int w, int h) { heard.addElement("sizeChanged " + w + "," + h); }
        });
        Svg.byId(image, "r").addEventListener("click", new EventListener() {
            public void handleEvent(Event evt) {
                heard.addElement("click");
            }
        }, false);
        // The callbacks are called directly on the test thread, and the listener is expected to
        // hear them in the same order.
        CMaliLCDUISVGCanvas canvas = (CMaliLCDUISVGCanvas) animator.getTargetComponent();
        canvas.showNotify();
        canvas.keyPressed(1);
        canvas.keyReleased(2);
        canvas.pointerPressed(5, 5);
        canvas.pointerReleased(6, 7);
        canvas.sizeChanged(8, 9);
        canvas.hideNotify();
        // The press at 5,5 lands inside rect r and yields a click after pointerPressed; the
        // release at 6,7 is expected to yield none.
        assertEquals("[showNotify, keyPressed 1, keyReleased 2, pointerPressed 5,5, click, "
                + "pointerReleased 6,7, sizeChanged 8,9, hideNotify]", heard.toString());
    }
}
