/*
 * Draws a labelled round option inside a bordered box and makes it exclusive. Selecting it by key
 * or press sets checked and clears checked on every other RadioCheck in the parent's components.
 * paintInto draws an outer circle with a filled inner dot when checked and centres the question
 * text across the screen.
 */
package ralbebex.sdk;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class RadioCheck extends UiElement {
    private String question;
    private boolean pressed = false;
    /**
     * Package-visible so that sibling RadioChecks can clear it when another one is selected.
     */
    boolean checked = false;

    /**
     * فضای مربوط به یک سوال Multi answare
     *
     * @param screen
     *            پنل مرجع
     * @param question
     *            متن سوال
     */
    public RadioCheck(ComponentCanvas screen, String question, int posY, int sizeY) {
        super(screen);
        this.question = question;
        this.top = posY;
        this.left = 10;
        this.height = sizeY;
        // Spans the screen with 10-pixel margins; for example a 240-pixel screen gives left 10 and
        // width 220.
        this.width = MainCanvas.screenWidth - 20;
    }

    /**
     * باز ترسیم
     */
    public final boolean paintInto(Graphics g) {
        g.setStrokeStyle(Graphics.SOLID);
        // The clip is reset to the whole screen so no clip left from earlier drawing cuts off the
        // circle or the text.
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        if (checked == true) {
            g.setColor(255, 255, 255);
            // The outer circle is 20 pixels wide and ends 10 pixels inside the control's right
            // edge; with left 10 and width 220 it spans x 200 to 220.
            g.fillArc(this.left + this.width - 30, this.top, 20, 20, 0, 360);
            g.setColor(230128);
            g.drawArc(this.left + this.width - 30, this.top, 20, 20, 0, 360);
            g.setColor(0, 0, 0);
            // The inner dot is inset 3 pixels on each side, leaving a 14-pixel dot.
            g.fillArc(this.left + this.width - 30 + 3, this.top + 3, 20 - 6, 20 - 6, 0, 360);
        } else {
            g.setColor(255, 255, 255);
            g.fillArc(this.left + this.width - 30, this.top, 20, 20, 0, 360);
            g.setColor(230128);
            g.drawArc(this.left + this.width - 30, this.top, 20, 20, 0, 360);
        }

        SdkUtils.getMitraFont().drawCentered(g, question, 0, this.top, MainCanvas.screenWidth);
        // The border extends 5 pixels above and below the control's height.
        this.paintRectBorder(g, this.left, this.top - 5, width, height + 10);
        return false;
    }


    /**
     * Compares exact classes, which matches the same siblings as the instanceof test in
     * selectExclusivelyByName because RadioCheck is final.
     */
    private void selectExclusively() {
        checked = true;
        Vector v = parent.components;
        for (int i = 0; i < v.size(); i++) {
            UiElement r = ((UiElement) v.elementAt(i));
            if (!r.equals(this))
                if (r.getClass() == this.getClass()) {
                    ((RadioCheck) r).checked = false;
                }
        }
    }

    public final boolean handleKey(int keyCode) {
        // Only a focused control reacts to this key; other keys go to UiElement.
        if (keyCode == -5 && visible) {
            selectExclusively();
            return true;
        } else {
            return super.handleKey(keyCode);
        }
    }

    /**
     * Clears every other RadioCheck of the parent, found by type.
     */
    public final void selectExclusivelyByName() {
        checked = true;
        Vector v = parent.components;
        for (int i = 0; i < v.size(); i++) {
            UiElement r = ((UiElement) v.elementAt(i));

            if (!r.equals(this)) {
                if (r instanceof RadioCheck) {
                    ((RadioCheck) r).checked = false;
                }
            }
        }
    }

    /**
     * مدریت رویداد فشار
     */
    protected final boolean handlePress(int x, int y) {
        // A press inside the bounds selects this option; a press outside is passed to UiElement.
        if (containsPoint(x, y)) {
            this.selectExclusively();
            // showInParent clears the siblings once more before UiElement's own handling.
            this.showInParent();
            return true;
        } else {
            return super.handlePress(x, y);
        }
    }

    public final void showInParent() {
        this.selectExclusivelyByName();
        super.showInParent();
    }
}
