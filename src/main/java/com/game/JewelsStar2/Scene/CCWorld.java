/*
 * Runs the world selection scene with the same slide state machine as the menu. State 0x20 slides
 * the world panels and a bottom bar in, 0x21 leaves the panels enabled, and 0x22 slides everything
 * out before requesting nextGameMode. Init reads each world's saved progress into three arrays and
 * derives lock status from them, and drawWorldPanel reads those arrays every frame to show either
 * a locked overlay or the rating and star goal. Choosing an open world stores it in
 * CCGame.gameWorld and leaves for game mode 5, while back leaves for game mode 3. A mode change
 * fades to black first and reaches the renderer once CCGame.fadeFinished is set.
 */
package com.game.JewelsStar2.Scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsStar2.CCGameRenderer;
import com.game.JewelsStar2.CCObject;
import com.game.JewelsStar2.Data.CCDEF;
import com.game.JewelsStar2.Data.CCGame;
import com.game.JewelsStar2.Data.CCSave;
import com.game.JewelsStar2.Function.CCAd;
import com.game.JewelsStar2.Function.CCBTN;
import com.game.JewelsStar2.Function.CCMedia;
import com.game.JewelsStar2.Function.CCPUB;
import com.game.JewelsStar2.Function.CCTouch;
import com.dalretec.gbd.Gbd;
import com.dalretec.gbd.graphics.action.CCActionType;

/**
 * World map selection scene controller.
 * Handles displaying world panels, the slide-in animation,
 * button interactions, and scene transitions.
 */
public class CCWorld implements CCObject {
    /**
     * Vertical offset added to both panel positions; Init sets it to 0 and this class does not
     * change it.
     */
    private int scrollOffset;
    /**
     * X position of the first panel, moved between hiddenY and shownY; the second panel uses 480
     * minus it.
     */
    private int slideOffset;
    private int nextGameMode;
    private boolean btnEnabled;
    /**
     * Y of the back button, moved between bottomHiddenY (760) and bottomShownY (680).
     */
    private int bottomY;

    // slide animation constants
    private final int hiddenY    = -350;
    private final int shownY     = 240;
    private final int slideSpeed = 24;

    // bottom bar animation constants
    private final int bottomHiddenY = 760;
    private final int bottomShownY  = 680;
    private final int bottomSpeed   = 24;

    private final int panelSpacing = 200;

    // world data
    private final int worldCount = 3;
    /**
     * Indexed by world 0 to 2 and filled once per Init; a world's lock status depends on the
     * entries of the world below it.
     */
    private boolean[] worldLocked = new boolean[worldCount];
    private boolean[] stageOpen = new boolean[worldCount];
    private int[] worldRatings = new int[worldCount];

    private final int fifthCount = 5;
    /**
     * Multiplied by a world's max level to give the star goal shown on its panel.
     */
    private final int starsPerStage = 3;

    // number sprites (0-9)
    private final int[] digitSprites = {395, 396, 397, 398, 399, 400, 401, 402, 403, 404};
    // world name sprites
    private final int[] worldNameSprites = {392, 393, 394};
    // world frame sprites
    private final int[] worldFrameSprites = {383, 384, 385};
    // world icon sprites
    private final int[] worldIconSprites = {-1, 406, 407};

    // ---- key input ----
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back is forwarded as button id 13, the same id as the on-screen back button, which
            // leaves for game mode 3.
            CCBTN.ExecBTN(13);
            consumed = true;
            break;
        }
        return consumed;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    // ---- touch input ----
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            synchronized (this) {
                CCTouch.TouchDown_W(x, y);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            synchronized (this) {
                CCTouch.TouchMove_W(x, y);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            synchronized (this) {
                CCTouch.TouchUp_W(x, y);
            }
        }
        return false;
    }

    @Override
    public void update(float frameTime) {
        runFrame();
    }

    // ---- lifecycle ----
    public void Init() {
        btnEnabled = false;
        scrollOffset = 0;
        slideOffset = hiddenY;
        bottomY = bottomHiddenY;
        CCGame.sceneTimer = 0;
        CCGame.gameState = 0x20;
        CCGame.nextGameState = 0x20;
        CCGame.gameMode = CCGame.newGameMode;
        // Selection starts at world 0 until a panel press sets it.
        CCGame.gameWorld = 0;

        // Index order matters: isLocked(i) reads only the rating and open flag of world i - 1,
        // which earlier iterations have already stored.
        for (int i = 0; i < worldCount; i++) {
            int lastStage = CCSave.getWorldLevelMax(i);
            worldLocked[i] = isLocked(i);
            // Asks about the stage one below the world's saved maximum level.
            stageOpen[i] = CCSave.chkStageWillOpen(i, lastStage - 1);
            worldRatings[i] = CCSave.getWorldRatingNum(i);
        }

        CCBTN.InitBTN();
        CCTouch.InitTouch();
        enterScene();
    }

    private void checkTransition() {
        if (CCGame.gameMode != CCGame.newGameMode) {
            if (CCGame.fadeState != 2) {
                fadeOut();
            }
            if (CCGame.fadeFinished) {
                CCGameRenderer.instance.setMode(CCGame.newGameMode);
            }
        }
    }

    private void enterScene() {
        CCPUB.loadText("menub.tex", 0, 0);
        Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 0, 0.3f);
        CCGame.fadeState = 1;
    }

    private void fadeOut() {
        Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 0, 0.3f);
        CCGame.fadeState = 2;
    }

    // ---- per-frame logic ----
    private void runFrame() {
        synchronized (this) {
            CCTouch.ReadTouch();
        }
        CCPUB.RunTime();

        switch (CCGame.gameState) {
        case 0x20:
            slideIn();
            break;
        case 0x21:
            idle();
            break;
        case 0x22:
            slideOut();
            break;
        }

        drawDecorations();
        idleUpdate();
        idleDraw();
        drawButtons();
        handleButtons();
        CCAd.Ad();

        CCPUB.ExecGameState();
        CCMedia.MediaContrl();

        checkTransition();
    }

    // ---- static decorations ----
    private void drawDecorations() {
        Gbd.canvas.writeSprite(0x1a6, 240, 0, 5);
        Gbd.canvas.writeSprite(0x1a7, 240, 730, 5);
        Gbd.canvas.writeSprite(0x187, 240, 120, 5);
    }

    // ---- per-frame update (empty) ----
    private void idleUpdate() {
    }

    // ---- per-frame draw (empty) ----
    private void idleDraw() {
    }

    // ---- animation ----
    private void slideIn() {
        // The bar moves toward its own target; the state switch below waits only on slideOffset,
        // so the bar may still be moving when 0x21 begins.
        bottomY = (int) (bottomY
                + CCPUB.getOffset(bottomY, bottomShownY, CCPUB.getDeltaTime_H(bottomSpeed)));
        slideOffset = (int) (slideOffset
                + CCPUB.getOffset(slideOffset, shownY, CCPUB.getDeltaTime_H(slideSpeed)));
        if (slideOffset == shownY) {
            CCPUB.setGameState(0x21);
        }
    }

    private void idle() {
    }

    private void slideOut() {
        bottomY = (int) (bottomY
                + CCPUB.getOffset(bottomY, bottomHiddenY, CCPUB.getDeltaTime_H(bottomSpeed)));
        slideOffset = (int) (slideOffset
                + CCPUB.getOffset(slideOffset, hiddenY, CCPUB.getDeltaTime_H(slideSpeed)));
        if (slideOffset == hiddenY) {
            CCPUB.setGameMode(nextGameMode);
        }
    }

    // ---- render buttons ----
    private void drawButtons() {
        btnEnabled = false;
        // World panels respond only in state 0x21.
        if (CCGame.gameState == 0x21) {
            btnEnabled = true;
        }

        // World 1 panel (top)
        int panel1X = slideOffset;
        // Panels sit at y 300 and 500; when shown both are centred at x 240, and when hidden they
        // sit at -350 and 830.
        int panel1Y = scrollOffset + 300;
        CCBTN.BTNFun_Up(7, 0x17d, 0x17e, panel1X, panel1Y, 3, btnEnabled);
        drawWorldPanel(0, panel1X, panel1Y, 3);

        // World 2 panel (mirrored)
        int panel2X = 480 - slideOffset;
        int panel2Y = scrollOffset + 500;
        CCBTN.BTNFun_Up(8, 0x17d, 0x17e, panel2X, panel2Y, 3, btnEnabled);
        drawWorldPanel(1, panel2X, panel2Y, 3);

        // Back button at bottom
        btnEnabled = false;
        // The back button depends on the bar alone: it is enabled only once bottomY equals 680
        // exactly, whatever the game state.
        if (bottomY == bottomShownY) {
            btnEnabled = true;
        }
        CCBTN.BTNFun(13, 0x185, 0x186, 0x17c, bottomY, 5, btnEnabled);
    }

    // ---- button callback ----
    private void handleButtons() {
        CCBTN.BTNRun();

        switch (CCBTN.lastButton) {
        case 7:
            // World 0 has no lock check and can always be chosen.
            nextGameMode = 5;
            CCGame.gameWorld = 0;
            CCPUB.setGameState(0x22);
            break;
        case 8:
            // Worlds 1 and 2 open only when unlocked or when CCDEF.unlockAllWorlds is set;
            // otherwise the press does nothing.
            if (!isLocked(1) || CCDEF.unlockAllWorlds) {
                nextGameMode = 5;
                CCGame.gameWorld = 1;
                CCPUB.setGameState(0x22);
            }
            break;
        case 9:
            if (!isLocked(2) || CCDEF.unlockAllWorlds) {
                nextGameMode = 5;
                CCGame.gameWorld = 2;
                CCPUB.setGameState(0x22);
            }
            break;
        case 13:
            nextGameMode = 3;
            CCPUB.setGameState(0x22);
            break;
        }

        CCBTN.lastButton = -1;
    }

    // ---- helpers ----

    /** Draw a single world selection panel */
    private void drawWorldPanel(int worldIdx, int px, int py, int z) {
        // Frame background
        Gbd.canvas.writeSprite(worldFrameSprites[worldIdx], px - 110, py - 1, z);
        // World name
        Gbd.canvas.writeSprite(worldNameSprites[worldIdx], px + 60, py - 30, z);

        // isLocked(0) is false, so the -1 entry for world 0 in worldIconSprites is not drawn.
        if (worldLocked[worldIdx]) {
            // Locked overlay
            Gbd.canvas.writeSprite(0x182, px - 110, py - 1, z);
            // World icon
            Gbd.canvas.writeSprite(worldIconSprites[worldIdx], px + 50, py + 25, z);
            Gbd.canvas.writeSprite(0x184, px + 130, py + 30, z);
        } else {
            int baseX = px - 15;
            int baseY = py + 25;

            // Star rating
            CCPUB.ShowNum(worldRatings[worldIdx], baseX - 2, baseY, 0x16, 3, 1, digitSprites, z);
            Gbd.canvas.writeSprite(0x195, baseX + 60, baseY, z);

            // Star count (objective)
            int starGoal = CCSave.getWorldLevelMax(worldIdx) * starsPerStage;
            // The goal is three stars per stage: a world whose max level is 60 shows 180.
            CCPUB.ShowNum(starGoal, baseX + 80, baseY, 0x16, 3, 1, digitSprites, z);
            Gbd.canvas.writeSprite(0x183, baseX + 160, baseY - 5, z);
        }
    }

    /** Determine if a world is locked based on progression */
    private boolean isLocked(int worldIdx) {
        // World 0 is always open. World 1 opens when world 0's rating exceeds 180 or stageOpen[0]
        // is set, and world 2 when world 1's rating exceeds 160 or stageOpen[1] is set; a rating
        // of exactly 180 leaves world 1 locked unless its flag is set. Any index without a case is
        // locked.
        boolean locked = false;
        switch (worldIdx) {
        case 0:
            break;
        case 1:
            if (worldRatings[0] > 180 || stageOpen[0]) {
                break;
            }
            locked = true;
            break;
        case 2:
            if (worldRatings[1] > 160 || stageOpen[1]) {
                break;
            }
            locked = true;
            break;
        case 3:
            if (stageOpen[2]) {
                break;
            }
            locked = true;
            break;
        case 4:
            if (stageOpen[3]) {
                break;
            }
            locked = true;
            break;
        case 5:
            if (stageOpen[4]) {
                break;
            }
            locked = true;
            break;
        default:
            locked = true;
            break;
        }
        return locked;
    }
}
