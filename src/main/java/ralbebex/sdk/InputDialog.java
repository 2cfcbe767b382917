/*
 * Lets the user enter a number in a modal box drawn over a tiled dark layer, with a title, three
 * buttons and a NumberField limited to three typed digits. show sets the title and the starting
 * text and makes the box active. While active, handleKey, handlePress and handleRelease always
 * return true. Key -5 or button 1 closes the box and passes the field's number to the
 * ConfirmListener. Key -6 or button 0 closes it without calling the listener, and button 2 deletes
 * the last digit. When inactive, every handler returns false or 0 and paintInto draws nothing.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class InputDialog extends UiElement implements PointerHandler {

    private boolean active = false;
    private String title = "";
    private ButtonItem okButton;
    private ButtonItem cancelButton;
    private ButtonItem helpButton;
    private ConfirmListener listener;
    private NumberField inputField;
    /**
     * Loaded once on first use and then cached. loadBackground returns null if loading throws.
     */
    private Image backgroundImage = null;

    private Image loadBackground() {
        try {
            if (backgroundImage == null) {
                backgroundImage = ImageLoader.loadImage("/DarkLayer.SCI");
            }
            return backgroundImage;
        } catch (Exception ex) {
        }
        return null;
    }

    public InputDialog(int id, int top, int width, int height, String title, ConfirmListener listener, ComponentCanvas returnTo) {
        super(returnTo);
        selectable = false;
        this.title = title;
        this.left = 10;
        this.top = top;
        this.width = width;
        this.height = height;

        // The field sits 30 pixels from the left, one Mitra line plus 5 pixels below top, and 40
        // pixels narrower than the dialog. With top 50 and a 20-pixel line, it starts at y 75.
        inputField = new NumberField(30, top + SdkUtils.getMitraFont().getLineHeight() + 5, width - 40, 20, null);
        // Typed digits stop being added once three are present. setText is not limited.
        inputField.maxLength = 3;
        this.listener = listener;
        // Soft-key ids used in onCommand: 1 confirms, 0 cancels, 2 deletes one digit.
        okButton = new ButtonItem(null, 1, ActionLabels.getInstance().getMessage(9), this);
        cancelButton = new ButtonItem(null, 0, ActionLabels.getInstance().getMessage(99), this);
        helpButton = new ButtonItem(null, 2, ActionLabels.getInstance().getMessage(12), this);
        // All three buttons share the dialog box as bounds, with the left edge fixed at 10 to
        // match left.
        okButton.setBounds(10, top, width, height);
        cancelButton.setBounds(10, top, width, height);
        helpButton.setBounds(10, top, width, height);
    }

    /**
     * Only hides the box. The field keeps its text until the next show.
     */
    private void close() {
        active = false;
        requestRepaint();
    }

    public final void show(String title, String defaultInput) {
        this.title = title;

        active = true;
        inputField.setText(defaultInput);
        requestRepaint();
    }

    public final boolean paintInto(Graphics graphics) {

        if (!active) {
            return false;
        }
        graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);

// The dark layer is tiled across the whole screen before the box is drawn. loadBackground is
// called on every step, but after the first load it returns the cached image.
for (int j = 0; j < MainCanvas.screenWidth; j += loadBackground().getWidth())
                    for (int i = 0; i < MainCanvas.screenHeight; i += loadBackground().getHeight())
            graphics.drawImage(loadBackground(), j, i, Graphics.TOP|Graphics.LEFT);
        graphics.setColor(255, 255, 255);
        graphics.fillRoundRect(left, top, width, height, 10, 10);
        graphics.setColor(0, 0, 0);
        graphics.drawRoundRect(left, top, width, height, 10,
                10);

        SdkUtils.getTahomaFont().drawCentered(graphics, title, left, top + 2, width);

        okButton.paintInto(graphics);
        cancelButton.paintInto(graphics);
        helpButton.paintInto(graphics);

        // When the field reports true, super.paintInto is skipped.
        if (inputField.paintInto(graphics)) {
            return true;
        }

        return super.paintInto(graphics);

    }

    public final boolean handleKey(int keyCode) {

        if (!active) {
            return false;
        }

        if (keyCode == -6) {

            close();
            return true;
        }

        // close runs first, so a show call made from inside onConfirm leaves the dialog open.
        if (keyCode == -5) {

            close();
            //notify for change
            listener.onConfirm(inputField.getNumber());
            return true;
        }
        // Other keys go to the field: digits are added, and -8 and -7 delete. The result is
        // ignored because every key counts as consumed.
        if (inputField.handleKey(keyCode)) {
            return true;
        }
        return true;
    }

    public final boolean handlePress(int x, int y) {

        if (!active) {
            return false;
        }

        // The field, including its keyboard, gets the press first, then ok, cancel and help in
        // that order.
        if (inputField.handlePress(x, y)) {

            return true;
        }

        if (okButton.handlePress(x, y)) {
            return true;
        }
        if (cancelButton.handlePress(x, y)) {
            return true;
        }

        if (helpButton.handlePress(x, y)) {

            return true;
        }

        return true; // swallow press if active!!!
    }

    /**
     * Returns 2 while the box is active and 0 while it is hidden, whatever the point.
     */
    protected final int handleDrag(int x, int y) {
        if (!active) {
            return 0;
        }
        return 2;
    }

    public final boolean handleRelease(int x, int y) {

        if (!active) {
            return false;
        }

        if (inputField.handleRelease(x, y)) {
            return true;
        }

        if (okButton.handleRelease(x, y)) {
            return true;
        }
        if (cancelButton.handleRelease(x, y)) {
            return true;
        }

        if (helpButton.handleRelease(x, y)) {
            return true;
        }

        return true; // swallow drag if active!!!
    }

    /**
     * close already requests a repaint, so the extra calls here only repeat it.
     */
    public final void onCommand(int id) {

        if (id == 0) {

            close();
            requestRepaint();
            return;
        }
        if (id == 1) {

            close();
            //notify for change
            listener.onConfirm(inputField.getNumber());
            requestRepaint();
            return;
        }
        if (id == 2) {
            // Deletes one digit by sending key -8 to the field, the same as a typed key -8.
            inputField.handleKey(-8);
        }
    }

    /**
     * show must not be called after this, because the field is gone.
     */
    public final void onDispose() {
        title = null;
        backgroundImage = null;
        listener = null;
        inputField.onDispose();
        inputField = null;
    }
}
