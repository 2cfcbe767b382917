/*
 * Shows a byte range of text from a ByteCursor as scrollable, page-numbered rows, with pictures
 * set beside the text or stacked after it. The first paint only shows a loading note and runs
 * layoutRows, which wraps the text into rows, stores each row's length and records which rows sit
 * beside a picture. Later paints render the visible rows into an off-screen image when dirty, then
 * copy it to the screen. Keys, presses and drags move currentRow, select or zoom a picture, or
 * repeat a search, then set dirty and notify the listener. A change of the font's sheet path
 * forces a fresh layout that reopens at the old top row's byte offset.
 */
package ralbebex.sdk;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PagedView extends UiElement {
  /**
   * False until a paint has run layoutRows; reset when the font's sheet path changes.
   */
  private boolean loaded = false;
  
  /**
   * Text rows on one page: the view height divided by the line height, less one row.
   */
  int rowsPerPage = 0;
  
  /**
   * Offsets from baseOffset at which pictures start: breaks[k] places picture k+1 beside the rows
   * that follow; entries the text never reaches become trailing pictures.
   */
  public int[] breaks = null;
  /**
   * Directory prefix; picture n is loaded from imageBase/n.jpg.
   */
  public String imageBase;
  
  /**
   * Total height of the trailing pictures, with a 5-pixel gap after each.
   */
  private int footerHeight = 0;
  
  // Byte length of every laid-out row, stored in blocks of 1000 rows.
  private byte[][] rowTable = new byte[1000][];
  
  /**
   * Told through onChange after each state change that needs a redraw.
   */
  public PageListener listener = null;
  
  /**
   * Text source; the view shows the bytes from baseOffset up to viewEnd.
   */
  ByteCursor source = null;
  int baseOffset = 0;
  private int viewEnd = 0;
  /**
   * Byte offset that layoutRows should open at; it is used only when greater than baseOffset.
   */
  private int targetOffset = 0;
  
  /**
   * Off-screen copy of the page, redrawn only when dirty.
   */
  private Image pageImage = null;
  boolean dirty = false;
  /**
   * Font sheet path of the current layout; it starts empty, so the first paint adopts the font
   * without saving a position.
   */
  private String currentKey = "";
  
  /**
   * Index of the row shown at the top of the view.
   */
  int currentRow = 0;
  
  /**
   * Index of the last laid-out text row.
   */
  int lastRow = 0;
  
  /**
   * Colours picked per row in renderRows by row parity and page parity.
   */
  private int colorGrayA = 15658220;
  private int colorGrayB = 15592660;
  
  private int colorWhite = 16777215;
  private int colorRedTint = 16711653;
  
  
  /**
   * Scratch value shared by the row loops: the picture id last met, so each picture is handled
   * once per pass even though it spans several rows.
   */
  private int lastImageId = 0;
  /**
   * Picture drawn with a red outline and zoomed on select.
   */
  private int selectedImageId = -1;
  private int highlightIndex = -1;
  /**
   * Zero keeps the palette background; any other value fills the page with that colour.
   */
  public int backgroundColor = 0;
  
  
  
  /**
   * Passed unchanged to every row drawing call.
   */
  private int highlightStart = -1;
  private int highlightEnd = -1;
  
  
  
  
  public boolean showPageNumber = true;
  
  // Entries of {row, image id, first row of the image} for rows drawn beside an image.
  private Vector lineRanges = new Vector();
  
  // Entries of {vertical offset, image id, 0} for images placed after the text.
  private Vector trailingImages = new Vector();
  
  /**
   * footerHeight in whole text rows, counted into page totals and scroll limits.
   */
  private int footerRows = 0;
  
  /**
   * True while a picture is zoomed: the anim values hold its current rectangle, the step values
   * the change per frame and the target values the centred end rectangle.
   */
  private boolean animating = false;
  private double animX = 0.0D;
  private double animY = 0.0D;
  private double animW = 0.0D;
  private double animH = 0.0D;
  private double stepX = 0.0D;
  private double stepY = 0.0D;
  private double stepW = 0.0D;
  private double stepH = 0.0D;
  private int targetX = 0;
  private int targetY = 0;
  private int targetW = 0;
  private int targetH = 0;
  
  private boolean wholeWordSearch = false;
  
  /**
   * Last search pattern, repeated by the search keys and by horizontal drags.
   */
  byte[] pendingSearch = null;
  
  /**
   * Point of the last press that hit no picture; a drag measures from here and resets it after
   * each scroll step.
   */
  private int touchStartX = -1;
  private int touchStartY = -1;
  
  public PagedView(ComponentCanvas canvas, int left, int top, int width, int height) {
    super(canvas);
    this.left = left;
    this.top = top;
    this.width = width;
    this.height = height;
  }
  
  /**
   * Stores a value 0..255 in block row/1000, slot row%1000, creating the block on first use, so
   * rows up to 999,999 fit. layoutRows writes row k's length at index k+1, which leaves index 0 at
   * 0.
   */
  private void setRowValue(int row, int value) {
    int i = row / 1000;
    int j = row % 1000;
    if (this.rowTable[i] == null)
      this.rowTable[i] = new byte[1000]; 
    this.rowTable[i][j] = (byte)value;
  }
  
  /**
   * Reads the byte back as 0..255: a stored 200 reads as -56 and gets 256 added. Blocks never
   * written read as 0.
   */
  public final int getRowValue(int row) {
    int i = row / 1000;
    int j = row % 1000;
    if (this.rowTable[i] == null)
      return 0; 
    int k = this.rowTable[i][j];
    if (k < 0)
      k += 256; 
    return k;
  }
  
  /**
   * Each branch handles one key and returns true; other keys go to the superclass. While a zoom
   * runs, select closes it and the scroll keys are ignored.
   */
  public boolean handleKey(int keyCode) {
    if (keyCode == -5 || keyCode == Canvas.KEY_NUM5) {
      if (this.animating) {
        this.animating = false;
        this.dirty = true;
        if (this.listener != null)
          this.listener.onChange(); 
        return true;
      } 
      // With a picture selected, find its first row on this page and start a zoom from its
      // thumbnail rectangle, whose top is computed as in renderRows. A selection that is not on
      // this page starts nothing.
      if (this.selectedImageId != -2 && this.selectedImageId != -1) {
        int i = this.selectedImageId;
        this.lastImageId = 0;
        int y = 0;
        for (int row = 0; row < this.rowsPerPage; row++) {
          int j = this.currentRow + row;
          for (int index = 0; index < this.lineRanges.size(); index++) {
            int[] range = (int[])this.lineRanges.elementAt(index);
            if (j == range[0]) {
              if (this.lastImageId != range[1]) {
                this.lastImageId = range[1];
                // The thumbnail top lies range[2]-j+1 rows below this row's top: 0 for the row
                // right after range[2], negative when the picture began above this row.
                int k = range[2] - j + 1;
                int m = k * (SdkUtils.getMitraFontAlt()).getLineHeight();
                if (this.lastImageId == i) {
                  // Zoom the selected picture from its thumbnail to the centre of the view.
                  this.animY = y + m;
                  this.animH = scaledImageHeight(i, this.width / 3);
                  this.animW = (this.width / 3);
                  this.animX = 0.0D;
                  Image image = loadFittedImage(i);
                  int imageWidth = image.getWidth();
                  int imageHeight = image.getHeight();
                  this.targetY = (this.height - imageHeight) / 2;
                  this.targetX = (this.width - imageWidth) / 2;
                  this.targetW = imageWidth;
                  this.targetH = imageHeight;
                  // Each step is a twelfth of its distance, so paintInto reaches the target in
                  // about twelve frames; for example animY 100 and targetY 40 give a step of -5
                  // per frame.
                  this.stepX = (this.targetX - this.animX) / 12.0D;
                  this.stepY = (this.targetY - this.animY) / 12.0D;
                  this.stepW = (this.targetW - this.animW) / 12.0D;
                  this.stepH = (this.targetH - this.animH) / 12.0D;
                  this.animating = true;
                  return true;
                } 
              } 
              break;
            } 
          } 
          y += (SdkUtils.getMitraFontAlt()).getLineHeight();
        } 
        return true;
      } 
      return true;
    } 
    if (keyCode == -2) {
      if (this.animating)
        return true; 
      // selectedImageId is an image id, or -1 or -2 when none is selected. Down first steps to the
      // next higher image id on this page and scrolls only when there is none. After a scroll, -2
      // makes the next down press scroll directly.
      if (this.selectedImageId != -2) {
        this.lastImageId = 0;
        boolean found = false;
        for (int row = 0; row < this.rowsPerPage; row++) {
          int i = this.currentRow + row;
          for (int index = 0; index < this.lineRanges.size(); index++) {
            int[] range = (int[])this.lineRanges.elementAt(index);
            if (i == range[0]) {
              if (this.lastImageId != range[1]) {
                this.lastImageId = range[1];
                if (this.selectedImageId < range[1]) {
                  this.selectedImageId = range[1];
                  found = true;
                  break;
                } 
              } 
              break;
            } 
          } 
          if (found)
            break; 
        } 
        if (found) {
          this.dirty = true;
          if (this.listener != null)
            this.listener.onChange(); 
          return true;
        } 
      } 
      // Scroll one row down; going past lastRow + footerRows + 2 rows makes clampRow pull the row
      // back and return without marking the view dirty.
      this.selectedImageId = -2;
      this.currentRow++;
      if (this.currentRow + this.rowsPerPage > this.lastRow + this.footerRows + 2) {
        clampRow();
        return true;
      } 
      this.dirty = true;
      if (this.listener != null)
        this.listener.onChange(); 
      return true;
    } 
    if (keyCode == -1) {
      if (this.animating)
        return true; 
      // Mirror of the down branch: rows are scanned from bottom to top, so the lowest picture on
      // the page is met first. From -2 any picture is taken, otherwise only a lower id; with none
      // left, -1 is set and the view scrolls up one row.
      if (this.selectedImageId != -1) {
        this.lastImageId = 0;
        boolean found = false;
        for (int row = this.rowsPerPage - 1; row >= 0; row--) {
          int i = this.currentRow + row;
          for (int index = 0; index < this.lineRanges.size(); index++) {
            int[] range = (int[])this.lineRanges.elementAt(index);
            if (i == range[0]) {
              if (this.lastImageId != range[1]) {
                this.lastImageId = range[1];
                if (this.selectedImageId == -2 || this.selectedImageId > range[1]) {
                  this.selectedImageId = range[1];
                  found = true;
                  break;
                } 
              } 
              break;
            } 
          } 
          if (found)
            break; 
        } 
        if (found) {
          this.dirty = true;
          if (this.listener != null)
            this.listener.onChange(); 
          return true;
        } 
      } 
      this.selectedImageId = -1;
      this.currentRow--;
      if (this.currentRow < 0) {
        this.currentRow = 0;
        return true;
      } 
      this.dirty = true;
      if (this.listener != null)
        this.listener.onChange(); 
      return true;
    } 
    if (keyCode == Canvas.KEY_NUM8) {
      if (this.animating)
        return true; 
      // Page forward, capped so the last page ends two rows past lastRow plus the footer rows;
      // with rowsPerPage 10, lastRow 25, no footer and currentRow 10, the sum 20+10 exceeds 27, so
      // currentRow becomes 17.
      this.currentRow += this.rowsPerPage;
      if (this.footerHeight == 0) {
        if (this.currentRow + this.rowsPerPage > this.lastRow + this.footerRows + 2)
          this.currentRow = this.lastRow + this.footerRows - this.rowsPerPage + 2; 
      } else {
        // With trailing pictures, the cap grows by footerHeight in rows on top of footerRows.
        int i = this.footerHeight / (SdkUtils.getMitraFontAlt()).getLineHeight();
        if (this.currentRow + this.rowsPerPage > this.lastRow + this.footerRows + 2 + i)
          this.currentRow = this.lastRow + this.footerRows - this.rowsPerPage + 2 + i; 
      } 
      // A text shorter than a page stays at row 0
      if (this.currentRow < 0)
        this.currentRow = 0; 
      this.dirty = true;
      if (this.listener != null)
        this.listener.onChange(); 
      return true;
    } 
    if (keyCode == Canvas.KEY_NUM2) {
      if (this.animating)
        return true; 
      this.currentRow -= this.rowsPerPage;
      if (this.currentRow < 0)
        this.currentRow = 0; 
      this.dirty = true;
      if (this.listener != null)
        this.listener.onChange(); 
      return true;
    } 
    // Repeats the stored search forward from the row below the top.
    if (keyCode == -3 || keyCode == Canvas.KEY_NUM4) {
      if (this.pendingSearch != null)
        searchBytes(this.pendingSearch, this.wholeWordSearch, true); 
      return true;
    } 
    if (keyCode == -4 || keyCode == Canvas.KEY_NUM6) {
      // Backward search: i ends up as currentRow, so the search runs back from the first byte of
      // the top row; a match moves the view the same way a forward search does.
      byte[] pattern = this.pendingSearch;
      boolean wholeWord = this.wholeWordSearch;
      this.pendingSearch = pattern;
      if (pattern == null || pattern.length == 0)
        return true; 
      this.wholeWordSearch = wholeWord;
      int i = this.currentRow + 1;
      if (i > this.lastRow)
        return true; 
      if (wholeWord) {
        if (--i < 0)
          return true; 
        int j = totalHeightUpTo(i) + this.baseOffset;
        int k = TextSearcher.findBackward(pattern, this.source, this.baseOffset, j);
        if (k < 0)
          return true; 
        ArabicTextRenderer renderer = SdkUtils.getMitraFontAlt();
        renderer.highlightCodes = ArabicTextRenderer.bytesToCodes(pattern);
        this.currentRow = rowForOffset(k) - 1;
        if (this.currentRow < 0)
          this.currentRow = 0; 
        this.dirty = true;
        if (this.listener != null)
          this.listener.onChange(); 
      } else {
        if (--i < 0)
          return true; 
        int j = totalHeightUpTo(i) + this.baseOffset;
        int k = TextSearcher.searchBackward(pattern, this.source, this.baseOffset, j);
        if (k < 0)
          return true; 
        ArabicTextRenderer renderer = SdkUtils.getMitraFontAlt();
        renderer.highlightCodes = ArabicTextRenderer.bytesToCodes(pattern);
        this.currentRow = rowForOffset(k) - 1;
        if (this.currentRow < 0)
          this.currentRow = 0; 
        this.dirty = true;
        if (this.listener != null)
          this.listener.onChange(); 
      } 
      return true;
    } 
    return super.handleKey(keyCode);
  }
  
  /**
   * Same as setSource, but it also records the offset the next layoutRows should open at. Neither
   * method runs layoutRows itself.
   */
  public final void setSourceWithTarget(ByteCursor cursor, int start, int end, int target) {
    this.targetOffset = target;
    this.source = cursor;
    this.baseOffset = start;
    this.viewEnd = end;
    // rowsPerPage is set here for callers that need it before a layout, and layoutRows sets it
    // again.
    this.rowsPerPage = this.height / (SdkUtils.getMitraFontAlt()).getLineHeight() - 1;
  }
  
  public final void setSource(ByteCursor cursor, int start, int end) {
    this.source = cursor;
    this.baseOffset = start;
    this.viewEnd = end;
    this.rowsPerPage = this.height / (SdkUtils.getMitraFontAlt()).getLineHeight() - 1;
  }
  
  /**
   * During a zoom, it advances the rectangle one step, draws the picture over the page and returns
   * true only while something still moved. Otherwise it handles the font change, the first layout
   * and any dirty redraw, and returns false.
   */
  public boolean paintInto(Graphics graphics) {
    if (this.animating) {
      boolean stillMoving = false;
      // X, W and H only grow toward their targets; Y moves either way, since the thumbnail may sit
      // above or below the centre.
      if (this.animX < this.targetX) {
        this.animX += this.stepX;
        if (this.animX > this.targetX)
          this.animX = this.targetX; 
        stillMoving = true;
      } 
      if (this.animY < this.targetY) {
        this.animY += this.stepY;
        if (this.animY > this.targetY)
          this.animY = this.targetY; 
        stillMoving = true;
      } else if (this.animY > this.targetY) {
        this.animY += this.stepY;
        if (this.animY < this.targetY)
          this.animY = this.targetY; 
        stillMoving = true;
      } 
      if (this.animW < this.targetW) {
        this.animW += this.stepW;
        if (this.animW > this.targetW)
          this.animW = this.targetW; 
        stillMoving = true;
      } 
      if (this.animH < this.targetH) {
        this.animH += this.stepH;
        if (this.animH > this.targetH)
          this.animH = this.targetH; 
        stillMoving = true;
      } 
      graphics.drawImage(this.pageImage, this.left, this.top, Graphics.TOP | Graphics.LEFT);
      Image image = loadFittedImage(this.selectedImageId);
      image = SdkUtils.scaleImage(image, (int)this.animW, (int)this.animH);
      graphics.drawImage(image, (int)this.animX, (int)this.animY, Graphics.TOP | Graphics.LEFT);
      graphics.setColor(0, 0, 0);
      graphics.drawRoundRect((int)this.animX, (int)this.animY, (int)this.animW, (int)this.animH, 5, 5);
      return stillMoving;
    } 
    // A new font sheet path invalidates every stored row length. The top row's byte offset is
    // saved as targetOffset so the new layout reopens there, and then a layout is forced.
    if (!this.currentKey.equals((SdkUtils.getMitraFontAlt()).sheetPath)) {
      if (this.currentKey != "")
        this.targetOffset = totalHeightUpTo(this.currentRow) + this.baseOffset; 
      this.loaded = false;
      this.currentRow = 0;
      this.currentKey = (SdkUtils.getMitraFontAlt()).sheetPath;
      this.pageImage = null;
    } 
    // The first paint after a load shows the note, lays out and returns; the next paint creates
    // the page image and renders it.
    if (!this.loaded) {
      this.loaded = true;
      graphics.setColor(0, 0, 0);
      graphics.drawString("Loading...", 50, (this.top + this.height) / 2, Graphics.TOP | Graphics.LEFT);
      layoutRows();
      return false;
    } 
    if (this.pageImage == null) {
      this.dirty = true;
      if (this.listener != null)
        this.listener.onChange(); 
      this.pageImage = Image.createImage(this.width, this.height);
    } 
    if (this.dirty) {
      renderRows(this.pageImage.getGraphics());
      this.dirty = false;
    } 
    graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    graphics.drawImage(this.pageImage, this.left, this.top, Graphics.TOP | Graphics.LEFT);
    return false;
  }
  
  /**
   * Returns the off-screen page after the same first-call layout and dirty redraw as paintInto,
   * without the font check. During a zoom it paints the picture at its final centred size into the
   * page image itself.
   */
  public Image getPageImage() {
    if (this.pageImage == null) {
      this.dirty = true;
      if (this.listener != null)
        this.listener.onChange(); 
      this.pageImage = Image.createImage(this.width, this.height);
    } 
    Graphics graphics = this.pageImage.getGraphics();
    if (!(this.loaded)) {
      this.loaded = true;
      graphics.setColor(0, 0, 0);
      graphics.drawString("Loading...", 50, (this.top + this.height) / 2, Graphics.TOP | Graphics.LEFT);
      layoutRows();
      return this.pageImage;
    } 
    if (this.dirty) {
      renderRows(this.pageImage.getGraphics());
      this.dirty = false;
    } 
    if (this.animating) {
      graphics.drawImage(this.pageImage, this.left, this.top, Graphics.TOP | Graphics.LEFT);
      Image image = loadFittedImage(this.selectedImageId);
      image = SdkUtils.scaleImage(image, this.targetW, this.targetH);
      graphics.drawImage(image, this.targetX, this.targetY, Graphics.TOP | Graphics.LEFT);
      graphics.setColor(0, 0, 0);
      graphics.drawRoundRect(this.targetX, this.targetY, this.targetW, this.targetH, 5, 5);
    } 
    return this.pageImage;
  }
  
  /**
   * Sums indices 0..row, that is the lengths of rows 0..row-1, which gives the start of that row
   * relative to baseOffset; with 10-byte rows, row 2 gives 20. The cost grows with row.
   */
  protected final int totalHeightUpTo(int row) {
    int i = 0;
    for (int index = 0; index <= row; index++)
      i += getRowValue(index); 
    return i;
  }
  
  protected void paintBackground(Graphics graphics) {
    if (this.backgroundColor == 0) {
      ColorPalette.drawBackground(graphics);
      return;
    } 
    graphics.setColor(this.backgroundColor);
    graphics.fillRect(0, 0, this.pageImage.getWidth(), this.pageImage.getHeight());
  }
  
  /**
   * Draws the rows from currentRow downward, then the trailing pictures if the end of the text is
   * on screen, then the page label. Row j's text is the getRowValue(j+1) bytes starting at
   * totalHeightUpTo(j)+baseOffset.
   */
  private boolean renderRows(Graphics graphics) {
    (SdkUtils.getMitraFontAlt()).unusedCount = 0;
    this.lastImageId = 0;
    paintBackground(graphics);
    int y = 0;
    int lastImageBottom = -1000;
    boolean reachedEnd = false;
    for (int row = 0; row < this.rowsPerPage; row++) {
      int j = this.currentRow + row;
      if (j > this.lastRow) {
        reachedEnd = true;
        break;
      } 
      if (j == this.lastRow)
        reachedEnd = true; 
      int k = getRowValue(j + 1);
      int m = totalHeightUpTo(j) + this.baseOffset;
      int n = (this.currentRow + row) / this.rowsPerPage;
      // The colour depends on row and page parity: with rowsPerPage 10, row 0 gets colorWhite, row
      // 1 colorRedTint, row 10 colorGrayA and row 11 colorGrayB.
      if ((this.currentRow + row) % 2 == 0) {
        if (n % 2 == 0) {
          graphics.setColor(this.colorWhite);
        } else {
          graphics.setColor(this.colorGrayA);
        } 
      } else if (n % 2 == 0) {
        graphics.setColor(this.colorRedTint);
      } else {
        graphics.setColor(this.colorGrayB);
      } 
      boolean besideImage = false;
      for (int index = 0; index < this.lineRanges.size(); index++) {
        int[] range = (int[])this.lineRanges.elementAt(index);
        if (j == range[0]) {
          besideImage = true;
          if (this.lastImageId != range[1]) {
            this.lastImageId = range[1];
            // The thumbnail top lines up with the row after range[2], so a picture that began on
            // an earlier row is drawn partly above the view.
            int i1 = range[2] - j + 1;
            i1 *= (SdkUtils.getMitraFontAlt()).getLineHeight();
            Image image = loadScaledImage(range[1], this.width / 3);
            int i2 = y + i1;
            // lastImageBottom is the last picture's bottom, or -1000 before any is drawn. A picture
            // that would start above that bottom is pushed just below it, so two pictures do not
            // overlap.
            if (lastImageBottom != -1000 && i2 < lastImageBottom)
              i2 = lastImageBottom + 1; 
            graphics.clipRect(0, i2, this.width / 3, image.getHeight());
            graphics.setClip(0, i2, this.width / 3, image.getHeight());
            graphics.drawImage(image, 0, i2, Graphics.TOP | Graphics.LEFT);
            if (this.selectedImageId == this.lastImageId) {
              graphics.setColor(255, 0, 0);
              graphics.setStrokeStyle(1);
              graphics.drawRect(0, i2, this.width / 3 - 1, image.getHeight() - 1);
              graphics.setColor(255, 255, 255);
              graphics.drawRect(1, i2 + 1, this.width / 3 - 3, image.getHeight() - 3);
              graphics.setStrokeStyle(0);
            } 
            lastImageBottom = y + i1 + image.getHeight();
          } 
          break;
        } 
      } 
      // Rows beside a picture are justified in the right two thirds. The row that reaches viewEnd
      // uses drawStreamRun with -1 instead of justifying, and every other row is justified across
      // the full width.
      if (besideImage) {
        (SdkUtils.getMitraFontAlt()).drawStreamJustified(this.source, m, k, graphics, this.width, y, this.width - this.width / 3, this.highlightStart, this.highlightEnd);
      } else if (m + k >= this.viewEnd) {
        (SdkUtils.getMitraFontAlt()).drawStreamRun(this.source, m, k, graphics, this.width, y, -1, this.highlightStart, this.highlightEnd);
      } else {
        (SdkUtils.getMitraFontAlt()).drawStreamJustified(this.source, m, k, graphics, this.width, y, this.width, this.highlightStart, this.highlightEnd);
      } 
      // A red rule marks the top of each row that starts a page, except row 0.
      if (j % this.rowsPerPage == 0 && j > 0 && this.showPageNumber) {
        graphics.setColor(255, 0, 0);
        graphics.setClip(0, 0, this.width, this.height);
        graphics.setStrokeStyle(1);
        graphics.drawLine(0, y, this.width, y);
      } 
      y += (SdkUtils.getMitraFontAlt()).getLineHeight();
      // Stop after the row that reaches viewEnd.
      if (m + k < this.viewEnd)
        continue; 
      break;
    } 
    graphics.clipRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    // Leaves lastImageId as the id of the last side picture, or 0 if there is none, so the
    // trailing pictures are numbered from the next id.
    this.lastImageId = 0;
    for (int index = 0; index < this.lineRanges.size(); index++) {
      int[] range = (int[])this.lineRanges.elementAt(index);
      this.lastImageId = range[1];
    } 
    if (reachedEnd) {
      // Trailing pictures start below the last text row on screen, or 5 pixels under the last side
      // picture if that reaches lower; each is centred and followed by a 5-pixel gap.
      int j = (this.lastRow - this.currentRow + 1) * (SdkUtils.getMitraFontAlt()).getLineHeight();
      if (j < lastImageBottom)
        j = lastImageBottom + 5; 
      for (int index = 0; index < this.trailingImages.size(); index++) {
        Image image = loadScaledImage(index + this.lastImageId + 1, this.width);
        if (image == null)
          break; 
        // The anchor is HCENTER|TOP, so x is the centre. A null image
        // ends the list.
        graphics.drawImage(image, this.width / 2, j, Graphics.TOP | Graphics.HCENTER);
        if (this.highlightIndex == index) {
          graphics.setColor(255, 0, 0);
          graphics.setStrokeStyle(1);
          graphics.drawRect((this.width - image.getWidth()) / 2, j, image.getWidth(), image.getHeight() - 1);
          graphics.setStrokeStyle(0);
        } 
        j += image.getHeight() + 5;
      } 
    } 
    // k is the page total, computed as in pageCount.
    int k = (this.lastRow + this.footerRows) / this.rowsPerPage;
    k++;
    String str = null;
    if (this.showPageNumber)
      if (this.currentRow % this.rowsPerPage == 0) {
        int j = this.currentRow / this.rowsPerPage;
        j++;
        if (j > k)
          j = k; 
        str = (ActionLabels.getInstance()).getMessage(226) + (j) + (ActionLabels.getInstance()).getMessage(227) + k;
      } else {
        int j = this.currentRow / this.rowsPerPage;
        j++;
        int m = j;
        int n = ++j;
        if (m > k)
          m = k; 
        if (n > k)
          n = k; 
        if (m != n) {
          str = (ActionLabels.getInstance()).getMessage(228) + "(" + m + (ActionLabels.getInstance()).getMessage(229) + n + ")" + (ActionLabels.getInstance()).getMessage(227) + k;
        } else {
          str = (ActionLabels.getInstance()).getMessage(226) + n + (ActionLabels.getInstance()).getMessage(227) + k;
        } 
      }  
    // The label sits on a white rounded box 10 pixels wider than the text, centred at the bottom
    // of the view.
    if (this.showPageNumber) {
      int j = (SdkUtils.getTahomaFont()).getLineHeight();
      graphics.setColor(255, 255, 255);
      int m = SdkUtils.getTahomaFont().measureString(str) + 10;
      graphics.fillRoundRect((this.width - m) / 2, this.height - j, m, j, 5, 5);
      SdkUtils.getTahomaFont().drawCentered(graphics, str, 0, this.height - j, this.width);
    } 
    return false;
  }
  
  /**
   * Height of the picture once shrunk to maxWidth with its aspect kept; narrower pictures keep
   * their height. For example, 300x200 at maxWidth 100 gives 200/3, which is 66.
   */
  private int scaledImageHeight(int imageId, int maxWidth) {
    Image image = ImageLoader.loadImage(this.imageBase + "/" + imageId + ".jpg");
    int i = image.getWidth();
    int j = image.getHeight();
    if (i <= maxWidth)
      return j; 
    double d = (double)i / maxWidth;
    j = (int)(j / d);
    return j;
  }
  
  /**
   * Shrinks a picture wider than maxWidth to that width less 5 and its scaled height less 5, so
   * 300x200 at 100 becomes 95x61; narrower pictures come back unscaled. Any failure returns null,
   * which ends the trailing picture loop in renderRows.
   */
  protected Image loadScaledImage(int imageId, int maxWidth) {
    try {
      Image image = ImageLoader.loadImage(this.imageBase + "/" + imageId + ".jpg");
      int i = image.getWidth();
      int j = image.getHeight();
      if (i <= maxWidth)
        return image; 
      double d = (double)i / maxWidth;
      j = (int)(j / d);
      maxWidth -= 5;
      j -= 5;
      image = SdkUtils.scaleImage(image, maxWidth, j);
      return image;
    } catch (Exception exception) {
      return null;
    } 
  }
  
  /**
   * Fits a picture to the view for the zoom: a too-wide picture is scaled to the view width,
   * otherwise a too-tall one to the view height, keeping the aspect. For example, 480x320 in a
   * 240-wide view becomes 240x160. Every result passes through scaleImage.
   */
  private Image loadFittedImage(int imageId) {
    Image image = ImageLoader.loadImage(this.imageBase + "/" + imageId + ".jpg");
    int i = image.getWidth();
    int j = image.getHeight();
    if (i > this.width) {
      double d = (double)i / this.width;
      i = this.width;
      j = (int)(j / d);
    } else if (j > this.height) {
      double d = (double)j / this.height;
      j = this.height;
      i = (int)(i / d);
    } 
    image = SdkUtils.scaleImage(image, i, j);
    return image;
  }
  
  /**
   * Wraps the text into rows, storing row r's length at index r+1. It records the rows beside each
   * picture in lineRanges and the pictures left after the text in trailingImages, and finds the
   * row that holds targetOffset. It ends by resetting rowsPerPage and requesting a repaint.
   */
  protected void layoutRows() {
    boolean targetFound = false;
    int i = 0;
    int j = this.baseOffset;
    int row = 0;
    this.lastRow = 0;
    int imageId = 0;
    // rows still to be placed beside the current image
    int m = 0;
    // first row beside the current image
    int n = 0;
    this.currentRow = 0;
    // A new layout replaces the image entries of an earlier one.
    this.lineRanges.removeAllElements();
    this.trailingImages.removeAllElements();
    while (true) {
      // Stores the previous row's length; i is 0 on the first pass, so index 0 stays 0.
      setRowValue(row++, i);
      if (m == 0) {
        // While a picture sits beside the text, rows wrap to two thirds of the width.
        i = (SdkUtils.getMitraFontAlt()).wrapStreamLines(this.source, j, this.viewEnd, this.width);
      } else {
        i = (SdkUtils.getMitraFontAlt()).wrapStreamLines(this.source, j, this.viewEnd, this.width - this.width / 3);
      } 
      // A wrap length of zero or less ends the layout.
      if (i <= 0)
        break; 
      j += i;
      if (this.targetOffset > this.baseOffset && !targetFound && j >= this.targetOffset) {
        targetFound = true;
        // A row ending exactly at the target means the target starts the next row; otherwise the
        // target lies inside the row just wrapped.
        if (j == this.targetOffset) {
          this.currentRow = row;
        } else {
          this.currentRow = row - 1;
        } 
        if (this.currentRow < 0)
          this.currentRow = 0; 
      } 
      if (m != 0) {
        int[] range = new int[3];
        range[0] = row - 1;
        range[1] = imageId;
        range[2] = n;
        this.lineRanges.addElement(range);
        m--;
      } 
      // Once no picture is pending and the text has passed breaks[imageId], the next picture
      // starts: n keeps the row just wrapped, and m becomes the picture's height in rows, rounded
      // up (70 pixels at 16 per row gives 5).
      if (m == 0 && this.breaks != null && this.breaks.length > imageId && j >= this.baseOffset + this.breaks[imageId] && j < this.viewEnd) {
        imageId++;
        n = row - 1;
        int i1 = scaledImageHeight(imageId, this.width / 3);
        m = i1 / (SdkUtils.getMitraFontAlt()).getLineHeight();
        if (m * (SdkUtils.getMitraFontAlt()).getLineHeight() < i1)
          m++; 
      } 
      // The last row's length is stored here, because the pass that would normally store it does
      // not run.
      if (j >= this.viewEnd) {
        setRowValue(row, i);
        break;
      } 
      this.lastRow++;
    } 
    int i1 = 0;
    // Pictures the text never reached are stacked after it at full width; each entry holds its
    // vertical offset.
    while (this.breaks != null && this.breaks.length > imageId) {
      imageId++;
      int i2 = scaledImageHeight(imageId, this.width);
      int[] entry = new int[3];
      entry[0] = i1;
      entry[1] = imageId;
      entry[2] = 0;
      this.trailingImages.addElement(entry);
      i1 += i2 + 5;
      this.footerHeight = i1;
    } 
    this.footerRows = this.footerHeight / (SdkUtils.getMitraFontAlt()).getLineHeight();
    this.rowsPerPage = this.height / (SdkUtils.getMitraFontAlt()).getLineHeight() - 1;
    requestRepaint();
  }
  
  /**
   * For example, lastRow 25, no footer rows and rowsPerPage 10 give 3.
   */
  public final int pageCount() {
    return (this.lastRow + this.footerRows) / this.rowsPerPage + 1;
  }
  
  /**
   * Returns one more than the row that holds offset, and callers subtract 1. With 10-byte rows
   * from baseOffset 0, offset 15 first falls below the running sum at row 3, giving 2, which the
   * caller turns into row 1. A match on the last page returns that page's first row, and an offset
   * past the text returns 0.
   */
  private int rowForOffset(int offset) {
    int i = this.baseOffset;
    for (int row = 0; row <= this.lastRow; row++) {
      if (offset < i) {
        if (row / this.rowsPerPage == pageCount() - 1)
          return (pageCount() - 1) * this.rowsPerPage; 
        return row - 1;
      } 
      int j = getRowValue(row);
      i += j;
    } 
    return 0;
  }
  
  /**
   * Stores the pattern and mode for repeats, then searches forward from the start of row 0 or of
   * the row below the top. On a match it scrolls the matching row to the top and marks the view
   * dirty. It returns false for a null or empty pattern, for no row below, or for no match.
   */
  public final boolean searchBytes(byte[] pattern, boolean wholeWord, boolean fromNextRow) {
    this.pendingSearch = pattern;
    if (pattern == null)
      return false; 
    if (pattern.length == 0)
      return false; 
    this.wholeWordSearch = wholeWord;
    int row = 0;
    if (fromNextRow) {
      row = this.currentRow + 1;
      if (row > this.lastRow)
        return false; 
    } 
    if (wholeWord) {
      int i = totalHeightUpTo(row) + this.baseOffset;
      int j = TextSearcher.findForward(pattern, this.source, i, this.viewEnd, false);
      // The whole-word result is capped at viewEnd before the not-found test.
      if (j >= this.viewEnd)
        j = this.viewEnd; 
      if (j < 0)
        return false; 
      ArabicTextRenderer renderer = SdkUtils.getMitraFontAlt();
      renderer.highlightCodes = ArabicTextRenderer.bytesToCodes(pattern);
      this.currentRow = rowForOffset(j) - 1;
      if (this.currentRow < 0)
        this.currentRow = 0; 
      this.dirty = true;
      if (this.listener != null)
        this.listener.onChange(); 
      return true;
    } 
    int k = totalHeightUpTo(row) + this.baseOffset;
    int m = TextSearcher.searchForward(pattern, this.source, k, this.viewEnd, false);
    if (m < 0)
      return false; 
    ArabicTextRenderer renderer = SdkUtils.getMitraFontAlt();
    renderer.highlightCodes = ArabicTextRenderer.bytesToCodes(pattern);
    this.currentRow = rowForOffset(m) - 1;
    if (this.currentRow < 0)
      this.currentRow = 0; 
    this.dirty = true;
    if (this.listener != null)
      this.listener.onChange(); 
    return true;
  }
  
  /**
   * A press first ends any zoom. Inside the view, a press in the left third on a row beside a
   * picture selects that picture, or zooms it if it is already selected; any other press inside
   * records the start point for dragging.
   */
  protected boolean handlePress(int x, int y) {
    if (this.animating)
      handleKey(-5); 
    if (containsPoint(x, y)) {
      int i = -1;
      this.lastImageId = 0;
      if (x - this.left <= this.width / 3) {
        int rowTop = 0;
        for (int row = 0; row < this.rowsPerPage; row++) {
          boolean besideImage = false;
          int j = this.currentRow + row;
          int k = getRowValue(j + 1);
          int m = totalHeightUpTo(j) + this.baseOffset;
          for (int index = 0; index < this.lineRanges.size(); index++) {
            int[] range = (int[])this.lineRanges.elementAt(index);
            if (j == range[0]) {
              besideImage = true;
              if (this.lastImageId != range[1]) {
                this.lastImageId = range[1];
                SdkUtils.getMitraFontAlt();
              } 
              break;
            } 
          } 
          // The row hit test excludes both edges of the row.
          if (besideImage && y - this.top > rowTop && y - this.top < rowTop + (SdkUtils.getMitraFontAlt()).getLineHeight()) {
            i = this.lastImageId;
            break;
          } 
          rowTop += (SdkUtils.getMitraFontAlt()).getLineHeight();
          if (m + k >= this.viewEnd)
            break; 
        } 
      } 
      if (i != -1) {
        if (this.selectedImageId == i) {
          handleKey(-5);
        } else {
          this.selectedImageId = i;
          this.dirty = true;
          if (this.listener != null)
            this.listener.onChange(); 
        } 
      } else {
        this.touchStartX = x;
        this.touchStartY = y;
      } 
      return true;
    } 
    return super.handlePress(x, y);
  }
  
  protected boolean handleRelease(int x, int y) {
    if (this.animating)
      return false; 
    this.touchStartX = -1;
    this.touchStartY = -1;
    return super.handleRelease(x, y);
  }
  
  /**
   * Vertical movement of more than 10 pixels scrolls one row per 10 pixels against the finger, so
   * 35 pixels down moves 3 rows up, and resets the start point. Otherwise a horizontal move of 10
   * pixels or more repeats the search, backward for a move to the right and forward for a move to
   * the left.
   */
  protected int handleDrag(int x, int y) {
    if (this.animating)
      return 0; 
    if (containsPoint(x, y)) {
      int i;
      if ((i = y - this.touchStartY) > 10) {
        this.touchStartX = x;
        this.touchStartY = y;
        i /= 10;
        this.currentRow -= i;
        clampRow();
        this.dirty = true;
        if (this.listener != null)
          this.listener.onChange(); 
        return 1;
      } 
      if (i < -10) {
        this.touchStartX = x;
        this.touchStartY = y;
        i /= 10;
        this.currentRow -= i;
        clampRow();
        this.dirty = true;
        if (this.listener != null)
          this.listener.onChange(); 
        return 1;
      } 
      if ((i = x - this.touchStartX) >= 10) {
        handleKey(-4);
        return 1;
      } 
      if (i <= -10) {
        handleKey(-3);
        return 1;
      } 
    } 
    return super.handleDrag(x, y);
  }
  
  /**
   * Keeps currentRow between 0 and lastRow - rowsPerPage + 2 + footerRows; a text shorter than a
   * page ends at 0.
   */
  private void clampRow() {
    if (this.currentRow + this.rowsPerPage > this.lastRow + 2 + this.footerRows)
      this.currentRow = this.lastRow - this.rowsPerPage + 2 + this.footerRows; 
    if (this.currentRow < 0)
      this.currentRow = 0; 
  }
  
  /**
   * Byte offset of the top row's first byte, computed the same way as the position saved before a
   * font change.
   */
  public final int currentOffset() {
    return this.baseOffset + totalHeightUpTo(this.currentRow);
  }
}
