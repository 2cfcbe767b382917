/*
 * Implements a one-line text field for phone keypads, storing the text as one code per byte in a
 * 1000-byte buffer. Repeated taps on a digit key cycle through that key's codes, and direct
 * character keys append codes. loadKeyMap fills a 12-row table for the current input mode (0, 1 or
 * 2) and for whether the platform name starts with "sony". handleKey edits the buffer and the
 * pending-tap state in lastKey and tapIndex, while a 100 ms timer calls tick, which clears that
 * state after 20 idle ticks. paintInto draws a mode button, the text with a cursor, and a strip
 * below the field showing the pending key's candidates. nextMode and setMode reload the table and
 * notify listener, and onDispose cancels the timer and releases the table and buffer.
 */
package ralbebex.sdk;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class MultiTapTextField
        extends UiElement {
    /**
     * Notified by setMode on each actual mode change. setMode calls it without a null check, so it
     * must be set before the mode can change, including through the mode button or the star key.
     */
    public ModeChangeListener listener;
    /**
     * One row per key as numbered by keyToIndex (0 to 9 for digits, 10 for pound, 11 for star),
     * each holding up to 14 codes in tap order with a 0 ending the list; loadKeyMap rewrites it
     * whenever the mode changes.
     */
    protected byte[][] keyMap;
    /**
     * Only the first textLength bytes are the text; every write indexes the array directly, so it
     * has room for 1000 codes.
     */
    byte[] textBuffer;
    /**
     * Index within keyMap[lastKey] of the code currently written for the pending tap; it goes back
     * to 0 on a different key, on reaching a 0 entry, or on timeout.
     */
    protected int tapIndex;
    private int textLength;
    /**
     * keyMap row of the key whose code is still pending, or -1 when nothing is pending; while it
     * is set, pressing the same key replaces the last code instead of appending.
     */
    protected int lastKey;
    /**
     * Timer ticks since the last key input; tick acts only when the count equals exactly 20, so
     * the timeout fires once per reset and the counter keeps growing afterwards.
     */
    protected int idleTicks;
    private int reservedCounter;
    Timer blinkTimer;
    /**
     * When true, a code from -128 to -103 typed at the start of the text or right after a code 50
     * is raised by 26.
     */
    public boolean capitalized;
    /**
     * When false, handleKey rejects every code except -8; deleting a code sets it back to true.
     */
    protected boolean inputAccepted;
    /**
     * Together with visible, decides whether paintInto draws the mode button; handlePress does not
     * check it and still reacts to presses in that area.
     */
    public boolean modeButtonVisible;
    /**
     * 0, 1 or 2. Mode 0 has its own key table and draws text right-aligned, modes 1 and 2 load the
     * same table and draw left-aligned, and mode 2 also turns digit keys straight into codes.
     */
    int inputMode;
    private boolean reservedFlagA;
    /**
     * Set by loadKeyMap from the platform name; it picks one of the two mode-0 tables and decides
     * how rows 0 and 11 are filled in the other modes.
     */
    boolean notSonyPlatform;
    /**
     * When true, skipModes steps over mode 0, so nextMode alternates between modes 1 and 2 only.
     */
    public boolean modeCycling;
    private boolean reservedFlagB;
    private boolean reservedFlagC;

    /**
     * Called when the pending multi-tap selection times out.
     */
    protected void onInputCleared() {

    }

    /**
     * Constructor.
     *
     * @param c ComponentCanvas
     */
    public MultiTapTextField(ComponentCanvas c) {
        super(c);
        // Twelve rows match the indexes keyToIndex returns; 14 columns is the longest list any
        // table writes, row 1 in modes 1 and 2.
        keyMap = new byte[12][14];
        textBuffer = new byte[1000];
        tapIndex = 0;
        textLength = 0;
        lastKey = -1;
        reservedCounter = 0;
        capitalized = true;
        inputAccepted = true;
        modeButtonVisible = true;
        inputMode = 0;
        reservedFlagA = false;
        notSonyPlatform = false;
        this.modeCycling = false;
        reservedFlagB = false;
        reservedFlagC = false;
        visible = true;
        // The timer keeps calling tick on its own thread until onDispose cancels it.
        blinkTimer = new Timer();
        TimerTask blinkTask = new BlinkTask(this);
        // Runs tick() every 100 ms until onDispose cancels the timer, so 20 idle ticks is about 2
        // seconds.
        blinkTimer.schedule(blinkTask, 0, 100);
        // With these defaults the mode button's hit area spans x 170 to 210 and y -3 to 12, above
        // the field.
        left = 10;
        top = 10;
        width = 200;
        height = 20;
        textBuffer[0] = 0;
        textBuffer[1] = 0;
        textBuffer[2] = 0;
        textBuffer[3] = 0;
        textBuffer[4] = 0;
        textBuffer[5] = 0;
        textBuffer[6] = 0;
        textBuffer[7] = 0;

        // Must come after inputMode is assigned, since loadKeyMap chooses the table from it.
        loadKeyMap();

    }

    /**
     * Fills keyMap for the current inputMode and sets notSonyPlatform from the platform name. Mode
     * 0 writes a separate table for each platform value. Modes 1 and 2 share rows 1 to 10, and the
     * platform decides what rows 0 and 11 hold. Only the listed entries are written, each list up
     * to its 0.
     */
    private void loadKeyMap() {

        String midpPlatform = System.getProperty("microedition.platform");
        String midpPlatformSmallLetters = midpPlatform.toLowerCase();
        // Only the first four characters are compared, after lowercasing, so any capitalization of
        // that prefix matches.
        String midpPlatformSubstring = midpPlatformSmallLetters.substring(0, 4);
        if (midpPlatformSubstring.compareTo("sony") == 0) {
            notSonyPlatform = false;
        } else {
            notSonyPlatform = true;
        }

        // A 0 ends the list of characters assigned to a key.
        if (inputMode == 0) {
            if (midpPlatformSubstring.compareTo("sony") == 0) {
                notSonyPlatform = false;
                keyMap[1][0] = 71;
                keyMap[1][1] = 89;
                keyMap[1][2] = 90;
                keyMap[1][3] = 65;
                keyMap[1][4] = 0;
                keyMap[2][0] = 6;
                keyMap[2][1] = 7;
                keyMap[2][2] = 8;
                keyMap[2][3] = 9;
                keyMap[2][4] = 76;
                keyMap[2][5] = 0;
                keyMap[3][0] = 1;
                keyMap[3][1] = 2;
                keyMap[3][2] = 3;
                keyMap[3][3] = 4;
                keyMap[3][4] = 5;
                keyMap[3][5] = 32;
                keyMap[3][6] = 33;
                keyMap[3][7] = 77;
                keyMap[3][8] = 0;
                keyMap[4][0] = 19;
                keyMap[4][1] = 20;
                keyMap[4][2] = 21;
                keyMap[4][3] = 22;
                keyMap[4][4] = 78;
                keyMap[4][5] = 0;
                keyMap[4][6] = 0;
                keyMap[5][0] = 15;
                keyMap[5][1] = 16;
                keyMap[5][2] = 17;
                keyMap[5][3] = 18;
                keyMap[5][4] = 79;
                keyMap[5][5] = 0;
                keyMap[5][6] = 0;
                keyMap[6][0] = 10;
                keyMap[6][1] = 11;
                keyMap[6][2] = 12;
                keyMap[6][3] = 13;
                keyMap[6][4] = 14;
                keyMap[6][5] = 80;
                keyMap[6][6] = 0;
                keyMap[7][0] = 30;
                keyMap[7][1] = 32;
                keyMap[7][2] = 38;
                keyMap[7][3] = 41;
                keyMap[7][4] = 43;
                keyMap[7][5] = 37;
                keyMap[7][6] = 45;
                keyMap[7][7] = 44;
                keyMap[7][8] = 81;
                keyMap[7][9] = 0;
                keyMap[8][0] = 28;
                keyMap[8][1] = 29;
                keyMap[8][2] = 31;
                keyMap[8][3] = 82;
                keyMap[8][4] = 0;
                keyMap[8][5] = 0;
                keyMap[9][0] = 23;
                keyMap[9][1] = 24;
                keyMap[9][2] = 25;
                keyMap[9][3] = 26;
                keyMap[9][4] = 27;
                keyMap[9][5] = 83;
                keyMap[0][0] = 69;
                keyMap[0][1] = 71;
                keyMap[0][2] = 90;
                keyMap[0][3] = 114;
                keyMap[0][4] = 62;
                keyMap[0][5] = 63;
                keyMap[0][6] = 87;
                keyMap[0][7] = 118;
                keyMap[0][8] = 86;
                keyMap[0][9] = 88;
                keyMap[0][10] = 74;
                keyMap[0][11] = 0;
                keyMap[10][0] = 50;
                keyMap[10][1] = 46;
                keyMap[10][2] = 47;
                keyMap[10][3] = 48;
                keyMap[10][4] = 61;
                keyMap[10][5] = 0;
                keyMap[10][6] = 0;
                keyMap[11][0] = 72;
                keyMap[11][1] = 73;
                keyMap[11][2] = 71;
                keyMap[11][3] = 69;
                keyMap[11][4] = 87;
                keyMap[11][5] = 0;

                return;


            } else {
                notSonyPlatform = true;
                keyMap[1][0] = 72;
                keyMap[1][1] = 89;
                keyMap[1][2] = 84;
                keyMap[1][3] = 34;
                keyMap[1][4] = 110;
                keyMap[1][5] = 75;
                keyMap[1][6] = 0;
                keyMap[2][0] = 2;
                keyMap[2][1] = 3;
                keyMap[2][2] = 4;
                keyMap[2][3] = 41;
                keyMap[2][4] = 5;
                keyMap[2][5] = 76;
                keyMap[2][6] = 0;
                keyMap[3][0] = 1;
                keyMap[3][1] = 43;
                keyMap[3][2] = 37;
                keyMap[3][3] = 33;
                keyMap[3][4] = 44;
                keyMap[3][5] = 45;
                keyMap[3][6] = 38;
                keyMap[3][7] = 77;
                keyMap[3][8] = 0;
                keyMap[4][0] = 15;
                keyMap[4][1] = 16;
                keyMap[4][2] = 17;
                keyMap[4][3] = 18;
                keyMap[4][4] = 78;
                keyMap[4][5] = 0;
                keyMap[4][6] = 0;
                keyMap[5][0] = 10;
                keyMap[5][1] = 11;
                keyMap[5][2] = 12;
                keyMap[5][3] = 13;
                keyMap[5][4] = 14;
                keyMap[5][5] = 79;
                keyMap[5][6] = 0;
                keyMap[6][0] = 6;
                keyMap[6][1] = 7;
                keyMap[6][2] = 8;
                keyMap[6][3] = 9;
                keyMap[6][4] = 80;
                keyMap[6][5] = 0;
                keyMap[6][6] = 0;
                keyMap[7][0] = 29;
                keyMap[7][1] = 30;
                keyMap[7][2] = 31;
                keyMap[7][3] = 32;
                keyMap[7][4] = 81;
                keyMap[7][5] = 0;
                keyMap[7][6] = 0;
                keyMap[7][7] = 0;
                keyMap[7][8] = 0;
                keyMap[7][9] = 0;
                keyMap[8][0] = 23;
                keyMap[8][1] = 24;
                keyMap[8][2] = 25;
                keyMap[8][3] = 26;
                keyMap[8][4] = 27;
                keyMap[8][5] = 28;
                keyMap[8][6] = 82;
                keyMap[8][7] = 0;
                keyMap[9][0] = 19;
                keyMap[9][1] = 20;
                keyMap[9][2] = 21;
                keyMap[9][3] = 22;
                keyMap[9][4] = 83;
                keyMap[9][5] = 0;
                keyMap[9][6] = 0;
                keyMap[9][7] = 0;
                keyMap[9][8] = 0;
                keyMap[0][0] = 50;
                keyMap[0][1] = 74;
                keyMap[0][2] = 0;
                keyMap[0][3] = 0;
                keyMap[0][4] = 0;
                keyMap[0][5] = 0;
                keyMap[0][6] = 0;
                keyMap[0][7] = 0;
                keyMap[0][8] = 0;
                keyMap[0][9] = 0;
                keyMap[0][10] = 0;
                keyMap[0][11] = 0;
                keyMap[10][0] = 47;
                keyMap[10][1] = 48;
                keyMap[10][2] = 68;
                keyMap[10][3] = 0;
                keyMap[10][4] = 0;
                keyMap[11][0] = 49;
                keyMap[11][1] = 54;
                keyMap[11][2] = 51;
                keyMap[11][3] = 61;
                keyMap[11][4] = 0;
                keyMap[11][5] = 0;
                keyMap[11][6] = 0;
                keyMap[11][7] = 0;
                return;

            }
        } else {

            // Modes 1 and 2 both end up here. Rows 2 to 9 begin with codes between -128 and -103,
            // the range handleKey raises by 26 at a word start.
            keyMap[1][0] = -61;
            keyMap[1][1] = -66;
            keyMap[1][2] = -44;
            keyMap[1][3] = -65;
            keyMap[1][4] = -45;
            keyMap[1][5] = -63;
            keyMap[1][6] = -62;
            keyMap[1][7] = -49;
            keyMap[1][8] = -51;
            keyMap[1][9] = -60;
            keyMap[1][10] = -59;
            keyMap[1][11] = -75;
            keyMap[1][12] = 0;
            keyMap[1][13] = 0;
            keyMap[2][0] = -128;
            keyMap[2][1] = -127;
            keyMap[2][2] = -126;
            keyMap[2][3] = -74;
            keyMap[2][4] = 0;
            keyMap[2][5] = 0;
            keyMap[2][6] = 0;
            keyMap[3][0] = -125;
            keyMap[3][1] = -124;
            keyMap[3][2] = -123;
            keyMap[3][3] = -73;
            keyMap[3][4] = 0;
            keyMap[3][5] = 0;
            keyMap[3][6] = 0;
            keyMap[3][7] = 0;
            keyMap[3][8] = 0;
            keyMap[4][0] = -122;
            keyMap[4][1] = -121;
            keyMap[4][2] = -120;
            keyMap[4][3] = -72;
            keyMap[4][4] = 0;
            keyMap[4][5] = 0;
            keyMap[4][6] = 0;
            keyMap[5][0] = -119;
            keyMap[5][1] = -118;
            keyMap[5][2] = -117;
            keyMap[5][3] = -71;
            keyMap[5][4] = 0;
            keyMap[5][5] = 0;
            keyMap[5][6] = 0;
            keyMap[6][0] = -116;
            keyMap[6][1] = -115;
            keyMap[6][2] = -114;
            keyMap[6][3] = -70;
            keyMap[6][4] = 0;
            keyMap[6][5] = 0;
            keyMap[6][6] = 0;
            keyMap[7][0] = -113;
            keyMap[7][1] = -112;
            keyMap[7][2] = -111;
            keyMap[7][3] = -110;
            keyMap[7][4] = -69;
            keyMap[7][5] = 0;
            keyMap[7][6] = 0;
            keyMap[7][7] = 0;
            keyMap[7][8] = 0;
            keyMap[7][9] = 0;
            keyMap[8][0] = -109;
            keyMap[8][1] = -108;
            keyMap[8][2] = -107;
            keyMap[8][3] = -68;
            keyMap[8][4] = 0;
            keyMap[8][5] = 0;
            keyMap[8][6] = 0;
            keyMap[8][7] = 0;
            keyMap[9][0] = -106;
            keyMap[9][1] = -105;
            keyMap[9][2] = -104;
            keyMap[9][3] = -103;
            keyMap[9][4] = -67;
            keyMap[9][5] = 0;
            keyMap[9][6] = 0;
            keyMap[9][7] = 0;
            keyMap[9][8] = 0;
            keyMap[10][0] = 69;
            keyMap[10][1] = 74;
            keyMap[10][2] = -76;
            keyMap[10][3] = 0;
            keyMap[10][4] = 0;


            // On the "sony" platform, row 0 gets 69, 74, -76 and row 11 gets 50, 61, 68; otherwise
            // row 11 starts 69, 74 and row 0 starts 50, 61, 68.
            if (!notSonyPlatform) {
                keyMap[0][0] = 69;
                keyMap[0][1] = 74;
                keyMap[0][2] = -76;
                keyMap[0][3] = 0;
                keyMap[0][4] = 0;
                keyMap[0][5] = 0;
                keyMap[0][6] = 0;
                keyMap[0][7] = 0;
                keyMap[0][8] = 0;
                keyMap[0][9] = 0;
                keyMap[0][10] = 0;
                keyMap[0][11] = 0;
                keyMap[11][0] = 50;
                keyMap[11][1] = 61;
                keyMap[11][2] = 68;
                keyMap[11][3] = 0;
                keyMap[11][4] = 0;
                keyMap[11][5] = 0;
                keyMap[11][6] = 0;
                keyMap[11][7] = 0;
                return;
            } else {
                keyMap[11][0] = 69;
                keyMap[11][1] = 74;
                keyMap[11][2] = -49;
                keyMap[11][3] = 0;
                keyMap[11][4] = 0;
                keyMap[11][5] = 0;
                keyMap[11][6] = 0;
                keyMap[11][7] = 0;
                keyMap[11][8] = 0;
                keyMap[11][9] = 0;
                keyMap[11][10] = 0;
                keyMap[11][11] = 0;
                keyMap[0][0] = 50;
                keyMap[0][1] = 61;
                keyMap[0][2] = 68;
                keyMap[0][3] = -76;
                keyMap[0][4] = 0;
                keyMap[0][5] = 0;
                keyMap[0][6] = 0;
                keyMap[0][7] = 0;
            }
        }

    }

    /**
     * Switches the input mode when the mode button above the field is pressed.
     *
     * @param x int
     * @param y int
     * @return boolean
     */
    public boolean handlePress(int x, int y) {
        // The hit area is 40 pixels wide ending at the field's right edge and 15 tall starting 13
        // above top. That makes it a little taller than the 11-pixel box paintInto draws at
        // buttonTop + 2. The bounds are exclusive, so a press exactly on an edge misses and
        // returns false.
        int buttonLeft = this.left + this.width - 40;
        int buttonTop = this.top - 13;
        if ((y > buttonTop) && (y < (buttonTop + 15)))
            if ((x > buttonLeft) && (x < (buttonLeft + 40))) {
                // nextMode ends in setMode, which reloads the key table, notifies listener and
                // requests a repaint.
                nextMode();
                return true;
            } else {
                return false;
            }

        return false;
    }

    /**
     * Paints the mode button, the text, the cursor and the candidate list.
     *
     * @param g Graphics
     * @return boolean
     */
    public boolean paintInto(Graphics g) {
        // The button label follows inputMode, and in mode 1 also capitalized.
        if (modeButtonVisible && visible) {
            int mode = this.inputMode;
            int buttonLeft = (this.left + this.width) - 40;
            int buttonTop = this.top - 13;

            g.setColor(255, 255, 255);
            g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
            g.fillRoundRect(buttonLeft, buttonTop + 2, 40, 11, 5, 5);
            g.setColor(100, 100, 100);
            g.drawRoundRect(buttonLeft, buttonTop + 2, 40, 11, 5, 5);
            if (mode == 0) {
                // The label is encoded with the getMitraFont renderer but drawn with the
                // getTahomaFont one, between buttonLeft and buttonLeft + 40.
                byte[] text2bytes = SdkUtils.getMitraFont().encodeText("ا ب پ");
                SdkUtils.getTahomaFont().drawBytes(text2bytes, buttonLeft, buttonLeft + 40, buttonTop, g);
            } else if (mode == 1) {
                byte[] text2bytes;
                if (!this.capitalized) {
                    text2bytes = SdkUtils.getMitraFont().encodeText("abc");
                } else {
                    text2bytes = SdkUtils.getMitraFont().encodeText("Abc");
                }

                SdkUtils.getTahomaFont().drawBytes(text2bytes, buttonLeft, buttonLeft + 40, buttonTop, g);
            } else {
                byte[] text2bytes = SdkUtils.getMitraFont().encodeText("123");
                SdkUtils.getTahomaFont().drawBytes(text2bytes, buttonLeft, buttonLeft + 40, buttonTop, g);
            }

        }


        // Clears any highlight codes on the getMitraFont renderer and hands it this Graphics,
        // which measureBytes and layoutBytes below draw through.
        SdkUtils.getMitraFont().highlightCodes = null;
        SdkUtils.getMitraFont().setGraphics(g);
        // After onDispose textBuffer is null, and this check skips the text, cursor and
        // candidates; the method returns true either way.
        if (textBuffer != null) {

            int textWidth = SdkUtils.getMitraFont().measureBytes(textBuffer, textLength);
            byte[] localbuf;

            // A trailing code 50 adds 5 pixels, the width measureCodes gives that code, so the
            // cursor is placed after it.
            if ((textLength > 0) && (textBuffer[textLength - 1] == 50))
                textWidth = textWidth + 5; /// space handling

            g.setColor(100, 100, 100);
            // Example: with width 200, text wider than 190 pixels is replaced by its longest tail
            // narrower than 190, and textWidth is then taken as 190 for the cursor.
            if (textWidth > (width - 10)) {
                // Keep only the tail of the text that fits into the field.
                String s = SdkUtils.getMitraFont().bytesToText(textBuffer);
                int len = width - 10;
                String tail = "";
                byte[] tailBytes = SdkUtils.getMitraFont().encodeText(tail);
                int tailWidth = SdkUtils.getMitraFont().measureBytes(tailBytes, tailBytes.length);
                String fittingTail = tail;
                // Each pass prepends one more character and remeasures, stopping once the
                // candidate reaches len, so fittingTail trails by one step. Characters of s are
                // read from index textLength - 1 downward, which counts on bytesToText giving one
                // character per code.
                for (int i = textLength - 1; tailWidth < len; tailWidth = SdkUtils.getMitraFont().measureBytes(tailBytes, tailBytes.length)) {
                    fittingTail = tail;
                    tail = s.charAt(i) + tail;
                    i--;
                    tailBytes = SdkUtils.getMitraFont().encodeText(tail);
                }

                // fittingTail is one character shorter than the one that reached len, so it fits.
                localbuf = SdkUtils.getMitraFont().encodeText(fittingTail);
                // Cursor placement below uses len, not the fitted tail's measured width.
                textWidth = len;
            } else {
                localbuf = textBuffer;
            }

            // Mode 0 lays the text out up to the field's right edge with the cursor just left of
            // it, while modes 1 and 2 end the layout at textWidth with the cursor just right of
            // it. Example with left 10, width 200 and textWidth 50: the cursor is at x 159 in mode
            // 0 and x 61 otherwise, running from top + 3 to top + height - 3.
            if (inputMode == 0) {
                SdkUtils.getMitraFont().setBounds(left, left + width, top);
                if (visible) {
                    g.drawLine(left + width - textWidth - 1, top + 3, (left + width - textWidth) - 1, top + height - 3);
                }
            } else if ((inputMode == 1) || (inputMode == 2)) {
                SdkUtils.getMitraFont().setBounds(left, left + textWidth, top);
                if (visible) {
                    g.drawLine(left + textWidth + 1, top + 3, (left + textWidth) + 1, top + height - 3);
                }
            }

            // The field's bottom edge is the lower limit for the text layout.
            SdkUtils.getMitraFont().bottomLimit = top + height;


            g.setColor(0, 0, 0);

            // Draws localbuf, either the whole buffer or the fitted tail, in black within the
            // bounds set above.
            SdkUtils.getMitraFont().layoutBytes(localbuf, false, 0, 0);
            g.setColor(255, 247, 207);
            // drawCandidates draws nothing unless a tap is pending, so the strip disappears once
            // lastKey is -1.
            drawCandidates(g, top);
            return true;

        }
        return true;
    }

    /**
     * Measures the width of a candidate character.
     *
     * @param codes int[]
     * @return int
     */
    protected int measureCodes(int[] codes) {
        // Code 50 gets a fixed width of 5 instead of being measured, matching the 5 pixels
        // paintInto adds for a trailing code 50.
        if (codes[0] == 50) {
            return 5;
        }
        ArabicTextRenderer renderer = SdkUtils.getMitraFont();
        int useGlyphCache = -1;
        int length = 1;

        // Only codes[0] is measured, since length is 1; codes[1] is the 0 that drawCandidates puts
        // after it.
        return renderer.measureCodes(codes, length, useGlyphCache);
    }

    /**
     * Draws the characters of the last pressed key below the field and highlights the current one.
     *
     * @param g Graphics
     * @param y int
     */
    protected final void drawCandidates(Graphics g, int y) {
        if (lastKey != -1) {
            // The first pass sums the widths of up to 12 codes of the pending key, stopping at the
            // first 0. Three pixels are added before each step after the first, including the step
            // that finds the 0. Example: codes 6 and 7 wide followed by 0 give 6 + 3 + 7 + 3 = 19.
            int totalWidth = 0;
            for (int x = 0; x < 12; x++) {

                if (lastKey < 0) return;
                if (totalWidth != 0) {
                    totalWidth += 3;
                }
                int keyMapped[] = null;
                keyMapped = new int[2];
                keyMapped[0] = keyMap[lastKey][x];
                if (keyMapped[0] == 0) {
                    break;
                }
                keyMapped[1] = 0;
                totalWidth += measureCodes(keyMapped);
            }
            // The strip is 18 pixels tall and starts one pixel below the field; in mode 0 it ends
            // at the field's right edge, otherwise it starts at left.
            g.setColor(221, 252, 162);
            if (inputMode == 0) {
                g.fillRoundRect((this.left + this.width) - totalWidth, y + this.height + 1, totalWidth, 18, 4, 4);
            } else {
                g.fillRoundRect(left, y + height + 1, totalWidth, 18, 4, 4);
            }
            g.setColor(186, 251, 60);
            if (inputMode == 0) {
                g.drawRoundRect((left + width) - totalWidth, y + height + 1, totalWidth, 18, 4, 4);
            } else {
                g.drawRoundRect(left, y + height + 1, totalWidth, 18, 4, 4);
            }
            // This local width shadows the field: it is the running total of candidate widths so
            // far, while this.width is written out wherever the field's width is meant.
            int width = 0;

            // The second pass walks the same codes, again stopping at the first 0, and the extra
            // bounds keep i inside row lastKey.
            for (int i = 0; (i < 12) && (lastKey >= 0) && (keyMap.length > lastKey) && (keyMap[lastKey].length > i); i++) {
                int glyphWidth = 0;
                if (width != 0) {
                    width += 3;
                }
                int codes[] = null;
                codes = new int[2];
                codes[0] = keyMap[lastKey][i];
                if (codes[0] == 0) {
                    return;
                }

                codes[1] = 0;
                glyphWidth = measureCodes(codes);
                width += glyphWidth;
                // The code at tapIndex, the one now in the text, gets an orange box. Example with
                // widths 6 then 7: the second code has running width 16 and offset 9. In mode 0
                // its box starts 16 pixels left of the field's right edge; otherwise it spans left
                // + 9 to left + 16.
                if (i == tapIndex) {
                    g.setColor(255, 144, 10);
                    if (inputMode == 0) {
                        g.fillRoundRect((left + this.width) - width, y + height, glyphWidth, 18, 4, 4);
                    } else {
                        g.fillRoundRect((left + width) - glyphWidth, y + height, glyphWidth, 18, 4, 4);
                    }
                }
                // Passes the code's start offset from the strip's anchored edge, width -
                // glyphWidth, along with its own width.
                drawGlyphs(codes, g, width - glyphWidth, glyphWidth, y);
            }

            return;
        }
    }

    /**
     * Draws one candidate character at the given offset.
     *
     * @param codes  int[]
     * @param g      Graphics
     * @param offset int
     * @param width  int
     * @param y      int
     */
    protected void drawGlyphs(int[] codes, Graphics g, int offset, int width, int y) {
        // In mode 0 the offset counts from the field's right edge, so the layout area ends offset
        // pixels left of it (190 - 9 + 20 = 201 for offset 9 with default bounds). In other modes
        // it ends at left + offset + width. Both start one pixel below the field.
        if (inputMode == 0) {
            SdkUtils.getMitraFont().setBounds(left, (left + this.width - offset) + 0, (y + height) + 1);
        } else
            SdkUtils.getMitraFont().setBounds(left, (left + offset) + width, (y + height) + 1);

        // Allows 50 pixels below the field, more than the 18-pixel strip needs.
        SdkUtils.getMitraFont().bottomLimit = y + height + 50;
        g.setColor(0, 0, 0);
        SdkUtils.getMitraFont().setGraphics(g);
        // Each int code is narrowed to a byte, and layoutBytes gets both entries, the code and the
        // 0 after it.
        byte[] bytes = new byte[codes.length];
        for (int i = 0; i < codes.length; i++) {
            bytes[i] = (byte) codes[i];
        }
        SdkUtils.getMitraFont().layoutBytes(bytes, false, 0, codes.length);
    }

    /**
     * Handles a key press.
     *
     * @param code int
     * @return boolean
     */
    public synchronized boolean handleKey(int code) {
        // Synchronized with tick, so the timer thread cannot change lastKey, tapIndex or idleTicks
        // while a key is being applied. While inputAccepted is false only -8 gets through, and a
        // delete sets it back to true.
        if (!inputAccepted && code != -8) {
            return false;
        }
        // The star key switches mode here and never reaches the key table.
        if (code == Canvas.KEY_STAR) {
            nextMode();
            return true;
        }
        // In mode 2 digit keys append code + 26 directly, e.g. KEY_NUM0 (48) stores 74 and
        // KEY_NUM9 (57) stores 83, with no pending selection. Deletes behave as below, and other
        // keys fall through.
        if (inputMode == 2) {
            if ((code >= Canvas.KEY_NUM0) && (code <= Canvas.KEY_NUM9)) {
                this.textBuffer[this.textLength] = (byte) (code + 26);
                this.textLength++;
                return true;
            }
            if ((code == -8) || (code == 8)) {
                if (textLength > 0) {
                    this.textBuffer[this.textLength - 1] = 0;
                    this.textLength--;
                    this.inputAccepted = true;
                    this.lastKey = -1;
                } else {
                    textLength = 0;
                    return false;
                }

                return true;
            }
        }
        // -8 and 8 zero the last code, shorten the text and end any pending selection; on empty
        // text they return false.
        if ((code == -8) || (code == 8)) {
            if (textLength > 0) {
                this.textBuffer[this.textLength - 1] = 0;
                this.textLength--;
                this.inputAccepted = true;
                this.lastKey = -1;
            } else {
                textLength = 0;
                return false;
            }


            return true;
        }
        // Digit, '#' and '*' keys go through keyToIndex.
        if ((code == Canvas.KEY_POUND) || (code == Canvas.KEY_STAR) || ((code >= Canvas.KEY_NUM0) && (code <= Canvas.KEY_NUM9))) {
            int keyIndex;
            // Digits map to rows 0 to 9 and pound to row 10.
            keyIndex = keyToIndex(code);
            int wordStart;
            wordStart = 0;
            // Pressing the same key again cycles through its characters.
            if (lastKey == keyIndex) {
                // Stepping textLength back makes the write below replace the previous tap.
                // Example: a key with codes at indexes 0 to 2 and a 0 at index 3 writes the first
                // code, then overwrites it with the second, then the third. A fourth press finds
                // the 0 and wraps back to the first.
                tapIndex++;
                textLength--;
            } else {
                tapIndex = 0;
            }
            // The 0 entry ends the key's list, so the cycle restarts at its first code.
            if (keyMap[keyIndex][tapIndex] == 0) {
                tapIndex = 0;
            }
            lastKey = keyIndex;
            try {
                // Keeps the write index at zero or above before the store.
                if (textLength < 0) {
                    textLength = 0;
                }
                this.textBuffer[this.textLength] = keyMap[keyIndex][tapIndex];
            } catch (Exception e) {
            }
            // wordStart is 1 when the new code is the first in the buffer or follows a code 50.
            wordStart = 0;
            if (textLength > 0) {
                if (this.textBuffer[this.textLength - 1] == 50) {
                    wordStart = 1;
                }
            } else if (textLength == 0) {
                wordStart = 1;
            }
            // A byte b gives b + 256 between 128 and 153 only for b from -128 to -103, and such a
            // code at a word start is raised by 26, e.g. -128 becomes -102. Non-negative bytes
            // give 256 or more and are never changed.
            if (capitalized && wordStart != 0 && this.textBuffer[textLength] + 256 >= 128 && this.textBuffer[textLength] + 256 <= 153) {
                this.textBuffer[this.textLength] = (byte) (this.textBuffer[textLength] + 15 + 10 + 1 + 0);
            }
            // Restarts the timeout, keeping the selection open for another 20 ticks.
            idleTicks = 0;
            this.textLength++;
            return true;
        }
        // -3 and -4 only end a pending selection, keeping the chosen code; with nothing pending
        // they return false.
        if ((code == -3) || (code == -4)) {
            if (lastKey == -1) {
                return false;
            }
            lastKey = -1;
            tapIndex = 0;
            idleTicks = 0;
            return true;
        }
        // Mode 1 turns codes 65 to 90 into code + 89 and 97 to 122 into code + 31, both stored as
        // bytes. Example: 97 gives 128, stored as -128, the first code on key 2 in modes 1 and 2.
        // 65 gives 154, stored as -102, the same value that -128 becomes after the word-start
        // raise.
        if (inputMode == 1) {
            if ((code >= 65) && (code <= 90)) {
                appendCode(code + 89);
                return true;
            }
            if ((code >= 97) && (code <= 122)) {
                this.appendCode(code + 31);
                return true;
            }
        } else {
            // Modes 0 and 2 land here. Codes 97 to 122 are shifted down by 32 and looked up like
            // 65 to 90, so both ranges give the same code. asciiToCode returns 0 for unlisted
            // values, which leaves the key unhandled.
            if ((code >= 97) && (code <= 122)) {
                this.appendCode(asciiToCode(code - 32));
                return true;
            }
            int a = asciiToCode(code);
            if (a > 0) {
                appendCode(a);
                return true;
            }
            return false;
        }

        // Mode 1 codes outside both letter ranges end here unhandled.
        return false;
    }

    /**
     * Timer callback; ends the pending multi-tap selection after 20 ticks.
     */
    public final synchronized void tick() {
        // Runs every 100 ms on the timer thread. At exactly 20 ticks, about 2 seconds after the
        // last input, it ends the pending selection, calls onInputCleared and requests a repaint
        // so the candidate strip goes away.
        idleTicks++;
        if (idleTicks == 20) {
            lastKey = -1;
            tapIndex = 0;
            onInputCleared();
            requestRepaint();
        }
    }

    /**
     * Maps keypad codes to keyMap rows; any other code gives row 0, the same as KEY_NUM0.
     */
    protected static int keyToIndex(int code) {
        switch (code) {
            case Canvas.KEY_NUM0:
                return 0;
            case Canvas.KEY_NUM1:
                return 1;
            case Canvas.KEY_NUM2:
                return 2;
            case Canvas.KEY_NUM3:
                return 3;
            case Canvas.KEY_NUM4:
                return 4;
            case Canvas.KEY_NUM5:
                return 5;
            case Canvas.KEY_NUM6:
                return 6;
            case Canvas.KEY_NUM7:
                return 7;
            case Canvas.KEY_NUM8:
                return 8;
            case Canvas.KEY_NUM9:
                return 9;
            case Canvas.KEY_STAR:
                return 11;
            case Canvas.KEY_POUND:
                return 10;
        }
        return 0;
    }

    public final byte[] getText() {
        // Returns a new array with exactly the first textLength codes, so later edits to the field
        // do not change it.
        byte newBuffer[] = new byte[textLength];
        for (int tempI = 0; tempI < textLength; tempI++) {
            newBuffer[tempI] = textBuffer[tempI];
        }

        return newBuffer;
    }

    /**
     * Cancels the timer so tick stops, then drops the listener, key table and buffer. It also sets
     * the graphics field of both renderers returned by SdkUtils to null.
     */
    public void onDispose() {

        {
            this.listener = null;
            if (this.keyMap != null) {
                for (int i = 0; i < this.keyMap.length; i++) {
                    this.keyMap[i] = null;
                }
                this.keyMap = null;
            }

            this.textBuffer = null;
            if (this.blinkTimer != null) {
                this.blinkTimer.cancel();
                this.blinkTimer = null;
            }

            ArabicTextRenderer arabicFont = SdkUtils.getMitraFont();
            arabicFont.graphics = null;
            ArabicTextRenderer tahomaFont = SdkUtils.getTahomaFont();
            tahomaFont.graphics = null;
        }
    }

    /**
     * Appends a character code to the text and ends the pending selection.
     *
     * @param code int
     */
    public void appendCode(int code) {
        // Writes at textLength without multi-tap handling, and clears lastKey and tapIndex so the
        // next key tap starts a new code instead of replacing this one.
        this.textBuffer[this.textLength] = (byte) code;
        this.textLength++;
        this.lastKey = -1;
        this.tapIndex = 0;
        this.idleTicks = 0;
    }

    /**
     * Maps the ASCII uppercase letters 65 to 90, some punctuation and 32 to text codes; 32 gives
     * 50, the code after which handleKey applies capitalization. Any unlisted value gives 0.
     */
    private static int asciiToCode(int ascii) {
        switch (ascii) {
            case 70:
                return 2;
            case 72:
                return 1;
            case 74:
                return 4;
            case 87:
                return 17;
            case 81:
                return 18;
            case 69:
                return 5;
            case 82:
                return 24;
            case 84:
                return 23;
            case 89:
                return 22;
            case 85:
                return 21;
            case 73:
                return 31;
            case 79:
                return 9;
            case 80:
                return 8;
            case 75:
                return 29;
            case 76:
                return 28;
            case 71:
                return 27;
            case 65:
                return 16;
            case 83:
                return 15;
            case 68:
                return 32;
            case 78:
                return 10;
            case 77:
                return 45;
            case 66:
                return 11;
            case 86:
                return 12;
            case 67:
                return 13;
            case 88:
                return 19;
            case 90:
                return 20;
            case 95:
                return 14;
            case 93:
                return 7;
            case 91:
                return 6;
            case 61:
                return 43;
            case 59:
                return 25;
            case 44:
                return 26;
            case 39:
                return 3;
            case 47:
                return 33;
            case 60:
                return 30;
            case 46:
                return 72;
            case 32:
                return 50;
        }
        return 0;
    }

    public final void setText(byte[] txt) {
        // Copies txt and writes a 0 after it; because index txt.length is written, txt may hold at
        // most 999 codes. The pending selection is left unchanged.
        for (int i = 0; i < txt.length; i++) {
            this.textBuffer[i] = txt[i];
        }

        this.textBuffer[txt.length] = 0;
        this.textLength = txt.length;
    }

    private int skipModes(int mode) {
        // Returns mode unchanged unless it is 0 and modeCycling is set; then it gives 1, which the
        // recursive call returns as is.
        int temp = mode;
        if ((temp == 0) && this.modeCycling) {
            temp++;
            if (temp == 3) {
                temp = 0;
            }
            temp = skipModes(temp);
        }
        return temp;
    }

    /**
     * Switches to the next input mode.
     */
    public final void nextMode() {
        // Steps 0 to 1 to 2 and back to 0; with modeCycling set, 2 goes to 1 because skipModes
        // turns 0 into 1.
        int temp = this.inputMode;
        temp++;
        if (temp == 3) {
            temp = 0;
        }

        temp = skipModes(temp);
        setMode(temp);
    }

    /**
     * Sets the input mode and reloads the key map.
     *
     * @param mode int
     */
    public final void setMode(int mode) {
        // Setting the current mode again does nothing: no table reload, listener call or repaint.
        if (mode == this.inputMode) {
            return;
        }
        this.inputMode = mode;
        // Must follow the assignment, since loadKeyMap reads inputMode to pick the table.
        loadKeyMap();
        listener.onModeChanged();
        requestRepaint();
    }
}
