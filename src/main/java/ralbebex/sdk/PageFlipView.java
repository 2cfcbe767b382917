/*
 * Draws a vertically scrolling list of fixed-height rows as one off-screen strip image and slides
 * it one row at a time. Subclasses supply the rows through drawRow and drawBackgroundRows.
 * renderPage fills the strip starting at pageIndex. flipToNext and flipToPrevious draw one extra
 * row into scratchImage and set state, so paintInto animates the slide over several frames before
 * finishSlideUp or finishSlideDown folds that row into the strip. Keys, taps and drags all lead to
 * the same flip methods, with coordinates remapped when upright is false so the strip is drawn
 * rotated. The controller field must be set before painting or input handling, because paintInto
 * and the touch handlers call it without a null check.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class PageFlipView extends UiElement {

    /**
     * Screen position of the strip's top-left corner in upright mode; in rotated mode drawStrip
     * uses originY for both axes.
     */
    private int originX = 0;
    private int originY = 0;
    int viewWidth = 0;
    private int viewHeight = 0;
    protected Image pageImage;
    /**
     * A drawRow implementation sets this to true to refuse the requested row. renderPage and the
     * flip methods clear it before each drawRow call and back off when it is set.
     */
    boolean aborted = false;
    /**
     * Pixel height of one row. Slides, drag thresholds and the conversion from a tap to a row all
     * step in this unit.
     */
    int pageHeight = 55;
    int state = 0;
    private int rowsPerPage = 5;
    private Image scratchImage = null;
    /**
     * Index of the row shown at the top of the strip; strip row i shows row pageIndex + i.
     */
    int pageIndex = 0;
    public boolean upright = true;
    public PageController controller;
    private int animOffset = 0;
    private int animStep = 1;
    /**
     * During a full refill, a refused row moves pageIndex forward once if it is below this value,
     * otherwise back one row. At the default of -2, any non-negative index steps back.
     */
    public int pageLimit = -2;
    /**
     * Vertical coordinate of the last tracked press in strip orientation, or -1 when no press is
     * being tracked.
     */
    private int touchY = -1;

    public PageFlipView(int originX, int originY, int width, int height,
            ComponentCanvas owner) {
        super(owner);
        this.originX = originX;
        this.originY = originY;
        this.viewWidth = width;
        this.viewHeight = height;
    }

    /**
     * Hook run by rebuildPages after the shared font graphics fields are cleared and before the
     * strip image is reallocated.
     */
    protected void prepare() {
    }

    protected final void rebuildPages() {
        // Rounds the row count up so the strip always covers the view height. For example, viewHeight
        // 300 with pageHeight 55 gives 5 rows (275 px), bumped to 6, so the strip is 330 px tall.
        this.rowsPerPage = this.viewHeight / this.pageHeight;
        if (this.rowsPerPage * this.pageHeight < this.viewHeight) {
            this.rowsPerPage++;
        }
        int needed = this.rowsPerPage * this.pageHeight;
        SdkUtils.getArabicFontSet().graphics = null;
        SdkUtils.getMitraFont().graphics = null;
        SdkUtils.getTahomaFont().graphics = null;
        prepare();
        this.scratchImage = null;
        this.pageImage = null;
        // scratchImage is not recreated here; renderPage or the next flip creates it again at the
        // new width.
        this.pageImage = Image.createImage(this.viewWidth, needed);
        // Each slide advances a fifth of a row per frame, so a 55 px row moves 11 px per frame and
        // finishes in five frames.
        this.animStep = this.pageHeight / 5;
    }

    protected void onFrameStart() {
    }

    /**
     * Paints one frame and returns true when another frame is needed: while a slide runs, or when
     * the overlay or the controller asks for one.
     */
    public final boolean paintInto(Graphics g) {
        g.setColor(229, 215, 145);
        g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        // A strip dropped by onUnload is recreated here at the current size, and state 0 makes
        // advanceAnimation redraw every row into it.
        if (this.pageImage == null) {
            this.pageImage = Image.createImage(this.viewWidth, this.rowsPerPage * this.pageHeight);
            this.state = 0;
        }
        onFrameStart();
        boolean repaint = advanceAnimation(g);
        // During a slide, advanceAnimation has already drawn both images at shifted positions, so
        // the resting strip is drawn only when no slide is running.
        if (!repaint) {
            drawStrip(g, this.pageImage, this.originY);
        }
        if (paintOverlay(g)) {
            repaint = true;
        }
        if (this.controller.paintInto(g)) {
            return true;
        }
        return repaint;
    }

    // state: 0 = redraw the whole page, 1 = sliding to the next row, 2 = sliding to the previous row, -1 = idle
    private boolean advanceAnimation(Graphics g) {
        // The strip is one image holding rowsPerPage rows, each pageHeight tall, and may run past
        // viewHeight when the rows do not divide it evenly.
        int stripHeight = this.pageImage.getHeight();
        boolean repaint;
        if (this.state == 0) {
            // A full refill happens after construction, rotation, onUnload or a tap action.
            // Afterwards state is idle, so later frames only redraw the finished strip.
            Graphics pageGraphics = this.pageImage.getGraphics();
            pageGraphics.setColor(229, 215, 145);
            pageGraphics.fillRect(0, 0, this.viewWidth, this.viewHeight);
            drawBackgroundRows(pageGraphics);
            // step back until the rows fit, or step forward once while below the limit
            while (!renderPage(pageGraphics)) {
                // For example, with pageLimit 3 a refused row at pageIndex 1 moves to 2 and stops
                // without re-rendering. With pageLimit -2 and pageIndex 10, the render retries at
                // 9, 8 and so on until every row draws.
                if (this.pageIndex < this.pageLimit) {
                    this.pageIndex++;
                    break;
                }
                this.pageIndex--;
            }
            drawStrip(g, this.pageImage, this.originY);
            this.state = -1;
            repaint = false;
        } else if (this.state == 1) {
            // Sliding to the next row moves the strip up by animOffset and draws the new row just
            // below the strip's bottom edge, so it scrolls into view.
            this.animOffset += this.animStep;
            drawStrip(g, this.pageImage, this.originY - this.animOffset);
            drawStrip(g, this.scratchImage, this.originY - this.animOffset + stripHeight);
            // Once a full row has passed, the strip is rewritten with the new row folded in.
            // Returning false makes paintInto draw the updated strip at originY in this same
            // frame.
            if (this.animOffset >= this.pageHeight) {
                this.animOffset = 0;
                this.state = -1;
                finishSlideUp();
                return false;
            }
            repaint = true;
        } else if (this.state == 2) {
            this.animOffset += this.animStep;
            // Sliding to the previous row moves the strip down and draws the new row one row
            // height above the strip's top edge.
            drawStrip(g, this.pageImage, this.originY + this.animOffset);
            drawStrip(g, this.scratchImage, this.originY - this.pageHeight + this.animOffset);
            if (this.animOffset >= this.pageHeight) {
                this.animOffset = 0;
                this.state = -1;
                finishSlideDown();
                return false;
            }
            repaint = true;
        } else {
            repaint = false;
        }
        return repaint;
    }

    private void drawStrip(Graphics g, Image strip, int localY) {
        if (this.upright) {
            g.drawImage(strip, this.originX, localY, Graphics.TOP | Graphics.LEFT);
        } else {
            // In rotated mode the strip is turned 90 degrees and its vertical offset becomes a
            // horizontal one measured back from screenWidth, so a larger localY moves the strip
            // left.
            int reversedY = MainCanvas.screenWidth - localY;
            g.drawRegion(strip, 0, 0, strip.getWidth(), strip.getHeight(),
                    Sprite.TRANS_ROT90, reversedY, this.originY + this.viewWidth,
                    Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    protected boolean paintOverlay(Graphics g) {
        return false;
    }

    // Releases cached font images step by step when there is not enough memory for a page copy
    private void ensureMemory() {
        // Bytes needed for a full copy of the strip at 4 bytes per pixel. Multiplication binds
        // before the shift, so a strip 240 px wide and 330 px tall needs 316,800 bytes.
        int delta = this.viewWidth
                * (this.pageHeight * this.rowsPerPage)
                << 2;
        // Font caches are released one group at a time, with a garbage collection between steps.
        // The next group is released only if free memory is still short.
        if (Runtime.getRuntime().freeMemory() < delta) {
            SdkUtils.getMitraFont().releaseImages();
            SdkUtils.getMitraFont().graphics = null;
            SdkUtils.getMitraFontAlt().releaseImages();
            SdkUtils.getMitraFontAlt().graphics = null;
            System.gc();
            if (Runtime.getRuntime().freeMemory() < delta) {
                SdkUtils.getTahomaFont().releaseImages();
                SdkUtils.getTahomaFont().graphics = null;
                System.gc();
                if (Runtime.getRuntime().freeMemory() < delta) {
                    SdkUtils.getArabicFontSet().clearImages();
                    SdkUtils.getArabicFontSet().graphics = null;
                }
            }
        }
    }

    protected boolean shouldShowDebug() {
        return false;
    }

    private void finishSlideUp() {
        try {
            ensureMemory();
            // The copy keeps the source pixels unchanged while the strip is redrawn over itself.
            // Drawing the copy one row higher drops the old top row, and the scratch row, anchored
            // by its bottom edge, fills the last row.
            Image frozen = Image.createImage(this.pageImage);
            Graphics g = this.pageImage.getGraphics();
            g.drawImage(frozen, 0, -this.pageHeight, Graphics.TOP | Graphics.LEFT);
            g.drawImage(this.scratchImage, 0, frozen.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
            if (shouldShowDebug()) {
                g.setColor(255, 0, 0);
                g.drawLine(0, frozen.getHeight() - 1, this.viewWidth, frozen.getHeight() - 1);
            }
            this.scratchImage = null;
            requestRepaint();
        } catch (Exception e) {
            drawBackground(this.pageImage.getGraphics());
        }
    }

    private void finishSlideDown() {
        try {
            ensureMemory();
            Image frozen = Image.createImage(this.pageImage);
            Graphics g = this.pageImage.getGraphics();
            // The new row goes at the top and the old strip one row lower, so the old bottom row
            // falls outside the image.
            g.drawImage(this.scratchImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(frozen, 0, this.pageHeight, Graphics.TOP | Graphics.LEFT);
            this.scratchImage = null;
            requestRepaint();
        } catch (Exception e) {
            drawBackground(this.pageImage.getGraphics());
        }
    }

    private void drawBackground(Graphics g) {
        drawBackgroundRows(g);
        renderPage(g);
    }

    /**
     * Draws the rows one at a time through the one-row scratch image and copies each into g. At
     * the first refused row it returns false, and rows already copied stay in place.
     */
    private boolean renderPage(Graphics g) {
        if (this.scratchImage == null) {
            this.scratchImage = Image.createImage(this.viewWidth, this.pageHeight);
        }
        for (int i = 0; i < this.rowsPerPage; i++) {
            this.aborted = false;
            Graphics rowGraphics = this.scratchImage.getGraphics();
            drawBackgroundRows(rowGraphics);
            drawRow(i + this.pageIndex, rowGraphics);
            if (this.aborted) {
                return false;
            }
            g.drawImage(this.scratchImage, 0, i * this.pageHeight, Graphics.TOP | Graphics.LEFT);
        }
        return true;
    }

    protected void drawBackgroundRows(Graphics g) {
    }

    protected void drawRow(int index, Graphics g) {
    }

    /**
     * Ignored while a slide is running. The row above the current top is drawn into scratchImage
     * first, and if drawRow refuses it, pageIndex is restored and no slide starts.
     */
    private void flipToPrevious() {
        if (this.state > 0) {
            return;
        }
        if (this.scratchImage == null) {
            this.scratchImage = Image.createImage(this.viewWidth, this.pageHeight);
        }
        Graphics g = this.scratchImage.getGraphics();
        drawBackgroundRows(g);
        this.pageIndex--;
        this.aborted = false;
        drawRow(this.pageIndex, g);
        if (this.aborted) {
            this.pageIndex++;
            return;
        }
        this.state = 2;
        this.animOffset = 0;
        onPageTurned();
        requestRepaint();
    }

    private void flipToNext() {
        if (this.state > 0) {
            return;
        }
        if (this.scratchImage == null) {
            this.scratchImage = Image.createImage(this.viewWidth, this.pageHeight);
        }
        Graphics g = this.scratchImage.getGraphics();
        drawBackgroundRows(g);
        this.pageIndex++;
        this.aborted = false;
        // After the increment, pageIndex + rowsPerPage - 1 is the row just below the current
        // bottom; with pageIndex 0 and 6 rows, row 6 is drawn.
        drawRow(this.pageIndex + this.rowsPerPage - 1, g);
        if (this.aborted) {
            this.pageIndex--;
            return;
        }
        this.state = 1;
        this.animOffset = 0;
        onPageTurned();
        requestRepaint();
    }

    /**
     * Returns true only for codes that scroll by a row; the page-turn codes return false even when
     * a turn happens. In rotated mode, -4 and -3 scroll rows and -2 and -1 turn pages.
     */
    public final boolean handleKey(int key) {
        if (this.upright) {
            if (key == -1) {
                flipToPrevious();
                return true;
            } else if (key == -2) {
                flipToNext();
                return true;
            } else if (key == -4) {
                goNext();
            } else if (key == -3) {
                goPrevious();
            }
        } else if (key == -4) {
            flipToPrevious();
            return true;
        } else if (key == -3) {
            flipToNext();
            return true;
        } else if (key == -2) {
            goNext();
        } else if (key == -1) {
            goPrevious();
        }
        return false;
    }

    protected boolean turnPrevious() {
        return false;
    }

    protected boolean turnNext() {
        return false;
    }

    /**
     * A turn reaches the controller only when the subclass's turnNext hook approves it. The
     * repaint that follows does not reset state, so the strip keeps its current rows unless a hook
     * changes them.
     */
    private void goNext() {
        if (turnNext()) {
            this.controller.goNext();
            onPageTurned();
            requestRepaint();
        }
    }

    private void goPrevious() {
        if (turnPrevious()) {
            this.controller.goPrevious();
            onPageTurned();
            requestRepaint();
        }
    }

    protected void onPageChanged() {
    }

    /**
     * Rotation swaps the view's width and height, rebuilds the strip at the new size, and sets
     * state 0 so the next paint refills every row.
     */
    public final void setUpright(boolean upright) {
        if (upright == this.upright) {
            return;
        }
        this.upright = upright;
        int tmp = this.viewWidth;
        this.viewWidth = this.viewHeight;
        this.viewHeight = tmp;
        rebuildPages();
        onPageChanged();
        this.state = 0;
        onLayoutChanged();
        requestRepaint();
    }

    protected void onLayoutChanged() {
    }

    /**
     * Drops both images but keeps the controller; paintInto recreates the strip and refills it on
     * the next frame.
     */
    public void onUnload() {
        this.pageImage = null;
        SdkUtils.getArabicFontSet().graphics = null;
        SdkUtils.getMitraFont().graphics = null;
        SdkUtils.getTahomaFont().graphics = null;
        this.scratchImage = null;
    }

    protected void onPageTurned() {
    }

    /**
     * Presses the controller consumes are not tracked. Otherwise the vertical position is stored,
     * taken as screenWidth - x when rotated to match drawStrip's mapping.
     */
    public final boolean handlePress(int x, int y) {
        if (this.controller.handlePress(x, y)) {
            return true;
        }
        this.touchY = y;
        if (!this.upright) {
            this.touchY = MainCanvas.screenWidth - x;
        }
        return false;
    }

    public final boolean handleRelease(int x, int y) {
        if (this.controller.handleRelease(x, y)) {
            return true;
        }
        // Every release the controller does not take returns true, including one with no tracked
        // press.
        if (this.touchY == -1) {
            return true;
        }
        int currentY = y;
        if (!this.upright) {
            currentY = MainCanvas.screenWidth - x;
        }
        // Movement under 5 px counts as a tap on a row. For example, originY 20, a release at 140
        // and pageHeight 55 give row 2, so pageAction receives pageIndex + 2.
        if (Math.abs(this.touchY - currentY) < 5) {
            this.touchY = -1;
            int row = (currentY - this.originY) / this.pageHeight;
            int result = pageAction(this.pageIndex + row);
            // A pageAction result of 0 changes nothing. Results 1 and 2 both force a full refill
            // and notify the controller, passing true for 1 and false for 2.
            if (result == 0) {
                return true;
            }
            if (result == 1) {
                this.state = 0;
                requestRepaint();
                this.controller.pageChanged(true);
            } else if (result == 2) {
                this.state = 0;
                requestRepaint();
                this.controller.pageChanged(false);
            }
            return true;
        }
        this.touchY = -1;
        return true;
    }

    protected int pageAction(int pageIndex) {
        return 0;
    }

    /**
     * A drag of more than one row height from the anchor flips one row, up for next and down for
     * previous. The anchor then moves to the current position, so a long drag flips once per row
     * travelled. When a press is tracked and the view is rotated, super receives the remapped
     * coordinates.
     */
    public final int handleDrag(int x, int y) {
        if (this.touchY >= 0) {
            if (!this.upright) {
                int reversedY = MainCanvas.screenWidth - x;
                x = y;
                y = reversedY;
            }
            int diff = y - this.touchY;
            if (diff < -this.pageHeight) {
                flipToNext();
                requestRepaint();
                this.touchY = y;
                return 1;
            }
            if (diff > this.pageHeight) {
                flipToPrevious();
                requestRepaint();
                this.touchY = y;
                return 1;
            }
        }
        return super.handleDrag(x, y);
    }

    /**
     * Releases both images and the controller. Afterwards controller is null, and paintInto and
     * the touch handlers dereference it.
     */
    public void onDispose() {
        this.pageImage = null;
        SdkUtils.getArabicFontSet().graphics = null;
        SdkUtils.getTahomaFont().graphics = null;
        SdkUtils.getTahomaFont().graphics = null;
        SdkUtils.getArabicFontSet().graphics = null;
        this.scratchImage = null;
        this.controller.onUnload();
        this.controller = null;
    }

    public boolean handleData(byte[] data, boolean wholeWord, int startIndex) {
        return false;
    }
}
