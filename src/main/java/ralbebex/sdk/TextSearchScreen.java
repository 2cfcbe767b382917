/*
 * Searches one fixed set of data files for a query and lists each matching range by book and verse
 * number. The constructor opens the text, index and info files under /Dt/N, starts a repaint timer
 * and starts a thread running SearchRunnable, which calls runSearch. runSearch walks the info and
 * index files, tests each text range with searchPage and appends hits to resultBooks and
 * resultVerses, which getItemData renders. Selecting a hit stops the thread and installs
 * SearchDoneCallback as exit listener to open App at that result. Back stops the thread and
 * reopens TextEditorScreen with the query.
 */
package ralbebex.sdk;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextSearchScreen extends ComponentCanvas implements PageSource {
    private Thread searchThread;
    private byte[] queryBytes;
    private String queryText;
    private int spinnerAngle = 0;
    private int resultCount = 0;
    ListView resultList;
    private boolean wordSearch;
    /**
     * Static and shared with SearchRunnable, which sets it while runSearch runs; paint draws the
     * spinner only while it is true.
     */
    static boolean searching = true;
    Image searchIcon = null;
    ByteCursor textFile;
    ByteCursor indexFile;
    ByteCursor infoFile;
    /**
     * Parallel result arrays filled by runSearch: entry i holds the one-based book and the verse
     * of list item i + 1. A 6301st hit throws an index exception, which runSearch catches, ending
     * the search.
     */
    byte[] resultBooks = new byte[6300];
    short[] resultVerses = new short[6300];
    /**
     * Cancelled by SearchRunnable when the search ends, and by handleSelect and onClose.
     */
    Timer tickTimer;
    /**
     * Passed to App by SearchDoneCallback and cleared by onClose.
     */
    public static TextSearchScreen current;

    /**
     * @param from
     *            شروع بازه
     * @param text
     *            متن مورد جستجو
     * @param word
     *            آیا جستجوی کلمه ای هست ('true') یا عبارتی('false')
     */
    public TextSearchScreen(int from, byte[] text, boolean word) {
        // Set before the thread starts; handleSelect and onCommand clear it to stop TextSearcher.
        TextSearcher.running = true;
        this.wordSearch = word;
        this.queryBytes = text;
        this.queryText = SdkUtils.getMitraFont().bytesToText(text);

        tickTimer = new Timer();
        // Refreshes every 250 ms, starting 250 ms after construction.
        tickTimer.schedule(new ProgressTickTask(this), 250, 250);
        this.resultList = new ListView(this, this);
        this.resultList.top = 60;
        this.resultList.left = 5;
        this.resultList.right = this.getWidth() - 5;
        this.resultList.bottom = this.getHeight() - 25;
        this.resultList.visible = true;
        this.resultList.numbered = false;
        this.setCommandRight(ActionLabels.getInstance().getMessage(135));
        this.setCommandLeft(ActionLabels.getInstance().getMessage(7));
        // runSearch reads per-book records from Inf.DAT and 24-bit range offsets from Index.DAT,
        // then searches Text.DAT; onClose or SearchDoneCallback closes and nulls all three.
        this.textFile = new ByteCursor(true, "/Dt/N/Text.DAT", true);
        this.indexFile = new ByteCursor("/Dt/N/Index.DAT");
        this.infoFile = new ByteCursor("/Dt/N/Inf.DAT");

        // Started only after the files are open, because runSearch reads them at once.
        searchThread = new Thread(new SearchRunnable(this));
        searchThread.start();

    }

    public final void paint(Graphics g) {
        try {
            ActionLabels.getInstance();
            SdkUtils.paintOverlay(g);
            SdkUtils.getMitraFont().drawCentered(g, ActionLabels.getInstance().getMessage(137) + this.queryText, this.getWidth() - 200, 20, 200);

            SdkUtils.getTahomaFont().drawBytes(SdkUtils.getMitraFont().encodeText(this.resultCount + ActionLabels.getInstance().getMessage(138)), 10, this.getWidth() - 20, 40, g);
            g.setColor(255, 255, 255);
            g.drawLine(0, 60, this.getWidth(), 60);
            if (searching == true) {
                // Same spinner table as in MultiSearchScreen: the angle advances 30 per paint, and
                // each case is about (10·sin, 10·cos) of it.
                this.spinnerAngle += 30;
                int angle = this.spinnerAngle;
                int[] xy = new int[2];
                if (angle >= 360) {
                    angle = angle % 360;
                }
                switch (angle) {
                case 0: {
                    xy[0] = 0;
                    xy[1] = 10;break;
                }
                case 30: {
                    xy[0] = 5;
                    xy[1] = 8;break;
                }
                case 60: {
                    xy[0] = 8;
                    xy[1] = 5;break;
                }
                case 90: {
                    xy[0] = 10;
                    xy[1] = 0;break;
                }
                case 120: {
                    xy[0] = 8;
                    xy[1] = -5;break;
                }
                case 150: {
                    xy[0] = 5;
                    xy[1] = -8;break;
                }
                case 180: {
                    xy[0] = 0;
                    xy[1] = -10;break;
                }
                case 210: {
                    xy[0] = -5;
                    xy[1] = -8;break;
                }
                case 240: {
                    xy[0] = -8;
                    xy[1] = -5;break;
                }
                case 270: {
                    xy[0] = -10;
                    xy[1] = 0;break;
                }
                case 300: {
                    xy[0] = -8;
                    xy[1] = 5;break;
                }
                case 330: {
                    xy[0] = -5;
                    xy[1] = 8;break;
                }
                default: {
                    // unknown angle: the paint is abandoned below
                    xy = null;break;
                }
                }
                int dy = xy[0];
                int dx = xy[1];

                // The icon is centred on the computed point.
                g.drawImage(this.getSearchIcon(), dx + 50, dy + 35, Graphics.HCENTER | Graphics.VCENTER);
            }
            super.paint(g);
        } catch (Exception e) {
        }
    }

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
     * تست همراه جستجوی جلو
     */
    private boolean searchPage(int start, int end) {
        // Word search uses findForwardFull and phrase search searchForwardFull; a non-negative
        // result counts as a match. A null textFile or any exception yields false, so that range
        // is skipped.
        try {
            if (textFile == null) {
                return false;
            }
            if (wordSearch) {
                if (TextSearcher.findForwardFull(queryBytes, textFile, start, end, false, true, true, true) >= 0) {
                    return true;
                }
            } else {
                if (TextSearcher.searchForwardFull(queryBytes, textFile, start, end, false, true, true, true) >= 0) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * p is one-based. Book codes 1 to 5 map to fixed titles and any other code to "?"; the line
     * holds the item number, the title and the stored verse. If onClose has released the arrays,
     * the lookup throws and message 92 is shown instead.
     */
    public final byte[] getItemData(long p) {
        try {
            int i = (int) p - 1;
            ArabicTextRenderer font = SdkUtils.getMitraFont();
            String title;
            switch (this.resultBooks[i]) {
            case 1:
                title = "زیارت عاشورا";
                break;
            case 2:
                title = "زیارت ناحیه مقدسه";
                break;
            case 3:
                title = "زیارت وارث";
                break;
            case 4:
                title = "زیارت اربعین";
                break;
            case 5:
                title = "زیارت حضرت ابالفضل (ع)";
                break;
            default:
                title = "?";
                break;
            }
            return font.encodeText(p + " - " + title + " " + "فراز " + this.resultVerses[i]);
        } catch (Exception e) {
            return SdkUtils.getMitraFont().encodeText(ActionLabels.getInstance().getMessage(92));
        }
    }

    /**
     * Stops the search and the timer, then installs SearchDoneCallback as exit listener. App is
     * opened there, using the list's selected index rather than this index.
     */
    public final boolean handleSelect(long index) {
        searching = false;
        TextSearcher.running = false;
        // Interrupts repeatedly until the thread has ended, so runSearch no longer writes the
        // result arrays when the callback reads them.
        while (searchThread.isAlive()) {
            searchThread.interrupt();
        }
        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer = null;
        }
        this.setExitListener(new SearchDoneCallback(this));
        return true;
    }

    /**
     * Releases the arrays, files and list; runSearch checks these references between steps and
     * returns once it finds one null. Exceptions are swallowed.
     */
    public final void onClose() {
        super.onClose();
        try {
            searching = false;

            resultBooks = null;
            resultVerses = null;

            if (tickTimer != null) {
                tickTimer.cancel();
                tickTimer = null;
            }
            if (textFile != null) {
                textFile.close();
            }
            textFile = null;
            if (indexFile != null) {
                indexFile.close();
            }
            indexFile = null;
            if (infoFile != null) {
                infoFile.close();
            }
            infoFile = null;

            searchThread = null;
            current = null;
            queryBytes = null;
            queryText = null;
            this.resultList.onDispose();
            this.resultList = null;

            this.searchIcon = null;
        } catch (Exception e) {
        }
    }

    /**
     * Command 0 goes back to the editor; command 2 clears searching, which stops the spinner.
     */
    public final void onCommand(int n) {
        if (n == 0) {
            TextSearcher.running = false;
            while (searchThread.isAlive()) {
                searchThread.interrupt();
            }
            // Kept before onClose clears queryBytes, so the editor reopens with the same query.
            byte[] s = this.queryBytes;
            this.onClose();
            SdkUtils.showScreen(TextEditorScreen.instance = new TextEditorScreen(s));
        } else if (n == 2) {
            searching = false;
        }
    }

    /**
     * Reads 114 book records of 5 bytes from infoFile: a short entry count t and a 24-bit offset
     * ba into indexFile. Each index entry is 3 bytes; its value is the start, and the next entry
     * gives the end. Example: book 2 is read at offset 10; with t 4 and ba 300, entries 300, 303,
     * 306 and 309 are tested, and a hit at 306 is verse (306 - 300) / 3 + 1 = 3.
     */
    static void runSearch(TextSearchScreen s) {
        TextSearchScreen x = s;
        try {
            for (int b = 0; b < 114; b++) {
                // The repeated null checks let a concurrent onClose end the loop between reads; a
                // read that still fails is caught below.
                if (x.infoFile == null) {
                    return;
                }
                if (x.infoFile == null) {
                    return;
                }
                x.infoFile.seek(b * 5);
                if (x.infoFile == null) {
                    return;
                }
                int t = x.infoFile.readShort();
                if (x.infoFile == null) {
                    return;
                }
                int ba = x.infoFile.readInt24();

                for (int z = ba; z < ba + (3 * t); z = z + 3) {
                    if (x.indexFile == null) {
                        return;
                    }
                    x.indexFile.seek(z);
                    int start = x.indexFile.readInt24();
                    int end = x.indexFile.readInt24();
                    // A negative end means the range runs to the end of textFile.
                    if (end < 0) {
                        end = x.textFile.length();
                    }
                    if (x.textFile == null) {
                        return;
                    }
                    if (x.searchPage(start, end)) {
                        int ii = (z - ba) / 3;
                        ii++;
                        if (x.resultBooks == null) {
                            return;
                        }
                        // The book is stored one-based as b + 1, which getItemData maps to a title.
                        x.resultBooks[x.resultCount] = (byte) (b + 1);
                        if (x.resultVerses == null) {
                            return;
                        }
                        x.resultVerses[x.resultCount] = (short) ii;
                        x.resultCount++;
                        if (x.resultList == null) {
                            return;
                        }
                        // Updated after both arrays, so the list only counts entries that
                        // getItemData can render.
                        x.resultList.setItemCount(x.resultCount);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
