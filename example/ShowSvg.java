/*
 * Loads the SVG named by the first argument and renders it once onto an lcdui Image the size of
 * its viewport. It prints that size and the colour of the pixel at the point given by the other
 * two arguments. It then adds one shared listener for click and DOMActivate to each node the tree
 * walker visits from the document element. Finally it dispatches a click at that same point, so
 * each printed event comes from an element hit there.
 */
import java.io.FileInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.m2g.SVGImage;
import javax.microedition.m2g.ScalableGraphics;
import javax.microedition.m2g.ScalableImage;

import org.w3c.dom.Node;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.svg.SVGElement;

import com.ibm.oti.lang.Entity;
import com.weldatec.util.CMaliTreeWalker;

/**
 * Loads an SVG file, renders it on an lcdui Image, prints the colour at (X, Y), clicks there and
 * prints the events that its elements hear. Usage: ShowSvg FILE X Y
 */
public class ShowSvg {

    public static void main(String[] args) throws IOException {
        int x = Integer.parseInt(args[1]);
        int y = Integer.parseInt(args[2]);
        SVGImage image = (SVGImage) ScalableImage.createImage(new FileInputStream(args[0]), null);
        int width = image.getViewportWidth();
        int height = image.getViewportHeight();
        System.out.println("viewport: " + width + " x " + height);

        Image target = Image.createImage(width, height);
        ScalableGraphics graphics = ScalableGraphics.createInstance();
        // ScalableGraphics must be bound before render and released after it; RenderTest's
        // refusesWrongUse expects IllegalStateException otherwise.
        graphics.bindTarget(target.getGraphics());
        graphics.render(0, 0, image);
        graphics.releaseTarget();
        int[] rgb = new int[1];
        target.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Masking drops alpha and OR-ing 0x1000000 forces seven hex digits, so substring(1) keeps
        // six: 0x0000ff becomes 10000ff and prints as 0000ff.
        System.out.println("colour at (" + x + ", " + y + "): #" + Integer.toHexString(rgb[0] & 0xffffff | 0x1000000).substring(1));

        final EventListener printer = new EventListener() {
            public void handleEvent(Event event) {
                Object target = event.getCurrentTarget();
                String name = target instanceof SVGElement ? ((SVGElement) target).getLocalName() : "element instance";
                String id = target instanceof SVGElement ? ((SVGElement) target).getId() : null;
                System.out.println("event: " + event.getType() + " at " + name + (id != null ? " #" + id : ""));
            }
        };
        new CMaliTreeWalker(new CMaliTreeWalker.NodeVisitor() {
            public boolean visit(Node node) {
                ((SVGElement) node).addEventListener("click", printer, false);
                ((SVGElement) node).addEventListener("DOMActivate", printer, false);
                return true;
            }
        }).traverse(image.getDocument().getDocumentElement());
        image.dispatchMouseEvent("click", x, y);

        Entity.getCurrentEntity().cancel();
    }
}
