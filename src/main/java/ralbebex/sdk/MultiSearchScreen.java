/*
 * Shows a search across several books and lists its hits while the search runs on a separate
 * thread, started by the constructor with a BookIndexLoader. startSearch forwards to searchRange.
 * searchRange walks the rows of a book's index files and descends into nested row ranges. For
 * every row with hits it appends a label to resultLabels and a seven-int record to resultRanges,
 * keeping the two vectors in step. A Timer repaints every 250 ms, and paint draws a spinner only
 * while the static searching flag is set. Selecting a hit opens a ContentScreen for its text
 * range; back stops and joins the thread, then returns to parentScreen.
 */
package ralbebex.sdk;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MultiSearchScreen extends ComponentCanvas implements PageSource {

    /**
     * Created in the constructor with an EmptyItemListener, so whatever the dialog reports is
     * ignored.
     */
    ConfirmDialog messageBox;
    /**
     * Static, so it is shared by every instance and read by ResultsTickTask; the constructor sets
     * it, and onClose and both commands clear it, which makes searchRange return at its next row.
     */
    static boolean searching = true;
    private Thread searchThread;
    private byte[] queryBytes; // query bytes
    private String queryText; // query text
    private int spinnerAngle = 0; // for spinner anim
    private int resultCount = 0; // result count counter
    private ListView resultList;
    private Timer tickTimer; // repaint timer
    /**
     * Query bytes kept for handleSelect, which turns them into highlight codes before opening the
     * content screen.
     */
    byte[] keyBytes;
    /**
     * resultLabels and resultRanges are parallel: element i of each describes the same hit, and
     * handleSelect reads both at the same index.
     */
    private Vector resultLabels = new Vector(); // result labels
    private Vector resultRanges = new Vector(); // result positions
    /**
     * Copied from TextSearcher.lastMatchPosition right after each count, before the next call can
     * overwrite that static field.
     */
    private int matchPosition = 0;
    /**
     * subStart and subEnd are written by buildMatchLabel as a side effect and read by searchRange
     * as the child range when it recurses into a heading row.
     */
    private int subStart = 0; // sub-range start
    private int subEnd = 0; // sub-range end
    private ComponentCanvas parentScreen = null;
    /**
     * Indexed by the bookIndex stored in each result record; handleSelect opens the prefix
     * followed by "Texts.DAT".
     */
    final String[] bookPrefixes;
    int[][] ranges = null;

    public MultiSearchScreen(ComponentCanvas parentScreen, boolean wholeWord, String[] prefixes, String[] titles, boolean[] wordIndexed,
            byte[] keyBytes, boolean[] selected, int[][] ranges) {
        // Set again here because the flag is static and an earlier screen's onClose or stop
        // command may have cleared it.
        searching = true;

        this.ranges = ranges;
        this.parentScreen = parentScreen;


        this.keyBytes = keyBytes;
        this.bookPrefixes = prefixes;

        // Cleared again by the back and stop commands.
        TextSearcher.running = true;
        this.queryBytes = keyBytes;
        this.queryText = SdkUtils.getMitraFont().bytesToText(keyBytes);

        // The first repaint comes after 250 ms, then every 250 ms; each paint turns the spinner 30
        // degrees, so one full turn takes 12 paints.
        tickTimer = new Timer();
        tickTimer.schedule(new ResultsTickTask(this), 250, 250);
        resultList = new ListView(this, this);
        // The list fills the area from the divider drawn at y 60 down to 25 pixels above the
        // bottom, 5 pixels in from each side.
        resultList.top = 60;
        resultList.left = 5;
        resultList.right = this.getWidth() - 5;
        resultList.bottom = this.getHeight() - 25;
        resultList.visible = true;
        resultList.numbered = false;
        setCommandRight("توقف جستجو");
        setCommandLeft("بازگشت");

        messageBox = new ConfirmDialog(new EmptyItemListener(this), this);

        // All searching happens on this thread; onCommand interrupts it, and on back also joins
        // it.
        searchThread = new Thread(new BookIndexLoader(this, selected, titles, wordIndexed,
                wholeWord));
        searchThread.start();
    }

    /**
     * Scans rows start to end inclusive, both one-based, reading each row's text range from
     * textIndexFile: three-byte entries when word is false, four-byte entries when it is true. A
     * marker entry (16777215, or a negative int in word mode) makes the row a heading. Its title
     * is appended to currentBook after '<', and the rows subStart to subEnd are searched
     * recursively. Other rows are counted with TextSearcher and recorded when they have hits.
     * Example: start 3, end 5 in three-byte mode seeks offsets 6, 9 and 12.
     */
    private void searchRange(ByteCursor rowsFile, ByteCursor contentFile, ByteCursor textFile,
            ByteCursor textIndexFile, String currentBook, boolean word, boolean wholeWord, byte[] query,
            int bookIndex, int start, int end, int bookId, int chapter) {
        // A start of 0 means an empty range, which also ends any recursion whose subStart is 0.
        if (start == 0) {
            return; // dont search
        }
        for (int s = start; s <= end; s++) {
            // Checked once per row, so the stop and back commands end the scan; each outer
            // recursion level then returns at its own next row.
            if (!searching) {
                return;
            }
            int hits = 0;
            int textStart;
            int textEnd;
            if (!word) {
                // start position pointer inside files is (Position - 1)*3
                textIndexFile.seek((s - 1) * 3);
                textStart = textIndexFile.readInt24();
                if (16777215 == textStart) {
                    // Java evaluates arguments left to right, so buildMatchLabel runs first and
                    // sets subStart and subEnd for row s - 1 before those fields are passed as the
                    // child range.
                    this.searchRange(rowsFile, contentFile, textFile,
                            textIndexFile, currentBook + "<"
                            + this.buildMatchLabel(rowsFile, contentFile, s - 1),
                            word, wholeWord, query, bookIndex, this.subStart, subEnd, bookId, chapter);
                    continue;
                }

                // now we have start position
                textEnd = 16777215;
                // Skips further marker entries until a real position is found. A value of 0 or
                // less means the text runs to the end of textFile. Example: entries 100, marker,
                // marker, 250 give the range 100 to 250.
                while (textEnd == 16777215) {
                    textEnd = textIndexFile.readInt24();
                    if (textEnd <= 0) {
                        textEnd = textFile.length();
                    }
                }
            } else {
                // Word mode uses four-byte entries, so row 3 is read at offset 8.
                textIndexFile.seek((s - 1) << 2);
                textStart = textIndexFile.readInt();
                if (textStart < 0) {
                    this.searchRange(rowsFile, contentFile, textFile,
                            textIndexFile, currentBook + "<"
                            + this.buildMatchLabel(rowsFile, contentFile, s - 1),
                            word, wholeWord, query, bookIndex, this.subStart, subEnd, bookId, chapter);
                    continue;
                }
                // now we have start position
                textEnd = -1;
                while (textEnd == -1) {
                    textEnd = textIndexFile.readInt();
                    // After the last entry the range ends at the length of textFile, replacing
                    // the value just read.
                    if (!textIndexFile.hasMore()) // we reached end of file
                    {
                        textEnd = textFile.length();
                    }
                }
            }
            // The wholeWord flag picks countMatches, otherwise countWords; both count hits in
            // textFile between textStart and textEnd.
            if (wholeWord) {
                hits = TextSearcher.countMatches(query, textFile, textStart, textEnd, false, false, searching, false);
                this.matchPosition = TextSearcher.lastMatchPosition;
            } else {
                hits = TextSearcher.countWords(query, textFile, textStart, textEnd, false, false, searching, false);
                this.matchPosition = TextSearcher.lastMatchPosition;
            }
            // Only rows with at least one hit are recorded; resultCount, the list length and both
            // vectors grow together, one entry per such row.
            if (hits > 0) {
                resultCount++;
                this.resultList.setItemCount(resultCount);
                // The label is the book path, '<', the row title and the hit count in parentheses,
                // such as "A<B(3 مورد)"; handleSelect later splits it at the first '<' and strips
                // it from the last '('.
                this.resultLabels.addElement(currentBook + "<" + this.buildMatchLabel(rowsFile, contentFile, s - 1) + "(" + hits + " مورد" + ")");
                // structure
                int array[] = {s - 1, bookIndex, textStart, textEnd,
                    matchPosition, bookId, chapter};
                this.resultRanges.addElement(array);
            }
        }
    }

    /**
     * Reads the 7-byte record of a zero-based row: a 24-bit offset into contentFile, then two
     * shorts kept in subStart and subEnd. The title at that offset is read into a buffer sized by
     * readLength and decoded with the Mitra font. Example: row 2 starts at byte 14.
     */
    private String buildMatchLabel(ByteCursor hostFile, ByteCursor contentFile, int row) {
        int textStart;
        byte[] data;

        // start position pointer inside files is (Position - 1)*7
        hostFile.seek(7 * row);
        textStart = hostFile.readInt24();

        // These two writes are the side effect searchRange relies on when it recurses.
        this.subStart = hostFile.readShort();
        this.subEnd = hostFile.readShort();
        contentFile.seek(textStart);
        data = new byte[contentFile.readLength()];
        contentFile.read(data);
        return SdkUtils.getMitraFont().bytesToTextAlt(data);
    }

    /**
     * Draws the background, the query header in the top-right 200 pixels, the result count at y 40
     * and a divider at y 60, then the spinner while searching, then super.paint. Any exception
     * drops the rest of the frame.
     */
    public final void paint(Graphics g) {
        try {
            int dx = 3;
            ColorPalette.paintBackground(g);
            SdkUtils.getMitraFont().drawCentered(g, "جستجوی عبارت : '" + this.queryText + "'",
                    this.getWidth() - 200, 20, 200);
            SdkUtils.getTahomaFont().drawBytes(SdkUtils.getMitraFont().encodeText(
                    this.resultCount + " مورد یافت شد"), 10, this.getWidth() - 20, 40, g);
            g.setColor(255, 255, 255);
            g.drawLine(0, 60, this.getWidth(), 60);
            if (searching == true) {
                // draw progress png
                this.spinnerAngle += 30;// to spin the image
                int angle = this.spinnerAngle;
                int xy[] = new int[2];
                if (angle >= 360) {
                    angle = angle % 360;
                }
                // Each case is a point on a circle of radius 10, truncated to ints: xy[0] is about
                // 10·sin(angle) and xy[1] about 10·cos(angle), so 30 degrees gives 5 and 8.
                switch (angle) {
                case 0:
                    xy[0] = 0;
                    xy[1] = 10;
                    break;
                case 30:
                    xy[0] = 5;
                    xy[1] = 8;
                    break;
                case 60:
                    xy[0] = 8;
                    xy[1] = 5;
                    break;
                case 90:
                    xy[0] = 10;
                    xy[1] = 0;
                    break;
                case 120:
                    xy[0] = 8;
                    xy[1] = -5;
                    break;
                case 150:
                    xy[0] = 5;
                    xy[1] = -8;
                    break;
                case 180:
                    xy[0] = 0;
                    xy[1] = -10;
                    break;
                case 210:
                    xy[0] = -5;
                    xy[1] = -8;
                    break;
                case 240:
                    xy[0] = -8;
                    xy[1] = -5;
                    break;
                case 270:
                    xy[0] = -10;
                    xy[1] = 0;
                    break;
                case 300:
                    xy[0] = -8;
                    xy[1] = 5;
                    break;
                case 330:
                    xy[0] = -5;
                    xy[1] = 8;
                    break;
                default:
                    // unknown angle: the paint is abandoned below
                    xy = null;
                    break;
                }
                // Here angle takes the vertical offset and dx the horizontal one.
                angle = xy[0];
                dx = xy[1];
                // The icon is centred on (50 + dx, 35 + angle), so at 90 degrees, with xy (10, 0),
                // it is drawn at (50, 45).
                g.drawImage(this.getSearchIcon(), dx + 50, angle + 35, Graphics.HCENTER | Graphics.VCENTER);
            }
            super.paint(g);
        } catch (Exception e) {
        }
    }
    private Image searchIcon = null;

    /**
     * Loads the icon on first use and caches it; a failed load returns null and leaves the field
     * null, so the next call tries again.
     */
    private Image getSearchIcon() {
        try {
            if (searchIcon == null) {
                searchIcon = ImageLoader.loadImage("/icon/Search.SCI");
            }
            return searchIcon;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * p is one-based: item 1 shows resultLabels element 0, prefixed with "1-".
     */
    public final byte[] getItemData(long p) {
        return SdkUtils.getMitraFont().encodeText(
                p + "-" + (String) this.resultLabels.elementAt((int) p - 1));
    }

    /**
     * موقعی که کاربر یک مورد از نتایج جستجو را انتخاب کند
     *
     * @param index
     *            شماره ردیف مورد انتخاب شده
     */
    public final boolean handleSelect(long index) {
        // Unpacks the result record, opens the book's Texts.DAT and splits the stored label into a
        // book title and an entry path without the hit count. It then sets highlight codes on the
        // alternate Mitra font and switches to a ContentScreen for the hit's text range.
        String bookPrefix = null;
        // index is the position in resultRanges and resultLabels.
        int array[] = (int[]) resultRanges.elementAt((int) index);
        int row = array[0]; // row
        int book = array[1]; // book
        int start = array[2]; // start verce of result
        int end = array[3]; // end verce of result
        int firstMatch = array[4]; // match position
        int bookId = array[5];
        int chapter = array[6];
        bookPrefix = bookPrefixes[book];
        String thisRow = (String) this.resultLabels.elementAt((int) index);


        ByteCursor verceTextFile = new ByteCursor(true, bookPrefix + "Texts.DAT", true);
        String bookTitle = "";
        String entryPath = "";
        int deep = 1;
        // Splits the label at its first '<': text before goes to bookTitle, the rest to entryPath.
        // Example: "A<B<C(3 مورد)" gives "A" and "B<C(3 مورد)".
        for (int i = 0; i < thisRow.length(); i++) {
            if (deep != 2) {
                if (thisRow.charAt(i) == '<') {
                    deep = 2;
                    continue;
                }
            }
            if (deep == 1) {
                bookTitle += thisRow.charAt(i);
            }
            if (deep == 2) {
                entryPath += thisRow.charAt(i);
            }
        }
        boolean start_offcd = false;
        String Statistics = "";
        // Walks backwards and keeps only the characters left of the last '(', skipping any other
        // '(' among them. Example: "B<C(3 مورد)" becomes "B<C"; a path with no '(' becomes empty.
        for (int i = entryPath.length() - 1; i >= 0; i--) {
            if (entryPath.charAt(i) == '(') {
                start_offcd = true;
                continue;
            }
            if (start_offcd) {
                Statistics = entryPath.charAt(i) + Statistics;
            }
        }
        entryPath = Statistics;
        ArabicTextRenderer gComp = SdkUtils.getMitraFontAlt();
        ArabicTextRenderer gComp2 = SdkUtils.getMitraFont();
        // The highlight codes come from the original query bytes, not from the decoded text.
        gComp.highlightCodes = ArabicTextRenderer.bytesToCodes(keyBytes);
        // row + 1 turns the stored zero-based row back into a one-based row number.
        ContentScreen contentScreen = new ContentScreen(verceTextFile, start, end, row + 1,
                bookId, chapter, this, entryPath, bookTitle, firstMatch);

        MainCanvas.instance.setScreen(contentScreen);

        return true;
    }

    /**
     * Clears the shared flag, cancels the repaint timer and drops references. Any exception is
     * swallowed, so calling it a second time does not throw.
     */
    public final void onClose() {
        super.onClose(); 
        try {
            searching = false;
            if (tickTimer != null) {
                tickTimer.cancel();
                tickTimer = null;
            }
            searchThread = null;
            queryBytes = null;
            queryText = null;
            resultList.onDispose();
            resultList = null;
            searchIcon = null;
        } catch (Exception e) {
        }
    }

    /**
     * Command 0 stops the search, waits for the thread, closes this screen and returns to
     * parentScreen; command 2 only stops it, keeping the results found so far on this screen.
     */
    public final void onCommand(int n) {
        if (n == 0) {   // back pressed
            TextSearcher.running = false;
            searching = false;
            if (searchThread.isAlive()) {
                searchThread.interrupt();
                // The thread ends before resultList is dropped and before a new search can set
                // the shared flags again.
                try {
                    searchThread.join();
                } catch (InterruptedException e) {
                }
            }
            this.onClose();
            MainCanvas.instance.setScreen(parentScreen);
        } else if (n == 2) { // stop the search
            // Unlike back, stop does not wait for the thread to end.
            searchThread.interrupt();
            TextSearcher.running = false;
            searching = false;
            // Repaints once so the spinner, drawn only while searching is set, disappears.
            this.refreshDisplay();
        }
    }

    /**
     * Static entry that lets other classes in the package run the private searchRange on a given
     * screen with the same arguments.
     */
    static void startSearch(MultiSearchScreen screen, ByteCursor rowsFile, ByteCursor contentFile, ByteCursor textFile,
            ByteCursor textIndexFile, String currentBook, boolean word, boolean wholeWord, byte[] query,
            int bookIndex, int start, int end, int bookId, int chapter) {
        screen.searchRange(rowsFile, contentFile, textFile, textIndexFile, currentBook, word, wholeWord, query,
                bookIndex, start, end, bookId, chapter);
    }
}
