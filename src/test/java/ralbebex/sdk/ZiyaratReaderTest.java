/*
 * Acts as a user on section 0 of the main menu: openRow builds MainMenu(0, row) and presses fire,
 * and the tests then check App's pages fields, the stored last-read place read back by place(),
 * and the message box that shownMessage finds. Queries go into text fields through
 * Emulator.setText, and expected messages are encoded with the Mitra font so that they compare as
 * byte arrays with what dialogs and result lists hold. The search helpers poll a timer field until
 * it is null, which marks the end of a search. The last tests build FormScreen and TextSearcher
 * directly, one of them on a 102-page book made from byte arrays.
 */
package ralbebex.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Section 0 of the main menu: the five ziyarat texts in the reader (App), go to phrase, find,
 * resume and search all, driven by keys and taps as a user would; typed queries are put into the
 * text field in the font codes the keypad leaves there.
 */
public class ZiyaratReaderTest {

    /**
     * Key codes passed to Emulator.key; digits are passed as the chars '0' to '9'.
     */
    private static final int LEFT_SOFT = -6;
    private static final int RIGHT_SOFT = -7;
    private static final int FIRE = -5;
    private static final int LEFT = -3;
    private static final int RIGHT = -4;

    @BeforeClass
    public static void start() throws InterruptedException {
        Emulator.startMidlet(null);
    }

    private static byte[] encode(String text) {
        // Expected texts are turned into the same font codes that dialogs and list items store, so
        // comparisons are byte for byte.
        return SdkUtils.getMitraFont().encodeText(text);
    }

    private static String message(int id) {
        return ActionLabels.getInstance().getMessage(id);
    }

    /** Opens row {@code row} of section 0 of a new main menu and returns the screen it shows. */
    private static ComponentCanvas openRow(int row) {
        Emulator.show(new MainMenu(0, row));
        Emulator.key(FIRE);
        return Emulator.screen();
    }

    /** The encoded text of the message box the screen shows, or null when none shows. */
    private static byte[] shownMessage(ComponentCanvas screen) throws Exception {
        // text is a private field, read by reflection; a dialog whose state is 0 is not counted as
        // showing.
        Field text = ConfirmDialog.class.getDeclaredField("text");
        text.setAccessible(true);
        for (int i = 0; i < screen.components.size(); i++) {
            Object element = screen.components.elementAt(i);
            // The first dialog in component order that is showing is the one returned.
            if (element instanceof ConfirmDialog && ((ConfirmDialog) element).state != 0) {
                return (byte[]) text.get(element);
            }
        }
        return null;
    }

    /** The phrase of the reader's top row, as a tap on that row selects it. */
    private static int tapTopRow(App app) {
        // y 20 lies in the top row; the tap selects that row's phrase, which currentPage then
        // reports.
        Emulator.tap(120, 20);
        return app.pages.currentPage;
    }

    private static int[] place() {
        // A new cache loading record 0 reads back what the reader stored: after moving to phrase 3
        // of book 4, the result is {4, 3}.
        ResourceCache cache = new ResourceCache();
        cache.load(0);
        return new int[] {cache.lastType, cache.lastIndex};
    }

    /** Runs the ziyarat search on a new search form and returns the list once the search ends. */
    private static TextSearchScreen searchAll(String query, boolean similar) throws Exception {
        // Row 1 of section 0 is the search-all form.
        TextEditorScreen form = (TextEditorScreen) openRow(1);
        Emulator.setText(form.textField, query);
        if (similar) {
            // The tap at y 112 switches the form to similar words before the right soft key starts
            // the search; fire alone searches with exact words.
            Emulator.tap(120, 112);
            Emulator.key(RIGHT_SOFT);
        } else {
            Emulator.key(FIRE);
        }
        TextSearchScreen results = Emulator.waitFor(TextSearchScreen.class, 2000);
        assertNotNull(results);
        long end = System.currentTimeMillis() + 5000;
        // Polls every 20 ms for up to 5 s; a timer still set afterwards fails with the message
        // given.
        while (results.tickTimer != null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertNull("the search ended", results.tickTimer);
        return results;
    }

    /** Fire on the reader opens its find form; the text is put in and the form returned. */
    private static StartScreen openFind(String text) {
        Emulator.key(FIRE);
        StartScreen find = (StartScreen) Emulator.screen();
        Emulator.setText(find.inputField, text);
        return find;
    }

    /** Fire opens the reader at the phrase of the book, and the left soft key goes back. */
    private static void fireOpensTheReaderAt(int book, int phrase, ComponentCanvas back) throws Exception {
        Emulator.key(FIRE);
        // The reader is awaited for up to 3 s, since it is not on screen right after the key.
        App app = Emulator.waitFor(App.class, 3000);
        assertNotNull(app);
        assertEquals(book, app.pages.section);
        assertEquals(phrase, app.pages.currentPage);
        Emulator.key(LEFT_SOFT);
        assertSame(back, Emulator.screen());
    }

    private static String hits(TextSearchScreen results) {
        // Hits are listed as book/phrase pairs separated by spaces, e.g. "2/3 5/1 5/5"; with no
        // items the result is the empty string.
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < results.resultList.getItemCount(); i++) {
            s.append(results.resultBooks[i]).append('/').append(results.resultVerses[i]).append(' ');
        }
        return s.toString().trim();
    }

    private static boolean contains(byte[] text, byte[] part) {
        // Tries each start where part still fits and counts matching bytes; k reaching part.length
        // means a match, so an empty part matches at once.
        for (int i = 0; i + part.length <= text.length; i++) {
            int k = 0;
            while (k < part.length && text[i + k] == part[k]) {
                k++;
            }
            if (k == part.length) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachBookOpensFromTheMenuWithItsPhraseCount() {
        // Rows 2 to 6 open books 5, 4, 2, 3, 1 with 8, 3, 4, 5, 6 phrases; row 2, for example,
        // opens book 5 with 8 phrases.
        int[] books = {5, 4, 2, 3, 1};
        int[] counts = {8, 3, 4, 5, 6};
        for (int row = 2; row <= 6; row++) {
            MainMenu menu = new MainMenu(0, row);
            Emulator.show(menu);
            Emulator.key(FIRE);
            App app = (App) Emulator.screen();
            assertEquals(books[row - 2], app.pages.section);
            assertEquals(counts[row - 2], app.pages.sectionPageCount);
            assertEquals(1, app.pages.currentPage);
            assertEquals(1, app.pages.controller.currentPage);
            int[] pixels = Emulator.pixels();
            int inked = 0;
            // Counts pixels in x 45 to 209 and y 5 to 34 whose colour, with alpha masked off,
            // differs from the 0xEAEAEA background; more than 200 means the first phrase was
            // drawn.
            for (int y = 5; y < 35; y++) {
                for (int x = 45; x < 210; x++) {
                    if ((pixels[y * 240 + x] & 0xFFFFFF) != 0xEAEAEA) {
                        inked++;
                    }
                }
            }
            assertTrue("the first phrase is drawn in book " + books[row - 2], inked > 200);
            Emulator.key(LEFT_SOFT);
            assertSame(menu, Emulator.screen());
        }
    }

    @Test
    public void leftAndRightTurnPhrasesWithinTheBookAndStoreThePlace() {
        App app = (App) openRow(3);
        assertEquals(4, app.pages.section);
        // In this reader RIGHT steps back and LEFT steps forward; '4' also steps forward, so 1
        // goes to 2 and then to 3.
        Emulator.key(RIGHT);
        assertEquals("no phrase before the first", 1, app.pages.currentPage);
        Emulator.key(LEFT);
        Emulator.key('4');
        assertEquals(3, app.pages.currentPage);
        assertEquals(3, app.pages.controller.currentPage);
        assertArrayEquals(new int[] {4, 3}, place());
        Emulator.key(LEFT);
        assertEquals("no phrase after the last", 3, app.pages.currentPage);
        Emulator.key(RIGHT);
        // Stepping back from 3 to 2 also stores the place, giving {4, 2}.
        assertArrayEquals(new int[] {4, 2}, place());
    }

    @Test
    public void aTapBelowTheLastPhraseKeepsThePhraseAndThePlace() {
        App app = (App) openRow(3);
        assertEquals(3, app.pages.sectionPageCount);
        Emulator.key(LEFT);
        // Book 4 has three phrases, so taps at y 240 and 290 fall below the last one and must
        // change neither the phrase nor the stored place.
        for (int y : new int[] {240, 290}) {
            Emulator.tap(120, y);
            assertEquals("a tap at y " + y, 2, app.pages.currentPage);
            assertArrayEquals(new int[] {4, 2}, place());
        }
    }

    @Test
    public void goToPhraseAcceptsAValidNumberAndRejectsEmptyZeroAndTooLarge() throws Exception {
        App app = (App) openRow(6);
        assertEquals(6, app.pages.sectionPageCount);
        // Empty input, 0, and 7 in a book of six phrases are rejected with messages 47, 48 and 49
        // in that order.
        String[] typed = {"", "0", "7"};
        int[] messages = {47, 48, 49};
        for (int i = 0; i < typed.length; i++) {
            // The go-to form stays up after a rejection, so the reader is shown again before each
            // round.
            Emulator.show(app);
            Emulator.key(RIGHT_SOFT);
            MainScreen go = (MainScreen) Emulator.screen();
            for (int k = 0; k < typed[i].length(); k++) {
                Emulator.key(typed[i].charAt(k));
            }
            Emulator.key(FIRE);
            assertArrayEquals("typed '" + typed[i] + "'", encode(message(messages[i])), shownMessage(go));
            assertSame(go, Emulator.screen());
            assertEquals(1, app.pages.currentPage);
        }
        Emulator.show(app);
        Emulator.key(RIGHT_SOFT);
        Emulator.key('4');
        Emulator.key(FIRE);
        assertSame(app, Emulator.waitFor(App.class, 3000));
        assertEquals(4, app.pages.currentPage);
        assertEquals(4, app.pages.controller.currentPage);
        // Row 6 opens book 1, so going to phrase 4 stores {1, 4}.
        assertArrayEquals(new int[] {1, 4}, place());
    }

    @Test
    public void findMovesToAPhraseHoldingTheTextOrReportsNotFound() throws Exception {
        App app = (App) openRow(2);
        assertEquals(5, app.pages.section);
        StartScreen find = openFind("\u0641\u0631\u0627\u062a");
        Emulator.key(FIRE);
        assertSame(app, Emulator.screen());
        assertEquals(3, tapTopRow(app));

        find = openFind("\u0642\u0637\u0627\u0631");
        Emulator.key(FIRE);
        assertSame(find, Emulator.screen());
        // The not-found message is message 156, then the typed text in single quotes, then message
        // 157.
        assertArrayEquals(encode(message(156) + "'" + find.inputField.getText() + "'" + message(157)),
                shownMessage(find));
    }

    @Test
    public void findHonoursTheExactWordChoice() throws Exception {
        App app = (App) openRow(3);
        assertEquals(4, app.pages.section);
        StartScreen find = openFind("\u0634\u0647\u06cc\u062f");
        Emulator.key(FIRE);
        assertSame("only a longer word holds it in this book", find, Emulator.screen());
        assertNotNull(shownMessage(find));

        Emulator.show(app);
        find = openFind("\u0634\u0647\u06cc\u062f");
        // The tap at y 118 switches the find form to similar words, and the right soft key
        // confirms.
        Emulator.tap(120, 118);
        Emulator.key(RIGHT_SOFT);
        assertSame("similar words find it", app, Emulator.screen());
    }

    @Test
    public void mainMenuBackFindsInTheRootReaderFromAFreshStart() {
        Scene scene = Emulator.show(new Scene());
        // From a Scene built fresh, the left soft key opens the find form of the root reader,
        // which holds book 1.
        Emulator.key(LEFT_SOFT);
        StartScreen find = (StartScreen) Emulator.screen();
        App root = App.rootScreen;
        assertEquals(1, root.pages.section);
        Emulator.setText(find.inputField, "\u0627\u0644\u0642\u0644\u0648\u0628");
        Emulator.key(FIRE);
        assertSame(root, Emulator.screen());
        assertEquals(2, tapTopRow(root));
        Emulator.key(LEFT_SOFT);
        assertSame(scene, Emulator.screen());
    }

    @Test
    public void resumeReopensTheStoredPhraseThatAFreshMenuKeeps() throws Exception {
        App app = (App) openRow(5);
        assertEquals(3, app.pages.section);
        // Row 5 opens book 3; LEFT moves to phrase 2, and leaving stores {3, 2}.
        Emulator.key(LEFT);
        Emulator.key(LEFT_SOFT);
        assertArrayEquals(new int[] {3, 2}, place());

        Scene scene = Emulator.show(new Scene());
        assertArrayEquals("the root reader keeps the place", new int[] {3, 2}, place());
        // The shared cache's fields are changed after the Scene is built, yet fire still opens
        // book 3 at phrase 2, the place the Scene had when built.
        SdkUtils.getResourceCache().lastType = 5;
        SdkUtils.getResourceCache().lastIndex = 7;
        fireOpensTheReaderAt(3, 2, scene);
    }

    @Test
    public void searchAllListsHitsInTwoBooksAndOpensThePickedOne() throws Exception {
        TextEditorScreen form = (TextEditorScreen) openRow(1);
        // Fire on the empty form keeps the form and shows message 154.
        Emulator.key(FIRE);
        assertSame(form, Emulator.screen());
        assertArrayEquals(encode(message(154)), shownMessage(form));

        TextSearchScreen results = searchAll("\u0639\u0628\u0627\u0633", false);
        assertEquals("2/3 5/1 5/5", hits(results));
        assertTrue("titled as the reader titles book 2",
                contains(results.getItemData(1), encode("\u0632\u06cc\u0627\u0631\u062a \u0646\u0627\u062d\u06cc\u0647 \u0645\u0642\u062f\u0633\u0647")));
        // -2 twice moves the selection from the first hit to the third, 5/5, which fire then
        // opens.
        Emulator.key(-2);
        Emulator.key(-2);
        fireOpensTheReaderAt(5, 5, results);
    }

    @Test
    public void searchAllHonoursTheExactWordChoice() throws Exception {
        assertEquals("1/3", hits(searchAll("\u0634\u0647\u06cc\u062f", false)));
        // Exact words find only 1/3; similar words add 4/1.
        assertEquals("1/3 4/1", hits(searchAll("\u0634\u0647\u06cc\u062f", true)));
    }

    @Test
    public void goToBoxOfTheOptionsModeRejectsMoreThanThirty() throws Exception {
        openRow(6);
        // The reader is opened first so that the go-to box built in mode 2 has a book behind it;
        // typing 31 gives message 51.
        MainScreen box = Emulator.show(new MainScreen(2));
        Emulator.key('3');
        Emulator.key('1');
        Emulator.key(FIRE);
        assertArrayEquals(encode(message(51)), shownMessage(box));
    }

    @Test
    public void aRowSlideMovesTheRowsFromWhereTheyStand() throws Exception {
        final App app = (App) openRow(2);
        int[] still = Emulator.pixels();
        final int[] sliding = new int[240 * 320];
        // The key and the paint run together on the event thread, so the frame is caught mid-slide
        // before any later repaint.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                MainCanvas.instance.keyPressed(-2);
                Image image = Image.createImage(240, 320);
                MainCanvas.instance.paint(image.getGraphics());
                image.getRGB(sliding, 0, 240, 0, 0, 240, 320);
            }
        });
        // For example, a pageHeight of 40 gives a step of 8, so the first matching shift must be
        // 8, 16 and so on.
        int step = app.pages.pageHeight / 5;
        int shift = 1;
        // Looks for the smallest upward shift, from 1 to pageHeight, at which the middle rows of
        // the sliding frame match the still one.
        while (shift <= app.pages.pageHeight && !sameRows(still, sliding, shift)) {
            shift++;
        }
        assertEquals("the rows move up by whole slide steps", 0, shift % step);
    }

    /** Whether the middle rows of the second frame are those of the first, moved up by shift. */
    private static boolean sameRows(int[] first, int[] second, int shift) {
        // Compares rows 100 to 199 and columns 45 to 209 only, the text area away from the screen
        // edges.
        for (int y = 100; y < 200; y++) {
            for (int x = 45; x < 210; x++) {
                if (first[(y + shift) * 240 + x] != second[y * 240 + x]) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void theTextOfPhraseZeroIsThatOfPhraseOne() {
        MainMenu menu = new MainMenu(0, 3);
        // The text of phrase 1 of book 4 is taken from a reader opened there, then compared with a
        // reader opened at phrase 0.
        byte[] first = Emulator.show(new App(4, 1, 0, menu)).pages.extractPageText();
        App app = Emulator.show(new App(4, 0, 0, menu));
        assertEquals(0, app.pages.currentPage);
        assertArrayEquals(first, app.pages.extractPageText());
    }

    @Test
    public void exactWordFindsNoWordThatOnlyBeginsTheQuery() throws Exception {
        App app = (App) openRow(3);
        assertEquals(4, app.pages.section);
        String query = "\u0628\u0644\u062f\u0627\u0646";
        StartScreen find = openFind(query);
        Emulator.key(FIRE);
        assertSame("the book ends with a shorter word", find, Emulator.screen());
        assertNotNull(shownMessage(find));
        assertEquals("", hits(searchAll(query, false)));

        // The word has three font characters and the text's second word two, so with these
        // arguments neither backward search may report a match.
        ByteCursor text = new ByteStream(encode("\u06cc\u0627 \u0644\u062f"));
        byte[] word = encode("\u0628\u0644\u062f");
        assertEquals(-1, TextSearcher.findBackward(word, text, 3, 4));
        assertEquals(-1, TextSearcher.searchBackward(word, text, 3, 4));
    }

    // The book search form (FormScreen) and the tree walk it opens (TextSearcher).

    /** Waits for the searcher's walk to end. */
    private static void searchEnds(TextSearcher searcher) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Polls every 20 ms for up to 5 s until the walk clears refreshTimer.
        while (searcher.refreshTimer != null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertNull("the search ended", searcher.refreshTimer);
    }

    @Test
    public void bookSearchFormWalksItsPartOfTheBookAndBackLeavesForTheMenu() throws Exception {
        // Part 2 of the book under /Dt/L/1/, read through its title and index files; of the two
        // hits, only the one inside that part is listed.
        FormScreen form = Emulator.show(new FormScreen(2, new ByteCursor("/Dt/L/1/Title.DAT"),
                new ByteCursor("/Dt/L/1/Index.DAT"), "/Dt/L/1/"));
        Emulator.setText(form.textField, "\u062f\u0634\u062a");
        Emulator.key(FIRE);
        TextSearcher searcher = Emulator.waitFor(TextSearcher.class, 2000);
        assertNotNull(searcher);
        searchEnds(searcher);
        assertTrue(contains(searcher.getItemData(1), encode("\u0646\u0648\u062d\u0647 \u0646\u062e\u0633\u062a")));
        assertNull("the other hit lies outside the part", searcher.getItemData(2));

        // With BookScreen.instance cleared and no cursors given, back from the form must lead to
        // the main menu.
        BookScreen.instance = null;
        Emulator.show(new FormScreen(2, null, null, "/Dt/L/1/"));
        Emulator.key(LEFT_SOFT);
        assertTrue(Emulator.screen() instanceof MainMenu);
    }

    @Test
    public void searcherListsMoreThanAHundredPages() throws Exception {
        int pages = 102;
        // 102 pages with 2 text bytes each; the index has a 3-byte entry per page plus a
        // terminator, and the header 7 bytes per entry.
        byte[] header = new byte[7 * (pages + 1)];
        byte[] index = new byte[3 * (pages + 1)];
        byte[] text = new byte[2 * pages];
        for (int i = 0; i < pages; i++) {
            // Bytes 1 and 2 of each index entry hold the page's text offset 2 * i, high byte
            // first; page 101 gives 202, high byte 0, low byte (byte) 202.
            index[3 * i + 2] = (byte) (2 * i);
            index[3 * i + 1] = (byte) (2 * i >> 8);
            text[2 * i] = 1;
            text[2 * i + 1] = 50;
        }
        // An index entry of three 0xFF bytes after the last page.
        index[3 * pages] = index[3 * pages + 1] = index[3 * pages + 2] = (byte) 0xFF;
        // The header entry after the last page holds 1 at byte 4 and the page count, 102, at byte
        // 6.
        header[7 * pages + 4] = 1;
        header[7 * pages + 6] = (byte) pages;
        TextSearcher searcher = Emulator.show(new TextSearcher(pages + 1, new byte[] {1},
                new ByteStream(new byte[] {1, 1}), new ByteStream(header), new ByteStream(text),
                new ByteStream(index), false));
        searchEnds(searcher);
        // Item 102 must exist, so the list goes past a hundred pages.
        assertNotNull(searcher.getItemData(pages));
    }
}
