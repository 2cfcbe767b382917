package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The colours of buttons, lists and dialogs, and the painters of the screen background.
 */
public final class ColorPalette {

    // Soft keys: upper and lower half, plain and pressed
    public static int buttonTopColor = 0xEAEAEA;
    public static int buttonBottomColor = 0xD2D2D2;
    public static int buttonPressedTopColor = 0xFF8400;
    public static int buttonPressedBottomColor = 0xCB6900;
    public static int buttonPressedBorderColor = 0x704000;

    // Lists
    public static int listBackground = 0xEAEAEA;
    public static int separatorColor = 0xD2D2D2;
    public static int selectionColor = 0xFFD200;
    public static int selectionHighlight = 0xFFB000;
    public static int markerColor = 0x707470;

    // Dialog box
    public static int dialogBackground = 0xF1E49E;
    public static int dialogBorder = 0x424441;
    public static int dialogInnerBorder = 0xFFFFFF;

    private static final int backgroundColor = 0xF1E49E;

    // ListMenu's palette: 1 shadow, 2 panel, 3 panel border, 4 highlight, 5 highlight border
    private static final int[] menuColors = {0, 0x424441, 0xEAEAEA, 0x424441, 0xFFD200, 0xCB6900};

    private ColorPalette() {
    }

    /** Sets colour n (1..5) of the popup menu palette. */
    public static void apply(Graphics g, int n) {
        g.setColor(menuColors[n]);
    }

    /** Fills the whole screen with the background. */
    public static void paintBackground(Graphics g) {
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        g.setColor(backgroundColor);
        g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    }

    /** Fills the clip area of g, e.g. an off-screen buffer, with the background. */
    public static void fillBackground(Graphics g) {
        g.setColor(backgroundColor);
        g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
    }

    /** Fills a page image with the background. */
    public static void drawBackground(Graphics g) {
        fillBackground(g);
    }

    /** The selection bar behind a selected row: upper half selectionColor, lower half selectionHighlight. */
    public static void drawBar(Graphics g, int x, int y, int w, int h) {
        g.setColor(selectionColor);
        g.fillRect(x, y, w, h);
        g.setColor(selectionHighlight);
        g.fillRect(x, y + h / 2, w, h - h / 2);
    }

    /** The background with the top bar pieces: the middle piece tiled, the centre piece over it. */
    public static void paintFrame(Graphics g) {
        paintBackground(g);
        Image middle = Images.getTopBarMiddle();
        if (middle != null) {
            for (int x = 0; x < MainCanvas.screenWidth; x += middle.getWidth()) {
                g.drawImage(middle, x, 0, Graphics.TOP | Graphics.LEFT);
            }
        }
        Image center = Images.getTopBarCenter();
        if (center != null) {
            g.drawImage(center, MainCanvas.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * The data folder of a book section's chapter: /Dt/L/n/. Only chapter 2 of sections 1, 2, 4
     * and 5 has one (1, 4, 2, 3); everything else gives 0.
     */
    public static int dataFolder(int bookId, int chapter) {
        switch (bookId * 1000 + chapter) {
            case 1002:
                return 1;
            case 2002:
                return 4;
            case 4002:
                return 2;
            case 5002:
                return 3;
        }
        return 0;
    }
}
