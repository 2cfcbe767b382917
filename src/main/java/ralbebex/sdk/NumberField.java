/*
 * Holds a string of decimal digits, edited from keys or from an on-screen numeric keyboard that a
 * small key-image button shows and hides. Keys 0 to 9 append a digit up to maxLength, and keys -8
 * and -7 remove the last one. getNumber parses the string and yields 0 when it is empty or can't
 * be parsed. The keyboard sends its keys through sendKey to MainCanvas.keyPressed, so they reach
 * this field only if the current screen passes them on. An optional clearButton, set from outside,
 * deletes one digit on release.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class NumberField extends UiElement implements KeySender,
        ActionListener {

        private NumericKeyboard keyboard;
        private ImageButton okButton;
        private String labelText = null;
        /**
         * Package-visible so a screen can hand in its own button. Null means there is no clear
         * button.
         */
        ButtonItem clearButton = null;
        private String text = "";
        private Selectable listener = null;
        /**
         * 0 means no limit on the number of typed digits.
         */
        int maxLength = 0;

        /**
         * Setting a label moves the field and its key button 19 pixels down; clearing an existing
         * label moves them back. Setting a non-null label twice moves them down twice, 38 pixels
         * in all.
         */
        public final void setLabel(String string) {
                if (string != null) {
                        labelText = string;
                        //store label place at bottom
                        top += 19;
                        okButton.setPosition(left + 1, top);
                } else if (labelText != null) {
                        top -= 19;
                        okButton.setPosition(left + 1, top);
                }
                labelText = string;
        }

        public final void setText(String aText) {
                text = aText;
        }

        /**
         * The key button is placed one pixel right of the field's left edge and sends action 100
         * to this field.
         */
        public NumberField(int left, int top, int width, int height, ComponentCanvas returnTo) {
                super(returnTo);
                keyboard = new NumericKeyboard(this, null);
                this.left = left;
                this.top = top;
                this.width = width;
                this.height = height;
                okButton = new ImageButton("/key.SCI", this.left + 1, this.top,
                        100, this, null);
        }

        /**
         * Action 100 from the key button shows or hides the keyboard. Other ids are ignored.
         */
        public final void onAction(int id) {
                if (id == 100) {
                        keyboard.toggleSlide();
                        requestRepaint();
                }
        }

        public final boolean paintInto(Graphics g) {
                FieldPainter.paintInputField(g, left, top, width, height);
                //draw label
                if (labelText != null) {
                        // The label is drawn 10 pixels above the field on screens under 220 pixels
                        // high, and 15 pixels above otherwise.
                        if (MainCanvas.screenHeight < 220) {
                                SdkUtils.getTahomaFont().drawCentered(g, labelText, left,
                                        top - 10, width);
                        } else {
                                SdkUtils.getTahomaFont().drawCentered(g, labelText, left,
                                        top - 15, width);
                        }
                }
                // The digits are centred over width, starting 27 pixels right of left.
                SdkUtils.getMitraFont().drawCentered(g, text, left + 27, top, width);
                okButton.paintInto(g);
                // Returns true only when the keyboard's paint reports true.
                if (keyboard.paintInto(g)) {
                        return true;
                }
                return false;
        }

        public final boolean handleKey(int keyCode) {

                if (keyCode >= Canvas.KEY_NUM0
                        && keyCode <= Canvas.KEY_NUM9) {
                        // At maxLength the digit is dropped, but the key still counts as handled.
                        // With maxLength 3 and text "123", key 4 leaves "123".
                        if (maxLength != 0 && text.length() >= maxLength) {
                                return true;
                        }
                        // KEY_NUM0 to KEY_NUM9 are consecutive codes, so the difference is the
                        // digit; KEY_NUM7 appends 7.
                        text = text + (keyCode - Canvas.KEY_NUM0);
                        return true;
                } else if (keyCode == -8 || keyCode == -7) {
                        // On empty text the delete key returns false, so the caller sees it as
                        // unhandled.
                        if (text.length() == 0) {
                                return false;
                        }
                        String nText = text.substring(0, text.length() - 1);
                        text = null;
                        text = nText;
                        return true;
                }
                return false;
        }

        /**
         * Empty text, or digits beyond the int range, make parseInt throw, and 0 is returned.
         */
        public final int getNumber() {
                int x = 0;
                try {
                        x = Integer.parseInt(text);
                } catch (Exception ex) {
                }
                return x;
        }

        public final String getText() {
                return text;
        }

        /**
         * The key button is tried first. Otherwise the keyboard sees the press, and the press
         * counts as handled whenever the keyboard is visible, even if it missed every key.
         */
        public final boolean handlePress(int x, int y) {
                if (okButton.handlePress(x, y)) {
                        return true;
                }
                keyboard.handlePress(x, y);
                if (keyboard.isVisible()) {
                        return true;
                }

                return false;
        }

        public final boolean handleRelease(int x, int y) {
                // clearButton deletes one digit on release. With empty text the release is still
                // consumed.
                if (clearButton != null) {
                        if (clearButton.handleRelease(x, y)) {
                                if (text.length() == 0) {
                                        return true;
                                }
                                String nText = text.substring(0, text.length() - 1);
                                text = null;
                                text = nText;
                                return true;
                        }

                }

                if (okButton.handleRelease(x, y)) {
                        return true;
                }
                keyboard.handleRelease(x, y);
                if (keyboard.isVisible()) {
                        return true;
                }

                return false;
        }

        /**
         * Returns 1 while the keyboard is visible and 0 otherwise.
         */
        public final int handleDrag(int x, int y) {
                if (!keyboard.isVisible()) {
                        return 0;
                }
                return 1;
        }

        public final void onDispose() {
                text = null;
                listener = null;
                if (keyboard != null) {
                        keyboard.onDispose();
                }
                keyboard = null;
                if (okButton != null) {
                        okButton.onDispose();
                }
                okButton = null;
        }

        public final void sendKey(int keyCode) {
                // forward to main canvas
                MainCanvas.instance.keyPressed(keyCode);
        }
}
