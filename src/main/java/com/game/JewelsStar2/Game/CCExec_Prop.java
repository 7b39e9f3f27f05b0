package com.game.JewelsStar2.Game;

import com.game.JewelsStar2.CCGameRenderer;

/**
 * Special power-up effects: sparks, area-bomb, column and row clear, and magic.
 * <p>
 * Each method releases the power of an effect gem into the surrounding cells.
 */
public class CCExec_Prop {

    CCMaze maze;

    public CCExec_Prop(CCMaze maze) {
        this.maze = maze;
    }

    // ── Lightning ─────────────────────────────────────────────────────────────

    /**
     * Spawn three sparks around the centre of the cell at (row, col).
     */
    public void drawSparks(int row, int col) {
        int cx = CCMaze.getCell_CX(col);
        int cy = CCMaze.getCell_CY(row);

        // Spark 1 — at the origin
        CCGameRenderer.instance.addEffect(17, 0, 0, 0, cx + 0, cy + 0);

        // Spark 2 — offset up-right
        CCGameRenderer.instance.addEffect(17, 0, 0, 0, cx + 16, cy - 16);

        // Spark 3 — offset down-left
        CCGameRenderer.instance.addEffect(17, 0, 0, 0, cx - 16, cy + 16);
    }

    // ── Area (bomb) ───────────────────────────────────────────────────────────

    /**
     * Explode a 3×3 area centred at (row, col) and clear all surrounding gems.
     * Also spawns the area explosion effect at the centre.
     */
    public void explodeArea(int row, int col) {
        CCGameRenderer.instance.addEffect(7, 0, 0, 0, CCMaze.getCell_CX(col), CCMaze.getCell_CY(row));

        CCMaze.cells[row][col].effect = 0; //  Remove area effect from consumed gem
        CCMaze.cells[row][col].flags |= 0x200;

        // The centre gem's combo is read once and given to all nine cells, so they all score in
        // the same combo.
        int combo = CCMaze.cells[row][col].comboCount;
        CCExec_Score.setJewelsCombo(row, col, combo);

        // Cells outside the grid, for example around a corner gem, are dropped by the bounds check
        // in clearNeighbor.
        clearNeighbor(row - 1, col - 1, combo);
        clearNeighbor(row - 1, col + 0, combo);
        clearNeighbor(row - 1, col + 1, combo);

        clearNeighbor(row + 0, col - 1, combo);
        clearNeighbor(row + 0, col + 0, combo); //  The centre gem itself
        clearNeighbor(row + 0, col + 1, combo);

        clearNeighbor(row + 1, col - 1, combo);
        clearNeighbor(row + 1, col + 0, combo);
        clearNeighbor(row + 1, col + 1, combo);
    }

    /**
     * Clear the cell at (row, col) if it contains a clearable gem.
     * Skips cells outside the grid and cells handled by ClrScrAttr.
     */
    private void clearNeighbor(int row, int col, int combo) {
        // The bounds here are 0 and rowCount/colCount, not startRow/startCol.
        if (row < 0 || row >= CCMaze.rowCount
                || col < 0 || col >= CCMaze.colCount) {
            return;
        }
        // If ClrScrAttr returns true, the cell is left to it and the jewel is not cleared here.
        if (CCExec_Scr.ClrScrAttr(row, col)) {
            return;
        }
        if (!isClearable(row, col)) {
            return;
        }

        CCExec_Score.setJewelsCombo(row, col, combo);
        CCMaze.SetJewelsClr1(row, col, 0);
    }

    // ── Column (lightning strike) ─────────────────────────────────────────────

    /**
     * Strike every clearable gem in column {@code col}.
     * Spawns the column strike effect over the span from firstFilledRow to lastFilledRow.
     */
    public void explodeColumn(int row, int col) {
        CCMaze.cells[row][col].effect = 0;

        int combo = CCMaze.cells[row][col].comboCount;

        CCExec_Score.setJewelsCombo(row, col, combo);

        // The scan starts at row 0, so it covers the whole column, including the source gem, whose
        // effect is already 0.
        for (int r = 0; r < CCMaze.rowCount; r++) {
            if (CCExec_Scr.ClrScrAttr(r, col)) {
                continue;
            }
            if (!isClearable(r, col)) {
                continue;
            }

            CCExec_Score.setJewelsCombo(r, col, combo);
            CCMaze.SetJewelsClr1(r, col, 0);
        }

        // The first and last filled rows set the span of the column effect and are passed as its
        // two extra arguments.
        int firstRow = maze.scrExec.firstFilledRow(col, 0);
        int lastRow = maze.scrExec.lastFilledRow(col, CCMaze.rowCount - 1);
        CCGameRenderer.instance.addEffect(6, firstRow, lastRow, 0, CCMaze.getCell_CX(col), CCMaze.getCell_CY(row));
    }

    // ── Row (line clear) ──────────────────────────────────────────────────────

    /**
     * Clear every clearable gem in row {@code row}.
     * Spawns the row strike effect over the span from firstFilledCol to lastFilledCol.
     */
    public void explodeRow(int row, int col) {
        CCMaze.cells[row][col].effect = 0;

        int combo = CCMaze.cells[row][col].comboCount;

        CCExec_Score.setJewelsCombo(row, col, combo);

        for (int c = 0; c < CCMaze.colCount; c++) {
            if (CCExec_Scr.ClrScrAttr(row, c)) {
                continue;
            }
            if (!isClearable(row, c)) {
                continue;
            }

            CCExec_Score.setJewelsCombo(row, c, combo);
            CCMaze.SetJewelsClr1(row, c, 0);
        }

        int firstCol = maze.scrExec.firstFilledCol(row);
        int lastCol = maze.scrExec.lastFilledCol(row);
        CCGameRenderer.instance.addEffect(5, firstCol, lastCol, 0, CCMaze.getCell_CX(col), CCMaze.getCell_CY(row));
    }

    // ── Magic ─────────────────────────────────────────────────────────────────

    /**
     * Remove the gem's effect and assign it a free target colour.
     */
    public void castMagic(int row, int col) {
        CCMaze.cells[row][col].effect = 0; //  Remove effect gem status
        CCExec_Score.setJewelsCombo(row, col, CCMaze.cells[row][col].comboCount);

        // If no free colour exists, pickFreeType returns -1 and setTarget leaves the gem as it is,
        // although its effect has already been removed.
        int targetType = maze.magicExec.pickFreeType();
        maze.magicExec.setTarget(CCMaze.cells[row][col], targetType);
    }

    // ── Clearability check ────────────────────────────────────────────────────

    /**
     * Returns {@code true} if this cell contains a gem that can be destroyed by
     * an effect (control mode 3 or 5), {@code false} otherwise.
     */
    public boolean isClearable(int row, int col) {
        boolean canClear = false;

        int type = CCMaze.getCellType(row, col, false, false);
        if (type != -1) {
            int ctrlMode = CCMaze.getCellCtrl(row, col);

            if (ctrlMode == 3) {
                canClear = true;
            } else {
                if (ctrlMode == 5) {
                    canClear = true;
                }
            }
        }

        return canClear;
    }

}
