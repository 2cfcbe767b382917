/*
 * Works as an on-screen numeric keypad built on a 10-by-2 image grid. The first row holds the
 * digits, and the first two cells of the second row form one backspace key. getCellRange reports
 * that two-cell span, and onCellPicked turns each picked cell into a key code sent to the
 * KeySender.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Canvas;

public final class NumericKeyboard extends ImageGridPicker implements
        CellRangeProvider, CellPickListener {

        private KeySender keyListener;

        public NumericKeyboard(KeySender listener, ComponentCanvas component) {
                super("/KeyBoards/N.SCI", "/KeyBoards/NM.SCI", 10, 2, null, null);
                this.listener = this;
                this.offsetX = 12;

                this.gridWidth = 240;
                this.offsetY = 5;
                this.gridHeight = 62;
                this.cellSource = this;

                this.keyListener = listener;
        }

        /**
         * Cells (0,1) and (1,1) return the range {0, 2}; every other cell returns null.
         */
        public final int[] getCellRange(int x, int y) {
                if (x < 2 && y == 1) {
                        return new int[]{0, 2};
                }
                return null;
        }

        public final void onCellPicked(int x, int y) {
                // Cells from column 2 onward in the second row send nothing.
                if (x >= 2 && y == 1) {
                        return;
                }
                if (x < 2 && y == 1) {// the first two cells of the second row form the backspace key
                        keyListener.sendKey(-8);
                        return;
                }
                // In the first row, column x gives digit x + 1, so column 0 is 1 and column 8 is
                // 9; column 9 gives 0.
                if (x == 9) {
                        //0
                        keyListener.sendKey(Canvas.KEY_NUM0);
                } else {
                        keyListener.sendKey(x + 1 + Canvas.KEY_NUM0);
                }
        }
}
