package ralbebex.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The public parts no screen of the program starts, each used as a caller would: put on
 * a screen of its own, driven by keys and taps, or called directly.
 */
public class LibraryPartsTest {

    @BeforeClass
    public static void startMidlet() throws InterruptedException {
        Emulator.startMidlet(null);
    }

    /** Records what the dialog reports; null until it reports. */
    private static final class Confirmations implements ConfirmListener {
        Integer value;

        public void onConfirm(int value) {
            this.value = Integer.valueOf(value);
        }
    }

    /** A screen with nothing of its own, so only the part under test paints and takes input. */
    private static ComponentCanvas emptyScreen() {
        return Emulator.show(new ComponentCanvas());
    }

    /** A date of the calendar converter's. */
    private static CalendarDate date(int year, int month, int day) {
        CalendarDate date = new CalendarDate();
        date.year = year;
        date.month = month;
        date.day = day;
        return date;
    }

    /** Whether any pixel of the area is dark, as the black text is. */
    private static boolean inkIn(int[] rgb, int left, int top, int right, int bottom) {
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int p = rgb[y * 240 + x];
                if (((p >> 16) & 0xFF) + ((p >> 8) & 0xFF) + (p & 0xFF) < 3 * 0x80) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void inputDialogReturnsTheTypedNumberOnOkAndNothingOnCancel() {
        ComponentCanvas screen = emptyScreen();
        Confirmations result = new Confirmations();
        InputDialog dialog = new InputDialog(1, 80, 220, 120, "", result, screen);

        // Three digits at most; the right soft key (Clear) takes the last one back, fire is OK.
        dialog.show("\u062a\u0639\u062f\u0627\u062f", "");
        Emulator.key('1');
        Emulator.key('2');
        Emulator.key('3');
        Emulator.key('4');
        Emulator.key(-7);
        Emulator.key(-5);
        assertEquals(Integer.valueOf(12), result.value);
        assertFalse(dialog.handleKey('9'));

        // The left soft key (Cancel) closes the dialog and reports nothing.
        result.value = null;
        dialog.show("\u062a\u0639\u062f\u0627\u062f", "7");
        Emulator.key('5');
        Emulator.key(-6);
        assertNull(result.value);
        assertFalse(dialog.handleKey('9'));
    }

    @Test
    public void inputDialogButtonsAndKeyboardAnswerTaps() {
        ComponentCanvas screen = emptyScreen();
        Confirmations result = new Confirmations();
        InputDialog dialog = new InputDialog(1, 80, 220, 120, "", result, screen);
        // The buttons sit on the dialog's bottom edge: Cancel left, OK in the middle, Clear right.
        int buttonY = 80 + 120 - 15;

        dialog.show("", "45");
        Emulator.pixels();
        Emulator.tap(205, buttonY);
        Emulator.tap(120, buttonY);
        assertEquals(Integer.valueOf(4), result.value);

        result.value = null;
        dialog.show("", "45");
        Emulator.pixels();
        Emulator.tap(35, buttonY);
        assertNull(result.value);

        // The key icon at the field's left end slides the number pad up from the bottom.
        dialog.show("", "");
        int fieldTop = 80 + SdkUtils.getMitraFont().getLineHeight() + 5;
        Emulator.tap(36, fieldTop + 5);
        // It rises 10 pixels a paint until it is all shown.
        for (int i = 0; i < 20; i++) {
            Emulator.pixels();
        }
        // Ten 24-pixel keys a row: '1'..'9', '0' on top, backspace at the left below.
        int padTop = 320 - ImageLoader.loadImage("/KeyBoards/N.SCI").getHeight() + 5;
        Emulator.tap(24 * 1 + 12, padTop + 15);
        Emulator.tap(24 * 4 + 12, padTop + 15);
        Emulator.tap(24 * 9 + 12, padTop + 15);
        Emulator.tap(24 * 0 + 12, padTop + 31 + 15);
        // The pad's bottom edge is still its second row, whose keys right of backspace send nothing.
        Emulator.tap(24 * 5 + 12, padTop + 62);
        Emulator.key(-5);
        assertEquals(Integer.valueOf(25), result.value);
    }

    /** A grid whose width the columns do not divide: the pixels left over are the last column's. */
    @Test
    public void imageGridPickerReportsTheLastCellAtTheGridsFarEdges() {
        ComponentCanvas screen = emptyScreen();
        final int[] cell = new int[2];
        final ImageGridPicker picker = new ImageGridPicker("/KeyBoards/N.SCI", "/KeyBoards/NM.SCI", 3, 2, null, screen);
        // Its listener is set as NumericKeyboard sets it.
        picker.listener = new CellPickListener() {
            public void onCellPicked(int col, int row) {
                cell[0] = col;
                cell[1] = row;
            }
        };
        picker.setBounds(0, 0, 200, 62);
        Emulator.onEventThread(new Runnable() {
            public void run() {
                picker.toggleSlide();
            }
        });
        for (int i = 0; i < 20; i++) {
            Emulator.pixels();
        }
        // 66-pixel cells from x 20; the grid's top is the image's top, 72 pixels above the bottom.
        int gridTop = 320 - ImageLoader.loadImage("/KeyBoards/N.SCI").getHeight();
        Emulator.tap(20 + 199, gridTop + 10);
        assertArrayEquals(new int[] {2, 0}, cell);
        Emulator.tap(20 + 140, gridTop + 62);
        assertArrayEquals(new int[] {2, 1}, cell);
    }

    @Test
    public void calendarConverterTakesAKnownDateThroughTheThreeCalendars() {
        // Ashura 1445: 28 July 2023 is 6 Mordad 1402 and 10 Muharram 1445.
        CalendarDate gregorian = date(2023, 7, 28);
        CalendarDate persian = CalendarConverter.toPersian(gregorian);
        assertEquals("6 \u0645\u0631\u062f\u0627\u062f 1402", CalendarConverter.formatPersian(persian));
        CalendarDate hijri = CalendarConverter.toHijri(persian);
        assertEquals("10 \u0645\u062d\u0631\u0645 1445", CalendarConverter.formatHijri(hijri));
        assertEquals("28 \u062c\u0648\u0644\u0627\u06cc 2023", CalendarConverter.formatGregorian(gregorian));

        // The Persian year turns on 21 March: 20 March 2023 is 29 Esfand 1401, the 21st 1 Farvardin 1402.
        gregorian.month = 3;
        gregorian.day = 20;
        assertEquals("29 \u0627\u0633\u0641\u0646\u062f 1401",
                CalendarConverter.formatPersian(CalendarConverter.toPersian(gregorian)));
        gregorian.day = 21;
        assertEquals("1 \u0641\u0631\u0648\u0631\u062f\u06cc\u0646 1402",
                CalendarConverter.formatPersian(CalendarConverter.toPersian(gregorian)));
    }

    /** In 2000 Nowruz fell on 20 March, so from March on the day is stepped on one first. */
    @Test
    public void calendarConverterGivesPersianDatesOf2000AfterFebruary() {
        assertEquals("12 \u0641\u0631\u0648\u0631\u062f\u06cc\u0646 1379",
                CalendarConverter.formatPersian(CalendarConverter.toPersian(date(2000, 3, 31))));
        assertEquals("10 \u0634\u0647\u0631\u06cc\u0648\u0631 1379",
                CalendarConverter.formatPersian(CalendarConverter.toPersian(date(2000, 8, 31))));
        assertEquals("20 \u0622\u0630\u0631 1379",
                CalendarConverter.formatPersian(CalendarConverter.toPersian(date(2000, 12, 10))));
        assertEquals("11 \u062f\u06cc 1379",
                CalendarConverter.formatPersian(CalendarConverter.toPersian(date(2000, 12, 31))));
    }

    @Test
    public void decrementDateStepsBackOneDayAcrossMonthAndYear() {
        CalendarDate date = date(1445, 1, 10);
        DateUtil.decrementDate(date);
        assertEquals("9 1 1445", date.day + " " + date.month + " " + date.year);

        date.day = 1;
        DateUtil.decrementDate(date);
        assertEquals("29 12 1444", date.day + " " + date.month + " " + date.year);

        // No year or no month: left as it is.
        date.year = 0;
        DateUtil.decrementDate(date);
        assertEquals("29 12 0", date.day + " " + date.month + " " + date.year);
        DateUtil.decrementDate(null);
    }

    @Test
    public void datePanelShowsTodayInTheThreeCalendars() {
        ComponentCanvas screen = emptyScreen();
        new DatePanel(10, 40, 10, 80, 10, 120, screen);

        CalendarDate today = CalendarConverter.today();
        Calendar now = Calendar.getInstance();
        now.setTime(SdkUtils.getStartDate());
        assertEquals(now.get(Calendar.YEAR), today.year);
        assertEquals(now.get(Calendar.MONTH) + 1, today.month);
        assertEquals(now.get(Calendar.DAY_OF_MONTH), today.day);
        CalendarDate persian = CalendarConverter.toPersian(today);
        CalendarDate hijri = CalendarConverter.toHijri(persian);
        DateUtil.decrementDate(hijri);

        int[] rgb = Emulator.pixels();
        int line = SdkUtils.getTahomaFont().getLineHeight();
        assertTrue(inkIn(rgb, 10, 40, 110, 40 + line));
        assertTrue(inkIn(rgb, 10, 80, 110, 80 + line));
        assertTrue(inkIn(rgb, 10, 120, 110, 120 + line));
        assertFalse(inkIn(rgb, 0, 160, 240, 320));
        // Each label is the date as the font draws it: the same bytes give the same ink.
        assertArrayEquals(labelInk(CalendarConverter.formatPersian(persian), 40), band(rgb, 40));
        assertArrayEquals(labelInk(CalendarConverter.formatHijri(hijri), 80), band(rgb, 80));
        assertArrayEquals(labelInk(CalendarConverter.formatGregorian(today), 120), band(rgb, 120));
    }

    /** One label drawn alone, as DatePanel draws it at x 10 and width 100, in the band at y. */
    private static int[] labelInk(String text, int y) {
        Image image = Image.createImage(240, 320);
        SdkUtils.getTahomaFont().drawBytes(SdkUtils.getMitraFont().encodeText(text), 10, 110, y,
                image.getGraphics());
        int[] rgb = new int[240 * 320];
        image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        return band(rgb, y);
    }

    private static int[] band(int[] rgb, int y) {
        int[] out = new int[240 * 30];
        System.arraycopy(rgb, y * 240, out, 0, out.length);
        return out;
    }

    @Test
    public void textArrayItemListsItsStrings() {
        ComponentCanvas screen = emptyScreen();
        String[] items = {"\u0632\u06cc\u0627\u0631\u062a", "\u0639\u0627\u0634\u0648\u0631\u0627", "abc 12"};
        TextArrayItem list = new TextArrayItem(0, items, "", screen, null, 0);
        list.left = 10;
        list.top = 40;
        list.width = 220;
        list.height = 200;

        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], SdkUtils.getMitraFont().bytesToText(list.getItemBytes(i)));
        }
        int row = SdkUtils.getMitraFont().getLineHeight() + 5;
        int[] rgb = Emulator.pixels();
        for (int i = 0; i < items.length; i++) {
            assertTrue("row " + i, inkIn(rgb, 10, 40 + i * row, 230, 40 + (i + 1) * row));
        }
        assertFalse(inkIn(rgb, 10, 40 + 3 * row, 230, 240));

        Emulator.key(-2);
        Emulator.key(-2);
        Emulator.key(-2);
        assertEquals(2, list.getSelectedIndex());
    }

    @Test
    public void textEditorInsertsWrapsAndDeletes() {
        ComponentCanvas screen = emptyScreen();
        String[] words = {"\u0632\u06cc\u0627\u0631\u062a", "\u0639\u0627\u0634\u0648\u0631\u0627", "\u062d\u0633\u06cc\u0646"};
        String text = words[0] + " " + words[1] + " " + words[2];
        // Wide enough for the widest word alone: lines wrap at the width less 10.
        int widest = 0;
        for (int i = 0; i < words.length; i++) {
            widest = Math.max(widest, SdkUtils.getMitraFont().measureString(words[i]));
        }
        int width = widest + 10 + 4;
        TextEditor editor = new TextEditor(text, screen);
        editor.setBounds(10, 40, width, 120);
        byte[] original = editor.getContent();
        try {
            assertEquals(3, editor.lineCount);
            int[] rgb = Emulator.pixels();
            int line = SdkUtils.getMitraFont().getLineHeight();
            for (int i = 0; i < 3; i++) {
                assertTrue("line " + i, inkIn(rgb, 12, 42 + i * line, 8 + width, 40 + (i + 1) * line));
            }
            assertFalse(inkIn(rgb, 12, 40 + 3 * line, 8 + width, 158));

            // Key 2 writes its first letter at the cursor, the start of the text; 3 then adds its own.
            Emulator.key('2');
            Emulator.key('3');
            byte[] typed = editor.getContent();
            assertEquals(original.length + 2, typed.length);
            assertEquals(2, typed[0]);
            assertEquals(1, typed[1]);
            assertEquals(text, SdkUtils.getMitraFont().bytesToText(typed).substring(2));

            // A space after the new word moves the word onto a line of its own.
            assertEquals(3, editor.lineCount);
            Emulator.key('0');
            assertEquals(4, editor.lineCount);

            for (int i = 0; i < 3; i++) {
                Emulator.key(-8);
            }
            assertArrayEquals(original, editor.getContent());
            assertEquals(3, editor.lineCount);
        } finally {
            emptyScreen();
            editor.onDispose();
        }
    }

    /** An editor opened on no text has one empty line to move on and type into. */
    @Test
    public void emptyTextEditorTakesCursorKeysAndText() {
        ComponentCanvas screen = emptyScreen();
        TextEditor editor = new TextEditor("", screen);
        editor.setBounds(10, 40, 120, 60);
        try {
            Emulator.key(-2);
            Emulator.key(-3);
            Emulator.key('2');
            Emulator.key(-3);
            Emulator.key('2');
            assertArrayEquals(new byte[] {2, 2}, editor.getContent());
            Emulator.key(-8);
            Emulator.key(-8);
            assertEquals(0, editor.getContent().length);
        } finally {
            emptyScreen();
            editor.onDispose();
        }
    }

    /** Deleting the last character of a text whose last line holds only it leaves one line. */
    @Test
    public void textEditorDeletingTheLastLetterReflowsTheShorterText() {
        ComponentCanvas screen = emptyScreen();
        String word = "\u0632\u06cc\u0627\u0631\u062a";
        int width = SdkUtils.getMitraFont().measureString(word) + 10 + 4;
        TextEditor editor = new TextEditor(word + " \u062d", screen);
        editor.setBounds(10, 40, width, 120);
        try {
            assertEquals(2, editor.lineCount);
            // Down past the last line puts the cursor at the end of the text.
            Emulator.key(-2);
            Emulator.key(-2);
            Emulator.key(-8);
            assertEquals(word + " ", SdkUtils.getMitraFont().bytesToText(editor.getContent()));
            assertEquals(1, editor.lineCount);
        } finally {
            emptyScreen();
            editor.onDispose();
        }
    }

    /** Deleting the letter still being chosen ends the choice: the key then adds a new letter. */
    @Test
    public void multiTapFieldKeyAfterDeletingThePendingLetterAppends() {
        ComponentCanvas screen = emptyScreen();
        Settings field = new Settings(screen);
        field.setBounds(10, 40, 220, 24);
        try {
            Emulator.key('2');
            Emulator.key(-3);
            Emulator.key('3');
            Emulator.key(-8);
            Emulator.key('3');
            byte[][] keyMap = field.editor.keyMap;
            assertArrayEquals(new byte[] {keyMap[2][0], keyMap[3][0]}, field.editor.getText());
        } finally {
            emptyScreen();
            field.onDispose();
        }
    }

    @Test
    public void randomIntStaysWithinItsBoundsAndVaries() {
        boolean[] seen = new boolean[3];
        for (int i = 0; i < 60; i++) {
            int value = SdkUtils.randomInt(10, 12);
            assertTrue("value " + value, value >= 10 && value <= 12);
            seen[value - 10] = true;
        }
        assertArrayEquals(new boolean[] {true, true, true}, seen);
    }

    @Test
    public void scaleImageGivesTheRequestedSize() {
        int[] columns = {0xFF0000, 0x00FF00, 0x0000FF, 0x000000};
        int[] rgb = new int[4 * 2];
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] = 0xFF000000 | columns[i % 4];
        }
        Image source = Image.createRGBImage(rgb, 4, 2, false);

        Image larger = SdkUtils.scaleImage(source, 8, 6);
        assertNotNull(larger);
        assertEquals(8, larger.getWidth());
        assertEquals(6, larger.getHeight());
        int[] out = new int[8 * 6];
        larger.getRGB(out, 0, 8, 0, 0, 8, 6);
        for (int x = 0; x < 8; x++) {
            assertEquals(columns[x / 2], out[5 * 8 + x] & 0xFFFFFF);
        }

        // Halving takes every second column, starting half a step in.
        Image smaller = SdkUtils.scaleImage(source, 2, 1);
        assertEquals(2, smaller.getWidth());
        assertEquals(1, smaller.getHeight());
        int[] two = new int[2];
        smaller.getRGB(two, 0, 2, 0, 0, 2, 1);
        assertEquals(columns[1], two[0] & 0xFFFFFF);
        assertEquals(columns[3], two[1] & 0xFFFFFF);
    }
}
