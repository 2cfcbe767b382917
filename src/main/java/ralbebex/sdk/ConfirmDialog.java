/*
 * Shows a wrapped text in a box with up to three buttons, drawn over a ComponentCanvas, and
 * reports a true or false answer to a ResultListener. showConfirm and showMessage measure the text
 * to size the box, choose which buttons are enabled, store the encoded text and result id, then
 * call start on the drop-animation base. Button clicks arrive through onCommand, which maps each
 * id to a key code and runs handleKey. handleKey calls the listener and then dismisses the dialog,
 * unless the callback already set state to 0. While state is non-zero, every pointer press and
 * release is reported as handled.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public final class ConfirmDialog extends DropAnimationScreen implements PointerHandler {

    /**
     * Holds the text already encoded by the Mitra font. drawContent lays it out from index 0 to
     * its length, so it has to be set before the dialog paints.
     */
    private byte[] text;
    /**
     * Returned unchanged to the listener with every answer.
     */
    private int resultId;
    /**
     * Set to true by showConfirm and false by showMessage. onHit reads it to choose between key
     * -6, a false answer, and key -5, a true answer.
     */
    private boolean confirmMode = false;
    private ResultListener listener;
    private ButtonItem centerButton = null;
    private ButtonItem rightButton = null;
    private ButtonItem leftButton = null;

    public ConfirmDialog(ResultListener listener, ComponentCanvas returnTo) {
        super(returnTo);
        this.listener = listener;
        // Button ids reach onCommand: 1 sends key -5 (true), 2 sends -7 (true), 0 sends -6
        // (false).
        centerButton = new ButtonItem(null, 1, ActionLabels.getInstance().getMessage(9), this);
        rightButton = new ButtonItem(null, 2, ActionLabels.getInstance().getMessage(293), this);
        leftButton = new ButtonItem(null, 0, ActionLabels.getInstance().getMessage(294), this);
    }

    protected final void drawContent(Graphics graphics, int x, int y) {

        // The clip is reset to the whole screen before the text is laid out, so a clip left by
        // earlier drawing can't cut the box.
        graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        SdkUtils.getMitraFont().resetRegion();
        SdkUtils.getMitraFont().setGraphics(graphics);
        // These limits keep the text inside the box. With x = 20 and boxWidth = 200 they are 25
        // and 210, and the top is y + 5; bottomLimit stops lines at the box bottom.
        SdkUtils.getMitraFont().setBounds(x + 5, (x + boxWidth) - 10, y + 5);
        SdkUtils.getMitraFont().bottomLimit = y + boxHeight;
        SdkUtils.getMitraFont().layoutBytes(text, 0, text.length);

        // All three buttons get the same box bounds on every paint, so they follow whatever x and
        // y the base passes in.
        centerButton.setBounds(x, y, boxWidth, boxHeight);
        rightButton.setBounds(x, y, boxWidth, boxHeight);
        leftButton.setBounds(x, y, boxWidth, boxHeight);
        centerButton.paintInto(graphics);
        rightButton.paintInto(graphics);
        leftButton.paintInto(graphics);
    }

    private int measureText(String text) {
        SdkUtils.getMitraFont().setBounds(0, boxWidth - 10, 0);
        SdkUtils.getMitraFont().bottomLimit = 1000;
        // Height is measured text height plus 65 pixels, e.g. text measuring 40 gives a 105-pixel
        // dialog. A bottom limit of 1000 keeps long text from being cut while measuring.
        return SdkUtils.getMitraFont().layoutBytes(SdkUtils.getMitraFont().encodeText(text), true, 0) + 65;
    }

    /**
     * Sizes the box to the text, enables only the left and right buttons, records resultId, and
     * starts the drop animation through super.start.
     */
    public final void showConfirm(String text, int resultId) {

        this.boxHeight = measureText(text);

        // Confirm mode shows the left and right buttons; message mode shows only the centre one.
        centerButton.enabled = false;
        rightButton.enabled = true;
        leftButton.enabled = true;

        // Dropping the old array first lets it be collected while the new text is encoded.
        this.text = null;

        this.confirmMode = true;
        this.resultId = resultId;
        this.text = SdkUtils.getMitraFont().encodeText(text);
        super.start();
    }

    /**
     * Works like showConfirm, but only the centre button is enabled, and confirmMode is false, so
     * onHit answers true.
     */
    public final void showMessage(String text, int resultId) {
        this.boxHeight = measureText(text);
        centerButton.enabled = true;
        rightButton.enabled = false;
        leftButton.enabled = false;
        this.text = null;

        this.confirmMode = false;
        this.resultId = resultId;
        this.text = SdkUtils.getMitraFont().encodeText(text);
        super.start();
    }

    /**
     * Keys -5 and -7 report true and key -6 reports false. Any other key is ignored but still
     * returns true, so the dialog consumes every key while it is shown. The method returns false
     * only when state is 0.
     */
    public final boolean handleKey(int key) {
        if (state == 0) {
            return false;
        }

        if (key == -5) {

            if (listener != null) {
                listener.onResult(resultId, true);
            }
            // The listener may already have closed or replaced the dialog. State 0 means dismiss
            // must not run a second time.
            if (state == 0) {
                return true; // called back, state changed.
            }

            dismiss();
        } else if (key == -7) {

            if (listener != null) {
                listener.onResult(resultId, true);
            }
            if (state == 0) {
                return true; // called back, state changed.
            }
            dismiss();
        } else if (key == -6) {

            if (listener != null) {
                listener.onResult(resultId, false);
            }
            if (state == 0) {
                return true; // called back, state changed.
            }
            dismiss();
        }
        return true;
    }

    /**
     * Ids other than 0, 1 and 2 are ignored.
     */
    public final void onCommand(int id) {
        if (id == 0) {
            handleKey(-6);
        } else if (id == 1) {
            handleKey(-5);
        } else if (id == 2) {
            handleKey(-7);
        }
    }

    /**
     * After this the listener is null, so key handling no longer reports results. showConfirm or
     * showMessage must supply new text before the dialog is shown again.
     */
    public final void onDispose() {
        super.onDispose();
        listener = null;
        text = null;
    }

    protected final boolean handlePress(int x, int y) {
        if (state == 0) {
            return false;
        }

        // The base class gets the press first. Only when it ignores the press are the buttons
        // tried, in the order centre, right, left.
        if (super.handlePress(x, y)) {
            return true;
        }

        if (centerButton.handlePress(x, y)) {
            return true;
        }
        if (rightButton.handlePress(x, y)) {
            return true;
        }
        if (leftButton.handlePress(x, y)) {
            return true;
        }

        // Presses outside the box also end in true, so taps behind the dialog are never passed on.
        if (ballX > x || ballX + boxWidth < x) {
            return true;
        }
        if (ballY > y || ballY + boxHeight < y) {
            return true; // outside canvas.
        }
        return true;
    }

    protected final boolean handleRelease(int x, int y) {
        if (state == 0) {
            return false;
        }

        // Releases are tried in the order centre, left, right. A button acts only when its own
        // handleRelease reports the release.
        if (centerButton.handleRelease(x, y)) {
            return true;
        }
        if (leftButton.handleRelease(x, y)) {
            return true;
        }
        if (rightButton.handleRelease(x, y)) {
            return true;
        }


        return true;
    }

    /**
     * In confirm mode a hit answers false through key -6; in message mode it answers true through
     * key -5.
     */
    protected final void onHit() {
        if (confirmMode) {
            handleKey(-6);
        } else {
            handleKey(-5);
        }
    }
}
