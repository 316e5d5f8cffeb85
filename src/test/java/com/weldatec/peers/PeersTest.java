/*
 * Checks native peer disposal: a peer whose Java object is garbage collected has its dispose
 * callback run by CMaliPeer.dispose(), CMaliPeer.release() runs the callbacks of peers still
 * alive, and cancelling the current Entity makes later DOM access fail.
 */
package com.weldatec.peers;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.m2g.SVGImage;

import org.junit.Test;
import org.w3c.dom.svg.SVGSVGElement;

import com.ibm.oti.lang.Entity;
import com.weldatec.Svg;

/** Native peers' life; it ends the suite, so it runs in a JVM of its own (surefire's reuseForks=false). */
public class PeersTest {

    /** A peer whose dispose callback records that it ran; the callback holds no peer. */
    private static class Recorded extends CMaliPeer {
        Recorded(Vector disposed, String name) {
            super(1);
            registerForCollection(new Record(disposed, name));
        }
    }

    private static class Record implements IMaliDisposeCallback {
        private Vector m_disposed;
        private String m_name;

        Record(Vector disposed, String name) {
            m_disposed = disposed;
            m_name = name;
        }

        public void dispose() {
            m_disposed.addElement(m_name);
        }
    }

    @Test
    public void disposesCollectedAndReleasesAll() throws Exception {
        Vector disposed = new Vector();
        // Kept in no variable, so only this peer can become unreachable.
        new Recorded(disposed, "collected");
        Recorded alive = new Recorded(disposed, "alive");
        // Up to ten seconds of gc, a pause and a dispose() pass, until the collected peer's
        // callback has run.
        long end = System.currentTimeMillis() + 10000;
        while (!disposed.contains("collected") && System.currentTimeMillis() < end) {
            System.gc();
            Thread.sleep(20);
            CMaliPeer.dispose();
        }
        assertEquals("[collected]", disposed.toString());
        CMaliPeer.release();
        assertEquals("[collected, alive]", disposed.toString());
        // Keeps alive reachable past the checks above, so gc cannot dispose it early.
        assertNotNull(alive);

        SVGImage image = Svg.image(10, 10, "");
        SVGSVGElement root = Svg.root(image);
        // With the entity cancelled, reading a trait throws IllegalStateException.
        Entity.getCurrentEntity().cancel();
        try {
            root.getFloatTrait("width");
            fail();
        } catch (IllegalStateException e) {
        }
    }
}
