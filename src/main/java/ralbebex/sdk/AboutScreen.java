package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

/**
 * The closing word, behind the Exit item of an entry's options. Exit ends the MIDlet; Continue
 * returns to the entry.
 */
public final class AboutScreen extends ComponentCanvas {

    public AboutScreen() {
        setCommandLeft(ActionLabels.getInstance().getMessage(3));
        setCommandRight(ActionLabels.getInstance().getMessage(4));
    }

    protected final void paint(Graphics g) {
        ColorPalette.paintBackground(g);
        SdkUtils.getMitraFont().drawCentered(g, ActionLabels.getInstance().getMessage(87), 0, getHeight() / 2, getWidth());
        super.paint(g);
    }

    public final void onCommand(int action) {
        if (action == 0) {
            SdkUtils.exitApp();
        } else if (action == 2) {
            MainCanvas.instance.setScreen(ContentScreen.instance);
        }
    }
}
