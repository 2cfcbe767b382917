package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

/**
 * One-line text box of the search forms: a framed MultiTapTextField. Keys and presses go to the
 * field, and changeListener, when set, is told after each key the field takes.
 */
public class Settings extends UiElement implements ModeChangeListener {
    MultiTapTextField editor;
    TextChangeListener changeListener;

    public Settings(ComponentCanvas parent) {
        super(parent);
        // The field is not added to the screen; this box paints it and passes it the input.
        editor = new MultiTapTextField(null);
        editor.listener = this;
    }

    public final void setBounds(int x, int y, int w, int h) {
        left = editor.left = x;
        top = editor.top = y;
        width = editor.width = w;
        height = editor.height = h;
    }

    /**
     * The text as a String, decoded from the field's codes.
     */
    public final String getText() {
        return SdkUtils.getMitraFont().bytesToText(editor.getText());
    }

    /**
     * The Clear command: erases the last character.
     */
    public final void edit() {
        handleKey(-8);
    }

    /**
     * Shows the cursor and the mode button without taking focus.
     */
    public final void activate() {
        show();
    }

    public final void draw(Graphics g) {
        FieldPainter.paintInputField(g, left, top, width, height);
        // The cursor and the mode button show only while the box is shown.
        editor.visible = visible;
        editor.paintInto(g);
    }

    public boolean paintInto(Graphics g) {
        draw(g);
        return false;
    }

    public boolean handleKey(int key) {
        if (!editor.handleKey(key)) {
            return false;
        }
        if (changeListener != null) {
            changeListener.onTextChanged();
        }
        return true;
    }

    /**
     * A press on the mode button switches the mode; any press inside the box is taken, so the
     * screen can give it focus.
     */
    protected boolean handlePress(int x, int y) {
        return editor.handlePress(x, y) || containsPoint(x, y);
    }

    public void onModeChanged() {
        requestRepaint();
    }

    public void onDispose() {
        editor.onDispose();
    }
}
