/*
 * Shows a message and a title in a white rounded box on top of a ComponentCanvas. The constructor
 * measures both texts. If they are taller than the screen less 20 pixels, the panel scrolls: the
 * box fills the screen with a 10-pixel margin, and the text starts at scrollY, which ScrollTask
 * lowers. Otherwise a box of the measured height is centred vertically. Any key or pointer event
 * hides the panel for good and cancels scrollTimer.
 */
package ralbebex.sdk;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;

/**
 * A panel with a message, and a title.
 * <p/>
 * A text panel informs the user through a message.
 */
public final class TextPanel extends UiElement {


    private String title = "";

    private String message = "";


    /**
     * Not created in this class; stopScroll cancels it if it is set.
     */
    Timer scrollTimer = null;

    /**
     * Decided once in the constructor and never changed afterwards.
     */
    boolean scrolling = false;

    /**
     * Sum of the message and title heights from measureText; in the non-scrolling mode it is also
     * the box height.
     */
    private int textHeight = 0;

    /**
     * Top of the text in scrolling mode; it starts at mid-screen and moves back there once all the
     * text has passed the box top.
     */
    int scrollY = MainCanvas.screenHeight / 2;

    /**
     * Once false it stays false; paintInto then draws nothing and every handler returns false or
     * 0.
     */
    boolean showing = true;

    public TextPanel(ComponentCanvas owner, String title, String message) {
        super(owner);
        this.title = title;
        this.message = message;
        left = 10;
        top = 10;
        width = MainCanvas.screenWidth - 20;
        height = MainCanvas.screenHeight - 20;
        textHeight = measureText(message);
        textHeight += measureText(title);
        // On a 320-pixel screen, text taller than 300 pixels scrolls.
        if (textHeight > (MainCanvas.screenHeight) - 20) {
            scrolling = true;
        }
    }

    /**
     * Returns the height that layoutBytes reports, the same kind of value paintInto compares with
     * getLineHeight.
     */
    private static int measureText(String message) {
        // The font is shared, so these bounds stay set after this call. bottomLimit 10000 keeps long
        // text from being cut at screen height while measuring.
        SdkUtils.getMitraFont().setBounds(15, MainCanvas.screenWidth - 25, 0);
        SdkUtils.getMitraFont().bottomLimit = 10000;
        int lines = SdkUtils.getMitraFont().layoutBytes(SdkUtils.getMitraFont().encodeText(message), true, 0, message.length());
        return lines;
    }

    /**
     * Always returns false, so the paint loop in ComponentCanvas never asks for a repaint on this
     * panel's behalf.
     */
    public final boolean paintInto(Graphics g) {
        if (!showing)
            return false;
        // Resets the clip that an earlier element may have narrowed.
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        SdkUtils.getMitraFont().resetRegion();
        SdkUtils.getMitraFont().setGraphics(g);
        if (scrolling) {
            g.setColor(255, 255, 255);
            g.fillRoundRect(10, 10, MainCanvas.screenWidth - 20, MainCanvas.screenHeight - 20, 5, 5);
            g.setColor(0, 0, 0);
            g.drawRoundRect(10, 10, MainCanvas.screenWidth - 20, MainCanvas.screenHeight - 20, 5, 5);
            g.setClip(10, 10, MainCanvas.screenWidth - 20, MainCanvas.screenHeight - 20);
            // The message is laid out from scrollY down inside the box.
            SdkUtils.getMitraFont().setBounds(15, MainCanvas.screenWidth - 25, scrollY);
            SdkUtils.getMitraFont().bottomLimit = MainCanvas.screenHeight;
            int lines = SdkUtils.getMitraFont().layoutBytes(SdkUtils.getMitraFont().encodeText(message), true, 0, message.length());
            // A height of exactly one line is drawn centred. Taller text goes through measureText
            // using the bounds set above.
            if (lines == SdkUtils.getMitraFont().getLineHeight())
                SdkUtils.getMitraFont().drawCenteredQuiet(g, message, 10, scrollY, MainCanvas.screenWidth - 20);
            else
                SdkUtils.getMitraFont().measureText(message);
            g.setColor(0);
            g.setClip(10, 10, MainCanvas.screenWidth - 20, MainCanvas.screenHeight - 20);
            // Separator line under the message; the title is laid out below it.
            g.drawLine(10, scrollY + lines, MainCanvas.screenWidth - 10, scrollY + lines);
            SdkUtils.getMitraFont().regionX1 = 10;
            SdkUtils.getMitraFont().regionX2 = 10 + MainCanvas.screenWidth - 20;
            SdkUtils.getMitraFont().regionY1 = 10;
            SdkUtils.getMitraFont().regionY2 = 10 + MainCanvas.screenHeight - 20;
            SdkUtils.getMitraFont().setBounds(15, MainCanvas.screenWidth - 20, scrollY + lines);
            SdkUtils.getMitraFont().bottomLimit = MainCanvas.screenHeight;
            // full is the message height plus the title height. With a 320-pixel screen and full
            // 400, scrollY falls from 160 by 10 and resets once it is below -380, at -390 after 55
            // ticks.
            int full = lines + SdkUtils.getMitraFont().measureText(this.title);
            if ((full + scrollY) < 20) {
                scrollY = MainCanvas.screenHeight / 2;
            }
        } else {
            g.setColor(255, 255, 255);
            // The box top is (screenHeight − textHeight) / 2, so 320 and 100 give 110.
            g.fillRoundRect(10, (MainCanvas.screenHeight - textHeight) / 2, MainCanvas.screenWidth - 20, textHeight, 5, 5);
            g.setColor(0, 0, 0);
            g.drawRoundRect(10, (MainCanvas.screenHeight - textHeight) / 2, MainCanvas.screenWidth - 20, textHeight, 5, 5);
            g.setClip(10, (MainCanvas.screenHeight - textHeight) / 2, MainCanvas.screenWidth - 20, textHeight);
            SdkUtils.getMitraFont().setBounds(15, MainCanvas.screenWidth - 25, (MainCanvas.screenHeight - textHeight) / 2);
            SdkUtils.getMitraFont().bottomLimit = MainCanvas.screenHeight;
            int lines = SdkUtils.getMitraFont().layoutBytes(SdkUtils.getMitraFont().encodeText(message), true, 0, message.length());
            if (lines == SdkUtils.getMitraFont().getLineHeight())
                SdkUtils.getMitraFont().drawCenteredQuiet(g, message, 10, (MainCanvas.screenHeight - textHeight) / 2, MainCanvas.screenWidth - 20);
            else
                SdkUtils.getMitraFont().measureText(message);
            g.setColor(0);
            g.setClip(10, (MainCanvas.screenHeight - textHeight) / 2, MainCanvas.screenWidth - 20, textHeight);
            g.drawLine(10, lines + (MainCanvas.screenHeight - textHeight) / 2, MainCanvas.screenWidth - 10, lines + (MainCanvas.screenHeight - textHeight) / 2);
            SdkUtils.getMitraFont().regionX1 = 10;
            SdkUtils.getMitraFont().regionX2 = 10 + MainCanvas.screenWidth - 20;
            SdkUtils.getMitraFont().regionY1 = (MainCanvas.screenHeight - textHeight) / 2;
            SdkUtils.getMitraFont().regionY2 = (MainCanvas.screenHeight - textHeight) / 2 + MainCanvas.screenHeight;
            SdkUtils.getMitraFont().setBounds(15, MainCanvas.screenWidth - 20, lines + (MainCanvas.screenHeight - textHeight) / 2);
            SdkUtils.getMitraFont().bottomLimit = MainCanvas.screenHeight;
            SdkUtils.getMitraFont().measureText(this.title);
        }

        return false;
    }

    /**
     * Hides the panel permanently as well as stopping the timer.
     */
    private void stopScroll() {
        showing = false;
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer = null;
        }
    }

    /**
     * Returns true so ComponentCanvas stops offering the key to other elements.
     */
    public final boolean handleKey(int k) {
        if (!showing)
            return false;
        stopScroll();
        return true;
    }

    protected final boolean handlePress(int x, int y) {
        if (!showing)
            return false;
        stopScroll();
        // Returns false so the press still reaches the elements below.
        return false;
    }

    protected final boolean handleRelease(int x, int y) {
        if (!showing)
            return false;
        stopScroll();
        return false;
    }

    protected final int handleDrag(int x, int y) {
        if (!showing)
            return 0;
        stopScroll();
        // Returns 0 so ComponentCanvas goes on to the next element.
        return 0;
    }
}
