package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

/**
 * Paints the box of a numeric input field.
 */
public final class FieldPainter {

    private FieldPainter() {
    }

    /** A white box with a dark outline and a shaded inner top-left edge. */
    public static void paintInputField(Graphics g, int x, int y, int w, int h) {
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        g.setColor(0xFFFFFF);
        g.fillRoundRect(x, y, w, h, 5, 5);
        g.setColor(0xD2D2D2);
        g.drawLine(x + 2, y + 1, x + w - 3, y + 1);
        g.drawLine(x + 1, y + 2, x + 1, y + h - 3);
        g.setColor(0x424441);
        g.drawRoundRect(x, y, w, h, 5, 5);
    }
}
