package ralbebex.sdk;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A scrolling list of rows whose encoded text a PageSource gives (1-based). Every row is one line
 * but the selected one, whose text runs on as many lines as it needs. Up and down move the
 * selection, select or a tap on the selected row hands the 0-based index to the source. The
 * bounds are left/top with width/height, or right/bottom when those are set.
 */
public class ListView extends UiElement {

    /** Rows are shown as "n - text". */
    public boolean numbered = true;
    /** The selection wraps at both ends. */
    public boolean wrapAround = false;
    public boolean iconsEnabled = false;
    /** Icon of the selected row when icons are enabled; the other rows show itemIcon. */
    public Image folderIcon;
    public Image itemIcon;
    public int right;
    public int bottom;

    private PageSource source;
    private int itemCount = 0;
    private int selectedIndex = 0;
    private int firstVisible = 0;
    // Height the selected row took beyond one row when it was last drawn
    private int selectedExtra = 0;
    // Text of the row being read, when the source draws it with the system font (showText)
    private String plainText = null;

    public ListView(PageSource source, ComponentCanvas screen) {
        super(screen);
        this.source = source;
    }

    /**
     * A list whose rows come from getItemBytes/getItemCount of a subclass.
     */
    public ListView(int k, String s, ComponentCanvas screen, ListViewListener listener, int fontId) {
        this((PageSource) null, screen);
    }

    public final void setItemCount(int count) {
        itemCount = count;
        if (selectedIndex >= count) {
            selectedIndex = count > 0 ? count - 1 : 0;
        }
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * Called by the source while it gives a row's text: the row shows this text in the system
     * font instead of the encoded bytes.
     */
    public final void showText(String text) {
        plainText = text;
    }

    /** Encoded text of the row, index 0-based. */
    protected byte[] getItemBytes(int index) {
        if (source == null) {
            return null;
        }
        return source.getItemData(index + 1);
    }

    protected int getItemCount() {
        return itemCount;
    }

    public final boolean draw(Graphics g) {
        return paintInto(g);
    }

    private int rowHeight() {
        return SdkUtils.getMitraFont().getLineHeight() + 5;
    }

    private void updateBounds() {
        if (right > 0) {
            width = right - left;
        }
        if (bottom > 0) {
            height = bottom - top;
        }
    }

    private int visibleRows() {
        int rows = (height - selectedExtra) / rowHeight();
        return rows < 1 ? 1 : rows;
    }

    public boolean paintInto(Graphics g) {
        updateBounds();
        int count = getItemCount();
        if (count == 0) {
            return false;
        }
        if (selectedIndex >= count) {
            selectedIndex = count - 1;
        }
        int rows = visibleRows();
        int rowHeight = rowHeight();
        // The first shown row follows the selection
        if (selectedIndex < firstVisible) {
            firstVisible = selectedIndex;
        }
        if (selectedIndex >= firstVisible + rows) {
            firstVisible = selectedIndex - rows + 1;
        }
        if (firstVisible > count - 1) {
            firstVisible = 0;
        }
        ArabicTextRenderer font = SdkUtils.getMitraFont();
        boolean again = false;
        for (int i = firstVisible; i < count && i < firstVisible + rows; i++) {
            int y = top + (i - firstVisible) * rowHeight;
            if (i > selectedIndex) {
                y += selectedExtra;
            }
            g.setClip(left, top, width, height);
            Image icon = iconsEnabled ? (i == selectedIndex ? folderIcon : itemIcon) : null;
            int textRight = left + width - 4;
            if (icon != null) {
                textRight -= icon.getWidth() + 4;
            }
            plainText = null;
            byte[] text = getItemBytes(i);
            if (text != null && numbered) {
                text = ArabicTextRenderer.concat(font.encodeText((i + 1) + " - "), text);
            }
            font.resetRegion();
            font.setGraphics(g);
            font.setBounds(left + 2, textRight, y + 3);
            // One line per row; the selected row's text is measured first so that its bar lies
            // under all its lines, and the rows below move down by what it adds
            font.bottomLimit = y + 3 + font.getLineHeight() + 1;
            if (i == selectedIndex) {
                font.bottomLimit = top + height + 50;
                int extra = 0;
                if (plainText == null && text != null) {
                    extra = font.layoutBytes(text, true, textRight, y + 3, 0, text.length, 0, 0) - font.getLineHeight();
                }
                // The first shown row is chosen again with the new height in the next frame
                again = extra != selectedExtra;
                selectedExtra = extra;
                ColorPalette.drawBar(g, left, y, width, rowHeight + extra);
            }
            if (icon != null) {
                g.drawImage(icon, left + width - 4, y + rowHeight / 2, Graphics.VCENTER | Graphics.RIGHT);
            }
            if (plainText != null) {
                g.setColor(0);
                g.setFont(Font.getDefaultFont());
                g.drawString(numbered ? (i + 1) + " - " + plainText : plainText, textRight, y + 3,
                        Graphics.TOP | Graphics.RIGHT);
                plainText = null;
            } else if (text != null) {
                font.layoutBytes(text, 0, text.length);
            }
        }
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        return again;
    }

    /**
     * -1 and -2 move the selection up and down, -5 hands the selected index to the source.
     */
    public boolean handleKey(int key) {
        int count = getItemCount();
        if (count == 0) {
            return false;
        }
        if (key == -1) {
            if (selectedIndex > 0) {
                selectedIndex--;
            } else if (wrapAround) {
                selectedIndex = count - 1;
            }
            requestRepaint();
            return true;
        }
        if (key == -2) {
            if (selectedIndex < count - 1) {
                selectedIndex++;
            } else if (wrapAround) {
                selectedIndex = 0;
            }
            requestRepaint();
            return true;
        }
        if (key == -5) {
            return select();
        }
        return false;
    }

    private boolean select() {
        if (source == null || selectedIndex >= getItemCount()) {
            return false;
        }
        return source.handleSelect(selectedIndex);
    }

    /**
     * A press on the selected row selects it, a press on another row moves the selection there.
     */
    protected boolean handlePress(int x, int y) {
        updateBounds();
        if (x < left || x >= left + width || y < top || y >= top + height) {
            return false;
        }
        int index = firstVisible + (y - top) / rowHeight();
        if (index > selectedIndex) {
            // Below the selected row's first line the rows lie lower by what it adds
            index = Math.max(selectedIndex, firstVisible + (y - top - selectedExtra) / rowHeight());
        }
        if (index >= getItemCount()) {
            return false;
        }
        if (index == selectedIndex) {
            select();
        } else {
            selectedIndex = index;
            requestRepaint();
        }
        return true;
    }

    /**
     * Drops the source and icons; the list shows nothing afterwards.
     */
    public void onDispose() {
        source = null;
        itemCount = 0;
        folderIcon = null;
        itemIcon = null;
    }
}
