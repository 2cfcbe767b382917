package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

/**
 * The overlay of the ziyarat reader (BookPageView): a box in the top-left corner with the current
 * phrase number, which flashes for a few frames when the phrase is turned. A tap on the box, or on
 * a row of the phrase already shown, shows or hides the view's title banner; a tap on a row of
 * another phrase publishes that phrase as the new position. Built with no screen, so only the
 * view paints it.
 */
public final class PageController extends UiElement {

    // The phrase number shown in the box. BookPageView sets it on every page turn.
    int currentPage = 0;

    private BookPageView view;

    // Frames left to draw the box in red after a turn.
    private int flashFrames = 0;

    public PageController(BookPageView view) {
        super(null);
        this.view = view;
        left = 2;
        top = 2;
        width = 36;
        height = SdkUtils.getMitraFont().getLineHeight() + 4;
    }

    public final void redraw() {
        requestRepaint();
    }

    /**
     * Returns true while the box is flashing, so another frame is painted.
     */
    public final boolean paintInto(Graphics g) {
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        g.setColor(255, 255, 255);
        g.fillRect(left, top, width, height);
        if (flashFrames > 0) {
            flashFrames--;
            g.setColor(255, 0, 0);
        } else {
            g.setColor(0, 0, 0);
        }
        g.drawRect(left, top, width, height);
        SdkUtils.getMitraFont().drawCentered(g, "" + currentPage, left, top + 2, width);
        return flashFrames > 0;
    }

    public final void goNext() {
        flashFrames = 6;
    }

    public final void goPrevious() {
        flashFrames = 6;
    }

    protected final boolean handlePress(int x, int y) {
        return containsPoint(x, y);
    }

    /**
     * The release: a tap on the box toggles the banner.
     */
    protected final boolean handleRelease(int x, int y) {
        if (!containsPoint(x, y))
            return false;
        view.toggleBanner();
        return true;
    }

    /**
     * Follows a tap on a row. A move to another phrase is published like a turn; a tap on the
     * phrase already shown toggles the banner.
     */
    public final void pageChanged(boolean moved) {
        if (moved)
            view.onPageTurned();
        else
            view.toggleBanner();
    }

    public final void onUnload() {
        view = null;
    }
}
