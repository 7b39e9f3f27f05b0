/*
 * Runs the gameplay scene as a state machine on CCGame.gameState. State 1 loads the background,
 * resets the effect and maze, then asks for state 4; 4 holds the level timer, 5 steps the maze, 6,
 * 7 and 8 show the pause, pass and fail windows, and 0x0A runs the rating prompt. New states take
 * effect in applyPendingState, which copies CCGame.nextGameState into gameState near the end of a
 * frame and runs the new state's entry action. The back key only sets a flag in CCTouch, and
 * handleBack maps it to a button id for the current state.
 */
package com.game.JewelsStar2.Scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsStar2.CCGameRenderer;
import com.game.JewelsStar2.CCObject;
import com.game.JewelsStar2.Data.CCGame;
import com.game.JewelsStar2.Data.CCSave;
import com.game.JewelsStar2.Function.CCAd;
import com.game.JewelsStar2.Function.CCBTN;
import com.game.JewelsStar2.Function.CCMedia;
import com.game.JewelsStar2.Function.CCPUB;
import com.game.JewelsStar2.Function.CCRate;
import com.game.JewelsStar2.Function.CCTouch;
import com.game.JewelsStar2.Game.CCCondition_Time;
import com.game.JewelsStar2.Game.CCExec_Help;
import com.game.JewelsStar2.Game.CCExec_Scene;
import com.game.JewelsStar2.Game.CCMaze;
import com.game.JewelsStar2.PlayAct.CCActEff;
import com.dalretec.gbd.Gbd;
import com.dalretec.gbd.graphics.action.CCActionType;
import com.dalretec.gbd.utils.CCTimer;

/**
 * Main gameplay scene controller.
 * Handles the maze gameplay, state management,
 * and scene transitions during active gameplay.
 */
public class CCRun implements CCObject {

    /** Background texture filenames per world and stage */
    private static final String[][] sceneTextures = {{"scene_a1.tex", "scene_a2.tex", "scene_a3.tex", "scene_a4.tex"},
            {"scene_b1.tex", "scene_b2.tex", "scene_b3.tex", "scene_b4.tex"},
            {"scene_c1.tex", "scene_a3.tex", "scene_c3.tex", "scene_b3.tex"},
            {"scene_a3.tex", "scene_b3.tex", "scene_c3.tex", "scene_b3.tex"}};

    /**
     * Column of the last loaded background; the -1 set by Init forces the first load, and restart
     * leaves it alone so the same texture is not loaded twice.
     */
    private int lastTextureIndex;

    CCMaze maze = new CCMaze();
    CCActEff actionEffect;

    // ---- key input ----
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed; it sets a flag that handleBack reads during a later
        // frame.
        boolean consumed = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            CCTouch.KeyBack(true);
            break;
        default:
            consumed = false;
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
    public CCRun(CCActEff actEff) {
        actionEffect = actEff;
    }

    public void Init() {
        lastTextureIndex = -1;
        CCGame.sceneTimer = 0;
        CCGame.pauseRequested = false;
        CCGame.resumeRequested = false;
        CCGame.gameMode = CCGame.newGameMode;
        // Resumes at the stage saved for the current world.
        CCGame.gameStage = CCSave.getStagePlayed(CCGame.gameWorld);
        // State 1 makes the first frame load the background and set up the maze.
        CCPUB.setGameState(1);
        CCBTN.InitBTN();
        CCTouch.InitTouch();
        CCMedia.PlayGameMusic(false);

        enterScene();
    }

    /**
     * Re-entry path that keeps the stage, the game state and lastTextureIndex, so a texture is
     * loaded only if the stage falls in a different band.
     */
    public void restart() {
        CCGame.gameMode = CCGame.newGameMode;
        CCGame.pauseRequested = false;
        CCGame.resumeRequested = false;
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
                // The shared effect is reset as the renderer switches away from this scene.
                actionEffect.Init();
            }
        }
    }

    private void loadBackground() {
        // One background per 25 stages, cycling through four columns: stage 57 gives 57 / 25 = 2
        // and 2 % 4 = 2, while stage 110 gives 4 % 4 = 0. gameWorld picks the row.
        int textureIndex = CCGame.gameStage / 25 % 4;

        if (lastTextureIndex != textureIndex) {
            // Loads only when the column changes: stage 24 to 25 moves from column 0 to 1 and
            // loads, while 25 to 26 does not.
            CCPUB.loadText(sceneTextures[CCGame.gameWorld][textureIndex], 0, 0);
            lastTextureIndex = textureIndex;
        }
    }

    private void enterScene() {
        loadBackground();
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
        case 0x01:
            loadBackground();
            actionEffect.Init();
            maze.Init();
            maze.resetRound();
            // Setup runs once per entry into state 1, since the next state is requested right
            // away.
            CCPUB.setGameState(4);
            break;
        case 0x04:
            CCCondition_Time.PauseTime();
            break;
        case 0x05:
            maze.updateFrame();
            break;
        case 0x06:
            CCPUB.setPauseSCR();
            CCCondition_Time.PauseTime();
            // Zeroing the frame delta stops time-scaled motion while the pause window is up.
            CCTimer.setDeltaTime(0.0f);
            CCExec_Scene.PauseWindow();
            break;
        case 0x07:
            CCPUB.setPauseSCR();
            CCExec_Scene.PassWindow();
            break;
        case 0x08:
            CCPUB.setPauseSCR();
            CCExec_Scene.FailWindow();
            break;
        case 0x0A:
            CCRate.Run();
            break;
        }

        maze.infoBarExec.Run();
        idle();

        handleButtons();
        actionEffect.Run();
        CCAd.Ad();

        CCMedia.MediaContrl();
        CCPUB.SceneDashCtrl();
        CCPUB.showPauseSCR();
        CCExec_Help.MarkCtrl();

        handleBack();

        // applyPendingState runs before clearFlags, so a pause requested by clearFlags takes
        // effect on the next frame.
        applyPendingState();
        clearFlags();
        swapCounters();

        checkTransition();
    }

    // ---- per-frame helpers ----

    private void applyPendingState() {
        // Entry actions run only on the frame the state changes, not while it holds.
        if (CCGame.gameState != CCGame.nextGameState) {
            CCGame.gameState = CCGame.nextGameState;
            switch (CCGame.gameState) {
            case 0x04:
                CCGameRenderer.instance.addCellEffect(2, 0, 0);
                break;
            case 0x06:
                CCExec_Scene.InitPause();
                break;
            case 0x07:
                CCExec_Scene.InitPass();
                break;
            case 0x08:
                CCExec_Scene.InitFail();
                break;
            }
        }
    }

    private void swapCounters() {
        // score takes what was added to extraScore since the last swap, and extraScore restarts at
        // zero: 30 points added in a frame leave score at 30, and a frame with nothing added
        // leaves it at 0.
        CCMaze.score = CCMaze.extraScore;
        CCMaze.extraScore = 0;
    }

    private void clearFlags() {
        // A pause request is honoured only during play (state 5); both flags are cleared every
        // frame, so a request made in any other state is dropped.
        if (CCGame.pauseRequested) {
            if (CCGame.gameState == 5) {
                CCPUB.setGameState(6);
            }
        }
        CCGame.pauseRequested = false;
        CCGame.resumeRequested = false;
    }

    private void handleBack() {
        // Back maps per state: play to 101 (pause), pause to 102 (resume), pass and fail to 4
        // (game mode 4), rating to 202 (pass window); any other state ignores it.
        if (CCTouch.getKeyBack()) {
            switch (CCGame.gameState) {
            case 0x05:
                CCBTN.ExecBTN(101);
                break;
            case 0x06:
                CCBTN.ExecBTN(102);
                break;
            case 0x07:
                CCBTN.ExecBTN(4);
                break;
            case 0x08:
                CCBTN.ExecBTN(4);
                break;
            case 0x0A:
                CCBTN.ExecBTN(202);
                break;
            }
        }
    }

    // ---- empty per-frame hook ----
    private void idle() {
    }

    // ---- button callback ----
    private void handleButtons() {
        CCBTN.BTNRun();

        switch (CCBTN.lastButton) {
        case 4:
            CCPUB.setGameMode(4);
            break;
        case 5:
            CCPUB.setSoundStatus();
            break;
        case 6:
            CCPUB.setMusicStatus();
            break;
        case 15:
            maze.notifyHint();
            break;
        case 101:
            // Pausing is allowed only from state 5.
            if (CCGame.gameState == 5) {
                CCPUB.setGameState(6);
            }
            break;
        case 102:
            CCPUB.setGameState(5);
            break;
        case 103:
            CCPUB.setGameState(1);
            break;
        case 104:
            // When AddGameStage returns true the next stage is set up through state 1; otherwise
            // the scene leaves for game mode 4.
            if (CCPUB.AddGameStage(1)) {
                CCPUB.setGameState(1);
            } else {
                CCPUB.setGameMode(4);
            }
            break;
        case 106:
            // Same outcome as 104, with the branches written the other way round.
            if (!CCPUB.AddGameStage(1)) {
                CCPUB.setGameMode(4);
            } else {
                CCPUB.setGameState(1);
            }
            break;
        case 107:
            CCExec_Help.setFlag(false);
            CCMaze.resetFlag = true;
            break;
        case 108:
            // Advances the stage directly, without the AddGameStage call used by 104 and 106.
            CCGame.gameStage += 1;
            CCPUB.setGameState(1);
            break;
        case 109:
            CCSave.ResetParam(CCGame.gameStage);
            CCSave.UpdataData();
            break;
        case 201:
            // Records the rating choice (1 here, 3 for 203), saves, and returns to the pass window
            // in state 7.
            CCSave.UpDataUseRate(1);
            CCSave.UpdataData();
            CCPUB.Rate();
            CCPUB.setGameState(7);
            break;
        case 202:
            CCPUB.setGameState(7);
            break;
        case 203:
            CCSave.UpDataUseRate(3);
            CCSave.UpdataData();
            CCPUB.setGameState(7);
            break;
        }

        // Cleared every frame, so each press is acted on once.
        CCBTN.lastButton = -1;
    }
}
