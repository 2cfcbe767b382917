/*
 * Pops up a list panel over the lower right two-thirds of the screen, toggled by openKey or
 * toggleOpen. An item may own a sub-list, which opens as a second panel that grows in from the
 * right. valueProvider may give a row a colour dot, and itemChecked or subItemChecked then hold
 * its check state. Keys and taps move selectedItem and selectedSubItem and set scroll targets.
 * paintInto eases scrollY toward them 10 px per frame and returns true while something still
 * moves. A chosen row goes to callback, which returns true to keep the menu open. stateListener is
 * paused while the menu is open and resumed when it closes.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollableListMenu extends UiElement {
    private String[] items = null;
    /**
     * Indexed like items; a null entry or a short array means that item has no sub-list.
     */
    private String[][] subItems = null;
    private int cornerRadius = 0;
    private int padding = 0;
    private int itemWidth = 0;
    private int itemHeight = 0;
    private boolean open = false;
    private int openKey = 0;
    private int selectedItem = 0;
    private int panelX = 0;
    private int panelY = 0;
    private int panelWidth = 0;
    private int panelHeight = 0;
    /**
     * scrollY is the offset drawn now and targetScrollY the offset being eased toward; a drag sets
     * both to the same value so no easing follows.
     */
    private int scrollY = 0;
    private int targetScrollY = 0;
    private int subScrollY = 0;     
    private int targetSubScrollY = 0;     
    /**
     * Pointer position at press time; handleDrag moves pressY along so each drag step scrolls only
     * by the new movement.
     */
    private int pressX = 0;
    private int pressY = 0;
    /**
     * While a drag is in progress the easing in paintInto is held back and the next release is not
     * taken as a tap.
     */
    private boolean scrolling = false;
    private boolean subScrolling = false;
    /**
     * -1 means no sub panel is shown; any other value is the highlighted row of the selected
     * item's sub-list.
     */
    private int selectedSubItem = -1;
    /**
     * Width of the growing sub panel, reset to 0 each time a sub panel opens and raised by
     * panelWidth / 10 per frame.
     */
    private int subOpenWidth = 0;
    private int subPanelX = 0;
    private int subPanelY = 0;
    /**
     * Copied from the last full-width paint of the sub panel, for tap tests and clampSubScroll.
     */
    private int subPanelHeight = 0;
    /**
     * Top of the selected row as last drawn, used to centre the sub panel on it; it is only
     * refreshed while that row is visible.
     */
    private int selectedItemY = 0;
    private InputListener callback = null;
    ImagePaths stateListener = null;
    private ValueProvider valueProvider;
    /**
     * The caller's arrays are kept by reference, so toggles made here are seen by whoever passed
     * them in.
     */
    private boolean[] itemChecked = null;
    private boolean[][] subItemChecked = null;
    private Image checkMarkImage = null;

    public ScrollableListMenu(String[] menuItems, String[][] menuSubItems, int toggleKey, ComponentCanvas parentCanvas,
                              InputListener inputCallback, ValueProvider valueGetter, boolean[] checkedState, boolean[][] subCheckedState) {
        super(parentCanvas);
        valueProvider = valueGetter;
        callback = inputCallback;
        openKey = toggleKey;
        items = menuItems;
        subItems = menuSubItems;
        itemChecked = checkedState;
        subItemChecked = subCheckedState;
        // With a 320 px screen, panelHeight is 2 * 106 = 212 and panelY is 108, so the panel
        // reaches the bottom edge.
        panelY = (MainCanvas.screenHeight - (panelHeight = 2 * (MainCanvas.screenHeight / 3)));
        padding = panelHeight / 22;
        // Continuing the example with a line height of 18: padding is 212 / 22 = 9 and itemHeight
        // is 194 / 15 + 18 = 30.
        itemHeight = (panelHeight - padding * 2) / 15 + SdkUtils.getDefaultFont().getLineHeight();
        // The panel ends at the screen's right edge, which handleRelease relies on by testing no
        // right bound.
        panelX = (MainCanvas.screenWidth - (panelWidth = 2 * (MainCanvas.screenWidth / 3)));
        cornerRadius = (panelHeight - padding * 2) / 30;
        itemWidth = panelWidth - cornerRadius * 2;
    }

    public final boolean paintInto(Graphics g) {
        if (!open) return false;
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        g.setColor(ColorPalette.listBackground);
        // cornerRadius is passed as the arc width and padding as the arc height.
        g.fillRoundRect(panelX, panelY, panelWidth, panelHeight, cornerRadius, padding);
        g.setColor(0x00);
        g.drawRoundRect(panelX, panelY, panelWidth, panelHeight, cornerRadius, padding);
        
        int itemCount = items.length;
        int itemDrawY = panelY + padding - scrollY;
        SdkUtils.getDefaultFont().regionX1 = panelX;
        SdkUtils.getDefaultFont().regionX2 = panelX + panelWidth;
        SdkUtils.getDefaultFont().regionY1 = panelY;
        SdkUtils.getDefaultFont().regionY2 = panelY + panelHeight;
        for (int i = 0; i < itemCount; i++) {
            // Skips rows lying wholly above the panel or starting at or below its bottom.
            if (!(itemDrawY + itemHeight < panelY || itemDrawY >= panelY + panelHeight)) {
                boolean hasSubItems = false;
                if (subItems != null && subItems.length > i)
                    hasSubItems = subItems[i] != null;
                int itemColor = -1;
                boolean checkedItem = false;
                if (valueProvider != null) {
                    // A colour of -1 means the row has no dot, and then its check flag is not read
                    // either.
                    itemColor = valueProvider.getItemColor(i, -1);
                    if (itemChecked != null && i < itemChecked.length)
                        checkedItem = itemChecked[i];
                }
                
                drawItem(g, panelX + cornerRadius, itemDrawY, itemWidth, itemHeight,
                        items[i], i == selectedItem, hasSubItems, panelX, panelY, panelWidth, panelHeight,
                        itemColor, checkedItem);
                
                if (i == selectedItem) selectedItemY = itemDrawY;
            }
            itemDrawY += itemHeight;
        }
        
        if (selectedSubItem == -1 || subItems == null) {
        } else {
            String[] currentSubItems = null;
            if (subItems != null && subItems.length > selectedItem)
                currentSubItems = subItems[selectedItem];
            int subPanelTotalHeight = 0;
            if (currentSubItems != null)
                subPanelTotalHeight = currentSubItems.length * itemHeight;
            int subPanelDrawY;
            // A sub-list taller than the screen minus 30 px is cut to that height and pinned at y
            // = 15.
            if (subPanelTotalHeight > MainCanvas.screenHeight - 30) {
                subPanelTotalHeight = MainCanvas.screenHeight - 30;
                subPanelDrawY = 15;
            } else {
                // Otherwise it is centred on the selected row's top and pushed up to end 15 px
                // above the bottom: with 4 rows of 30 and a row top at 260 it starts at 200, and
                // 320 > 305 moves it to 185.
                subPanelDrawY = selectedItemY - subPanelTotalHeight / 2;
                if (subPanelDrawY + subPanelTotalHeight > MainCanvas.screenHeight - 15)
                    subPanelDrawY = MainCanvas.screenHeight - 15 - subPanelTotalHeight;
            }
            
            // The sub-item panel slides in from the right until it reaches full width
            if (subOpenWidth < panelWidth) {
                // The left edge starts at panelWidth + 10 and moves left while the right edge
                // stays put; with panelWidth 160 it takes 10 frames.
                int clipX = panelWidth - subOpenWidth;
                g.setClip(clipX + 10, subPanelDrawY, subOpenWidth, subPanelTotalHeight);
                g.setColor(ColorPalette.listBackground);
                g.fillRoundRect(clipX + 10, subPanelDrawY, subOpenWidth, subPanelTotalHeight, cornerRadius, padding);
                subOpenWidth += panelWidth / 10;
                if (subOpenWidth >= panelWidth) subOpenWidth = panelWidth;
                // Returning here skips both scroll easings until the panel is full width.
                return true;
            } else {
                g.setClip(10, subPanelDrawY, panelWidth, subPanelTotalHeight);
                g.setColor(ColorPalette.listBackground);
                g.fillRoundRect(10, subPanelDrawY, panelWidth, subPanelTotalHeight, cornerRadius, padding);
                
                int subItemCount = currentSubItems.length;
                // subScrollY shifts sub rows vertically, the same way scrollY shifts main rows.
                int subItemDrawY = subPanelDrawY + padding - subScrollY;
                SdkUtils.getDefaultFont().regionX1 = 10;
                SdkUtils.getDefaultFont().regionX2 = 10 + panelWidth;
                SdkUtils.getDefaultFont().regionY1 = subPanelDrawY;
                SdkUtils.getDefaultFont().regionY2 = subPanelDrawY + subPanelTotalHeight;
                // Border colour for the sub panel.
                g.setColor(145, 147, 131);
                // These values are kept for hit-testing in handleRelease and for clampSubScroll.
                // subPanelHeight stays 0 until the first full-width frame.
                subPanelHeight = subPanelTotalHeight;
                subPanelX = 10;
                subPanelY = subPanelDrawY;
                g.drawRoundRect(10, subPanelDrawY, panelWidth - 1, subPanelTotalHeight - 1, cornerRadius, padding);
                
                for (int j = 0; j < subItemCount; j++) {
                    if (!(subItemDrawY + itemHeight < subPanelDrawY || subItemDrawY >= subPanelDrawY + subPanelTotalHeight)) {
                        int subItemColor = -1;
                        boolean checkedSubItem = false;
                        if (valueProvider != null) {
                            subItemColor = valueProvider.getItemColor(selectedItem, j);
                            if (subItemChecked != null && selectedItem < subItemChecked.length &&
                                    subItemChecked[selectedItem] != null && subItemChecked[selectedItem].length > j)
                                checkedSubItem = subItemChecked[selectedItem][j];
                        }
                        
                        drawItem(g, 10 + cornerRadius, subItemDrawY, itemWidth, itemHeight,
                                currentSubItems[j], j == selectedSubItem, false, 10, subPanelDrawY, panelWidth, subPanelTotalHeight,
                                subItemColor, checkedSubItem);
                    }
                    subItemDrawY += itemHeight;
                }
                
                if (!subScrolling) {
                    if (targetSubScrollY > subScrollY) {
                        if ((subScrollY += 10) >= targetSubScrollY) subScrollY = targetSubScrollY;
                        // Sub-list easing finishes before the main list's easing is resumed.
                        return true;
                    } else if (targetSubScrollY < subScrollY) {
                        if ((subScrollY -= 10) <= targetSubScrollY) subScrollY = targetSubScrollY;
                        return true;
                    }
                }
            }
        }
        
        if (!scrolling) {
            if (targetScrollY > scrollY) {
                // Overshooting the target by less than 10 px snaps onto it, so easing always ends
                // exactly on targetScrollY.
                if ((scrollY += 10) >= targetScrollY) scrollY = targetScrollY;
                return true;
            } else if (targetScrollY < scrollY) {
                if ((scrollY -= 10) <= targetScrollY) scrollY = targetScrollY;
                return true;
            }
        }
        
        // Reached only when no easing remains; with subItems present and a sub panel shown, the
        // panel is already full width here.
        return selectedSubItem != -1 && subOpenWidth < panelWidth;
    }

    public final boolean handleKey(int keyCode) {
        if (keyCode == openKey) {
            // The open key works whether or not the menu is open, and closing leaves
            // selectedSubItem as it was.
            open = !open;
            updateComponents();
            if (stateListener != null) {
                if (open) stateListener.pause();
                else stateListener.resume();
            }
            return true;
        }
        
        if (!open) return super.handleKey(keyCode);
        
        if (selectedSubItem != -1) {
            // Key -4 leaves the sub panel and returns to the main list.
            if (keyCode == -4) {
                selectedSubItem = -1;
                updateComponents();
                return true;
            } else if (keyCode == -1) {
                // Moving up from row 0 wraps to the last sub row, and moving down from the last
                // wraps to row 0.
                selectedSubItem--;
                if (subItems != null && selectedSubItem == -1)
                    selectedSubItem = subItems[selectedItem].length - 1;
                clampSubScroll();
                updateComponents();
                return true;
            } else if (keyCode == -2) {
                selectedSubItem++;
                if (subItems != null && selectedSubItem >= subItems[selectedItem].length)
                    selectedSubItem = 0;
                clampSubScroll();
                updateComponents();
                return true;
            } else if (keyCode == -5) {
                if (valueProvider != null && valueProvider.getItemColor(selectedItem, selectedSubItem) != -1) {
                    // A coloured sub row acts as one of a radio group: every check in that item's
                    // sub-list is cleared before the chosen one is set. If the check array cannot
                    // hold it, the key is used up and nothing changes.
                    if (subItemChecked != null && selectedItem < subItemChecked.length &&
                            subItemChecked[selectedItem] != null && selectedSubItem < subItemChecked[selectedItem].length) {
                        for (int i = 0; i < subItemChecked[selectedItem].length; i++)
                            subItemChecked[selectedItem][i] = false;
                        subItemChecked[selectedItem][selectedSubItem] = true;
                        
                        if (callback.onPointerPress(selectedItem, selectedSubItem)) return true;
                        open = false;
                        if (stateListener != null) stateListener.resume();
                        return true;
                    } else return true;
                } else {
                    // An uncoloured sub row reports only the main item index through onKeyPress.
                    if (callback.onKeyPress(selectedItem)) return true;
                    open = false;
                    if (stateListener != null) stateListener.resume();
                    return true;
                }
            }
        }
        
        // Keys not handled above, such as -3, fall through to the main list handling below even
        // while a sub panel is shown.
        if (keyCode == -1) {
            selectedItem--;
            if (selectedItem == -1) selectedItem = items.length - 1;
            clampScroll();
            updateComponents();
            return true;
        } else if (keyCode == -2) {
            selectedItem++;
            if (selectedItem >= items.length) selectedItem = 0;
            clampScroll();
            updateComponents();
            return true;
        } else if (keyCode == -5) {
            if (valueProvider != null && valueProvider.getItemColor(selectedItem, -1) != -1) {
                if (itemChecked != null && selectedItem < itemChecked.length) {
                    // A coloured main row toggles like a check box, unlike the sub rows.
                    itemChecked[selectedItem] = !itemChecked[selectedItem];
                    
                    if (callback.onPointerPress(selectedItem, -1)) return true;
                    open = false;
                    if (stateListener != null) stateListener.resume();
                    return true;
                } else return true;
            } else if (subItems == null || selectedItem >= subItems.length || subItems[selectedItem] == null) {
                if (callback.onKeyPress(selectedItem)) return true;
                open = false;
                if (stateListener != null) stateListener.resume();
                return true;
            } else {
                // Opens the sub panel from its first row; the growth starts on the next paint.
                selectedSubItem = 0;
                subOpenWidth = 0;
                return true;
            }
        } else if ((keyCode == -3) && subItems != null && selectedItem < subItems.length &&
                subItems[selectedItem] != null) {
            selectedSubItem = 0;
            subOpenWidth = 0;
            updateComponents();
            return true;
        } else return false;
    }

    /**
     * Draws one row clipped to the given panel. Text and the colour dot are clipped to the given
     * panel too; the marker triangle uses the main panel's own fields.
     */
    private void drawItem(Graphics g, int x, int y, int width, int height,
                          String text, boolean selected, boolean hasSubItems, int panelX, int panelY,
                          int panelWidth, int panelHeight, int itemColor, boolean checked) {
        g.setClip(panelX, panelY, panelWidth, panelHeight);
        g.setColor(ColorPalette.listBackground);
        g.fillRect(x, y, width, height);
        g.setColor(ColorPalette.separatorColor);
        g.drawLine(x + 5, y + height - 3, x + width - 5, y + height - 3);
        
        if (selected) {
            g.setColor(ColorPalette.selectionColor);
            g.fillRoundRect(x, y, width, height, 10, 10);
            g.setColor(ColorPalette.selectionHighlight);
            // Lower half of the selected row: for a row at y 300, height 30 and a panel bottom at
            // 320, fillY is 315 and the height is cut from 15 to 5.
            int fillY = y + height / 2;
            int fillHeight = height / 2;
            
            // Lower half of the selection is redrawn, clipped to the visible panel area
            if (fillY < panelY + panelHeight) {
                if (fillY + fillHeight > panelY + panelHeight)
                    fillHeight = panelY + panelHeight - fillY;
                if (fillY < panelY) {
                    fillHeight = fillY + fillHeight - panelY;
                    fillY = panelY;
                }
                g.setClip(x, fillY, width, fillHeight);
                g.fillRoundRect(x, y, width, height, 10, 10);
            }
        }
        
        int textX = x;
        int textY = y;
        // Uses the itemHeight field, not the height parameter; every caller passes itemHeight.
        textY += (itemHeight - SdkUtils.getDefaultFont().getLineHeight()) / 2;
        
        if (hasSubItems) {
            g.setColor(ColorPalette.markerColor);
            int indicatorX = panelX + cornerRadius;
            int indicatorY = y + height / 2;
            g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
            // This replaces the full-screen clip set just before, so the triangle may extend up to
            // 1000 px below the main panel's top.
            g.setClip(0, this.panelY, MainCanvas.screenWidth, 1000);
            // Left-pointing triangle, 10 px wide and 10 px tall, whose tip is cornerRadius in from
            // the panel's left edge.
            g.fillTriangle(indicatorX, indicatorY,
                    indicatorX + 10, indicatorY - 5,
                    indicatorX + 10, indicatorY + 5);
        }
        
        if (itemColor != -1) {
            g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
            g.setColor(ColorPalette.markerColor);
            int indicatorX = x + width - 25;
            int indicatorY = y + itemHeight / 2;
            
            // Loaded on first use and cached until onDispose or onUnload drops it.
            if (checkMarkImage == null)
                checkMarkImage = ImageLoader.loadImage("/AMTik.SCI");
            int imageSize = checkMarkImage.getWidth();
            if (checkMarkImage.getHeight() > imageSize)
                imageSize = checkMarkImage.getHeight();
            // The dot is 6 px wider than the image's larger side and starts 3 px left of it,
            // giving a 3 px ring around the check mark.
            imageSize += 6;
            
            // Intersects with the full-screen clip, which leaves the given panel's bounds.
            g.clipRect(panelX, panelY, panelWidth, panelHeight);
            g.setColor(itemColor);
            g.fillArc(indicatorX - 3, indicatorY - imageSize / 2, imageSize, imageSize, 0, 360);
            
            if (checked)
                g.drawImage(checkMarkImage, indicatorX, indicatorY,
                        Graphics.VCENTER | Graphics.LEFT);
        }
        
        // The text clip spans the full screen width but only the given panel's vertical range.
        SdkUtils.getDefaultFont().regionX1 = 0;
        SdkUtils.getDefaultFont().regionX2 = MainCanvas.screenWidth;
        SdkUtils.getDefaultFont().regionY1 = panelY;
        SdkUtils.getDefaultFont().regionY2 = panelHeight + panelY;
        SdkUtils.getDefaultFont().drawCenteredQuiet(g, text, textX, textY, width);
    }

    private void clampScroll() {
        // Centres the selected row: row 10 with itemHeight 30 and panelHeight 212 gives 300 - 91 =
        // 209.
        targetScrollY = selectedItem * itemHeight - (panelHeight - itemHeight) / 2;
        // Beyond the last full page, here 20 * 30 - 212 = 388, the target becomes 388 + 10 = 398;
        // the key path allows 10 px more than a drag does.
        if (items.length * itemHeight - panelHeight < targetScrollY)
            targetScrollY = items.length * itemHeight - panelHeight + 10;
        if (targetScrollY < 0) targetScrollY = 0;
    }

    private void clampSubScroll() {
        if (subItems == null) return;
        // Reads subPanelHeight from the last full-width paint, so it is 0 until the sub panel has
        // been fully drawn once.
        targetSubScrollY = selectedSubItem * itemHeight - (subPanelHeight - itemHeight) / 2;
        if (subItems[selectedItem].length * itemHeight - subPanelHeight < targetSubScrollY)
            targetSubScrollY = subItems[selectedItem].length * itemHeight - subPanelHeight + padding * 2;
        if (targetSubScrollY < 0) targetSubScrollY = 0;
    }

    protected final boolean handlePress(int pressX, int pressY) {
        if (!open) return false;
        this.pressX = pressX;
        this.pressY = pressY;
        // Only the position is stored here; whether this becomes a tap is decided on release.
        return true;
    }

    protected final boolean handleRelease(int dragX, int dragY) {
        if (!open) return false;
        // Ending a drag uses up the release, so the finger's position is not taken as a tap.
        if (scrolling) {
            scrolling = false;
            return true;
        } else if (subScrolling) {
            subScrolling = false;
            return true;
        }
        
        // Treated as a tap only when the pointer stayed near the press position
        if (Math.abs(pressX - dragX) < 10 && Math.abs(pressY - dragY) < 10) {
            if (selectedSubItem == -1) {
                // Taps left of the panel or above or below it close the menu.
                if (dragX < panelX || dragY < panelY || dragY > panelY + panelHeight) {
                    open = false;
                    if (stateListener != null) stateListener.resume();
                    updateComponents();
                    return true;
                }
                
                // The row under the tap: (200 - 108 + 0 - 9) / 30 = 2. A tap on the already
                // selected row activates it like key -5; a tap below the last row does nothing.
                int newSelectedItem = (dragY - panelY + scrollY - padding) / itemHeight;
                if (newSelectedItem >= items.length) return true;
                if (selectedItem == newSelectedItem) {
                    handleKey(-5);
                    return true;
                }
                
                selectedItem = newSelectedItem;
                clampScroll();
                updateComponents();
                return true;
            } else {
                // The || and && groups mean: left of the sub panel; or above or below it while
                // left of its right edge; or right of it while above or below the main panel. Each
                // of these closes both panels. The sub panel's width is taken as itemWidth.
                if (dragX < subPanelX || (dragY < subPanelY || dragY > subPanelY + subPanelHeight) &&
                        dragX < subPanelX + itemWidth || dragX > subPanelX + itemWidth &&
                        (dragY < panelY || dragY > panelY + panelHeight)) {
                    selectedSubItem = -1;
                    open = false;
                    if (stateListener != null) stateListener.resume();
                    updateComponents();
                    return true;
                } else if (dragY > panelY && dragY < panelY + panelHeight &&
                        dragX > subPanelX + itemWidth) {
                    selectedSubItem = -1;
                    updateComponents();
                    return true;
                } else {
                    // The same row arithmetic as the main list: with subPanelY 185, dragY 250, no
                    // scroll and padding 9, the row is 56 / 30 = 1.
                    int newSelectedSubItem = (dragY - subPanelY + subScrollY - padding) / itemHeight;
                    if (newSelectedSubItem >= subItems[selectedItem].length) return true;
                    if (selectedSubItem == newSelectedSubItem) {
                        handleKey(-5);
                        return true;
                    }
                    
                    selectedSubItem = newSelectedSubItem;
                    clampSubScroll();
                    updateComponents();
                    return true;
                }
            }
        }
        
        return super.handleRelease(dragX, dragY);
    }

    protected final int handleDrag(int dragX, int dragY) {
        if (!open) return 0;
        if (selectedSubItem == -1) {
            scrolling = true;
            // Dragging up scrolls the content up: a press at y 200 moved to 180 adds 20 to the
            // scroll.
            scrollY += pressY - dragY;
            targetScrollY = scrollY;
            // The drag range is 0 to the last full page; a list shorter than the panel gives a
            // negative limit, which the next check turns into 0.
            if (items.length * itemHeight - panelHeight < targetScrollY)
                targetScrollY = items.length * itemHeight - panelHeight;
            if (targetScrollY < 0) targetScrollY = 0;
            scrollY = targetScrollY;
            pressY = dragY;
            updateComponents();
        } else if (subItems != null) {
            subScrolling = true;
            subScrollY += pressY - dragY;
            targetSubScrollY = subScrollY;
            if (subItems[selectedItem].length * itemHeight - subPanelHeight < targetSubScrollY)
                targetSubScrollY = subItems[selectedItem].length * itemHeight - subPanelHeight;
            if (targetSubScrollY < 0) targetSubScrollY = 0;
            subScrollY = targetSubScrollY;
            pressY = dragY;
            updateComponents();
        }
        // Returns 1 for every drag while the menu is open, even when there is nothing to scroll.
        return 1;
    }

    /**
     * Same toggle and listener calls as the open key in handleKey.
     */
    public final void toggleOpen() {
        open = !open;
        if (stateListener != null) {
            if (!open) stateListener.resume();
            else stateListener.pause();
        }
        updateComponents();
    }

    public final void onDispose() {
        super.onDispose();
        checkMarkImage = null;
        items = null;
        subItems = null;
        itemChecked = null;
        subItemChecked = null;
    }

    public final void onUnload() {
        super.onUnload();
        // Only the check-mark image is dropped, and drawItem loads it again on the next coloured
        // row.
        checkMarkImage = null;
    }
}
