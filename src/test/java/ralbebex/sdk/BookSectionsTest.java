/*
 * Drives the running MIDlet as a user would. Keys, taps and screen changes go through
 * Emulator.input or the event thread, each followed by one paint, and assertions read the screens'
 * fields, or their private fields by reflection through field(). Most tests build a MainMenu for a
 * section and row, show it directly, and wait for the next screen with Emulator.waitFor. Text
 * checks compare against the entry file itself: text() and indexOf read the coded bytes between
 * textStart and textEnd and decode or match them with the Mitra font. All tests share the one
 * MIDlet started in start and the LastAccess store, so places stored by one test remain for the
 * next.
 */
package ralbebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The book sections (main menu sections 1, 2, 4 and 5): contents tree, reading an entry, section
 * search, resume and the entry's options, driven through the running MIDlet.
 */
public class BookSectionsTest {

    /** Record 3 of /Dt/L/1/: a 43-line poem over several pages. */
    private static final String POEM_START = "\u0628\u0646\u062f 1\n";
    /**
     * The poem's text must end with these words; entryOpensWithItsTextAndPageCount and the
     * end-of-entry search both rely on them.
     */
    private static final String POEM_END = "\u063a\u0645 \u0645\u0627 \u067e\u0627\u06cc\u0627\u0646 \u0646\u062f\u0627\u0631\u062f";
    /**
     * CARAVAN, FLAG and PRAYER are search words. The hit counts asserted below depend on the data
     * under /Dt/L/.
     */
    private static final String CARAVAN = "\u06a9\u0627\u0631\u0648\u0627\u0646";
    private static final String FLAG = "\u067e\u0631\u0686\u0645";
    private static final String PRAYER = "\u0646\u0645\u0627\u0632";

    @BeforeClass
    public static void start() throws Exception {
        // Started once for the class, so the screens and stored places of one test remain for the
        // tests that follow.
        Emulator.startMidlet(null);
    }

    @Test
    public void treeListsTopLevelTitlesAndExpandsANode() throws Exception {
        BookScreen book = openBook(1);
        MoveTreeView tree = find(book, MoveTreeView.class);
        Tooltip tooltip = find(book, Tooltip.class);

        // Row 1 is selected on opening and has a tooltip; row 2 has none, so its tooltip text
        // reads as null through text().
        assertEquals(1, tree.selectedIndex);
        assertEquals("\u0633\u0648\u06af \u0633\u0631\u0648\u062f\u0647 \u06a9\u0648\u062a\u0627\u0647", title(tree));
        assertEquals("\u0633\u0631\u0648\u062f\u0647: \u0634\u0627\u0639\u0631 \u0646\u0645\u0648\u0646\u0647 \u06cc\u06a9", text(tooltip.text));
        key(-2);
        assertEquals(2, tree.selectedIndex);
        assertEquals("\u062f\u0641\u062a\u0631 \u0646\u0648\u062d\u0647 \u0647\u0627", title(tree));
        assertNull(tooltip.text);
        key(-2);
        assertEquals(3, tree.selectedIndex);
        key(-1);
        key(-5);
        assertSame(book, Emulator.screen());
        key(-2);
        assertEquals(4, tree.selectedIndex);
        // getSavedPaths holds one title per tree level down to the selected row. Length 2
        // therefore shows that row 4 lies inside the node opened by the keys before.
        assertEquals(2, tree.getSavedPaths().length);
        assertEquals("\u0646\u0648\u062d\u0647 \u0646\u062e\u0633\u062a", title(tree));
        assertEquals("\u0633\u0631\u0648\u062f\u0647: \u06af\u0631\u0648\u0647 \u0646\u0645\u0648\u0646\u0647", text(tooltip.text));
        key(-2);
        assertEquals(5, tree.selectedIndex);
        key(-2);
        assertEquals(3, tree.selectedIndex);
        key(-2);
        assertEquals(1, tree.selectedIndex);
    }

    /** /Dt/L/2/ from record 2 to record 3, with icon 4 (/icon/4.SCI) on its rows. */
    @Test
    public void aBookGivenItsIconAndLastTopRowShowsThem() throws Exception {
        BookScreen book = new BookScreen("/Dt/L/2/", 4, 3);
        show(book);
        MoveTreeView tree = find(book, MoveTreeView.class);
        // The selection starts on row 2, and getRowImage(2) returns that row's icon image.
        assertEquals(2, tree.selectedIndex);
        assertNotNull(book.getRowImage(2));
        key(-1);
        assertEquals(3, tree.selectedIndex);
    }

    @Test
    public void aRowTappedAtTheFootOfTheTreeScrollsWhollyIntoView() throws Exception {
        // Section 5 (/Dt/L/3/) has 24 rows: 11 fit, and the foot of the tree cuts the 12th.
        BookScreen book = openBook(5);
        MoveTreeView tree = find(book, MoveTreeView.class);
        // The tap lands 1 px above the tree's bottom edge, on the partly shown 12th row. After
        // layout, that row must end within the view's height.
        tap(220, tree.top + tree.height - 1);
        layout();
        assertEquals(12, tree.selectedIndex);
        assertTrue(tree.selectedRowEnd <= tree.height);

        // The same for an entry of an opened row: record 13 holds records 14 and 15.
        book = openBook(2);
        tree = find(book, MoveTreeView.class);
        // These keys open a node and move the selection, so that the row cut off at the tree's
        // foot is an entry of that node; the tap then selects row 14.
        key(-1);
        key(-5);
        for (int i = 0; i < 6; i++) {
            key(-1);
        }
        tap(220, tree.top + tree.height - 1);
        layout();
        assertEquals(14, tree.selectedIndex);
        assertTrue(tree.selectedRowEnd <= tree.height);
    }

    @Test
    public void aTapBelowTheTreeChangesNothingAndATapUnderItsLastRowPicksThatRow() throws Exception {
        BookScreen book = openBook(1);
        MoveTreeView tree = find(book, MoveTreeView.class);
        // A point 2 px under the tree lies outside it, so row 1 stays selected. A point 2 px above
        // its bottom falls in the empty space under the last row, so row 3 is selected.
        tap(220, tree.top + tree.height + 2);
        assertEquals(1, tree.selectedIndex);
        tap(220, tree.top + tree.height - 2);
        assertEquals(3, tree.selectedIndex);
    }

    @Test
    public void entryOpensWithItsTextAndPageCount() throws Exception {
        BookScreen book = openBook(1);
        key(-1);
        key(-5);
        ContentScreen entry = shownEntry();
        // trackIndex is the record of the opened entry, record 3, which holds the poem.
        assertEquals(3, entry.trackIndex);
        String text = text(entry.dataFile, entry.textStart, entry.textEnd);
        assertTrue(text, text.startsWith(POEM_START));
        assertTrue(text, text.endsWith(POEM_END));
        PagedView view = entry.textView;
        // The sum of the row heights up to the row after the last one equals the entry's byte
        // length, so layout drops and repeats no text.
        assertEquals(entry.textEnd - entry.textStart, view.totalHeightUpTo(view.lastRow + 1));
        // lastRow is 0-based, so a 43-line poem gives a lastRow of at least 42.
        assertTrue(view.lastRow >= 42);
        // Worked example: a lastRow of 42 with 10 rows per page gives 42 / 10 + 1 = 5 pages.
        assertEquals(view.lastRow / view.rowsPerPage + 1, view.pageCount());
        TextPanel card = find(entry, TextPanel.class);
        assertTrue(card.showing);

        // The first 56 only hides the info card. The second turns a page, moving currentRow from 0
        // to rowsPerPage.
        key(56);
        assertFalse(card.showing);
        key(56);
        assertEquals(entry.textView.rowsPerPage, entry.textView.currentRow);
        key(-6);
        assertSame(book, Emulator.screen());
        // The second -6 leaves the book for a main menu, which may only appear after a wait.
        key(-6);
        MainMenu menu = Emulator.waitFor(MainMenu.class, 2000);
        assertNotNull(menu);
    }

    @Test
    public void anEntryShorterThanAPageStaysAtItsTopOnDownAndPageDown() throws Exception {
        ContentScreen entry = SmsMmsSendTest.openEntry(1);
        // openEntry(1) gives an entry that fits on one page, so neither the move down nor the page
        // turn has a row to reach.
        assertTrue(entry.textView.lastRow < entry.textView.rowsPerPage);
        key(-2);
        key(56);
        assertEquals(0, entry.textView.currentRow);
    }

    @Test
    public void sectionSearchCountsHitsInTwoEntriesAndOpensOneAtTheHit() throws Exception {
        // Slot 0 is read first, so the test can show that opening an entry from the search leaves
        // slot 0 as it was.
        ResourceCache before = new ResourceCache();
        before.load(0);
        MultiSearchScreen search = search(1, CARAVAN, true);
        assertEquals(2, resultCount(search));
        // Each result row reads 'n-', then the titles of the path joined by '<', then the hit
        // count in parentheses.
        assertEquals("1-\u0627\u0634\u0639\u0627\u0631 \u0648 \u0645\u062a\u0648\u0646 \u0627\u062f\u0628\u06cc<\u0633\u0648\u06af \u0633\u0631\u0648\u062f\u0647 \u06a9\u0648\u062a\u0627\u0647(1 \u0645\u0648\u0631\u062f)",
                text(search.getItemData(1)));
        assertEquals("2-\u0627\u0634\u0639\u0627\u0631 \u0648 \u0645\u062a\u0648\u0646 \u0627\u062f\u0628\u06cc<\u0634\u0639\u0631 \u0628\u0644\u0646\u062f \u062f\u0634\u062a \u062a\u0634\u0646\u0647(3 \u0645\u0648\u0631\u062f)",
                text(search.getItemData(2)));
        ConfirmDialog end = search.messageBox;
        // When the search ends, messageBox is shown (state non-zero); close waits until it is gone
        // before the keys go to the list.
        assertTrue(end.state != 0);
        assertEquals("\u062c\u0633\u062a\u062c\u0648\u06cc \u0639\u0628\u0627\u0631\u062a \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0628\u0647 \u067e\u0627\u06cc\u0627\u0646 \u0631\u0633\u06cc\u062f",
                text((byte[]) field(end, "text")));
        close(end);

        key(-2);
        key(-5);
        ContentScreen entry = shownEntry();
        assertEquals(3, entry.trackIndex);
        assertEquals(1, entry.bookId);
        // The entry opens with the first hit (the word followed by a space) in its top row, and
        // the alternate font holds the word's codes for highlighting.
        assertTopRowHolds(entry.textView, indexOf(entry.dataFile, entry.textStart, entry.textEnd, CARAVAN + " "));
        assertEquals(codes(CARAVAN), codes(SdkUtils.getMitraFontAlt().highlightCodes));

        key(-7);
        key(-6);
        assertSame(search, Emulator.screen());
        // Leaving the entry clears highlightCodes, so later text is drawn with no highlight.
        assertNull(SdkUtils.getMitraFontAlt().highlightCodes);
        ResourceCache after = new ResourceCache();
        // Leaving stored record 3 in slot 1, which belongs to section 1, while slot 0 kept its
        // type, index and mode.
        after.load(1);
        assertEquals(3, after.lastIndex);
        after.load(0);
        assertEquals(before.lastType, after.lastType);
        assertEquals(before.lastIndex, after.lastIndex);
        assertEquals(before.lastMode, after.lastMode);
        // Leaves the search screen, so the next test starts from its own menu.
        key(-6);
    }

    @Test
    public void exactWordAndSimilarWordsEachReachTheirOwnSearch() throws Exception {
        MultiSearchScreen exact = search(1, FLAG, true);
        assertEquals(1, resultCount(exact));
        assertTrue(text(exact.getItemData(1)).endsWith("\u0646\u0648\u062d\u0647 \u062f\u0648\u0645(1 \u0645\u0648\u0631\u062f)"));
        close(exact.messageBox);
        key(-6);

        MultiSearchScreen similar = search(1, FLAG, false);
        // With exact off, the same word yields a second entry as well, and each of the two has its
        // own count.
        assertEquals(2, resultCount(similar));
        assertTrue(text(similar.getItemData(1)).endsWith("\u0646\u0648\u062d\u0647 \u062f\u0648\u0645(1 \u0645\u0648\u0631\u062f)"));
        assertTrue(text(similar.getItemData(2)).endsWith("\u0634\u0639\u0631 \u0628\u0644\u0646\u062f \u062f\u0634\u062a \u062a\u0634\u0646\u0647(1 \u0645\u0648\u0631\u062f)"));
        close(similar.messageBox);
        key(-6);
    }

    @Test
    public void exactWordCountsTheWordThatStartsAnEntry() throws Exception {
        // The hit here is a word that starts an entry. Exact matching must count it even though no
        // character comes before it; this row's path has three titles.
        MultiSearchScreen search = search(2, "\u0646\u0630\u0631", true);
        assertEquals(1, resultCount(search));
        assertEquals("1-\u06a9\u0648\u062a\u0627\u0647 \u0648 \u062e\u0648\u0627\u0646\u062f\u0646\u06cc<\u0686\u0646\u062f \u0646\u06a9\u062a\u0647<\u0646\u06a9\u062a\u0647 \u062f\u0648\u0645(1 \u0645\u0648\u0631\u062f)",
                text(search.getItemData(1)));
        close(search.messageBox);
        key(-6);
    }

    @Test
    public void exactWordCountsTheWordThatEndsAnEntryAndOpensAtIt() throws Exception {
        String last = "\u0646\u062f\u0627\u0631\u062f";
        // The last words of the poem: an exact match with nothing after it is counted, and the
        // entry opens with the hit in its top row.
        MultiSearchScreen search = search(1, last, true);
        assertEquals(1, resultCount(search));
        assertTrue(text(search.getItemData(1)).endsWith("\u0634\u0639\u0631 \u0628\u0644\u0646\u062f \u062f\u0634\u062a \u062a\u0634\u0646\u0647(1 \u0645\u0648\u0631\u062f)"));
        close(search.messageBox);
        key(-2);
        key(-5);
        ContentScreen entry = shownEntry();
        assertEquals(3, entry.trackIndex);
        assertTopRowHolds(entry.textView, indexOf(entry.dataFile, entry.textStart, entry.textEnd, last));
        key(-7);
        key(-6);
        assertSame(search, Emulator.screen());
        key(-6);
    }

    @Test
    public void exactWordCountsTheWordsThatEndALine() throws Exception {
        // The word is followed by line breaks; exact matching counts those places too, giving 3
        // hits in one entry.
        MultiSearchScreen search = search(1, "\u0634\u0648\u062f", true);
        assertEquals(1, resultCount(search));
        assertTrue(text(search.getItemData(1)).endsWith("\u0634\u0639\u0631 \u0628\u0644\u0646\u062f \u062f\u0634\u062a \u062a\u0634\u0646\u0647(3 \u0645\u0648\u0631\u062f)"));
        close(search.messageBox);
        key(-6);
    }

    @Test
    public void resumeReopensTheEntryAtItsPlaceAfterANewLoad() throws Exception {
        // Cleared after the menu shows, as leaving an entry stores its place.
        show(new MainMenu(1, 0));
        // A new ResourceCache holds only zeros, so this store leaves slot 1 with no place to
        // resume.
        new ResourceCache().store(1);
        key(-5);
        MainMenu menu = (MainMenu) Emulator.screen();
        ConfirmDialog none = (ConfirmDialog) field(menu, "messageBox");
        // With nothing stored, the resume row shows messageBox instead of opening an entry.
        assertTrue(none.state != 0);
        assertEquals("\u0628\u0631\u0627\u06cc \u0627\u06cc\u0646 \u0642\u0633\u0645\u062a \u0622\u062e\u0631\u06cc\u0646 \u062f\u0633\u062a\u0631\u0633\u06cc \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f",
                text((byte[]) field(none, "text")));
        close(none);

        ContentScreen entry = openPoem();
        key(-7);
        // -7 hides the info card, and the two page turns move the top row to the start of page 3
        // before leaving stores that place.
        key(56);
        key(56);
        int place = entry.textView.currentOffset();
        assertTrue(place > entry.textStart);
        key(-6);

        ResourceCache stored = new ResourceCache();
        stored.load(1);
        // lastType holds the offset of the top row, lastIndex the record (3) and lastMode 2,
        // whatever the field names say.
        assertEquals(place, stored.lastType);
        assertEquals(3, stored.lastIndex);
        assertEquals(2, stored.lastMode);
        show(new MainMenu(1, 0));
        key(-5);
        ContentScreen resumed = shownEntry();
        assertTrue(resumed != entry);
        assertEquals(3, resumed.trackIndex);
        assertEquals(place, resumed.textView.currentOffset());
        // The stored offset is the start of page 3, so the resumed view's top row is 2 *
        // rowsPerPage; for example, row 20 with 10 rows per page.
        assertEquals(2 * resumed.textView.rowsPerPage, resumed.textView.currentRow);
    }

    @Test
    public void findInTheEntryMovesToTheHitOrSaysNotFound() throws Exception {
        ContentScreen entry = openPoem();
        PageEditorScreen editor = findForm(PRAYER);
        // A hit returns to the entry with the hit in its top row and the word set for
        // highlighting.
        key(-5);
        assertSame(entry, Emulator.screen());
        layout();
        assertTopRowHolds(entry.textView, indexOf(entry.dataFile, entry.textStart, entry.textEnd, PRAYER + " "));
        assertEquals(codes(PRAYER), codes(SdkUtils.getMitraFontAlt().highlightCodes));

        editor = findForm(FLAG);
        // FLAG is not in the poem, so the form stays open and its messageBox shows messages 156
        // and 157 around the quoted word.
        key(-5);
        assertSame(editor, Emulator.screen());
        ConfirmDialog box = (ConfirmDialog) field(editor, "messageBox");
        assertTrue(box.state != 0);
        // The expected text goes through shown() so that it matches what the dialog keeps after
        // coding.
        assertEquals(shown(ActionLabels.getInstance().getMessage(156) + "'" + FLAG + "'" + ActionLabels.getInstance().getMessage(157)),
                text((byte[]) field(box, "text")));
    }

    @Test
    public void similarWordsFindPartsOfWordsThenNextAndPreviousMatch() throws Exception {
        ContentScreen entry = openPoem();
        // Only the first four characters are given, a part of a word that exact matching would not
        // find.
        PageEditorScreen editor = findForm(CARAVAN.substring(0, 4));
        key(-2);
        key(-2);
        key(-5);
        // The two downs and the select cleared the exact-word box; -7 then runs the search.
        assertFalse(editor.exactWordChoice.checked);
        key(-7);
        assertSame(entry, Emulator.screen());
        layout();
        PagedView view = entry.textView;
        int first = indexOf(entry.dataFile, entry.textStart, entry.textEnd, CARAVAN);
        int second = indexOf(entry.dataFile, first + 1, entry.textEnd, CARAVAN);
        assertTopRowHolds(view, first);
        // -3 moves to the next match and -4 back to the previous one.
        key(-3);
        assertTopRowHolds(view, second);
        key(-4);
        assertTopRowHolds(view, first);
    }

    @Test
    public void anEntryBeforeANodeEndsWhereTheNextTextStartsAndResumesInItsSection() throws Exception {
        BookScreen book = openBook(4);
        key(-2);
        // Row 3 of section 4 is an entry that comes right before a node.
        assertEquals(3, find(book, MoveTreeView.class).selectedIndex);
        key(-5);
        ContentScreen entry = shownEntry();
        String text = "\u062f\u0631 \u0634\u0628 \u0627\u0648\u0644 \u0645\u062d\u0631\u0645 \u0645\u062c\u0644\u0633 \u06cc\u0627\u062f \u0628\u0631\u067e\u0627 \u0645\u06cc \u06a9\u0646\u06cc\u0645 \u0648 \u062f\u0639\u0627 \u0645\u06cc \u062e\u0648\u0627\u0646\u06cc\u0645 .";
        // The whole text is compared, so the entry must end where the next text starts and not run
        // into it.
        assertEquals(text, text(entry.dataFile, entry.textStart, entry.textEnd));
        key(-7);
        key(-6);
        assertSame(book, Emulator.screen());

        show(new MainMenu(4, 0));
        key(-5);
        ContentScreen resumed = Emulator.waitFor(ContentScreen.class, 2000);
        assertNotNull(resumed);
        assertTrue(resumed != entry);
        // The resume row of section 4 reopens the same text in a new screen; its bookId is 4 and
        // its info card has the entry's title.
        assertEquals(4, resumed.bookId);
        assertEquals(text, text(resumed.dataFile, resumed.textStart, resumed.textEnd));
        assertEquals("\u0627\u0639\u0645\u0627\u0644 \u0634\u0628 \u0627\u0648\u0644", field(find(resumed, TextPanel.class), "title"));
    }

    @Test
    public void goToPageMovesThereAndRefusesAPageBeyondTheCount() throws Exception {
        ContentScreen entry = openPoem();
        option(1);
        SettingsScreen pages = Emulator.waitFor(SettingsScreen.class, 2000);
        assertNotNull(pages);
        // Typing 3 and confirming moves to page 3, which puts currentRow at 2 * rowsPerPage.
        key('3');
        key(-5);
        assertSame(entry, Emulator.screen());
        layout();
        assertEquals(2 * entry.textView.rowsPerPage, entry.textView.currentRow);

        option(1);
        pages = Emulator.waitFor(SettingsScreen.class, 2000);
        int count = entry.textView.pageCount();
        String beyond = String.valueOf(count + 1);
        for (int i = 0; i < beyond.length(); i++) {
            // The number one past the count is typed digit by digit, so counts of 10 or more work
            // too.
            key(beyond.charAt(i));
        }
        key(-5);
        // The page is refused: the form stays open, confirmDialog shows messages 125 and 124
        // around the count, and the entry's row does not change.
        assertSame(pages, Emulator.screen());
        ConfirmDialog box = (ConfirmDialog) field(pages, "confirmDialog");
        assertTrue(box.state != 0);
        assertEquals(shown(ActionLabels.getInstance().getMessage(125) + count + ActionLabels.getInstance().getMessage(124)),
                text((byte[]) field(box, "text")));
        assertEquals(2 * entry.textView.rowsPerPage, entry.textView.currentRow);
    }

    @Test
    public void infoCardShowsAgain() throws Exception {
        ContentScreen entry = openPoem();
        TextPanel card = find(entry, TextPanel.class);
        // Option 3 shows the info card that -7 hid in option().
        option(3);
        assertSame(entry, Emulator.screen());
        assertTrue(card.showing);
    }

    @Test
    public void landscapeTurnsTheEntryAndBackReturns() throws Exception {
        ContentScreen entry = openPoem();
        key(-7);
        key(56);
        option(4);
        CalendarScreen landscape = Emulator.waitFor(CalendarScreen.class, 2000);
        assertNotNull(landscape);
        PagedView turned = (PagedView) field(landscape, "calendarView");
        layout();
        // The turned view is 320 wide and 240 high and opens at the entry's current offset, so the
        // place is kept across the turn.
        assertEquals(320, turned.width);
        assertEquals(240, turned.height);
        assertEquals(entry.textView.currentOffset(), turned.currentOffset());
        key(-6);
        assertSame(entry, Emulator.screen());
    }

    @Test
    public void aViewSetToAnEntryLaysOutThatEntryFromItsStart() throws Exception {
        ContentScreen entry = openPoem();
        // A view with no screen, 230 by 310; setSource lays the entry out from its first byte.
        PagedView view = new PagedView(null, 0, 0, 230, 310);
        view.setSource(entry.dataFile, entry.textStart, entry.textEnd);
        paint(view);
        assertEquals(entry.textStart, view.currentOffset());
        assertEquals(entry.textEnd - entry.textStart, view.totalHeightUpTo(view.lastRow + 1));
    }

    /** Picture 1 beside the rows after the first, taller than the text; picture 2 after them. */
    @Test
    public void aPictureAfterTheTextFollowsATallerPictureBesideIt() throws Exception {
        // The folder sits where the test classes are loaded from, so the view finds the pictures
        // under /BookSectionsTest.
        File folder = new File(new File(BookSectionsTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()),
                "BookSectionsTest");
        folder.mkdirs();
        picture(new File(folder, "1.jpg"), 60, 150, 0x0000FF);
        picture(new File(folder, "2.jpg"), 100, 40, 0x00FF00);
        ContentScreen entry = SmsMmsSendTest.openEntry(1);
        PagedView view = new PagedView(null, 0, 0, 230, 310);
        view.imageBase = "/BookSectionsTest";
        view.breaks = new int[] {0, 0};
        view.setSourceWithTarget(entry.dataFile, entry.textStart, entry.textEnd, 0);
        // The pixels are scanned for the last row holding blue and the first row holding green.
        int[] rgb = paint(view);
        int lastBlue = -1;
        int firstGreen = -1;
        for (int y = 0; y < 310; y++) {
            for (int x = 0; x < 230; x++) {
                // The mask drops the alpha byte so that the colours compare as plain RGB.
                int c = rgb[y * 230 + x] & 0xFFFFFF;
                if (c == 0x0000FF) {
                    lastBlue = y;
                }
                if (c == 0x00FF00 && firstGreen < 0) {
                    firstGreen = y;
                }
            }
        }
        // Picture 1 is taller than the text, so its last blue row lies below the text's last row.
        assertTrue((view.lastRow + 1) * SdkUtils.getMitraFontAlt().getLineHeight() < lastBlue);
        // 5 px below picture 1
        assertEquals(lastBlue + 6, firstGreen);
    }

    /**
     * Exit ends the MIDlet for good, so this job runs in a JVM of its own (main below), which
     * exits with 0 once Continue came back to the entry and Exit made MicroEmulator drop the
     * MIDlet.
     */
    @Test
    public void exitEndsTheMidletAndContinueReturnsToTheEntry() throws Exception {
        // The child JVM runs the same Java with the same class path (Surefire's when run under
        // Maven) and runs headless.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        Process run = new ProcessBuilder(java, "-Djava.awt.headless=true", "-cp", classPath,
                BookSectionsTest.class.getName()).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = run.getInputStream();
        // The output is read to its end before waiting, so a full pipe cannot hold up the child;
        // on failure, that output becomes the assertion message.
        for (int b = in.read(); b != -1; b = in.read()) {
            out.write(b);
        }
        assertTrue(run.waitFor(60, TimeUnit.SECONDS));
        assertEquals(out.toString(), 0, run.exitValue());
    }

    /** The Exit test's own JVM. */
    public static void main(String[] args) {
        try {
            Emulator.startMidlet(null);
            // The MIDlet is fetched first, because its context is checked after Exit.
            Tekyeh midlet = MainCanvas.instance.midlet;
            ContentScreen entry = openPoem();
            option(5);
            assertNotNull(Emulator.waitFor(AboutScreen.class, 2000));
            // From AboutScreen, -7 continues back to the entry, while -6 exits; a null context
            // shows that MicroEmulator has dropped the MIDlet.
            key(-7);
            assertSame(entry, Emulator.screen());
            option(5);
            assertNotNull(Emulator.waitFor(AboutScreen.class, 2000));
            assertNotNull(MIDletBridge.getMIDletContext(midlet));
            key(-6);
            assertNull(MIDletBridge.getMIDletContext(midlet));
        } catch (Throwable t) {
            // Any failure, assertion errors included, is printed and ends the JVM with 1, which
            // the parent test sees as a non-zero exit.
            t.printStackTrace();
            System.exit(1);
        }
        // System.exit ends the JVM even while other threads are still running.
        System.exit(0);
    }

    // ------------------------------------------------------------------ helpers

    /** Row 2 of a book section of the main menu: its contents (section 1: /Dt/L/1/). */
    private static BookScreen openBook(int section) throws Exception {
        // Row 2 of the section is selected when the menu is built; -5 opens the contents.
        show(new MainMenu(section, 2));
        key(-5);
        BookScreen book = Emulator.waitFor(BookScreen.class, 2000);
        assertNotNull(book);
        return book;
    }

    /** Record 3 of /Dt/L/1/ opened the way MainMenu.openSection opens it, laid out. */
    private static ContentScreen openPoem() throws Exception {
        Emulator.input(new Runnable() {
            public void run() {
                // Opens record 3 of /Dt/L/1/ directly through ContentScreen.open, with a new
                // section-1 menu as the screen to return to.
                ContentScreen.open(new MainMenu(1, 0), "/Dt/L/1/", 1, 2, 3, false, 0, 0, 0);
            }
        });
        return shownEntry();
    }

    /** The entry the keys before opened, once it shows, laid out. */
    private static ContentScreen shownEntry() throws Exception {
        ContentScreen entry = Emulator.waitFor(ContentScreen.class, 2000);
        assertNotNull(entry);
        // The layout paints give textView its rows before the caller reads them.
        layout();
        return entry;
    }

    /** The entry's Find (option 0): its form, the words put in. */
    private static PageEditorScreen findForm(String words) throws Exception {
        option(0);
        PageEditorScreen editor = Emulator.waitFor(PageEditorScreen.class, 2000);
        assertNotNull(editor);
        // The words go straight into the field rather than through key presses.
        Emulator.setText(editor.inputField, words);
        return editor;
    }

    /** Picks an item of the entry's option list (label list 59). */
    private static void option(int item) throws Exception {
        ContentScreen entry = (ContentScreen) Emulator.screen();
        // While the info card shows, the first -7 only closes it, so a second -7 is needed to open
        // the options.
        if (find(entry, TextPanel.class).showing) {
            key(-7);
        }
        key(-7);
        ScrollableListMenu options = find(entry, ScrollableListMenu.class);
        // selectedItem is private and read through field(); each -2 moves one item down until the
        // wanted one is reached.
        while (((Integer) field(options, "selectedItem")).intValue() != item) {
            key(-2);
        }
        key(-5);
    }

    /** Row 1 of a book section: searches its folder for the word, exact or similar, to the end. */
    private static MultiSearchScreen search(int section, String word, boolean exact) throws Exception {
        // Row 1 of the section opens the search form.
        show(new MainMenu(section, 1));
        key(-5);
        SingleItemChoice form = Emulator.waitFor(SingleItemChoice.class, 2000);
        assertNotNull(form);
        Emulator.setText(form.inputField, word);
        if (!exact) {
            // Two downs and a select clear the exact-word box, then two -1 presses come back up
            // before -5 starts the search; the assertion checks the box.
            key(-2);
            key(-2);
            key(-5);
            key(-1);
            key(-1);
        }
        assertEquals(exact, form.exactWordChoice.checked);
        key(-5);
        MultiSearchScreen search = Emulator.waitFor(MultiSearchScreen.class, 2000);
        assertNotNull(search);
        long end = System.currentTimeMillis() + 10000;
        // searching is static; the wait is at most 10 s, and the assertion fails if the search is
        // still running.
        while (MultiSearchScreen.searching && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertFalse(MultiSearchScreen.searching);
        return search;
    }

    private static int resultCount(MultiSearchScreen search) {
        int n = 0;
        try {
            while (true) {
                // getItemData is 1-based and throws past the last row. Example: rows 1 and 2
                // return and row 3 throws, giving 2.
                search.getItemData(n + 1);
                n++;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return n;
        }
    }

    /** Dismisses a dialog and paints until it has fallen out of the screen. */
    private static void close(ConfirmDialog dialog) throws Exception {
        key(-5);
        // The dialog leaves over several paints; up to 500 paints are allowed before its state
        // must be 0.
        for (int i = 0; i < 500 && dialog.state != 0; i++) {
            layout();
        }
        assertEquals(0, dialog.state);
    }

    /** A key, then one paint, as the phone paints after every key. */
    private static void key(final int code) {
        Emulator.input(new Runnable() {
            public void run() {
                Emulator.key(code);
                // One paint after each key, as the phone paints after each one.
                Emulator.pixels();
            }
        });
    }

    /** A tap, then one paint. */
    private static void tap(final int x, final int y) {
        Emulator.input(new Runnable() {
            public void run() {
                Emulator.tap(x, y);
                Emulator.pixels();
            }
        });
    }

    /** Paints a view that no screen holds into an image of its size, as ContentScreen paints it. */
    private static int[] paint(final PagedView view) {
        // Filled on the event thread; the array is returned after that run.
        final int[] rgb = new int[view.width * view.height];
        Emulator.onEventThread(new Runnable() {
            public void run() {
                Image image = Image.createImage(view.width, view.height);
                // The first paint only lays the text out, so the pixels are read after later
                // paints.
                for (int i = 0; i < 3; i++) {
                    view.paintInto(image.getGraphics());
                }
                // The scan length is the width, so pixel (x, y) sits at y * width + x.
                image.getRGB(rgb, 0, view.width, 0, 0, view.width, view.height);
            }
        });
        return rgb;
    }

    /** A picture of one colour where the view looks for its pictures. */
    private static void picture(File file, int width, int height, int color) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Every pixel gets the one colour, so any pixel of that colour in the view belongs
                // to this picture.
                image.setRGB(x, y, color);
            }
        }
        ImageIO.write(image, "png", file);
    }

    /** Shows a screen as the program does, then paints it. */
    private static void show(final ComponentCanvas screen) {
        Emulator.input(new Runnable() {
            public void run() {
                // Shown the way the program shows screens, then painted once.
                Emulator.show(screen);
                Emulator.pixels();
            }
        });
    }

    /** The first paint lays the text out; the second draws it. */
    private static void layout() {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // Two paints: one lays the text out and one draws it.
                Emulator.pixels();
                Emulator.pixels();
            }
        });
    }

    private static <T> T find(ComponentCanvas screen, Class<T> type) {
        // Returns the first component of the type in the screen's order, or null if there is none.
        for (int i = 0; i < screen.components.size(); i++) {
            if (type.isInstance(screen.components.elementAt(i))) {
                return type.cast(screen.components.elementAt(i));
            }
        }
        return null;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only the class's own fields, so the loop walks up the
        // superclasses; setAccessible allows reading private ones.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The view's top row is the one holding the offset. */
    private static void assertTopRowHolds(PagedView view, int offset) {
        // Example: with a baseOffset of 100 and a totalHeightUpTo(currentRow + 1) of 90, the
        // offset must lie above 100, at or after currentOffset(), and below 190.
        assertTrue(offset > view.baseOffset);
        assertTrue(view.currentOffset() <= offset);
        assertTrue(offset < view.baseOffset + view.totalHeightUpTo(view.currentRow + 1));
    }

    private static String title(MoveTreeView tree) {
        byte[][] path = tree.getSavedPaths();
        // The last entry of the path is the title of the selected row itself.
        return text(path[path.length - 1]);
    }

    /** A message as the dialogs keep it: coded, then read back. */
    private static String shown(String message) {
        // Coding and then decoding gives the text the dialogs hold, so the two compare equal.
        return text(SdkUtils.getMitraFont().encodeText(message));
    }

    private static String text(byte[] codes) {
        // null passes through, so a missing tooltip text can be asserted null.
        return codes == null ? null : SdkUtils.getMitraFont().bytesToText(codes);
    }

    private static String text(ByteCursor file, int start, int end) {
        byte[] b = new byte[end - start];
        // Reads exactly end - start bytes from start.
        file.seek(start);
        file.readFully(b);
        return text(b);
    }

    /** Where the coded text first holds the given words, searched in the file itself. */
    private static int indexOf(ByteCursor file, int start, int end, String words) {
        byte[] b = new byte[end - start];
        file.seek(start);
        file.readFully(b);
        byte[] w = SdkUtils.getMitraFont().encodeText(words);
        // A plain byte search over the coded text; the result is a file offset (start + i), or -1
        // when the words are not found.
        for (int i = 0; i + w.length <= b.length; i++) {
            int k = 0;
            while (k < w.length && b[i + k] == w[k]) {
                k++;
            }
            if (k == w.length) {
                return start + i;
            }
        }
        return -1;
    }

    private static List<Integer> codes(String words) {
        // Turns the words into the same codes as highlightCodes, so the two lists compare.
        return codes(ArabicTextRenderer.bytesToCodes(SdkUtils.getMitraFont().encodeText(words)));
    }

    private static List<Integer> codes(int[] codes) {
        List<Integer> list = new ArrayList<Integer>();
        // A null array gives an empty list, so a cleared highlight compares as empty.
        for (int i = 0; codes != null && i < codes.length; i++) {
            list.add(codes[i]);
        }
        return list;
    }
}
