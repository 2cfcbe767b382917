/*
 * Lets the user enter a number that is checked against the ValueChecker that valueSource must
 * implement, and draws a prompt that includes its limit. Command 1 validates the typed value. An
 * invalid value shows a message in the ConfirmDialog and the screen stays; a valid value returns
 * to valueSource, and command 0 also returns there without checking. The right command's button
 * doubles as the field's clear button.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public final class SettingsScreen extends ComponentCanvas implements
        PointerHandler, ResultListener {

    private NumberField inputField;
    private ComponentCanvas valueSource = null;
    public static SettingsScreen instance;
    private ConfirmDialog confirmDialog;

    //ASSERTS: valueSource implements ValueChecker
    public SettingsScreen(ComponentCanvas valueSource) {

        setFullScreenMode(true);

        setCommandLeft(ActionLabels.getInstance().getMessage(7));
        setCommandMiddle(ActionLabels.getInstance().getMessage(9));
        setCommandRight(ActionLabels.getInstance().getMessage(12));

        inputField = new NumberField(getWidth() / 8, 30, (6 * getWidth()) / 8, 25, this);
        // The field's handleRelease deletes a digit when this button reports a release.
        inputField.clearButton = commandRight;
        this.valueSource = valueSource;//ASSERTS: valueSource implements ValueChecker
        confirmDialog = new ConfirmDialog(this, this);
    }

    public final void onResult(int resultId, boolean res) {
    }

    public final void paint(Graphics graphics) {

        ActionLabels.getInstance();

        SdkUtils.paintOverlay(graphics);

        SdkUtils.getMitraFont().setGraphics(graphics);
        SdkUtils.getMitraFont().setBounds(0,
                getWidth() / 8 + 3 * getWidth() / 4 - 5, 25);
        SdkUtils.getMitraFont().bottomLimit = 80;
        try {
            // The cast throws if valueSource is not a ValueChecker, and the catch then skips the
            // prompt.
            SdkUtils.getMitraFont().drawCentered(graphics, ActionLabels.getInstance().getMessage(123) + ((ValueChecker) valueSource).getLimit() + ActionLabels.getInstance().getMessage(124), 0, getHeight() / 2, getWidth());
        } catch (Exception ex) {
        }


        super.paint(graphics);
    }

    public final void onCommand(int action) {
        if (action == 0) {
            // Returns to valueSource without checking the typed value.
            SdkUtils.showScreen(valueSource);
        } else if (action == 1) {
            int val = inputField.getNumber();
            // On an invalid value, the message is shown and return skips super.onCommand, so
            // the screen stays.
            if (!((ValueChecker) valueSource).isValidValue(val)) {
                confirmDialog.showMessage(ActionLabels.getInstance().getMessage(125) + ((ValueChecker) valueSource).getLimit() + ActionLabels.getInstance().getMessage(124), 0);
                return;
            } else {
                SdkUtils.showScreen(valueSource);
            }
        }
        super.onCommand(action);
    }

    /**
     * Leaving the screen disposes the dialog and clears the static instance.
     */
    protected final void hideNotify() {
        super.onClose();
        instance = null;
        confirmDialog.onDispose();
        confirmDialog = null;
    }
}
