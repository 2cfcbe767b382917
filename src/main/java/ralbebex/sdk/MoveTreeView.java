/*
 * Draws a scrollable tree with expandable rows read from two byte streams. One stream holds
 * records that give each row a text offset and a child index range; the other holds
 * length-prefixed row texts. Expanded rows are kept as one bit per record index. countAllRows
 * walks the expanded tree to size the scroll bar, and drawTree walks it again to paint the rows
 * from scrollTop onward into an off-screen buffer. Key, press and drag handlers change currentRow,
 * scrollTop or the marks, set needsRedraw and notify the listener. The next paintInto then
 * redraws, records each row's top for hit testing, and stores the selected row's index and
 * ancestor path for getSavedPaths.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MoveTreeView extends UiElement {
    /**
     * Number of one-line rows that fit in the height; key moves use it to keep the selection about
     * a third of a page down.
     */
    private int pageRows;
    boolean isReversedTree;

    private int scratchOffset;
    private int visitCount;
    /**
     * Top and bottom of the selected row in buffer coordinates, as of the last paint.
     */
    int selectedRowTop;
    int selectedRowEnd;
    /**
     * Record filled by loadRowInfo: text offset, first child index, last child index.
     */
    private int[] rowInfo;
    /**
     * Text offsets of the rows being expanded at each depth while drawTree recurses, up to 20
     * levels.
     */
    private int[] pathStack;
    /**
     * Copy of pathStack taken when the selected row is drawn; getSavedPaths reads it together with
     * savedDepth and selectedTextOffset.
     */
    private int[] savedPath;
    private int savedDepth;
    private int selectedTextOffset;
    private int depth;

    private boolean useAltMarks;

    /**
     * rowTops[k] is the top y of the k-th drawn row counting from scrollTop, starting at 0; a 0 at
     * any index past 0 means no row was drawn there, which handlePress relies on.
     */
    private int[] rowTops;
    /**
     * Record index of the selected row, unlike currentRow, which is its displayed position.
     */
    int selectedIndex;
    /**
     * Displayed position of the selected row's parent, or 0 for a top-level row.
     */
    int parentRow;
    private int lastSiblingRow;

    /**
     * Displayed position, counted from 1, of the first row drawn.
     */
    private int scrollTop;
    /**
     * Record indices of the first and last top-level rows; loadRowInfo reports them as the
     * children of row 0.
     */
    private int startIndex;
    private int endIndex;

    private ByteCursor textStream;
    private ByteCursor treeStream;

    private ByteCursor spareStreamA;
    private ByteCursor spareStreamB;

    /**
     * Displayed position of the selected row, counted from 1 and including rows scrolled off the
     * top.
     */
    private int currentRow;
    /**
     * When false, paintInto copies the existing buffer without drawing the tree again.
     */
    private boolean needsRedraw;
    private Image buffer;


    /**
     * -1 selects the palette background; any other value is used as an RGB fill colour.
     */
    public int backgroundColor;

    // expansion marks: blocks of 500 ints, each int holding 31 row bits
    private int[][] marksNormal;
    /**
     * Second mark set, chosen by drawTree's isAlt flag and by useAltMarks in toggleMark; countRows
     * reads it when passed a null stream.
     */
    private int[][] marksAlt;

    /**
     * Reads chunk i of 31 mark bits; a block that was never written reads as 0, so every row
     * starts collapsed.
     */
    private int readMarkAlt(int i) {
        int block = i / 500;
        int idx = i - block * 500;
        if (marksAlt[block] == null) return 0;
        return marksAlt[block][idx];
    }

    private int readMarkNormal(int i) {
        int block = i / 500;
        int idx = i - block * 500;
        if (marksNormal[block] == null) return 0;
        return marksNormal[block][idx];
    }

    /**
     * Returns 1 << n by repeated shifts; n stays between 0 and 30 here.
     */
    private static int bitMask(int n) {
        int mask = 1;
        for (int i = 0; i < n; i++) {
            mask <<= 1;
        }
        return mask;
    }

    /**
     * Row i is bit i % 31 of chunk i / 31. For example, row 100 is bit 7 of chunk 3, which is
     * block 0, slot 3. 100 blocks of 500 chunks hold 1,550,000 rows.
     */
    private boolean isMarked(int i, boolean useAlt) {
        int ch = i / 31;
        int bit = i - ch * 31;
        int marks = useAlt ? readMarkAlt(ch) : readMarkNormal(ch);
        int mask = bitMask(bit);
        return (marks & mask) == mask;
    }

    /**
     * Count of displayed rows with the current expansions; key moves wrap around at this value.
     */
    private int totalRows;

    MoveTreeListener treeListener;

    private ScrollBar scrollBar;


    public MoveTreeView(String treePath, String textPath, int firstIndex,
                        int lastIndex, ComponentCanvas canvas, int x, int y, int w, int h) {
        super(canvas);
        rowInfo = new int[3];
        pathStack = new int[20];
        savedPath = new int[20];
        savedDepth = 0;
        selectedTextOffset = 0;
        depth = 0;
        rowTops = new int[25];
        parentRow = 0;
        lastSiblingRow = 0;
        buffer = null;
        needsRedraw = false;
        backgroundColor = -1;
        depth = 0;
        visitCount = 0;
        marksNormal = new int[100][];
        marksAlt = new int[100][];
        spareStreamA = null;
        spareStreamB = null;
        useAltMarks = false;
        isReversedTree = false;
        selectedIndex = 1;
        scrollTop = 1;
        currentRow = 1;
        visibleRowCount = 1;
        endIndex = 48;
        startIndex = 0;
        totalRows = 0;
        treeListener = null;
        scratchOffset = 0;
        hasPendingMove = false;
        endIndex = lastIndex;
        startIndex = firstIndex;
        textStream = new ByteCursor();
        textStream.open(textPath);
        treeStream = new ByteCursor();
        treeStream.open(treePath);
        pageRows = height / (SdkUtils.getMitraFont().getLineHeight() + 6);
        left = x;
        top = y;
        width = w;
        height = h;
        // Counting needs the open streams and startIndex/endIndex, so it comes after them; the
        // result sizes the scroll bar.
        totalRows = countAllRows();
        // Scroll bar 8 px wide at x 1, spanning the view's height.
        scrollBar = new ScrollBar(1, top, 8, height, totalRows, null);
        // Computed again now that height holds the given size; the earlier result used the height
        // from before these assignments.
        pageRows = height / (SdkUtils.getMitraFont().getLineHeight() + 6);
    }

    public final boolean paintInto(Graphics g) {
        boolean flag = false;
        // The buffer is created on the first paint, and creating it forces a full draw.
        if (buffer == null) {
            needsRedraw = true;
            buffer = Image.createImage(width, height);
        }
        if (needsRedraw) {
            Graphics bg = buffer.getGraphics();
            if (backgroundColor == -1)
                ColorPalette.fillBackground(bg);
            else {
                bg.setColor(backgroundColor);
                bg.fillRect(0, 0, width, height);
            }
            // Clears the per-paint state that drawTree fills: ancestor offsets, the selected row's
            // extent, the row counter and the row tops.
            for (int i = 0; i < 20; i++) {
                pathStack[i] = 0;
            }
            selectedRowTop = 0;
            selectedRowEnd = 0;
            visibleRowCount = 0;
            for (int i = 0; i < 25; i++) {
                rowTops[i] = 0;
            }
            int startY = 0;
            if (markerSource != null) {
                hasPendingMove = false;
                useAltMarks = false;
                startY = 0;
            }
            // Draws the top-level rows at depth 0 from y 0; a result of -100 means the selected
            // row ends below the view.
            int bottomY = drawTree(false, textStream, treeStream, bg, startY, 0, startIndex, endIndex, 0);
            // Scrolling one row and leaving needsRedraw set makes the next paint draw again, so
            // successive paints move down one row at a time until the selected row fits; meanwhile
            // paintInto returns true.
            if (bottomY == -100) {
                scrollTop++;
                flag = true;
            }
            needsRedraw = flag;
        }
        g.drawImage(buffer, left, top, Graphics.TOP | Graphics.LEFT);
        scrollBar.paintInto(g);
        return flag;
    }

    private int visibleRowCount;

    /**
     * Fills rowInfo for record x. Record x >= 1 is 7 bytes at (x - 1) * 7: a 3-byte text offset,
     * then two shorts for the first and last child index; record 3, for example, starts at byte
     * 14. Row 0 is the root whose children are startIndex to endIndex; with no stream it reports
     * first child 1 and last child 0.
     */
    private void loadRowInfo(int x, ByteCursor stream) {
        if (stream == null && x == 0) {
            rowInfo[0] = 0;
            rowInfo[1] = 1;
            rowInfo[2] = 0;
            return;
        }
        if (x == 0) {
            rowInfo[1] = startIndex;
            rowInfo[2] = endIndex;
            return;
        }
        stream.seek((x - 1) * 7);
        rowInfo[0] = stream.readInt24();
        rowInfo[1] = stream.readShort();
        rowInfo[2] = stream.readShort();
    }


    /**
     * Draws rows startIdx to endIdx at indentLevel from y startY, recurses into each expanded row,
     * and returns the y below the last row drawn. visibleRowCount numbers every row met in display
     * order, so rows before scrollTop only raise the count. rootRow is the parent's displayed
     * position. Returns -100 when the selected row ends below the view, and 0 on any exception.
     */
    private int drawTree(boolean isAlt, ByteCursor textStream, ByteCursor treeStream, Graphics g, int startY,
                         int indentLevel, int startIdx, int endIdx, int rootRow) {
        // Both indices 0 means there are no children.
        if (endIdx == 0 && startIdx == 0)
            return startY;
        try {
            for (int i = startIdx; i <= endIdx; i++) {
                loadRowInfo(i, treeStream);
                int markState = 0;
                // A row whose two child indices are both non-zero has children: markState 2 means
                // collapsed (plus box) and 1 means expanded (minus box); 0 is a leaf and gets no
                // box.
                if (rowInfo[1] != 0 && rowInfo[2] != 0) {
                    markState = 2;
                    if (isMarked(i, isAlt))
                        markState = 1;
                }
                // Once y passes the view height, no more rows at this level are drawn or counted.
                if (startY <= height) {
                    visibleRowCount++;
                    boolean scrolled = scrollTop <= visibleRowCount;
                    if (scrolled) {
                        // Index 0 holds the first drawn row.
                        rowTops[visibleRowCount - scrollTop] = startY;
                        boolean isSelected = currentRow == visibleRowCount;
                        int textOffset = rowInfo[0];
                        boolean isLastSibling = i == endIdx;
                        Image image = null;
                        if (treeListener != null)
                            image = treeListener.getRowImage(markState);
                        SdkUtils.getMitraFont().setBounds(scrollBar.width, width - 8, startY);
                        SdkUtils.getMitraFont().regionX1 = 0;
                        SdkUtils.getMitraFont().regionX2 = width;
                        SdkUtils.getMitraFont().regionY1 = 0;
                        SdkUtils.getMitraFont().regionY2 = height;
                        SdkUtils.getMitraFont().setGraphics(g);
                        // Each text is a one-byte length followed by its bytes, so the text spans
                        // textStart to textEnd inclusive; offset 40 with length 5 gives bytes 41
                        // to 45.
                        textStream.seek(textOffset);
                        int textStart = textOffset + 1;
                        int textEnd = textStream.readLength() + textStart - 1;
                        // The box is placed from the right edge inward, 10 px per level; width 240
                        // at level 2 gives boxX 209. The text is bounded by the space left of the
                        // box and any row image.
                        int boxX = (width - indentLevel * 10) - 11;
                        int imgWidth = 0;
                        if (image != null)
                            imgWidth = image.getWidth();
                        // The selected row may wrap over several lines and run up to 50 px past
                        // the view; other rows are limited to one line.
                        if (isSelected) {
                            SdkUtils.getMitraFont().setBounds(scrollBar.width, width - 8, startY);
                            SdkUtils.getMitraFont().bottomLimit = height + 50;
                        } else {
                            SdkUtils.getMitraFont().bottomLimit = startY + SdkUtils.getMitraFont().getLineHeight() + 1;
                        }
                        if (isSelected) {
                            // The height measured here sizes the highlight bar behind the selected
                            // row.
                            int end = SdkUtils.getMitraFont().measureStream(textStream, true, boxX - imgWidth, startY, textStart, textEnd, 0, 0, true);
                            ColorPalette.drawBar(g, scrollBar.width, startY, width, end);
                        }
                        // The row's bottom is the measured text height plus 6 px of spacing.
                        int bottom = startY + SdkUtils.getMitraFont().measureStream(textStream, false, boxX - imgWidth, startY, textStart, textEnd, 0, 0, true);
                        bottom += 6;
                        g.setClip(0, 0, MainCanvas.screenWidth, height);
                        g.setColor(0, 0, 0);
                        g.drawLine(boxX + 1, startY + 10, boxX + 5, startY + 10);
                        if (image != null)
                            g.drawImage(image, boxX - imgWidth, startY + 10, Graphics.VCENTER | Graphics.LEFT);
                        g.setColor(50, 50, 50);
                        // One vertical guide per level at 10 px steps; for a last sibling, the
                        // level-0 guide stops at the row's middle so the line ends there.
                        for (int k = 0; k < indentLevel + 1; k++) {
                            if (isLastSibling && k == 0)
                                g.drawLine(boxX + k * 10 + 6, startY - 3, boxX + k * 10 + 6, startY + 10);
                            else
                                g.drawLine(boxX + k * 10 + 6, startY - 3, boxX + k * 10 + 6, startY + SdkUtils.getMitraFont().getLineHeight() + 3);
                        }
                        g.setColor(255, 255, 255);
                        int boxY = startY + SdkUtils.getMitraFont().getLineHeight() / 3;
                        boxX += 2;
                        // Rows with children get an 8 px box with a minus; markState 2 adds the
                        // vertical stroke that makes it a plus.
                        if (markState != 0) {
                            g.fillRect(boxX, boxY, 8, 8);
                            g.setColor(0, 0, 0);
                            g.drawRect(boxX, boxY, 8, 8);
                            g.drawLine(boxX + 2, boxY + 4, boxX + 6, boxY + 4);
                        }
                        if (markState == 2)
                            g.drawLine(boxX + 4, boxY + 2, boxX + 4, boxY + 6);
                        SdkUtils.getMitraFont().resetRegion();
                        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
                        startY = bottom;
                        // lastSiblingRow is where the last sibling would appear if no sibling
                        // between them is expanded; a selected row at position 5 with i 3 and
                        // endIdx 6 gives 8.
                        if (currentRow == visibleRowCount) {
                            parentRow = rootRow;
                            lastSiblingRow = (visibleRowCount + endIdx) - i;
                            selectedRowTop = rowTops[visibleRowCount - scrollTop];
                            selectedRowEnd = startY;
                        }
                        // The selected row's record index, depth, text offset and ancestor offsets
                        // are kept for getSavedPaths and the key handlers.
                        if (currentRow == visibleRowCount) {
                            selectedIndex = i;
                            isReversedTree = isAlt;
                            savedDepth = indentLevel;
                            selectedTextOffset = rowInfo[0];
                            for (int l = 0; l < indentLevel + 1; l++) {
                                savedPath[l] = pathStack[l];
                            }
                        }
                        if (currentRow == visibleRowCount && startY > height)
                            return -100;
                    }
                    // Only expanded rows recurse; each pushes its own text offset as this depth's
                    // path entry and passes its position as the children's parent row.
                    if (isMarked(i, isAlt) && markState == 1) {
                        pathStack[indentLevel] = rowInfo[0];
                        startY = drawTree(isAlt, textStream, treeStream, g, startY, indentLevel + 1, rowInfo[1], rowInfo[2], visibleRowCount);
                        // A negative result comes only from -100 further down. It is passed up,
                        // so paintInto scrolls the selected row into view.
                        if (startY < 0)
                            return startY;
                    }
                } else {
                    return startY;
                }
            }
        } catch (Exception e) {
            return 0;
        }
        return startY;
    }

    /**
     * Flips the selected record's expansion bit in the set chosen by useAltMarks, then recounts
     * rows for the scroll bar. Clearing ANDs with all the other 31 bits; for bit 2 the mask is
     * 0x7FFFFFFB.
     */
    private void toggleMark() {
        int i = selectedIndex;
        int ch = i / 31;
        int bit = i - ch * 31;
        int marks = readMarkNormal(ch);
        if (useAltMarks)
            marks = readMarkAlt(ch);
        int mask = bitMask(bit);
        int newMarks;
        if ((marks & mask) == 0) {
            newMarks = marks | mask;
        } else {
            int inv = 0;
            for (int i2 = 0; i2 < 31; i2++) {
                int bm = bitMask(i2);
                if ((mask & bm) == 0)
                    inv = inv | bm;
            }
            newMarks = marks & inv;
        }
        // A block of 500 chunks is allocated on its first write.
        if (useAltMarks) {
            int block = ch / 500;
            int idx2 = ch - block * 500;
            if (marksAlt[block] == null)
                marksAlt[block] = new int[500];
            marksAlt[block][idx2] = newMarks;
        } else {
            int block = ch / 500;
            int idx2 = ch - block * 500;
            if (marksNormal[block] == null)
                marksNormal[block] = new int[500];
            marksNormal[block][idx2] = newMarks;
        }
        totalRows = countAllRows();
        scrollBar.setCount(totalRows);
        // With the normal set, only a row with no children is reported to the listener; with the
        // alt set, hasPendingMove decides whether to report.
        if (treeListener != null) {
            if (useAltMarks) {
                if (hasPendingMove) {
                    treeListener.onMarkChanged(selectedIndex);
                    return;
                }
            } else {
                loadRowInfo(selectedIndex, treeStream);
                if (rowInfo[1] == 0 && rowInfo[2] == 0)
                    treeListener.onMarkChanged(selectedIndex);
            }
        }
        needsRedraw = true;
    }

    /**
     * Drops the marks, listener and streams; after this the view can no longer count or draw rows.
     */
    public final void release() {
        for (int i = 0; i < 100; i++) {
            marksNormal[i] = null;
        }
        marksNormal = null;
        for (int i = 0; i < 100; i++) {
            marksAlt[i] = null;
        }
        marksAlt = null;
        treeListener = null;
        textStream.release();
        textStream = null;
        treeStream.release();
        treeStream = null;
    }

    /**
     * Reads the length-prefixed text at offset into a new array.
     */
    private static byte[] readRowBytes(int offset, ByteCursor stream) {
        stream.seek(offset);
        int length = stream.readLength();
        byte[] buf = new byte[length];
        stream.readFully(buf);
        return buf;
    }

    /**
     * Returns the texts along the selected row's path, one per level: paths[0] is the top-level
     * ancestor and paths[savedDepth] is the selected row, each read at an offset stored during the
     * last paint.
     */
    public final byte[][] getSavedPaths() {
        byte[][] paths = new byte[savedDepth + 1][];
        ByteCursor reader = textStream;
        if (isReversedTree)
            reader = null;
        paths[savedDepth] = readRowBytes(selectedTextOffset, reader);
        for (int i = 0; i < savedDepth; i++)
            paths[i] = readRowBytes(savedPath[i], reader);

        return paths;
    }

    /**
     * The scroll bar is tried first; its 0-based index plus 1 becomes scrollTop.
     */
    protected final boolean handlePress(int x, int y) {
        if (scrollBar.handlePress(x, y)) {
            scrollTop = scrollBar.index + 1;
            if (treeListener != null)
                treeListener.onSelectionChanged(false);
            needsRedraw = true;
            return true;
        }
        // Rows are hit-tested by their stored tops: the first top below y means the tap fell in
        // the row before it. With scrollTop 3, rowTops[1] 22, rowTops[2] 44 and y 30, the loop
        // stops at i 2 and picks row 4.
        y -= top;
        if (x >= left && x <= left + width) {
            for (int i = 1; i < 25; i++) {
                // A top of 0 means no row was drawn there, so a tap below the last drawn row
                // selects that last row.
                if (rowTops[i] == 0 && y < height && y > 0) {
                    int j = (i - 1) + scrollTop;
                    // Tapping the row that is already selected toggles its expansion instead of
                    // selecting it again.
                    if (currentRow == j) {
                        toggleMark();
                        if (treeListener != null)
                            treeListener.onSelectionChanged(isReversedTree);
                        needsRedraw = true;
                        return true;
                    }
                    currentRow = j;
                    if (treeListener != null)
                        treeListener.onSelectionChanged(isReversedTree);
                    needsRedraw = true;
                    return true;
                }
                if (y < rowTops[i]) {
                    int j = (i - 1) + scrollTop;
                    if (currentRow == j) {
                        toggleMark();
                        if (treeListener != null)
                            treeListener.onSelectionChanged(isReversedTree);
                        needsRedraw = true;
                        return true;
                    }
                    currentRow = j;
                    if (treeListener != null)
                        treeListener.onSelectionChanged(isReversedTree);
                    needsRedraw = true;
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Counts the displayed rows under record x: each child counts once, plus its own count when
     * its bit is set. A null stream makes it read the alt marks.
     */
    private int countRows(int x, ByteCursor c) {
        loadRowInfo(x, c);
        int i = rowInfo[1];
        int j = rowInfo[2];
        int k = 0;
        if (i != 0 || j != 0) {
            for (int i2 = i; i2 <= j; i2++) {
                if (isMarked(i2, c == null)) {
                    depth++;
                    k += countRows(i2, c);
                    depth--;
                }
                visitCount++;
                k++;
            }
            return k;
        } else {
            return 0;
        }
    }

    public MarkerSource markerSource;

    // Nothing in this view sets it, so listeners reading it see false.
    public boolean selectionActive;

    /**
     * Counting from the root row gives every displayed row of the expanded tree.
     */
    private int countAllRows() {
        depth = 0;
        visitCount = 1;
        return countRows(0, treeStream);
    }

    /**
     * Closes both streams and drops the row tops; unlike release, this keeps the marks.
     */
    public final void onUnload() {
        rowTops = null;
        textStream.close();
        treeStream.close();
    }

    /**
     * Cleared in paintInto when markerSource is set; with the alt set, it decides whether
     * toggleMark reports to the listener.
     */
    private boolean hasPendingMove;

    /**
     * The scroll bar gets screen coordinates, so top is added back to y; other drags go to the
     * base class with y relative to the view.
     */
    protected final int handleDrag(int x, int y) {
        y -= top;
        int i = scrollBar.handleDrag(x, y + top);
        if (i == 1) {
            scrollTop = scrollBar.index + 1;
            if (treeListener != null)
                treeListener.onSelectionChanged(false);

            needsRedraw = true;
            return 1;
        } else {
            return super.handleDrag(x, y);
        }
    }

    /**
     * Key -5 or KEY_NUM5 toggles the selected row; -1/KEY_NUM8 and -2/KEY_NUM2 move one row,
     * wrapping at the ends; -3/KEY_NUM4 jumps to the last sibling and -4/KEY_NUM6 to the parent.
     * Each move puts the selection about a third down the page and syncs the scroll bar.
     */
    public final boolean handleKey(int key) {
        if (key != -4 && key != Canvas.KEY_NUM6) {
            if (key != -3 && key != Canvas.KEY_NUM4) {
                if (key != -2 && key != Canvas.KEY_NUM2) {
                    if (key != -1 && key != Canvas.KEY_NUM8) {
                        if (key != -5 && key != Canvas.KEY_NUM5)
                            return false;
                        toggleMark();
                        return true;
                    }
                    // Moving up from row 1 wraps to the last row.
                    if (currentRow == 1)
                        currentRow = totalRows;
                    else
                        currentRow--;
                    if (scrollTop >= 0) {
                        // pageRows 9 and currentRow 10 give scrollTop 6 here, one row above the
                        // downward case; values below 1 become 1.
                        scrollTop = currentRow - pageRows / 3 - 1;
                        if (scrollTop <= 0)
                            scrollTop = 1;
                    }
                    if (treeListener != null)
                        treeListener.onSelectionChanged(isReversedTree);
                    needsRedraw = true;
                    // The scroll bar index is 0-based, one below the displayed position.
                    scrollBar.index = currentRow - 1;
                    return true;
                }
                if (currentRow == totalRows)
                    currentRow = 1;
                else
                    currentRow++;
                // pageRows 9 and currentRow 10 give scrollTop 7.
                scrollTop = currentRow - pageRows / 3;
                if (scrollTop <= 0)
                    scrollTop = 1;
                if (treeListener != null)
                    treeListener.onSelectionChanged(isReversedTree);
                needsRedraw = true;
                scrollBar.index = currentRow - 1;
                return true;
            }
            // No jump happens for an expanded row, or when no last-sibling position has been
            // recorded.
            if (isMarked(selectedIndex, isReversedTree))
                return true;
            if (lastSiblingRow == 0)
                return true;
            currentRow = lastSiblingRow;
            scrollTop = currentRow - pageRows / 3;
            if (scrollTop <= 0)
                scrollTop = 1;
            if (treeListener != null)
                treeListener.onSelectionChanged(isReversedTree);
            needsRedraw = true;
            scrollBar.index = currentRow - 1;
            return true;
        }
        // parentRow is 0 for top-level rows, so the jump goes to the first row.
        if (parentRow == 0)
            currentRow = 1;
        else
            currentRow = parentRow;
        scrollTop = currentRow - pageRows / 3;
        if (scrollTop <= 0)
            scrollTop = 1;
        if (treeListener != null)
            treeListener.onSelectionChanged(isReversedTree);
        needsRedraw = true;
        scrollBar.index = currentRow - 1;
        return true;
    }
}
