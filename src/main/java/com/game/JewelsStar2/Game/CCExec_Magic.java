package com.game.JewelsStar2.Game;

import com.game.JewelsStar2.CCGameRenderer;
import com.game.JewelsStar2.Function.CCPUB;

/**
 * Magic gem behaviour.
 * <p>
 * An active magic gem has a target colour. Every time its timer runs out it
 * clears one gem of that colour. When no such gem is left it tries to pick
 * another colour that no magic gem uses yet; if none is found it is released.
 */
public class CCExec_Magic {

    CCMaze maze;
    /**
     * Bit n is set while some magic gem targets colour n, so that two magic gems do not share a
     * colour. Java masks an int shift count to 5 bits, so colour types must stay within 0 to 31.
     */
    private int usedMask;
    public static final int[] priority = {3, 4, 1};

    public CCExec_Magic(CCMaze maze) {
        this.maze = maze;
    }

    public void Init() {
        usedMask = 0;
    }

    // ── Public interface ──────────────────────────────────────────────────────

    /** Find every active magic gem on the board and advance it. */
    public void Run() {
        for (int row = CCMaze.startRow; row < CCMaze.rowCount; row++) {
            for (int col = CCMaze.startCol; col < CCMaze.colCount; col++) {
                // Only type-8 gems with a magic record, in state 5 as set by setTarget, are
                // advanced.
                if (CCMaze.cells[row][col] == null
                        || CCMaze.cells[row][col].magic == null
                        || CCMaze.cells[row][col].type != 8
                        || CCMaze.cells[row][col].state != 5) {
                    continue;
                }

                updateMagic(CCMaze.cells[row][col]);
            }
        }
    }

    // ── Internal magic driver ─────────────────────────────────────────────────

    /**
     * Advance the magic gem one step.
     * <p>
     * Each call counts {@code timer} down. When it expires, one gem of the target
     * colour is cleared; if there is none, the gem retargets or is released.
     */
    public void updateMagic(CCJewels gem) {
        // These delays are reset on every call, even while the timer is still counting down.
        CCMaze.delayTime = 50;
        CCMaze.waitTime = 50;
        CCMaze.fallDelay = 50;

        // The gem strikes once the timer reaches zero or below, and the timer is then reloaded
        // with 10.
        gem.magic.timer -= CCPUB.getDeltaTime_H(1);
        if (gem.magic.timer > 0) {
            return;
        }

        gem.magic.timer = 10;

        // Scan from a random start position for a gem of the target colour
        int rowOff = CCPUB.Random(10);
        int colOff = CCPUB.Random(8);

        // A gem without a target only reloads its timer.
        if (gem.magic.targetType != -1) {
            for (int r = 0; r < 10; r++) {
                for (int c = 0; c < 8; c++) {
                    int row = (r + rowOff) % 10 + CCMaze.startRow;
                    int col = (c + colOff) % 8 + CCMaze.startCol;

                    if (CCMaze.getCellType(row, col, true, false) != gem.magic.targetType
                            || CCMaze.getCellCtrl(row, col) != 3) {
                        continue;
                    }

                    // This is the same flag that explodeArea sets on a consumed gem.
                    CCMaze.cells[row][col].flags |= 0x200;
                    CCExec_Score.setJewelsCombo(row, col, gem.comboCount);
                    CCMaze.SetJewelsClr1(row, col, 0);
                    CCGameRenderer.instance.addCellEffect(9, row, col);
                    // Only one gem is cleared each time the timer expires.
                    return;
                }
            }

            // No target colour found; try to pick a new target
            if (!retarget(gem)) {
                // Clearing a colour bit that is already clear changes nothing, so repeating the
                // clear after retarget has no effect.
                clearUsed(gem.magic.targetType);
                releaseMagic(gem);
            }
        }
    }

    /**
     * Attempt to assign a new unused colour to the magic gem.
     *
     * @return {@code true} if a new colour was assigned, {@code false} otherwise
     */
    private boolean retarget(CCJewels gem) {
        boolean success = false;
        if (gem.magic.active) {
            // The old colour is freed before the search. Since no gem of that colour is left, it
            // cannot be picked again.
            clearUsed(gem.magic.targetType);
            int newType = pickFreeType();
            if (newType != -1) {
                setTarget(gem, newType);
                success = true;
            }
        }
        return success;
    }

    // ── Colour pool helpers ───────────────────────────────────────────────────

    /** Scan the board for a colour not yet targeted by another magic gem. */
    public int pickFreeType() {
        int rowOff = CCPUB.Random(10);
        int colOff = CCPUB.Random(8);

        for (int r = 0; r < 10; r++) {
            for (int c = 0; c < 8; c++) {
                int row = (r + rowOff) % 10 + CCMaze.startRow;
                int col = (c + colOff) % 8 + CCMaze.startCol;

                int type = CCMaze.getCellType(row, col, true, false);
                if (type == -1 || CCMaze.getCellCtrl(row, col) != 3) {
                    continue;
                }

                // For example, type 2 tests bit 4; a usedMask of 0b0100 skips colour 2.
                if (((1 << type) & usedMask) == 0) {
                    return type;
                }
            }
        }
        return -1;
    }

    // ── Release a magic gem ───────────────────────────────────────────────────

    /**
     * Release a magic gem: free its colour and show effect 19 at its position.
     */
    public void releaseMagic(CCJewels gem) {
        clearUsed(gem.magic.targetType);
        // Both the colour release and this effect read targetType before magic.Init resets it to
        // -1.
        CCGameRenderer.instance.addEffect(19, gem.magic.targetType, 0, 0, (int) gem.getX(), (int) gem.getY());
        gem.cooldown = 0;
        gem.magic.Init();
    }

    // ── Target management ─────────────────────────────────────────────────────

    /**
     * Lock this gem onto {@code targetType}.
     * <p>
     * No-op if the type is -1 or the gem is not a magic gem.
     */
    public void setTarget(CCJewels gem, int targetType) {
        if (targetType == -1 || gem.type != 8) {
            return;
        }
        // State 5 is the state that Run looks for.
        gem.state = 5;
        gem.effect = 0;
        gem.cooldown = 1000;
        gem.magic.targetType = targetType;
        gem.comboCount = CCExec_Combo.getComboCount();
        gem.flashFrames = 50;
        markUsed(targetType);
    }

    /** Remove a colour from the "in-use" set (no-op for -1). */
    public void clearUsed(int targetType) {
        if (targetType != -1) {
            // For example, type 3 clears bit 8: a mask of 0b1010 becomes 0b0010.
            usedMask &= ~(1 << targetType);
        }
    }

    /** Add a colour to the "in-use" set (no-op for -1). */
    public void markUsed(int targetType) {
        if (targetType != -1) {
            usedMask |= (1 << targetType);
        }
    }

    /** Per-jewel magic record: the colour it clears and the countdown to its next strike. */
    public static class CCMagic {

        public boolean active;
        public int targetType;   //  Assigned colour to clear
        public int timer;   //  Countdown until the next strike
        public int step;

        public CCMagic() {
            Init();
        }

        public void Init() {
            targetType = -1;
            timer = 0;
            step = 1;
            active = false;
        }
    }
}
