/*
 * Counts the grid cells whose layer is not yet at the low layer. init stores the starting count in
 * both fields, and Run recounts it each frame into runCount. initCount minus runCount then gives
 * how many cells have been brought down so far.
 */
package com.game.JewelsStar2.Game;

public class CCMode_Scr implements CCMode_OBJ {
    public static int initCount;
    public static int runCount;
    CCMaze maze;

    public CCMode_Scr(CCMaze maze) {
        this.maze = maze;
    }

    @Override
    public void init() {
        initCount = 0;

        for (int r = CCMaze.startRow; r < CCMaze.rowCount; r++) {
            for (int c = CCMaze.startCol; c < CCMaze.colCount; c++) {
                if (!maze.scrExec.isLowLayer(r, c))
                    initCount++;
            }
        }

        runCount = initCount;
    }

    @Override
    public void Run() {
        // Cleared before the recount, so runCount always reflects the current frame only.
        runCount = 0;
        for (int r = CCMaze.startRow; r < CCMaze.rowCount; r++) {
            for (int c = CCMaze.startCol; c < CCMaze.colCount; c++) {
                if (!maze.scrExec.isLowLayer(r, c))
                    runCount++;
            }
        }
    }
}
