/*
 * Hosts one ComponentCanvas at a time on a full-screen canvas, forwarding paint, key and pointer
 * events to it and repainting whenever a handler reports a change. Until a screen is set, it
 * paints a splash: a white background, splash and icon images, and a striped progress bar filled
 * to loadProgress percent. setProgress updates that percent and flushes the repaint at once. The
 * first paint that has a screen frees the splash images. The constructor reads the screen size
 * once into static fields that other classes use for layout. The static instance must be assigned
 * before setScreen, refresh, setProgress or any repainting event handler is used.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainCanvas extends Canvas {

    /**
     * Nothing in this class assigns this field, so the code that creates the canvas must do it.
     */
    public static MainCanvas instance;
    private ComponentCanvas currentScreen;
    /**
     * Filled once by the constructor. Later size changes are not picked up.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public Tekyeh midlet = null;
    private static Image splashImage;
    private static Image iconImage;
    /**
     * Percent of the splash progress bar that is filled, from 0 to 100. A value of 50 on a
     * 240-wide screen fills (240 - 20) * 50 / 100 = 110 pixels.
     */
    private int loadProgress =
            0;

    public MainCanvas(Tekyeh midlet) {
        this.midlet = midlet;
        // Full-screen mode is set before the size is read, so the static width and height cover
        // the whole display.
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        currentScreen = null;
    }

    /**
     * The old screen is left before switching. The child gets onShow, then onEnter with the
     * old screen, which is null on the first call.
     */
    public final void setScreen(ComponentCanvas child) {
        if (currentScreen != null) {
            currentScreen.leave();
        }

        ComponentCanvas old = currentScreen;
        this.currentScreen = child;
        // child must be non-null. A null child throws here, after the old screen has already been
        // left.
        currentScreen.onShow();
        currentScreen.onEnter(old);



        MainCanvas.instance.repaint();
    }

    protected final void paint(Graphics graphics) {


        // A null screen means startup: the splash is drawn and paint returns. If loading or
        // drawing throws, control falls through instead.
        if (currentScreen == null) {

            try {
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, 0, getWidth(), getHeight());
                System.gc();
                if (splashImage == null) {
                    splashImage = ImageLoader.loadImage("/SplashLoading.SCI");
                }
                graphics.drawImage(splashImage, getWidth() / 2,
                        getHeight() - 65, Graphics.BOTTOM | Graphics.HCENTER);

                if (iconImage == null) {
                    iconImage = ImageLoader.loadImage("/Icon.SCI");
                }
                graphics.drawImage(iconImage, getWidth() / 2,
                        getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);

                graphics.setColor(0, 0, 0);
                graphics.drawRoundRect(10, getHeight() - 50, getWidth() - 20, 10, 5, 5);

                graphics.setColor(112, 116, 110);
                graphics.fillRoundRect(10, getHeight() - 50, getWidth() - 20, 10, 5, 5);

                // The clip keeps the diagonal stripes inside the bar. Each 13-pixel step draws
                // seven one-pixel lines, each slanting 10 pixels left across the bar's 10-pixel
                // height.
                graphics.setClip(10, getHeight() - 50, getWidth() - 20, 10);
                for (int i = 10; i < (getWidth() - 10); i += 13) {
                    graphics.setColor(66, 68, 65);
                    graphics.drawLine(i + 0, getHeight() - 50, i + 0 - 10, getHeight() - 50 + 10);
                    graphics.drawLine(i + 1, getHeight() - 50, i + 1 - 10, getHeight() - 50 + 10);
                    graphics.drawLine(i + 2, getHeight() - 50, i + 2 - 10, getHeight() - 50 + 10);

                    graphics.setColor(82, 85, 81);
                    graphics.drawLine(i + 3, getHeight() - 50, i + 3 - 10, getHeight() - 50 + 10);
                    graphics.drawLine(i - 1, getHeight() - 50, i - 1 - 10, getHeight() - 50 + 10);

                    graphics.setColor(106, 110, 105);
                    graphics.drawLine(i - 2, getHeight() - 50, i - 2 - 10, getHeight() - 50 + 10);
                    graphics.drawLine(i + 4, getHeight() - 50, i + 4 - 10, getHeight() - 50 + 10);
                }

                int width = getWidth() - 20;
                graphics.setClip(0, 0, getWidth(), getHeight());
                graphics.setColor(255, 132, 0);
                // The progress fill is drawn in two passes: the full bar height first, then the
                // lower half under a 5-pixel clip, which gives a two-tone fill.
                graphics.fillRoundRect(10, getHeight() - 50, width * loadProgress / 100, 10, 5, 5);
                graphics.setClip(0, getHeight() - 50 + 5, getWidth(), 5);
                graphics.setColor(203, 105, 0);
                graphics.fillRoundRect(10, getHeight() - 50, width * loadProgress / 100, 10, 5, 5);
                return;
            } catch (Exception ex) {
            }
        }
        // The splash images are released here. paint reloads them if the splash is ever drawn
        // again.
        iconImage = null;
        splashImage = null;

        if (currentScreen != null) {
            // A screen with listenerSet true gets a one-time message box instead of its content,
            // and then exit is called on it. The flag is cleared first, so this happens only once.
            if (currentScreen.listenerSet) {
                currentScreen.listenerSet = false;

                graphics.setColor(ColorPalette.dialogBackground);
                graphics.fillRoundRect(screenWidth / 5, screenHeight / 3, 3 * (screenWidth / 5), screenHeight / 3, 10, 10);



                // When free memory is below a third of the total, cached font images are released
                // before and after the message is drawn.
                if (isLowMemory()) {
                    SdkUtils.getMitraFont().releaseImages();
                    System.gc();
                }

                SdkUtils.getDefaultFont().drawCentered(graphics, ActionLabels.getInstance().getMessage(64), 0, getHeight() / 2 - SdkUtils.getDefaultFont().getLineHeight() / 2, getWidth());

                if (isLowMemory()) {
                    SdkUtils.getDefaultFont().releaseImages();
                    System.gc();
                }


                currentScreen.exit();
            } else {
                currentScreen.paint(graphics);
            }
        }
    }

    /**
     * A repaint happens only when the screen reports the key as handled.
     */
    protected final void keyPressed(int keyCode) {
        if (currentScreen != null && currentScreen.handleKey(keyCode)) {
            MainCanvas.instance.repaint();
        }
    }

    /**
     * Held keys repeat as presses.
     */
    protected final void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    /**
     * Refresh whole screen.
     *
     */
    public static void refresh() {
        MainCanvas.instance.repaint();
    }

    protected final void pointerPressed(int x, int y) {

        if (currentScreen != null && currentScreen.handlePointerPress(x, y)) {
            MainCanvas.instance.repaint();
        }
    }

    protected final void pointerReleased(int x, int y) {
        if (currentScreen != null) {
            if (currentScreen.handlePointerRelease(x, y)) {
                MainCanvas.instance.repaint();
            }
        }
    }

    protected final void pointerDragged(int x, int y) {
        if (currentScreen != null && currentScreen.handlePointerDrag(x, y)) {
            MainCanvas.instance.repaint();
        }
    }

    /**
     * serviceRepaints makes the pending splash repaint happen before returning, so progress shows
     * even while the caller keeps the thread busy.
     */
    public static void setProgress(int percent) {
        MainCanvas.instance.loadProgress = percent;
        MainCanvas.instance.repaint();
        MainCanvas.instance.serviceRepaints();
    }

    public static void collectGarbage() {
        System.gc();
    }

    /**
     * Returns true when free memory is under a third of the current total heap. With 3,000,000
     * bytes in total, less than 1,000,000 free counts as low.
     */
    public static boolean isLowMemory() {

        if (Runtime.getRuntime().freeMemory() <
                Runtime.getRuntime().totalMemory() / 3) {
            return true;
        }

        return false;
    }
}
