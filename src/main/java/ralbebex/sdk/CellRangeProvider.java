/*
 * Gives, for a cell, the column range that ImageGridPicker highlights instead of that cell.
 */
package ralbebex.sdk;

public interface CellRangeProvider {
    int[] getCellRange(int col, int row);
}
