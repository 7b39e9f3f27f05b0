/*
 * Runs one match-3 board, a 10-by-8 grid of jewel objects kept in static fields, which the
 * executor and checker helpers built in the constructor read and change through this instance.
 * Init picks the colour order, sets the grid bounds and prepares the helpers and the mode, and
 * resetRound clears and refills the board. Each frame, updateFrame first gates the timer and
 * readiness flags. While the game state is 5 it then steps the helpers in a fixed order: jewels
 * animate, fall and spawn, swaps resolve, matches are found and cleared, then star, hint, combo,
 * no-move, magic, random blitz and mode. The running flag is refreshed from the layer executor
 * after every frame and every reset.
 */
package com.game.JewelsStar2.Game;

import com.game.JewelsStar2.CCGameRenderer;
import com.game.JewelsStar2.Data.CCGame;
import com.game.JewelsStar2.Function.CCMedia;
import com.game.JewelsStar2.Function.CCPUB;

public class CCMaze {
    /**
     * While true, flashRandomJewel removes one jewel per frame and IsRun reports false.
     */
    public static boolean shuffling;
    public static boolean paused;
    public static boolean checkSameFlag;
    public static boolean running;
    public static boolean inputReady;
    /**
     * Set by spawnJewels once fallDelay has run out, so spawning starts on the following pass;
     * updatePauseState clears it whenever the board is not runnable.
     */
    public static boolean spawnReady;
    public static boolean extraFlag;
    public static boolean resetFlag;
    public static boolean reserveFlag;
    /**
     * Counted down by the frame delta in spawnJewels; no jewels spawn while it is positive.
     */
    public static int fallDelay;
    /**
     * Counts spawned jewels; every 25th may receive a prop effect in maybeAddProp.
     */
    public static int propTimer;
    public static int combo;
    /**
     * Set to 64 by a reshuffling reset; it decays only while the scroll is at 1, and while it is
     * positive the round timer is paused.
     */
    public static int freezeTime;
    public static int modeIndex;
    public static int chain;
    public static int delayTime;
    /**
     * Number of leading colorOrder entries that new jewels are drawn from, so it must stay within
     * that array's six entries.
     */
    public static int colorTypes;
    public static int waitTime;
    public static int bonus;
    public static int timer;
    public static CCMode_OBJ mode;
    public static boolean hasJewels;
    public static boolean layersCleared;
    public static int score;
    /**
     * Output of getRanJewels: the cell it found, or the last cell it visited when it finds none.
     */
    public static int randCol;
    public static int randRow;
    /**
     * Indexed [row][col]; a null entry is an empty cell.
     */
    public static  CCJewels[][] cells;
    public static int colCount;
    public static int startRow;
    public static int startCol;
    public static int rowCount;
    public static int extraScore;
    /**
     * Fields rather than locals, used as loop counters by spawnJewels, clearMarked and runJewels,
     * so code that runs inside those loops must not reuse them.
     */
    private int row;
    private int col;
    CCJewels swapTemp;
    /**
     * Unused; maybeAddProp compares against the literal 25 instead.
     */
    private final int spanLimit = 25;

    /**
     * Set true by scanBoard each frame and cleared by IsAllWaiting at the first cell that is not
     * settled.
     */
    public static boolean waitingAll;
    public static int gridRows;
    /**
     * Counts shuffle frames that found no jewel left; reset only by resetRound.
     */
    public static int shuffleTries;
    public static int gridCols;
    public static int bestScore;
    /**
     * A permutation of the six normal jewel types; spawned colours are picked from its first
     * colorTypes entries.
     */
    public int[] colorOrder;

    CCMode_Scr scrMode;
    CCExec_Fall fallExec;
    CCExec_Swap swapExec;
    CCExec_Scr scrExec;
    CCExec_Prop propExec;
    CCExec_Init initExec;
    CCExec_NoMove noMoveExec;
    CCExec_Combo comboExec;
    CCExec_Equip equipExec;
    CCExec_Magic magicExec;
    CCExec_Obstacle obstacleExec;
    CCExec_Help helpExec;
    CCExec_Star starExec;
    public CCExec_InfoBar infoBarExec;
    CCExec_RanBlitz ranBlitzExec;
    CCCHK_Same sameChecker;
    CCCHK_Hint hintChecker;

    /**
     * Allocates the 10-by-8 grid and hands this instance to every helper; mode stays null until
     * Init calls selectMode.
     */
    public CCMaze() {
        cells = new CCJewels[10][8];
        colorOrder = new int[6];
        mode = null;
        scrMode = new CCMode_Scr(this);
        fallExec = new CCExec_Fall(this);
        swapExec = new CCExec_Swap(this);
        scrExec = new CCExec_Scr(this);
        propExec = new CCExec_Prop(this);
        initExec = new CCExec_Init(this);
        noMoveExec = new CCExec_NoMove(this);
        comboExec = new CCExec_Combo(this);
        equipExec = new CCExec_Equip(this);
        magicExec = new CCExec_Magic(this);
        obstacleExec = new CCExec_Obstacle(this);
        helpExec = new CCExec_Help(this);
        starExec = new CCExec_Star(this);
        infoBarExec = new CCExec_InfoBar(this);
        ranBlitzExec = new CCExec_RanBlitz(this);
        sameChecker = new CCCHK_Same(this);
        hintChecker = new CCCHK_Hint(this);
    }

    public void Init() {
        helpExec.open();
        shuffleColorOrder();
        gridRows = 10;
        gridCols = 8;
        running = false;
        resetFlag = false;
        CCExec_NoMove.running = false;
        combo = 0;
        chain = 0;
        bonus = 0;

        // Origin (0, 0) gives rows 0 to 9 and columns 0 to 7, matching the array size.
        setOrigin(0, 0);
        CCCondition_Time.Init();
        scrExec.Init();
        equipExec.Init();
        // selectMode only assigns a mode for modeIndex 2, so mode.init here and mode.Run each
        // frame depend on that index.
        selectMode();
        mode.init();
        starExec.Init();
    }

    /**
     * Copies the six normal types, then, unless help is active, walks slots 0 to 5 and swaps each
     * with a randomly drawn slot k; while help is active the order stays fixed.
     */
    private void shuffleColorOrder() {
        int i = 0;

        for (int j = 0; j < 6; j++) {
            colorOrder[j] = CCJewels.normalTypes[j];
        }

        if (!CCExec_Help.isHelp()) {
            while (i < 6) {
                int k = CCPUB.Random(5);

                if (k != i) {
                    int swap = colorOrder[i];

                    colorOrder[i] = colorOrder[k];
                    colorOrder[k] = swap;
                }

                i++;
            }
        }
    }

    /**
     * Takes y before x. colCount is always 8 whatever x is, and rowCount is y + 10, so the bounds
     * are end indices rather than counts whenever the origin is not zero.
     */
    public void setOrigin(int y, int x) {
        startCol = x;
        startRow = y;
        colCount = 10 - 2;
        rowCount = startRow + (10 - 0);
    }

    public void resetRound() {
        // Read before the helpers are re-initialised, so clearBoard and fill know whether this
        // reset came from the no-move state.
        boolean reshuffle = CCExec_NoMove.running;

        paused = false;
        shuffling = false;
        waitingAll = false;
        checkSameFlag = true;
        fallDelay = 0;
        propTimer = 0;
        delayTime = 0;
        waitTime = 0;
        freezeTime = 0;
        shuffleTries = 0;
        // The extra freeze keeps the round timer paused for a while after a reshuffle.
        if (reshuffle) freezeTime = 64;
        infoBarExec.init();
        comboExec.Init();
        noMoveExec.Init();
        initExec.clearBoard(reshuffle);
        initExec.fill(reshuffle);
        scrExec.clearUninitFlags();
        hintChecker.init();
        swapExec.Init();
        ranBlitzExec.Init();
        magicExec.Init();
        updateRunning();
    }

    public void selectMode() {
        switch (modeIndex) {
            case 2:
                mode = scrMode;
                break;
            default:
                break;
        }
    }

    /**
     * The order matters: scanBoard records the star cell before jewels run, and matches are
     * checked only after falls, spawns and swaps have moved cells. runEquip and updateRunning run
     * in every game state.
     */
    public void updateFrame() {
        updatePauseState();
        if (CCGame.gameState == 5) {
            runHelp();
            flashRandomJewel();
            scanBoard();
            runJewels();
            runFall();
            spawnJewels();
            runSwap();
            processMatches();
            runStar();
            runHint();
            runCombo();
            runNoMove();
            runMagic();
            runRanBlitz();
            runMode();
        }

        runEquip();
        updateRunning();
    }

    private void updatePauseState() {
        // With the board not runnable, spawning, input and match checks are all disabled for this
        // frame.
        if (paused || shuffling || !running) {
            spawnReady = false;
            inputReady = false;
            checkSameFlag = false;
        }

        if (scrExec.isScrollAt(1)) {
            freezeTime -= CCPUB.getDeltaTime_H(1);
            if (freezeTime < 0) freezeTime = 0;
        }
        // The round timer is paused if any one of these holds: freeze still active, board not
        // running, no-move handling, help shown, or paused or shuffling.
        if (freezeTime > 0) {
            CCCondition_Time.PauseTime();
        }
        if (!running) {
            CCCondition_Time.PauseTime();
        }
        if (CCExec_NoMove.running) {
            CCCondition_Time.PauseTime();
        }
        if (CCExec_Help.isHelp()) {
            CCCondition_Time.PauseTime();
        }
        if (!IsRun()) {
            CCCondition_Time.PauseTime();
        }
    }

    public static boolean IsRun() {
        return !paused && !shuffling && running;
    }

    private void runHelp() {
        helpExec.Run();
    }

    /**
     * Resets waitingAll for IsAllWaiting. layersCleared stays true only if every cell with a layer
     * is at the low layer. If several type-9 jewels exist, the last one in row-major order is
     * recorded for the star executor.
     */
    private void scanBoard() {
        waitingAll = true;
        layersCleared = true;
        hasJewels = false;
        for (int r = startRow; r < rowCount; r++) {
            for (int c = startCol; c < colCount; c++) {
                if (!CCExec_Scr.IsScrNull(r, c)) {
                    if (!scrExec.isLowLayer(r, c)) {
                        layersCleared = false;
                    }

                    if (cells[r][c] != null) {
                        if (cells[r][c].type == 9) {
                            starExec.selected = true;
                            starExec.selRow = r;
                            starExec.selCol = c;
                        }

                        hasJewels = true;
                    }
                }
            }
        }
    }

    /**
     * True only if scanBoard has set waitingAll this frame and every cell with no bits of
     * 0xf800000 in its layer state is empty or holds a jewel in state 3. A failure clears
     * waitingAll, so later calls in the same frame return false at once.
     */
    public static boolean IsAllWaiting() {
        if (waitingAll) {
            for (int r = startRow; r < rowCount; r++) {
                for (int c = startCol; c < colCount; c++) {
                    if ((CCExec_Scr.cellState[r][c] & 0xf800000) == 0 && cells[r][c] != null && cells[r][c].state != 3) {
                        waitingAll = false;
                        return false;
                    }
                }
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * While shuffling, removes one jewel per frame, scanning from a random offset with wraparound
     * so any cell can be picked, and plays effect 18 where it stood.
     */
    private void flashRandomJewel() {
        if (shuffling) {
            int rStart = CCPUB.Random(rowCount);
            int cStart = CCPUB.Random(colCount);

            for (int r = startRow; r < rowCount; r++) {
                for (int c = startCol; c < colCount; c++) {
                    int cr = (r + rStart) % rowCount;
                    int cc = (c + cStart) % colCount;

                    if (cells[cr][cc] != null) {
                        int type = cells[cr][cc].type;
                        int spriteId = cells[cr][cc].act.mSpriteId;
                        int x = (int) cells[cr][cc].act.posX;
                        int y = (int) cells[cr][cc].act.posY;

                        CCGameRenderer.instance.addEffect(18, spriteId, 0, type, x, y);
                        removeJewel(cr, cc);
                        return;
                    }
                }
            }

            // Post-increment compares the old value, so with tries starting at 0 the state changes
            // to 8 on the 66th frame that finds no jewel.
            if (shuffleTries++ > 64) {
                CCPUB.setGameState(8);
            }
        }
    }

    private void runSwap() {
        swapExec.Run();
    }

    private void runFall() {
        fallExec.Run();
    }

    /**
     * Spawning is tried only once fallDelay is used up and spawnReady survived from the previous
     * pass. Each column gets a new jewel when a landing row exists, its top cell is empty and the
     * jewel below the top is not blocking.
     */
    private void spawnJewels() {
        if (fallDelay > 0) {
            fallDelay -= CCPUB.getDeltaTime_H(1);
        } else {
            if (spawnReady) {
                for (col = 0; col < colCount; col++) {
                    int lastRow = fallExec.findLanding(startRow, col, -1);

                    if (lastRow != -1 && cells[startRow][col] == null && !isBlocked(col)) {
                        int t = colorOrder[CCPUB.Random(colorTypes)];

                        // The jewel starts one cell above the top row's centre, e.g. y = 113 - 56
                        // = 57 for row 0, so it falls into place.
                        createJewel(startRow, col, getCell_CX(col), getCell_CY(startRow) - 56, t, 0);
                        if (cells[startRow][col] != null) {
                            maybeAddProp(startRow, col);
                        }
                    }
                }
            }

            spawnReady = true;
        }
    }

    private void maybeAddProp(int row, int col) {
        // When the counter reaches 25 it resets, and the new jewel gets a random prop only if it
        // has no effect yet and a Random(3) draw comes out as 1.
        if (++CCMaze.propTimer >= 25) {
            CCMaze.propTimer = 0;
            if (cells[row][col].effect == 0 && CCPUB.Random(3) == 1)
                cells[row][col].effect = CCJewels.propTypes[CCPUB.Random(3)];
        }
    }

    /**
     * The column is blocked when the first filled cell holds a jewel in a state other than 0, 1 or
     * 2; an empty cell there does not block.
     */
    private boolean isBlocked(int col) {
        boolean blocked = false;
        int topRow = scrExec.firstFilledRow(col, startRow);

        if (cells[topRow][col] != null) {
            switch (cells[topRow][col].state) {
                case 0:
                case 1:
                case 2:
                    break;
                default:
                    blocked = true;
                    break;
            }
        }

        return blocked;
    }

    /**
     * Marks are made and acted on in the same frame, so a match never lingers until the next
     * frame.
     */
    private void processMatches() {
        checkSame();
        clearMarked();
    }

    private void checkSame() {
        if (checkSameFlag)
            sameChecker.update();
    }

    private void clearMarked() {
        for (row = startRow; row < rowCount; row++) {
            for (col = startCol; col < colCount; col++) {
                if (cells[row][col] != null) {
                    // Jewels already in state 6 are skipped.
                    if (getCellCtrl(row, col) == 6) continue;

                    // Flag 0x80 turns the jewel into a magic jewel (type 8, effect 5) that keeps
                    // the matched colour as its target. Flag 0x40 gives the cross effect and its
                    // score. Both clear the match bits 0x3f6 so the jewel is not processed again,
                    // and both reduce the cell's layer.
                    if ((cells[row][col].flags & 0x80) == 128) {
                        cells[row][col].effect = 5;
                        cells[row][col].flags &= ~0x3f6;
                        // The matched colour is read before setType(8) replaces it.
                        int matchedType = cells[row][col].type;
                        cells[row][col].setType(8);
                        cells[row][col].magic.targetType = matchedType;
                        CCExec_Scr.SubScrMap(row, col);
                        CCExec_Scr.ClrScrAttr_4(row, col, false);
                        CCGameRenderer.instance.addCellEffect(8, row, col);
                        CCGameRenderer.instance.addCellEffect(4, row, col);
                    } else if ((cells[row][col].flags & 0x40) == 64) {
                        cells[row][col].effect = 1;
                        cells[row][col].flags &= ~0x3f6;
                        CCExec_Scr.SubScrMap(row, col);
                        CCExec_Scr.ClrScrAttr_4(row, col, false);
                        CCExec_Score.setCrossScore(row, col);
                        CCGameRenderer.instance.addCellEffect(8, row, col);
                        CCGameRenderer.instance.addCellEffect(4, row, col);
                    } else if ((cells[row][col].flags & 0xe) != 0) {
                        cells[row][col].flags |= 0x200;
                        SetJewelsClr1(row, col, 0);
                    }
                }
            }
        }
    }

    /**
     * Steps each jewel. Finished jewels are removed, and jewels in state 5 whose cooldown has
     * reached zero explode.
     */
    private void runJewels() {
        for (row = startRow; row < rowCount; row++) {
            for (col = startCol; col < colCount; col++) {
                if (cells[row][col] != null) {
                    cells[row][col].Run();
                    if (cells[row][col].finished) {
                        removeJewel(row, col);
                        continue;
                    }

                    if (cells[row][col].state == 5 && cells[row][col].cooldown == 0)
                        explodeJewel(row, col);
                }
            }
        }
    }

    private void runEquip() {
        equipExec.Run();
    }

    private void updateRunning() {
        running = scrExec.update();
    }

    private void runMode() {
        mode.Run();
    }

    private void runStar() {
        starExec.update();
    }

    private void runHint() {
        hintChecker.update();
    }

    private void runCombo() {
        comboExec.Run();
    }

    public void notifyHint() {
        hintChecker.restartHint();
    }

    private void runNoMove() {
        noMoveExec.Run();
    }

    private void runMagic() {
        magicExec.Run();
    }

    private void runRanBlitz() {
        ranBlitzExec.Run();
    }

    public void clearCell(int row, int col) {
        cells[row][col] = null;
    }

    public void createJewel(int row, int col, int x, int y, int type, int effect) {
        cells[row][col] = new CCJewels(x, y, type, effect);
    }

    public void removeJewel(int row, int col) {
        if (cells[row][col] != null)
            cells[row][col] = null;
    }

    /**
     * Ignored for type -1 or types that cannot be cleared. A jewel already in state 5 only has its
     * cooldown reset, and magic type 8 is skipped even for that. A settled jewel in state 3 moves
     * to state 5 with the cooldown. Other states are left alone.
     */
    public static void SetJewelsClr1(int row, int col, int cooldown) {
        int cellType = getCellType(row, col, false, false);

        if (cellType != -1 && !CCJewels.IsNoClr(cellType)) {
            if (getCellCtrl(row, col) == 5) {
                if (cellType != 8) cells[row][col].cooldown = cooldown;
            } else if (getCellCtrl(row, col) == 3) {
                cells[row][col].setState(5);
                cells[row][col].cooldown = cooldown;
            }
        }
    }

    /**
     * Acts only on jewels in state 5 and moves them to state 6. When the board is neither paused
     * nor shuffling, it clears the cell's layer attributes and fires the jewel's prop: effect 6
     * area, 1 sparks, 4 row, 3 column, 5 magic.
     */
    public void explodeJewel(int row, int col) {
        int cellType = getCellType(row, col, false, false);

        if (cellType != -1 && getCellCtrl(row, col) == 5) {
            CCMedia.PlaySound(3);
            cells[row][col].setState(6);
            if (cellType != 8) CCGameRenderer.instance.addEffect(19, cellType, 0, 0, getCell_CX(col), getCell_CY(row));

            if (!paused && !shuffling) {
                CCGameRenderer.instance.addCellEffect(8, row, col);
                CCExec_Scr.ClrScrAttr_1(row, col);
                CCExec_Scr.ClrScrAttr_4(row, col, true);
                int effect = cells[row][col].effect;
                if (effect != 0) {
                    if (effect == 6) propExec.explodeArea(row, col);
                    if (effect == 1) propExec.drawSparks(row, col);
                    if (effect == 4) propExec.explodeRow(row, col);
                    if (effect == 3) propExec.explodeColumn(row, col);
                    if (effect == 5) propExec.castMagic(row, col);
                }
            }
        }
    }

    /**
     * Centre x of a column: column 0 gives 40 and column 7 gives 432.
     */
    public static int getCell_CX(int col) {
        return col * 56 + 40;
    }

    /**
     * Centre y of a row: row 0 gives 113 and row 9 gives 617.
     */
    public static int getCell_CY(int row) {
        return row * 56 + 85 + 28;
    }

    /**
     * Cells start at x = 12 (centre 40 minus half of 56). With 8 columns, x runs from 12 up to but
     * not including 460; e.g. x = 100 gives (100 - 12) / 56 = 1. Any x outside that range gives
     * -1.
     */
    public static int getCell_Col(int x) {
        int xEnd = colCount * 56 + 12;

        return x >= 12 && x < xEnd ? (x - 12) / 56 : -1;
    }

    /**
     * With 10 rows, y runs from 85 up to but not including 645; e.g. y = 200 gives (200 - 85) / 56
     * = 2.
     */
    public static int getCell_Row(int y) {
        int yEnd = rowCount * 56 + 85;

        return y >= 85 && y < yEnd ? (y - 85) / 56 : -1;
    }

    /**
     * States 5 and 6 count as equal to each other, and an empty cell never matches.
     */
    public boolean matchesCtrl(int row, int col, int ctrl) {
        boolean matches = false;

        if (cells[row][col] != null) {
            int cellCtrl = getCellCtrl(row, col);

            if (cellCtrl == ctrl) matches = true;
            else if (cellCtrl == 5 && ctrl == 6) matches = true;
            else if (cellCtrl == 6 && ctrl == 5) matches = true;
        }

        return matches;
    }

    /**
     * Every jewel not in state 5 or 6 is moved to state 6. This loop starts at 0, not at startRow
     * or startCol.
     */
    public void breakUnstable() {
        for (int r = 0; r < rowCount; r++) {
            for (int c = 0; c < colCount; c++) {
                if (cells[r][c] != null && !matchesCtrl(r, c, 5)) {
                    cells[r][c].setState(6);
                    CCGameRenderer.instance.addEffect(19, cells[r][c].type, 0, 0, getCell_CX(c), getCell_CY(r));
                }
            }
        }
    }

    /**
     * Swaps references only; screen positions stay as they were, so the jewels can animate toward
     * their new cells.
     */
    public void swapCells(int row1, int col1, int row2, int col2) {
        swapTemp = cells[row1][col1];
        cells[row1][col1] = cells[row2][col2];
        cells[row2][col2] = swapTemp;
    }

    /**
     * Also snaps both jewels to their new cell centres, so both cells must hold a jewel.
     */
    public void swapCellsPos(int row1, int col1, int row2, int col2) {
        swapTemp = cells[row1][col1];
        cells[row1][col1] = cells[row2][col2];
        cells[row2][col2] = swapTemp;
        cells[row1][col1].act.posY = getCell_CY(row1);
        cells[row1][col1].act.posX = getCell_CX(col1);
        cells[row2][col2].act.posY = getCell_CY(row2);
        cells[row2][col2].act.posX = getCell_CX(col2);
    }

    /**
     * Returns -1 for a cell out of bounds, an empty cell or a cell with no layer. Passing true for
     * a flag also gives -1 on ice or lock cells respectively; passing false lets those cells
     * report their type.
     */
    public static int getCellType(int row, int col, boolean ignoreIceLayer, boolean ignoreLockLayer) {
        return row >= 0 && row < rowCount && col >= 0 && col < colCount &&
                cells[row][col] != null &&
                !CCExec_Scr.IsScrNull(row, col) &&
                (!CCExec_Scr.IsScrIce(row, col) || !ignoreIceLayer) &&
                (!CCExec_Scr.IsScrLock(row, col) || !ignoreLockLayer) ? cells[row][col].type : -1;
    }

    /**
     * Assumes the cell holds a jewel.
     */
    public static int getCellCtrl(int row, int col) {
        return cells[row][col].state;
    }

    /**
     * Scans all 80 cells from a random start with wraparound and returns the first matchable type
     * not under ice, or 1 if none is found.
     */
    public static int getRanType() {
        int rStart = CCPUB.Random(10), cStart = CCPUB.Random(8);

        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 8; j++) {
                int cr = (i + rStart) % 10 + startRow;
                int cc = (j + cStart) % 8 + startCol;
                int cellType = getCellType(cr, cc, true, false);

                if (cellType != -1 && !CCJewels.IsNoMatch(cellType)) return cellType;
            }
        }

        return 1;
    }

    /**
     * Scans from a random start with wraparound and stops at the first jewel that passes the
     * enabled filters: settled in state 3, a layer with no control, no effect. The cell found is
     * left in randRow and randCol.
     */
    public static boolean getRanJewels(boolean onlySettled, boolean checkScrNoCtrl, boolean checkEffect0) {
        int rStart = CCPUB.Random(rowCount), cStart = CCPUB.Random(colCount);

        for (int r = startRow; r < rowCount; r++) {
            for (int c = startCol; c < colCount; c++) {
                CCMaze.randRow = (r + rStart) % rowCount;
                CCMaze.randCol = (c + cStart) % colCount;

                if (cells[randRow][randCol] != null) {
                    if (onlySettled && getCellCtrl(randRow, randCol) != 3)
                        continue;
                    if (checkScrNoCtrl && !CCExec_Scr.IsScrNoCtrl(randRow, randCol)) continue;
                    if (!checkEffect0 || cells[randRow][randCol].effect == 0) return true;
                }
            }
        }
        return false;
    }
}
