/*
 * Shows a bordered list of strings with one highlighted row and reports the chosen row, with a
 * context index, to an ItemSelectListener. The constructor and setItems size the menu from the
 * widest item in the Mitra font, capped at maxWidth, and from the item count times rowHeight, then
 * center it. Every handler acts only while the menu is visible; confirming or dismissing hides it.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

/**
 * A simple popup list menu with rounded colored border, centered within the
 * given area. Supports keyboard navigation, pointer selection, and a confirm key.
 */
public class ListMenu extends UiElement {
    /**
     * Optional; null unless assigned from outside, and every use checks it first.
     */
    public Navigator controller;

    private int contextIndex;

    private ItemSelectListener listener;

    private String[] items;

    /**
     * Row index of the highlight; key navigation wraps it within the list and setItems resets it
     * to 0 when it would fall past the end.
     */
    private int highlight = 0;

    private int maxWidth;
    private int maxHeight;

    private int textWidth = 0;
    private int listHeight = 0;

    private boolean menuVisible = false;

    /**
     * At least 20 pixels, raised in the constructor to the font's line height when that is taller.
     */
    private int rowHeight = 0;

    /**
     * Keeps the current items and layout; only visibility changes before the navigator step and
     * repaint.
     */
    public final void showMenu() {
        menuVisible = true;
        if (controller != null) {
            controller.moveNext();
        }
        requestRepaint();
    }

    /**
     * Replaces the items and re-centers the menu within maxWidth x maxHeight. Example: maxWidth
     * 240 and text 100 give left 70; 3 rows of 20 in maxHeight 320 give top 130. A highlight past
     * the new list goes back to its first row.
     */
    public final void setItems(String[] newItems, int context) {
        contextIndex = context;
        menuVisible = true;
        items = newItems;
        int count = items.length;
        if (highlight >= count) {
            highlight = 0;
        }
        // Reset before the scan so a list of shorter items shrinks the menu.
        textWidth = 0;
        for (int i = 0; i < count; i++) {
            byte[] line = SdkUtils.getMitraFont().encodeText(items[i]);
            int width = SdkUtils.getMitraFont().measureBytes(line, line.length);
            if (width > textWidth) {
                textWidth = width;
            }
        }
        listHeight = items.length * rowHeight;
        // Capped after the scan, so left stays at or above 0 whenever maxWidth is not negative.
        if (textWidth > maxWidth) {
            textWidth = maxWidth;
        }
        left = (maxWidth - textWidth) / 2;
        top = (maxHeight - listHeight) / 2;
        if (controller != null) {
            controller.moveNext();
        }
        requestRepaint();
    }

    /**
     * Returns whether the menu was showing; the callers here ignore the result.
     */
    private boolean dismiss() {
        if (!menuVisible) {
            return false;
        }
        menuVisible = false;
        return true;
    }

    public final boolean isVisible() {
        return menuVisible;
    }

    /**
     * Lays out the menu as setItems does but leaves it hidden and skips the controller step; with
     * null items layout is skipped and width and height stay 0.
     */
    public ListMenu(String[] items, int maxWidth, int maxHeight, ItemSelectListener listener, int contextIndex, ComponentCanvas parent) {
        super(parent);
        rowHeight = 20;
        if (rowHeight < SdkUtils.getMitraFont().getLineHeight()) {
            rowHeight = SdkUtils.getMitraFont().getLineHeight();
        }
        this.selectable = true;
        this.contextIndex = contextIndex;
        this.items = items;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.listener = listener;
        if (items == null) {
            return;
        }
        int count = items.length;
        for (int i = 0; i < count; i++) {
            byte[] line = SdkUtils.getMitraFont().encodeText(items[i]);
            int width = SdkUtils.getMitraFont().measureBytes(line, line.length);
            if (width > textWidth) {
                textWidth = width;
            }
        }
        listHeight = items.length * rowHeight;
        if (textWidth > this.maxWidth) {
            textWidth = this.maxWidth;
        }
        left = (this.maxWidth - textWidth) / 2;
        top = (this.maxHeight - listHeight) / 2;
    }

    public final boolean paintInto(Graphics g) {
        if (!menuVisible) {
            return false;
        }
        // The clip is widened to the whole screen because the panel extends 5 pixels above and
        // left of the rows.
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);

        ColorPalette.apply(g, 1);
        // A fill offset 5 pixels right and down sits under the panel. Example: left 70, top 130,
        // text width 100, list height 60 puts the panel at 65,125 sized 110 by 70.
        g.fillRoundRect(left, top, textWidth + 10, listHeight + 10, 5, 5);
        ColorPalette.apply(g, 2);
        g.fillRoundRect(left - 5, top - 5, textWidth + 10, listHeight + 10, 5, 5);
        ColorPalette.apply(g, 3);
        g.drawRoundRect(left - 5, top - 5, textWidth + 10, listHeight + 10, 5, 5);
        ColorPalette.apply(g, 2);
        g.fillRect(left - 1, top - 1, textWidth + 2, listHeight + 2);

        // Example: highlight 2, rows of 20 and top 130 put the highlight bar at y 170.
        int highlightY = (highlight * rowHeight) + top;
        ColorPalette.apply(g, 4);
        g.fillRoundRect(left, highlightY, textWidth, rowHeight, 3, 3);
        ColorPalette.apply(g, 5);
        g.drawRoundRect(left, highlightY, textWidth, rowHeight, 3, 3);

        SdkUtils.getMitraFont().setGraphics(g);

        for (int i = 0; i < items.length; i++) {
            SdkUtils.getMitraFont().drawCenteredQuiet(g, items[i], left, top + (i * rowHeight), textWidth);
        }
        return true;
    }

    /**
     * The items array is the one passed in, so clearing its entries here also empties the caller's
     * array.
     */
    public void onDispose() {
        this.listener = null;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                items[i] = null;
            }
        }
        items = null;
    }

    private boolean confirmSelection() {
        if (!menuVisible) {
            return false;
        }
        // The listener runs before the menu hides, so during the callback isVisible still returns
        // true.
        listener.onItemSelected(highlight, contextIndex);
        menuVisible = false;
        return true;
    }

    public final boolean handlePress(int pointerX, int pointerY) {
        int x = pointerX;
        int y = pointerY;
        if (!menuVisible) {
            return false;
        }
        // The right edge counts as inside but the bottom edge does not. A first press on a row
        // moves the highlight there and a second confirms it; a press outside the rows hides the
        // menu. Example: top 130, rows of 20, y 175 gives row 2.
        boolean insideX = x >= left && x <= left + textWidth;
        if (insideX) {
            if (y >= top && y < top + listHeight) {
                int localY = y - top;
                if (localY / rowHeight == highlight) {
                    confirmSelection();
                    return true;
                }
                highlight = localY / rowHeight;
                return true;
            }
            dismiss();
            return true;
        }
        dismiss();
        return true;
    }

    public final boolean handleRelease(int x, int y) {
        if (!menuVisible) {
            return false;
        }
        return true;
    }

    public final boolean handleKey(int keyCode) {
        if (!menuVisible) {
            return false;
        }
        // -2 moves down and -1 up, each wrapping at the list ends, e.g. from the last of 3 rows
        // back to row 0; unmatched keys are still consumed while visible.
        if (keyCode == -2) {
            if (menuVisible) {
                highlight++;
                if (highlight >= items.length) {
                    highlight = 0;
                }
            }
            return true;
        }
        if (keyCode == -1) {
            if (menuVisible) {
                highlight--;
                if (highlight < 0) {
                    highlight = items.length - 1;
                }
            }
            return true;
        }
        if (keyCode == -5) {
            confirmSelection();
            return true;
        }
        // Besides hiding, these keys step the navigator back, the reverse of the forward step
        // taken by showMenu and setItems.
        if (keyCode == -7 || keyCode == -6) {
            dismiss();
            if (controller != null) {
                controller.movePrevious();
            }
            return true;
        }
        return true;
    }

    /**
     * Returns 2 while visible and 0 while hidden, the same codes ScrollBar2 gives for a drag
     * inside and outside itself.
     */
    protected final int handleDrag(int pointerX, int pointerY) {
        if (!menuVisible) {
            return 0;
        }
        return 2;
    }
}
