/*
 * Loads one picture by number when the screen is built, paints it centred on the background each
 * frame, and on Back clears it and returns to the screen that opened it.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows one numbered picture, /Media/S/<kind>.SCI, over the background. Back returns to the
 * parent screen.
 */
public final class MediaScreen extends ComponentCanvas {

    private Image picture;
    private ComponentCanvas parent;

    public MediaScreen(int kind, ComponentCanvas parent) {
        this.parent = parent;
        // For kind 3 the path is /Media/S/3.SCI.
        picture = ImageLoader.loadImage(new StringBuffer().append("/Media/S/").append(kind).append(".SCI").toString());
        setCommandLeft(ActionLabels.getInstance().getMessage(7));
    }

    protected final void paint(Graphics g) {
        ColorPalette.paintBackground(g);
        g.drawImage(picture, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        super.paint(g);
    }

    public final void onCommand(int action) {
        if (action == 0) {
            // The reference is dropped before leaving, so the image can be reclaimed while the
            // parent shows.
            picture = null;
            MainCanvas.instance.setScreen(parent);
        }
    }
}
