package com.game.JewelsStar2.Game;

import com.game.JewelsStar2.CCGameRenderer;
import com.game.JewelsStar2.Function.CCPUB;

/**
 * Random lightning strikes.
 * <p>
 * While {@code thunderTimer} is positive it is counted down by one per call,
 * and every 32nd call strikes a random gem: first a cell that isLowLayer
 * rejects (unless every layer is cleared), then a cell below the star, then any cell.
 */
public class CCExec_RanBlitz {

    private static int col, row;
    private static int thunderTimer;
    CCMaze maze;

    public CCExec_RanBlitz(CCMaze maze) {
        this.maze = maze;
    }

    public void Init() {
        // -1 means idle. From idle, two strikes set the timer to 64, which strikes at 64 and at 32
        // and then stops at 0.
        thunderTimer = -1;
    }

    public void Run() {

        // The post-decrement tests the value before it is lowered, so the timer strikes on
        // multiples of 32 while it is still positive.
        if (thunderTimer > 0 && thunderTimer-- % 32 == 0) {
            boolean success = false;

            if (!CCMaze.layersCleared) {
                int rowOff = CCPUB.Random(CCMaze.rowCount);
                int colOff = CCPUB.Random(CCMaze.colCount);
                int r, c;

                for (row = 0; row < CCMaze.rowCount; row++) {
                    for (col = 0; col < CCMaze.colCount; col++) {
                        r = (row + rowOff) % CCMaze.rowCount;
                        c = (col + colOff) % CCMaze.colCount;

                        // Cells that isLowLayer accepts are skipped in this first pass.
                        if (maze.scrExec.isLowLayer(r, c) || !canStrike(r, c)) continue;

                        CCGameRenderer.instance.addCellEffect(9, r, c);
                        success = true;
                        break;
                    }

                    if (success) break;
                }

                // If the first pass finds nothing, the search falls through to the column below
                // the star and then to any cell.
                if (success) return;
            }

            if (maze.starExec.selected) {
                int rowCount = (CCMaze.rowCount - (maze.starExec.selRow + 1));
                int count = CCPUB.Random(rowCount);

                for (row = (maze.starExec.selRow + 1); row < CCMaze.rowCount; row++) {
                    // count wraps within the rows below the star, so each of those rows is tried
                    // once from a random start. For example, with selRow 5, rowCount 10 and count
                    // 2, the rows tried are 8, 9, 6, 7.
                    count %= rowCount;

                    int r = (maze.starExec.selRow + 1) + count;
                    int c = maze.starExec.selCol;

                    if (canStrike(r, c)) {
                        CCGameRenderer.instance.addCellEffect(9, r, c);
                        return;
                    }

                    count++;
                }
            }

            int rowOff = CCPUB.Random(CCMaze.rowCount);
            int colOff = CCPUB.Random(CCMaze.colCount);
            int r, c;

            for (row = 0; row < CCMaze.rowCount; row++) {
                for (col = 0; col < CCMaze.colCount; col++) {
                    r = (row + rowOff) % CCMaze.rowCount;
                    c = (col + colOff) % CCMaze.colCount;

                    if (!canStrike(r, c)) continue;
                    CCGameRenderer.instance.addCellEffect(9, r, c);
                    return;
                }
            }
        }
    }

    /**
     * Extend the countdown by 32 calls for each strike requested by {@code strikes}.
     */
    public static void setMakeRanThunder(int strikes) {
        CCExec_Scr.ReSetNullClr();
        // Each strike adds 32 calls; the +1 offsets the idle value of -1.
        thunderTimer += (strikes * 32) + 1;
    }

    /**
     * Returns true if ClrScrAttr handled the cell, or if the cell holds a gem in
     * state 3; such a gem is cleared here.
     */
    private boolean canStrike(int row, int col) {
        // This check has a side effect: a gem in state 3 is cleared here, so the callers stop at
        // the first cell that returns true.
        boolean result = true;

        if (!CCExec_Scr.ClrScrAttr(row, col)) {
            if (CCMaze.cells[row][col] == null) {
                result = false;
            } else {
                if (CCMaze.cells[row][col].state != 3) {
                    result = false;
                } else {
                    CCMaze.SetJewelsClr1(row, col, 0);
                }
            }
        }

        return result;
    }

}
