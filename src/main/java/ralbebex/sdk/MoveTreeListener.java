/*
 * Callbacks from MoveTreeView for selection and mark changes, and row images by mark state.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Image;

public interface MoveTreeListener {
    void onSelectionChanged(boolean isAlt);

    Image getRowImage(int markState);

    void onMarkChanged(int rowIndex);
}
