/*
 * Drives the component-canvas framework through the emulator: each test shows a small screen
 * subclass, sends key codes, taps or painted frames, and checks what reached the screen's
 * callbacks or fields. The nested screens record each callback in lists, so order and count can be
 * compared with Arrays.asList. Calls that change UI state directly go through
 * Emulator.onEventThread or Emulator.input. Emulator.pixels paints a frame and returns it as an
 * int array indexed y * 240 + x, which the pixel checks and the layout-dependent taps rely on.
 */
package ralbebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScreenFrameworkTest {

    @BeforeClass
    public static void start() throws InterruptedException {
        Emulator.startMidlet(null);
    }

    /** A screen with the three soft keys, set the way the program's screens set them. */
    static final class SoftKeyScreen extends ComponentCanvas {
        /**
         * Command ids in arrival order; the tests expect 0, 1 and 2 for the left, middle and right
         * keys.
         */
        final List<Integer> fired = new ArrayList<Integer>();

        SoftKeyScreen() {
            setCommandLeft("\u0628\u0627\u0632\u06af\u0634\u062a");
            setCommandMiddle("\u067e\u062e\u0634");
            setCommandRight("\u062c\u0633\u062a\u062c\u0648");
        }

        public void onCommand(int id) {
            fired.add(id);
        }
    }

    /** A list screen whose rows and select action are recorded. */
    static final class ListScreen extends ComponentCanvas implements PageSource {
        /**
         * Indexes passed to getItemData, which the tests expect to run 1, 2, 3 for three rows,
         * while handleSelect gets zero-based ones.
         */
        final List<Long> asked = new ArrayList<Long>();
        final List<Long> selected = new ArrayList<Long>();
        final ListView list;
        /**
         * Text of every row; one test swaps in a longer text before showing the screen, so the
         * selected row wraps onto a second line.
         */
        String row = "\u0646\u0648\u062d\u0647";

        ListScreen(int rows) {
            list = new ListView(this, this);
            // The list starts 10 px down and spans the canvas width; the tests compute row
            // positions from list.top, so this offset is part of each tap.
            list.left = 0;
            list.top = 10;
            list.width = getWidth();
            list.height = 200;
            list.setItemCount(rows);
        }

        public byte[] getItemData(long index1) {
            asked.add(index1);
            // Every row gets the same encoded text, whatever index is asked.
            return SdkUtils.getMitraFont().encodeText(row);
        }

        public boolean handleSelect(long index) {
            selected.add(index);
            return true;
        }
    }

    /** A Validator owner the editor returns to. */
    static final class Owner extends ComponentCanvas implements Validator {
        public boolean verify(byte[] text, boolean exact, boolean unused) {
            // Rejects every input, whatever its arguments.
            return false;
        }
    }

    /** A screen with a Back soft key and a dialog added after it, as the program's screens hold one. */
    static final class DialogScreen extends ComponentCanvas implements ResultListener {
        final List<Integer> fired = new ArrayList<Integer>();
        final List<String> results = new ArrayList<String>();
        final ConfirmDialog dialog;

        DialogScreen() {
            setCommandLeft("\u0628\u0627\u0632\u06af\u0634\u062a");
            // The dialog is created after setCommandLeft, so it comes later among the components;
            // the dialog test expects it to take key presses ahead of the Back key while it is
            // showing.
            dialog = new ConfirmDialog(this, this);
        }

        public void onCommand(int id) {
            fired.add(id);
        }

        public void onResult(int id, boolean yes) {
            results.add(id + ":" + yes);
        }
    }

    /** A screen holding a ScrollableListMenu, its choices and colours recorded and given. */
    static final class OptionsScreen extends ComponentCanvas implements InputListener, ValueProvider {
        final List<Integer> keys = new ArrayList<Integer>();
        final List<String> presses = new ArrayList<String>();
        final ScrollableListMenu menu;
        /**
         * Stays -1 until a test sets a colour; the options tests expect a select on a coloured row
         * to mark the item and call onPointerPress instead of onKeyPress.
         */
        int colour = -1;

        OptionsScreen(String[] items, String[][] subItems, boolean[] checked, boolean[][] subChecked) {
            // The tests press -7, the code given here, before any key or tap reaches the menu.
            menu = new ScrollableListMenu(items, subItems, -7, this, this, this, checked, subChecked);
        }

        public boolean onKeyPress(int item) {
            keys.add(item);
            return true;
        }

        public boolean onPointerPress(int item, int sub) {
            presses.add(item + ":" + sub);
            return true;
        }

        public int getItemColor(int item, int sub) {
            return colour;
        }
    }

    /** A screen holding a ListMenu whose confirmed rows are recorded. */
    static final class MenuScreen extends ComponentCanvas implements ItemSelectListener {
        final List<Integer> chosen = new ArrayList<Integer>();
        final ListMenu menu = new ListMenu(null, 240, 320, this, 0, this);

        public void onItemSelected(int row, int context) {
            chosen.add(row);
        }
    }

    /** Paints frame after frame until the box reaches the state (2 resting, 0 gone). */
    private static void paintUntil(DropAnimationScreen box, int state) {
        // At most 500 frames, so an animation that never settles fails at the assertEquals instead
        // of hanging the run.
        for (int i = 0; i < 500 && box.state != state; i++) {
            Emulator.pixels();
        }
        assertEquals(state, box.state);
    }

    private static void tapCentre(UiElement e) {
        // Integer halves of width and height: for example, left 10 and width 51 give a tap at x
        // 35.
        Emulator.tap(e.left + e.width / 2, e.top + e.height / 2);
    }

    @Test
    public void softKeysReachOnIdleByKey() {
        SoftKeyScreen screen = Emulator.show(new SoftKeyScreen());
        // -6, -5 and -7 are expected to fire ids 0, 1 and 2, the left, middle and right soft keys
        // in that order.
        Emulator.key(-6);
        Emulator.key(-5);
        Emulator.key(-7);
        assertEquals(Arrays.asList(0, 1, 2), screen.fired);
    }

    @Test
    public void softKeysReachOnIdleByTouch() {
        SoftKeyScreen screen = Emulator.show(new SoftKeyScreen());
        // One frame is painted first, so the soft keys have the bounds tapCentre reads.
        Emulator.pixels();
        tapCentre(screen.commandLeft);
        tapCentre(screen.commandMiddle);
        tapCentre(screen.commandRight);
        assertEquals(Arrays.asList(0, 1, 2), screen.fired);
    }

    @Test
    public void softKeyTouchDisabledAndLabelRules() {
        SoftKeyScreen screen = Emulator.show(new SoftKeyScreen());
        Emulator.pixels();
        final ButtonItem left = screen.commandLeft;
        // pressed on the key, released off it: nothing fires
        Emulator.input(new Runnable() {
            public void run() {
                MainCanvas.instance.pointerPressed(left.left + 2, left.top + left.height / 2);
                MainCanvas.instance.pointerReleased(left.left + 2, left.top - 40);
            }
        });
        // a disabled key takes neither the key nor a touch
        screen.commandMiddle.enabled = false;
        Emulator.key(-5);
        tapCentre(screen.commandMiddle);
        // An empty list here also shows that the earlier press, released off the left key, fired
        // nothing.
        assertEquals(Arrays.asList(), screen.fired);

        // a new label is what the key shows, whole, and measures
        final ButtonItem right = screen.commandRight;
        int width = right.width;
        right.label = ActionLabels.getInstance().getMessage(284);
        // The repaint after the label change is what gives the key its new, wider width.
        Emulator.pixels();
        assertTrue(right.width > width);
        // Painting runs on the event thread, and the font's overflowed flag is read straight after
        // it, before another paint can change it.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                right.paintInto(Image.createImage(240, 320).getGraphics());
                assertFalse("the label's last word is cut", SdkUtils.getMitraFont().overflowed);
            }
        });
    }

    @Test
    public void dialogAddedLastTakesKeysAndItsButtonsFireByTouch() {
        DialogScreen screen = Emulator.show(new DialogScreen());
        final ConfirmDialog dialog = screen.dialog;
        Emulator.onEventThread(new Runnable() {
            public void run() {
                dialog.showConfirm("\u0622\u06cc\u0627 \u0645\u0637\u0645\u0626\u0646 \u0647\u0633\u062a\u06cc\u062f\u061f", 7);
            }
        });
        // The left key answers the confirm with false and does not reach onCommand, as fired stays
        // empty below.
        Emulator.key(-6);
        assertEquals(Arrays.asList("7:false"), screen.results);
        // The box must be fully gone before the next one is shown.
        paintUntil(dialog, 0);

        Emulator.onEventThread(new Runnable() {
            public void run() {
                dialog.showMessage("\u067e\u06cc\u0627\u0645", 8);
            }
        });
        paintUntil(dialog, 2);
        // the OK button sits centred at the bottom of the box
        int boxBottom = (int) dialog.ballY - dialog.boxHeight / 2 + dialog.boxHeight;
        Emulator.tap((int) dialog.ballX, boxBottom - 8);
        assertEquals(Arrays.asList("7:false", "8:true"), screen.results);
        // Neither the left key nor the OK tap reached the screen's own soft keys.
        assertTrue(screen.fired.isEmpty());

        paintUntil(dialog, 0);
        // With the dialog gone, -6 reaches the Back key again and fires id 0.
        Emulator.key(-6);
        assertEquals(Arrays.asList(0), screen.fired);
    }

    @Test
    public void focusMovesBetweenBorderedElements() {
        Owner owner = new Owner();
        PageEditorScreen editor = Emulator.show(new PageEditorScreen(owner, 0, null));
        // The right soft key is expected to show the first label while the option has focus and
        // the second while the field has it.
        String search = ActionLabels.getInstance().getMessage(56);
        String clear = ActionLabels.getInstance().getMessage(12);
        // The test reads visible to tell which element holds focus; the field starts with it.
        assertTrue(editor.inputField.visible);
        // down from the field, the last bordered element, wraps to the first option
        Emulator.key(-2);
        assertTrue(editor.exactWordChoice.visible);
        assertFalse(editor.inputField.visible);
        assertEquals(search, editor.commandRight.label);
        // The middle key is disabled while the option has focus.
        assertFalse(editor.commandMiddle.enabled);
        // up from the first option wraps back to the field, passing over the soft keys
        Emulator.key(-1);
        assertTrue(editor.inputField.visible);
        assertFalse(editor.exactWordChoice.visible);
        assertEquals(clear, editor.commandRight.label);
        // a tap on an option takes the focus too
        Emulator.pixels();
        Emulator.tap(editor.exactWordChoice.left + 5, editor.exactWordChoice.top + editor.exactWordChoice.height / 2);
        assertTrue(editor.exactWordChoice.visible);
        assertFalse(editor.inputField.visible);
        assertEquals(search, editor.commandRight.label);
        // Two steps down from the option reach the field, so one more bordered element lies
        // between them.
        Emulator.key(-2);
        Emulator.key(-2);
        assertTrue(editor.inputField.visible);
        assertFalse(editor.exactWordChoice.visible);
    }

    @Test
    public void listSelectionWrapsAndSelectGivesZeroBasedIndex() {
        ListScreen screen = Emulator.show(new ListScreen(3));
        // wrapAround is off unless set; the next test, which leaves it off, stays on the first and
        // last rows.
        screen.list.wrapAround = true;
        // Up from row 0 wraps to the last row, 2, and down from there wraps back to 0.
        Emulator.key(-1);
        assertEquals(2, screen.list.getSelectedIndex());
        Emulator.key(-2);
        assertEquals(0, screen.list.getSelectedIndex());
        // '8' moves one row down and '5' selects it, so handleSelect gets 1.
        Emulator.key('8');
        Emulator.key('5');
        assertEquals(Arrays.asList(1L), screen.selected);
    }

    @Test
    public void listRowsAreAskedOneBasedAndTouchMovesThenSelects() {
        ListScreen screen = Emulator.show(new ListScreen(3));
        ListView list = screen.list;
        Emulator.key(-1);
        assertEquals(0, list.getSelectedIndex());
        Emulator.pixels();
        // Painting asks rows 1, 2 and 3 for indexes 0, 1 and 2; later paints may ask again, so
        // only the first three requests are compared.
        assertEquals(Arrays.asList(1L, 2L, 3L), screen.asked.subList(0, 3));

        // The row pitch is a font line plus 5 px, so list.top + 2 * rowHeight + 2 is 2 px into the
        // third row, index 2.
        int rowHeight = SdkUtils.getMitraFont().getLineHeight() + 5;
        // The first tap on an unselected row only moves the selection; a second tap on it selects.
        Emulator.tap(100, list.top + 2 * rowHeight + 2);
        assertEquals(2, list.getSelectedIndex());
        assertTrue(screen.selected.isEmpty());
        Emulator.tap(100, list.top + 2 * rowHeight + 2);
        assertEquals(Arrays.asList(2L), screen.selected);
        // Without wrapAround, down on the last row keeps the selection at 2.
        Emulator.key(-2);
        assertEquals(2, list.getSelectedIndex());
    }

    @Test
    public void selectedRowRunsOnOverItsLinesAndTheRowsBelowMoveDown() {
        ListScreen screen = new ListScreen(3);
        screen.row = "\u0646\u0648\u062d\u0647 \u0647\u0627\u06cc \u0634\u0628 \u0647\u0641\u062a\u0645"
                + " \u0645\u062d\u0631\u0645 \u062f\u0631 \u062f\u0641\u062a\u0631 \u0646\u0648\u062d\u0647"
                + " \u0647\u0627\u06cc \u0633\u0627\u0644 \u06af\u0630\u0634\u062a\u0647";
        ListView list = Emulator.show(screen).list;
        int line = SdkUtils.getMitraFont().getLineHeight();
        int rowHeight = line + 5;
        // the first row, selected, takes two lines, its bar under both
        int[] pixels = Emulator.pixels();
        assertEquals(ColorPalette.selectionHighlight & 0xFFFFFF,
                pixels[(list.top + rowHeight + line - 2) * 240 + 1] & 0xFFFFFF);
        // a tap on its second line selects it; one on the row drawn below it moves there
        Emulator.tap(100, list.top + rowHeight + 2);
        assertEquals(Arrays.asList(0L), screen.selected);
        // The second row now starts at list.top + rowHeight + line, and since rowHeight is line +
        // 5 this point lies 7 px into row 1, so the tap only moves the selection.
        Emulator.tap(100, list.top + 2 * rowHeight + 2);
        assertEquals(1, list.getSelectedIndex());
        assertEquals(Arrays.asList(0L), screen.selected);
    }

    @Test
    public void focusKeysOnAScreenWithNothingBorderedLeaveTheScreenWorking() {
        SoftKeyScreen screen = new SoftKeyScreen();
        // focusFirst is called before the screen is shown, on a screen with no bordered elements.
        screen.focusFirst();
        Emulator.show(screen);
        Emulator.key(-2);
        Emulator.key(-1);
        // After the focus keys, -6 must still work and fire the Back id 0.
        Emulator.key(-6);
        assertEquals(Arrays.asList(0), screen.fired);
    }

    @Test
    public void aTapOnTheBallDismissesTheBox() {
        DialogScreen screen = new DialogScreen();
        // The box is made on the dialog screen and started on the event thread; state 2 means it
        // has come to rest.
        final DropAnimationScreen box = new DropAnimationScreen(screen);
        Emulator.show(screen);
        Emulator.onEventThread(new Runnable() {
            public void run() {
                box.start();
            }
        });
        paintUntil(box, 2);
        // The tap lands 5 px right of and below the ball's centre.
        Emulator.tap((int) box.ballX + 5, (int) box.ballY + 5);
        paintUntil(box, 0);
    }

    @Test
    public void scrollBarTrackAndArrowsKeepTheIndexWithinItsSteps() {
        ComponentCanvas screen = new ComponentCanvas();
        // top 20, an 80 px track, 6 steps of 14 px, arrows in the 10 px above and below
        ScrollBar bar = new ScrollBar(1, 10, 8, 100, 6, screen);
        Emulator.show(screen);
        // y 21 is on the first track step, so the index is 0; y 106 is in the lower arrow, one
        // step down; y 14 is in the upper arrow, one step up.
        Emulator.tap(5, 21);
        assertEquals(0, bar.index);
        Emulator.tap(5, 106);
        assertEquals(1, bar.index);
        Emulator.tap(5, 14);
        assertEquals(0, bar.index);
        // Eight lower-arrow taps from 0 would reach 8, but the index stops at 5, the last of the 6
        // steps.
        for (int i = 0; i < 8; i++) {
            Emulator.tap(5, 106);
        }
        assertEquals(5, bar.index);
    }

    @Test
    public void optionsMenuMarksAColouredItemAndIgnoresTapsBelowItsRows() {
        boolean[] checked = {false, false, false};
        OptionsScreen screen = new OptionsScreen(new String[] {"\u0627\u0644\u0641", "\u0628", "\u067e"},
                null, checked, null);
        Emulator.show(screen);
        // -7 opens the menu, the key code given to its constructor.
        Emulator.key(-7);
        // empty panel space below the three rows, tapped twice
        Emulator.tap(200, 300);
        Emulator.tap(200, 300);
        // Neither tap below the rows reached onKeyPress.
        assertTrue(screen.keys.isEmpty());
        // With colour still -1, select calls onKeyPress with item 0.
        Emulator.key(-5);
        assertEquals(Arrays.asList(0), screen.keys);

        // Once an item has a colour, the same select marks checked[0] and reports through
        // onPointerPress, with -1 as the sub index of a main item.
        screen.colour = 0xFF0000;
        Emulator.key(-5);
        assertTrue(checked[0]);
        assertEquals(Arrays.asList("0:-1"), screen.presses);
    }

    @Test
    public void optionsSubListShowsItsTextAboveTheMainPanelAndPicksWithShortMarks() {
        String[] sub = {"\u0646\u0648\u062d\u0647", "\u0628", "\u067e", "\u062a", "\u062c", "\u0686"};
        boolean[][] subChecked = {{false, false, false, false, false, false}};
        OptionsScreen screen = new OptionsScreen(new String[] {"\u0627\u0644\u0641", "\u0628"},
                new String[][] {sub, {"\u0633", "\u0634"}}, null, subChecked);
        Emulator.show(screen);
        Emulator.key(-7);
        Emulator.key(-3);
        // the six rows centred on the first main row reach above the main panel (top 108)
        int[] before = null;
        for (int i = 0; i < 15; i++) {
            // The last of fifteen painted frames is kept as the reference.
            before = Emulator.pixels();
        }
        // The sub item array is changed in place; a changed pixel in the band y 15 to 107, x 10 to
        // 169, above the main panel, shows that the first sub row's text is read from it and drawn
        // there.
        sub[0] = "\u0645\u062d\u0631\u0645 \u0635\u0641\u0631";
        int[] after = Emulator.pixels();
        boolean changed = false;
        for (int y = 15; y < 108; y++) {
            for (int x = 10; x < 170; x++) {
                changed |= before[y * 240 + x] != after[y * 240 + x];
            }
        }
        assertTrue("the first sub row's text is drawn", changed);

        // the second item's sub list has no marks: a pick on a coloured row changes nothing
        screen.colour = 0xFF0000;
        Emulator.key(-4);
        Emulator.key(-2);
        Emulator.key(-3);
        Emulator.key(-5);
        // No pick reached onPointerPress, even though the row has a colour.
        assertTrue(screen.presses.isEmpty());
    }

    @Test
    public void listMenuKeepsItsHighlightWithinShorterItems() {
        MenuScreen screen = Emulator.show(new MenuScreen());
        final ListMenu menu = screen.menu;
        Emulator.onEventThread(new Runnable() {
            public void run() {
                menu.setItems(new String[] {"09351112233", "02188776655", "09127654321"}, 0);
            }
        });
        // Two downs and a select pick row 2.
        Emulator.key(-2);
        Emulator.key(-2);
        Emulator.key(-5);
        Emulator.onEventThread(new Runnable() {
            public void run() {
                menu.setItems(new String[] {"09121234567", "02144332211"}, 0);
            }
        });
        // After the list shrinks to two rows, select gives row 0 rather than the old row 2.
        Emulator.key(-5);
        assertEquals(Arrays.asList(2, 0), screen.chosen);
    }
}
