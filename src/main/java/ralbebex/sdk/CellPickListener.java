/*
 * Callback that receives the column and row of a picked grid cell.
 */
package ralbebex.sdk;

public interface CellPickListener {
    void onCellPicked(int col, int row);
}
