package com.game.JewelsStar2.Game;

import com.game.JewelsStar2.Function.CCPUB;

/**
 * Gem animation state machine used when the board is reshuffled.
 * <p>
 * Each gem can be in one of four animation states (set via {@code jewel.shuffleState}):
 * <p>
 * 1 — IDLE:          gem is at rest
 * <p>
 * 2 — SCALING_DOWN:  gem spins and shrinks toward zero size
 * <p>
 * 3 — SCALING_UP:    gem spins and grows toward full size
 * <p>
 * 4 — SPINNING:      gem is fully grown and turns back to an upright angle before returning to IDLE
 * <p>
 * After each update that is not delayed, {@code jewel.act.mScaleY} is synced to {@code mScaleX}.
 * <p>
 * State helpers:
 * <ul>
 *   <li>{@link #SetToSmall()} — switch ALL gems to state 2 (shrink)</li>
 *   <li>{@link #SetToBig()}   — switch ALL gems to state 3 (grow)</li>
 * </ul>
 */
public class CCExec_NoMove {

    /**
     * These counters are static and shared with SetToSmall and SetToBig, so calling those helpers
     * from inside updateAll's loop would disturb the loop.
     */
    private static int col, row;
    public static boolean running;
    CCJewels jewel;
    CCMaze maze;

    public CCExec_NoMove(CCMaze maze) {
        this.maze = maze;
    }

    public void Init() {
        running = false;
    }

    public void Run() {
        if (running) {
            // Input, spawning and the same-colour check stay blocked for the whole animation.
            CCMaze.inputReady = CCMaze.spawnReady = CCMaze.checkSameFlag = false;

            updateAll();
        }
    }

    public void updateAll() {
        int total = 0, small = 0, big = 0;

        for (row = CCMaze.startRow; row < CCMaze.rowCount; row++) {
            for (col = CCMaze.startCol; col < CCMaze.colCount; col++) {
                if (CCMaze.cells[row][col] == null) continue;

                total++;
                updateJewel(row, col);

                if (CCMaze.cells[row][col].shuffleState == 1) big++;
                // A gem counts as shrunk only at a scale of exactly 0, which the clamp in state 2
                // produces.
                if (CCMaze.cells[row][col].shuffleState == 2) if (CCMaze.cells[row][col].act.mScaleX == 0) small++;
            }
        }

        // With no gems at all, both checks succeed in the same pass: the board is shuffled, grown
        // and marked finished at once.
        if (total == small) {
            // All gems shrunk to nothing → shuffle the board and grow them back
            maze.initExec.avoidMatches();
            // After this call every gem is in state 3, so the idle count below cannot match on
            // this pass.
            SetToBig();
        }

        if (total == big) {
            running = false;
        }
    }

    public void updateJewel(int row, int col) {
        jewel = CCMaze.cells[row][col];

        switch (jewel.shuffleState) {
            case 1: // Idle
                jewel.shuffleDelay = 0;
                break;

            case 2: // Scaling down
                if (jewel.shuffleDelay > 0) {
                    jewel.shuffleDelay -= CCPUB.getDeltaTime_H(1);
                    // While delayed, the method returns before the scaleY sync at the end.
                    return;
                }

                jewel.act.mRotation += CCPUB.getDeltaTime_H(16.0F);
                jewel.act.mScaleX -= CCPUB.getDeltaTime_H(0.04f);
                if (jewel.act.mScaleX < 0) jewel.act.mScaleX = 0;
                break;

            case 3: // Scaling up
                if (jewel.shuffleDelay > 0) {
                    jewel.shuffleDelay -= CCPUB.getDeltaTime_H(1);
                    return;
                }

                jewel.act.mRotation += CCPUB.getDeltaTime_H(16.0F);
                jewel.act.mScaleX += CCPUB.getDeltaTime_H(0.04f);

                if (jewel.act.mScaleX >= 1) {
                    jewel.act.mScaleX = 1;
                    jewel.shuffleState = 4;
                }
                break;

            case 4: // Full size — turn back to an upright angle
                jewel.act.mScaleX = 1;
                // State 4 ends only when the rotation lands exactly on a multiple of 360.
                jewel.act.mRotation += CCPUB.getOffset(jewel.act.mRotation % 360, 360.0, CCPUB.getDeltaTime_H(16.0F));

                if (jewel.act.mRotation % 360 == 0) {
                    jewel.act.mRotation = 0;
                    jewel.shuffleState = 1;
                }
                break;
        }

        jewel.act.mScaleY = jewel.act.mScaleX;
    }

    /**
     * Switch all gems to the shrink state (state 2), delayed row by row.
     */
    public static void SetToSmall() {
        for (row = CCMaze.startRow; row < CCMaze.rowCount; row++) {
            for (col = CCMaze.startCol; col < CCMaze.colCount; col++) {
                if (CCMaze.cells[row][col] == null) {
                    continue;
                }

                CCMaze.cells[row][col].shuffleState = 2;
                // The shrink ripples down the board row by row; for example, row 0 waits 32 and
                // row 2 waits 40.
                CCMaze.cells[row][col].shuffleDelay = row * 4 + 32;
            }
        }
    }

    /**
     * Switch all gems to the grow state (state 3), delayed row by row.
     * Also resets rotation to 0 to ensure a clean starting orientation.
     */
    public static void SetToBig() {
        for (row = CCMaze.startRow; row < CCMaze.rowCount; row++) {
            for (col = CCMaze.startCol; col < CCMaze.colCount; col++) {
                if (CCMaze.cells[row][col] == null) {
                    continue;
                }

                // The grow spin starts from an angle of 0.
                CCMaze.cells[row][col].act.mRotation = 0;
                CCMaze.cells[row][col].shuffleState = 3;
                // There is no base delay, so row 0 starts growing at once and each later row waits
                // 4 more.
                CCMaze.cells[row][col].shuffleDelay = row * 4;
            }
        }
    }

}
