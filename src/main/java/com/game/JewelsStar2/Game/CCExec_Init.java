package com.game.JewelsStar2.Game;

import com.game.JewelsStar2.Function.CCPUB;

/**
 * Board initializer.
 * <p>
 * Fills the board at the start of a level (from a debug pattern, a help pattern
 * or with random colors) and shuffles an existing board by swapping jewels.
 */
public class CCExec_Init {

    CCMaze maze;
    /**
     * Static, so every new instance replaces the array seen by all instances. The 10 by 8 size
     * matches the 10-row, 8-column window that findSwap scans.
     */
    public static CCJewels[][] grid;

    public CCExec_Init(CCMaze maze) {
        this.maze = maze;
        grid = new CCJewels[10][8];
    }

    /**
     * Fill the board.
     * @param quickFill  true = shuffle the existing jewels instead of creating new ones
     */
    public void fill(boolean quickFill) {
        // A quick fill only moves the jewels already on the board; no new jewels are created.
        if (quickFill) {
            avoidMatches();
        } else {
            // The debug pattern takes priority over the help pattern, and the help pattern takes
            // priority over random colours.
            if (CCTest.debugMode) {
                fillPattern();
            } else if (CCExec_Help.isHelp()) {
                fillHelp();
            } else {
                fillRandom();
            }
        }
    }

    /**
     * These counters are shared by every fill loop and by avoidMatchesLoop, so none of these loops
     * may call another of them while it is running.
     */
    private int row, col;

    /**
     * Fill board from a preset debug pattern.
     * Invalid and uninitialized cells are skipped.
     */
    private void fillPattern() {
        for (row = CCMaze.startRow; row < CCMaze.rowCount; row++) {
            for (col = CCMaze.startCol; col < CCMaze.colCount; col++) {
                // Cells off the playfield or not yet initialised get no jewel and keep whatever
                // they hold.
                if (!CCExec_Scr.IsScrValid(row, col) || CCExec_Scr.IsUnInit(row, col)) {
                    continue;
                }
                int type = CCTest.pattern[row][col];
                maze.createJewel(
                        row, col,
                        CCMaze.getCell_CX(col), CCMaze.getCell_CY(row),
                        type, 3);
            }
        }
    }

    /**
     * Fill board from a help/tutorial pattern.
     */
    private void fillHelp() {
        // Without a help pattern, no jewel is created at all.
        if (CCExec_Help.helpText == null) {
            return;
        }

        for (row = CCMaze.startRow; row < CCMaze.rowCount; row++) {
            for (col = CCMaze.startCol; col < CCMaze.colCount; col++) {
                if (!CCExec_Scr.IsScrValid(row, col) || CCExec_Scr.IsUnInit(row, col)) {
                    continue;
                }
                int type = CCExec_Help.helpText[row][col];
                maze.createJewel(
                        row, col,
                        CCMaze.getCell_CX(col), CCMaze.getCell_CY(row),
                        type, 3);

                // Apply the preset effect; effect 5 also turns the jewel into type 8
                if (CCExec_Help.helpAltText != null) {
                    int ext = CCExec_Help.helpAltText[row][col];
                    if (ext != 0) {
                        CCMaze.cells[row][col].effect = ext;
                        if (ext == 5) {
                            CCMaze.cells[row][col].setType(8);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fill every valid cell with a random color, avoiding initial 3-in-a-row matches.
     * Colors are tried in sequence from a random start; the first color that doesn't
     * complete a match with the two cells to the left or the two cells above is used.
     */
    private void fillRandom() {
        for (row = CCMaze.startRow; row < CCMaze.rowCount; row++) {
            for (col = CCMaze.startCol; col < CCMaze.colCount; col++) {
                if (!CCExec_Scr.IsScrValid(row, col) || CCExec_Scr.IsUnInit(row, col)) {
                    continue;
                }

                // Start from a random color index
                int colorIndex = CCPUB.Random(CCMaze.colorTypes);

                // Only the left pair and the upper pair can rule out a colour, so at most two
                // colour values are excluded. The loop ends at the first index whose colour is not
                // one of them.
                while (true) {
                    int type = maze.colorOrder[colorIndex];

                    // Check the two cells to the left and the two cells above
                    int left2 = CCMaze.getCellType(row, col - 2, false, false);
                    int left1 = CCMaze.getCellType(row, col - 1, false, false);
                    int up2 = CCMaze.getCellType(row - 2, col, false, false);
                    int up1 = CCMaze.getCellType(row - 1, col, false, false);

                    if (type == left2 && type == left1) {
                        // Wraps around the colour list; with 5 colour types, index 4 moves to 0.
                        colorIndex = (colorIndex + 1) % CCMaze.colorTypes;
                        continue;
                    }

                    if (type == up2 && type == up1) {
                        colorIndex = (colorIndex + 1) % CCMaze.colorTypes;
                        continue;
                    }
                    break;
                }

                if (row < CCMaze.rowCount) {
                    maze.createJewel(
                            row, col,
                            CCMaze.getCell_CX(col), CCMaze.getCell_CY(row),
                            maze.colorOrder[colorIndex], 3);
                } else {
                    maze.createJewel(
                            row, col,
                            CCMaze.getCell_CX(col), CCMaze.getCell_CY(row),
                            maze.colorOrder[colorIndex], 3);
                }
            }
        }
    }

    // ── avoidMatches ──────────────────────────────────────────────────────────

    /**
     * Shuffle the board by swapping every swappable jewel with a partner found
     * from a random start position.
     * <p>
     * After each trial swap both cells are checked with {@code swapExec.isMatchAt}.
     * If either one is reported, the swap is undone and the next partner is tried.
     */
    public void avoidMatches() {
        avoidMatchesLoop();
    }

    // ── avoidMatches helpers ──────────────────────────────────────────────────
    private int swapRow, swapCol;

    private void avoidMatchesLoop() {
        for (row = CCMaze.startRow;row < CCMaze.rowCount; row++) {
            for (col = CCMaze.startCol;col < CCMaze.colCount; col++) {
                // Empty cells and jewels of unswappable types stay where they are.
                if (!hasJewel(row, col)) {
                    continue;
                }
                // Try partners until a swap is accepted
                boolean bFind = false;

                // The first call picks a random start and later calls move that start one cell on.
                // The loop ends when findSwap returns false, which happens only if no other
                // swappable jewel exists.
                while (findSwap(row, col, bFind)) {
                    bFind = true;

                    // Trial swap
                    maze.swapCellsPos(row, col, swapRow, swapCol);

                    // Both cells are checked because the swap puts a different jewel into each of
                    // them.
                    boolean m1 = maze.swapExec.isMatchAt(row, col);
                    boolean m2 = maze.swapExec.isMatchAt(swapRow, swapCol);

                    if (m1 || m2) {
                        // Rejected — undo and try next partner
                        maze.swapCellsPos(row, col, swapRow, swapCol);
                    } else {
                        break; // valid swap found
                    }
                }
            }
        }
    }

    // ── findSwap ──────────────────────────────────────────────────────────────
    private int rowOff, colOff;

    /**
     * Returns the partner in swapRow and swapCol. The scan wraps over 10 rows and 8 columns from
     * (rowOff, colOff). For example, with rowOff 9 and colOff 7, r 1 and c 1 give the top-left
     * cell.
     */
    private boolean findSwap(int row, int col, boolean bInit) {
        boolean bRet = false;

        if (!bInit) {
            rowOff = CCPUB.Random(10);
            colOff = CCPUB.Random(8);
        } else {
            // Moves the start one column on, carrying into the next row and wrapping at 10 rows.
            // For example, colOff 7 becomes 0 and rowOff goes up by one.
            colOff++;
            if (colOff >= 8) {
                colOff %= 8;
                rowOff++;
                if (rowOff >= 10) {
                    rowOff %= 10;
                }
            }
        }

        for (int r = 0; r < 10; r++) {
            for (int c = 0; c < 8; c++) {
                swapRow = (r + rowOff) % 10 + CCMaze.startRow;
                swapCol = (c + colOff) % 8 + CCMaze.startCol;

                // A jewel is never paired with itself.
                if (swapRow == row && swapCol == col) {
                    continue;
                }

                if (!hasJewel(swapRow, swapCol)) {
                    continue;
                }

                return true;
            }
        }
        return bRet;
    }

    /**
     * Returns true if the cell has a jewel whose type may be swapped.
     */
    private boolean hasJewel(int row, int col) {
        return
                CCMaze.cells[row][col] != null
                        && !CCJewels.IsNoSwapPos(CCMaze.cells[row][col].type);
    }

    /** Clear every cell of the grid unless {@code reshuffle} is set. */
    public void clearBoard(boolean reshuffle) {
        // This loop starts at 0 rather than startRow, so it clears every cell of the grid. A
        // reshuffle keeps the jewels, because the shuffle only moves them.
        if (!reshuffle) {
            for (int r = 0; r < CCMaze.rowCount; r++) {
                for (int c = 0; c < CCMaze.colCount; c++) {
                    maze.clearCell(r, c);
                }
            }
        }
    }
}
