/*
 * Shows an image split into a columns-by-rows grid that slides up from the bottom of the paint
 * area, and reports the cell that is touched. toggleSlide starts or reverses a slide. While the
 * grid is sliding, each paintInto call draws one frame and moves it 10 px until it is fully shown
 * or hidden. A press inside the grid stores the cell, tells the listener, and makes paintInto draw
 * the highlight image clipped to that cell; a release inside the grid clears it. paintInto saves
 * the screen size that isInside and handlePress use, so hit tests follow the last painted
 * position.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageGridPicker extends UiElement {
    Image image;
    Image highlightImage;
    private String imagePath;
    private String highlightPath;
    private int rowCount;
    private int columnCount;

    int offsetX;
    int offsetY;
    int gridWidth;
    int gridHeight;
    /**
     * Number of image pixels showing above the bottom of the paint area; it grows to the image
     * height and shrinks back to 0.
     */
    private int slideOffset;
    /**
     * Slide phase: 0 hidden, 1 moving up, 2 moving down, 3 fully shown; paintInto advances phases
     * 1 and 2 and toggleSlide switches between phases.
     */
    private int slideState;
    /**
     * Screen size captured in paintInto; isInside and handlePress depend on it, so both see 0
     * until the first paint.
     */
    private int areaWidth;
    private int areaHeight;
    private int originX;
    private int originY;

    /**
     * -1 in both fields means no cell is highlighted.
     */
    private int selectedColumn;
    private int selectedRow;

    public CellPickListener listener;
    public CellRangeProvider cellSource;

    public ImageGridPicker(String imgPath, String highlightPath, int cols, int rows, CellPickListener callback, ComponentCanvas container) {
        super(container);
        rowCount = 1;
        columnCount = 1;
        imagePath = "";
        this.highlightPath = "";
        offsetX = 0;
        offsetY = 0;
        gridWidth = 0;
        gridHeight = 0;
        slideOffset = 0;
        slideState = 0;
        areaWidth = 0;
        areaHeight = 0;
        originX = 0;
        originY = 0;
        selectedColumn = -1;
        selectedRow = -1;
        listener = callback;
        imagePath = imgPath;
        this.highlightPath = highlightPath;
        rowCount = rows;
        columnCount = cols;
        // The image is loaded only to get the grid size and is then dropped; paintInto reloads it
        // when first needed, and setBounds can replace the size later.
        image = ImageLoader.loadImage(imgPath);
        gridWidth = image.getWidth();
        gridHeight = image.getHeight();
        image = null;
    }

    public final void setBounds(int x, int y, int w, int h) {
        offsetX = x;
        offsetY = y;
        gridWidth = w;
        gridHeight = h;
    }

    public final boolean paintInto(Graphics g) {
        if (slideState == 0)
            return false;
        // Centres the grid horizontally; originY is the grid top, which rises as slideOffset
        // grows. For example, clip height 320, slideOffset 100 and offsetY 0 put the top at 220.
        originX = (g.getClipWidth() - gridWidth) / 2;
        originY = (g.getClipHeight() - slideOffset) + offsetY;
        if (image == null)
            image = ImageLoader.loadImage(imagePath);
        areaWidth = MainCanvas.screenWidth;
        areaHeight = MainCanvas.screenHeight;
        g.drawImage(image, originX - offsetX, g.getClipHeight() - slideOffset, Graphics.TOP | Graphics.LEFT);
        if (selectedColumn >= 0 && selectedRow >= 0) {
            // Integer cell size: gridWidth 200 over 3 columns gives 66 px cells, so column 1
            // starts at x 66; a range {0, 2} instead gives x 0 and width 132.
            int cx = selectedColumn * (gridWidth / columnCount);
            int cw = gridWidth / columnCount;
            int cy = selectedRow * (gridHeight / rowCount);
            int ch = gridHeight / rowCount;
            int range[];
            // A range widens the highlight to span columns range[0] up to but not including range[1].
            if (cellSource != null && (range = cellSource.getCellRange(selectedColumn, selectedRow)) != null) {
                cx = range[0] * (gridWidth / columnCount);
                cw = (range[1] - range[0]) * (gridWidth / columnCount);
            }
            // Clipping to the cell and then drawing the whole highlight image at the grid position
            // shows only the part of the image over that cell.
            g.setClip(originX + cx, originY + cy, cw, ch);
            if (highlightImage == null)
                highlightImage = ImageLoader.loadImage(highlightPath);
            g.drawImage(highlightImage, originX - offsetX, areaHeight - slideOffset, Graphics.TOP | Graphics.LEFT);
            // Widens the clip again so later drawing is no longer limited to the cell.
            g.setClip(0, 0, 500, 500);
        }
        // While sliding in, each frame moves 10 px and returns true; on reaching the image height
        // the offset is fixed there and the phase becomes 3, after which paintInto returns false.
        if (slideState == 1) {
            slideOffset += 10;
            if (slideOffset >= image.getHeight()) {
                slideState = 3;
                slideOffset = image.getHeight();
                return true;
            } else {
                return true;
            }
        }
        // Sliding out ends at offset 0 in phase 0, after which paintInto draws nothing.
        if (slideState == 2) {
            slideOffset -= 10;
            if (slideOffset <= 0) {
                slideState = 0;
                slideOffset = 0;
                return true;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Frees both images; paintInto reloads them from their paths the next time they are drawn.
     */
    public final void release() {
        image = null;
        highlightImage = null;
    }

    /**
     * Calling this during a slide reverses it; a shown picker starts sliding out and a hidden one
     * starts sliding in.
     */
    public final void toggleSlide() {
        if (slideState == 1) {
            slideState = 2;
            return;
        }
        if (slideState == 2) {
            slideState = 1;
            return;
        }
        if (slideState == 3) {
            slideState = 2;
            return;
        }
        if (slideState == 0) {
            slideState = 1;
            return;
        } else {
            return;
        }
    }

    /**
     * Tests the point against the horizontally centred grid span and the grid's current vertical
     * span, both taken from the screen size saved in paintInto; points on the edges count as
     * inside.
     */
    private boolean isInside(int x, int y) {
        if (slideState == 0)
            return false;
        if (x < (areaWidth - gridWidth) / 2 || x > areaWidth - (areaWidth - gridWidth) / 2)
            return false;
        if (y < (areaHeight - slideOffset) + offsetY || y > (areaHeight - slideOffset) + offsetY + gridHeight)
            return false;
        else
            return true;
    }

    public final boolean handlePress(int x, int y) {
        // A press outside a visible picker starts it sliding away, or reverses a slide in
        // progress, and is not consumed.
        if (!isInside(x, y)) {
            if (slideState != 0)
                toggleSlide();
            return false;
        }
        // Converts the point to coordinates relative to the grid's top-left corner.
        x -= (areaWidth - gridWidth) / 2;
        y -= (areaHeight - slideOffset) + offsetY;
        if (y > gridHeight)
            return false;
        // Integer cell size. For example, with gridWidth 200 and 3 columns each cell is 66 px, so
        // x = 140 falls in column 2; the pixels left over and the far edges count as the last cell.
        selectedColumn = Math.min(x / (gridWidth / columnCount), columnCount - 1);
        selectedRow = Math.min(y / (gridHeight / rowCount), rowCount - 1);
        // The cell is stored before the listener runs, so the highlight appears on the next paint
        // whatever the listener does.
        if (listener != null)
            listener.onCellPicked(selectedColumn, selectedRow);
        return true;
    }

    /**
     * A release inside the grid removes the highlight; a release outside keeps the selection.
     */
    public final boolean handleRelease(int x, int y) {
        if (!isInside(x, y)) {
            return false;
        } else {
            selectedColumn = -1;
            selectedRow = -1;
            return true;
        }
    }

    public final boolean isVisible() {
        if (slideState != 0)
            return true;
        return false;
    }

    /**
     * Hides the picker at once, without the slide-out.
     */
    public final void close() {
        slideOffset = 0;
        slideState = 0;
    }

    /**
     * Drops both images before the base unload; paintInto reloads them by path if the picker is
     * drawn again.
     */
    public final void onUnload() {
        image = null;
        highlightImage = null;
        super.onUnload();
    }
}
