/*
 * ListMenu calls onItemSelected with the highlighted row and its context index.
 */
package ralbebex.sdk;

public interface ItemSelectListener {
    void onItemSelected(int selectedIndex, int contextIndex);
}
