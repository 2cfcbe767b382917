package ralbebex.sdk;

/**
 * ContentScreen's listener on its PagedView: every change of row, page or selection asks for a
 * repaint.
 */
public final class PageListener {

    public PageListener(ContentScreen screen) {
    }

    public final void onChange() {
        ContentScreen.refreshDisplay();
    }
}
