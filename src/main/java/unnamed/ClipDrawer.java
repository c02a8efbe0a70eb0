/*
 * Thin wrappers over MIDP Graphics: drawTransformed draws a whole image by passing its full bounds
 * to drawRegion, which always anchors at TOP|LEFT, and drawText sets the colour before drawing.
 * The methods share no state.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing helpers: image regions and whole images with a Sprite transform at a top-left corner,
 * and text.
 */
public class ClipDrawer {

    public static void drawRegion(Graphics g, Image image, int sx, int sy, int w, int h, int transform, int x, int y) {
        // The anchor applies to the region after the transform, so a rotated region still has its
        // top-left corner at (x, y).
        g.drawRegion(image, sx, sy, w, h, transform, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static void drawTransformed(Graphics g, Image image, int x, int y, int transform) {
        drawRegion(g, image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y);
    }

    public static void drawText(Graphics g, String text, int x, int y, int color, int anchor) {
        g.setColor(color);
        g.drawString(text, x, y, anchor);
    }

    public static InputStream readStream(InputStream in) throws IOException {
        return in;
    }
}
