/*
 * Draws an icon image on top of a skin image that is chosen by action id and pressed state, and
 * acts as a clickable button. The icon loads on the first paint. Each paint also sets width and
 * height, and contains uses those values for hit testing, so hit tests use the size from the last
 * paint. A press inside the padded bounds marks the button pressed, and a release inside while
 * pressed calls the listener with the action id. The key image path switches the button to key
 * style, which draws no skin and uses no vertical offset.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageButton extends UiElement {

    private int actionId;
    public boolean buttonEnabled =
            true;
    private ActionListener listener;
    private int x = 0, y = 0;
    private String imagePath;
    private boolean pressed = false;
    private Image image = null;
    /**
     * Chosen in the constructor: 0 draws the left skin, 1 the right skin (action -7), and 2 the
     * centre skin (action -5).
     */
    private int skinType = 0;
    private int columns = 0;
    private boolean dirty = false;
    public boolean keyStyle =
            false;
    /**
     * Vertical offset of the icon inside the skin. Key style sets it to 0 at paint time.
     */
    private int yOffset =
            12;

    public ImageButton(String imagePath, int x, int y, int actionId,
            ActionListener listener, ComponentCanvas returnTo) {
        super(returnTo);
        this.listener = listener;
        this.actionId = actionId;
        this.imagePath = imagePath;
        this.x = x;
        this.y = y;
        if (actionId == -7) {
            skinType = 1;
        } else if (actionId == -5) {
            skinType = 2;
        }
        if (imagePath.equals("/key.SCI")) {
            keyStyle = true;
        }
    }

    /**
     * Always returns false. Load and draw errors are swallowed, so a failure leaves the button
     * partly or wholly undrawn.
     */
    public final boolean paintInto(Graphics g) {
        if (!buttonEnabled) {
            return false;
        }
        try {
            if (image == null) {
                image = ImageLoader.loadImage(imagePath);
                int w = image.getWidth();
                // Image width divided by 10, rounded up. A 45-pixel image gives 4, and the check
                // then raises it to 5.
                columns = w / 10;
                if (columns * 10 != w) {
                    columns++;
                }
            }
            height = image.getHeight();
            width = image.getWidth();

            int offsetX = 0;

            // offsetX centres the icon horizontally on the skin. A skin 40 wide and an icon 20
            // wide give (40 - 20) / 2 = 10.
            if (!keyStyle) {
                if (skinType == 0) {
                    if (!pressed) {
                        g.drawImage(Images.getButtonLeft(), x, y, Graphics.TOP | Graphics.LEFT);
                        offsetX = (Images.getButtonLeft().getWidth() - width) / 2;
                    } else {
                        g.drawImage(Images.getRedButtonLeft(), x, y,
                                Graphics.TOP | Graphics.LEFT);

                        offsetX = (Images.getRedButtonLeft().getWidth() - width) / 2;
                    }
                } else if (skinType == 1) {
                    if (!pressed) {
                        g.drawImage(Images.getButtonRight(), x, y,
                                Graphics.TOP | Graphics.LEFT);
                        offsetX = (Images.getButtonLeft().getWidth() - width) / 2;
                    } else {
                        g.drawImage(Images.getRedButtonRight(), x, y,
                                Graphics.TOP | Graphics.LEFT);
                        offsetX = (Images.getRedButtonLeft().getWidth() - width) / 2;
                    }
                } else if (!pressed) {
                    g.drawImage(Images.getButtonCenter(), x, y,
                            Graphics.TOP | Graphics.LEFT);
                    offsetX = (Images.getButtonLeft().getWidth() - width) / 2;
                } else {
                    g.drawImage(Images.getRedButtonCenter(), x, y,
                            Graphics.TOP | Graphics.LEFT);
                    offsetX = (Images.getRedButtonLeft().getWidth() - width) / 2;
                }
                // Skinned buttons report a fixed 44 by 24 size for hit testing, replacing the icon
                // size set above. Key style keeps the image size.
                width = 44;
                height = 24;
            } else {
                yOffset = 0;
            }

            // The clip is reset so the icon is not cut by a clip left from earlier drawing.
            g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);

            g.drawImage(image, x + offsetX, y + yOffset, Graphics.TOP | Graphics.LEFT);

        } catch (Exception e) {
        }

        return false;
    }

    /**
     * A press outside clears pressed without a repaint. A press inside sets pressed and requests a
     * repaint so the red skin shows.
     */
    public final boolean handlePress(int x, int y) {
        if (!buttonEnabled) {
            return false;
        }
        if (contains(x, y)) {
            pressed = true;
            requestRepaint();
            return true;
        }
        pressed = false;
        return false;
    }

    /**
     * The action fires only when both the press and the release land inside. A release inside
     * without a prior press is still consumed, and a release outside cancels the press.
     */
    public final boolean handleRelease(int x, int y) {
        if (!buttonEnabled) {
            return false;
        }

        if (contains(x, y)) {
            if (pressed) {
                pressed = false;
                listener.onAction(actionId);
                return true;
            }
            return true;
        } else {
            pressed = false;
            requestRepaint();
        }
        return false;
    }

    /**
     * The hit box is the button bounds grown by 10 pixels sideways and 5 vertically, or by 25 and
     * 15 on screens taller than 500, and its edges are excluded. For example, x = 100 with width
     * 44 accepts x from 91 to 153 on a small screen.
     */
    private boolean contains(int x, int y) {
        int wToleration = 10;
        int hToleration = 5;
        if (MainCanvas.screenHeight > 500) {
            wToleration = 25; //for large sized mobiles
        }

        if (MainCanvas.screenHeight > 500) {
            hToleration = 15;
        }

        if (keyStyle) {
            if (x > this.x - wToleration &&
                    x < this.x + width + wToleration &&
                    y > this.y - hToleration &&
                    y < this.y + height + hToleration) {

                return true;
            }
        } else {
            if (x > this.x - wToleration &&
                    x < this.x + width + wToleration &&
                    y > this.y - hToleration &&
                    y < this.y + height + hToleration) {

                return true;
            }
        }
        return false;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Unlike onUnload, this also clears the path and the listener.
     */
    public final void onDispose() {
        imagePath = null;
        listener = null;
        image = null;
    }

    /**
     * Drops only the image. The path is kept, so the next paint reloads it.
     */
    public final void onUnload() {
        super.onUnload();
        image = null;
    }
}
