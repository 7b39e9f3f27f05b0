/*
 * Runs the main menu scene as a three-state machine kept in shared CCGame fields. State 0x20
 * slides two buttons in from off screen, 0x21 leaves them enabled, and 0x22 slides them out before
 * requesting the chosen game mode. Init must run before any frame, since it puts the offset at its
 * hidden value and resets shared state, buttons and touch. Each update reads buffered touch,
 * advances the state, fires a random-interval cell effect, draws and handles buttons, then checks
 * for a pending mode change. A mode change first fades to black and reaches the renderer only once
 * CCGame.fadeFinished is set.
 */
package com.game.JewelsStar2.Scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.adControler.FyAdControler;
import com.game.JewelsStar2.CCGameRenderer;
import com.game.JewelsStar2.CCObject;
import com.game.JewelsStar2.Data.CCGame;
import com.game.JewelsStar2.Function.CCAd;
import com.game.JewelsStar2.Function.CCBTN;
import com.game.JewelsStar2.Function.CCMedia;
import com.game.JewelsStar2.Function.CCPUB;
import com.game.JewelsStar2.Function.CCTouch;
import com.game.JewelsStar2.PlayAct.CCActEff;
import com.dalretec.gbd.Gbd;
import com.dalretec.gbd.graphics.action.CCActionType;

import unnamed.MenuExtra;

/**
 * Main menu scene controller.
 * Handles the menu slide-in/slide-out animations, a periodic effect,
 * button rendering, and scene transitions.
 */
public class CCMenu implements CCObject {
    /**
     * X position of the first button; the second uses 480 minus it, so at shownY both sit at 240,
     * and at hiddenY they sit at -350 and 830, outside either edge.
     */
    private int slideOffset;
    /**
     * Mode chosen by a button press; it is requested only after slideOut brings slideOffset back
     * to hiddenY.
     */
    private int nextGameMode;
    private boolean btnEnabled;

    private final int hiddenY  = -350;
    private final int shownY   = 240;
    private final int slideSpeed = 24;
    /**
     * Frame-scaled countdown to the next cell effect; starting at 0 makes the first frame fire
     * one.
     */
    private int effectTimer = 0;

    CCActEff actionEffect;

    // ---- key input ----
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back is forwarded as button id 14, the id that handleButtons answers by requesting
            // game mode 9.
            CCBTN.ExecBTN(14);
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
            // Input callbacks only record coordinates under this object's lock; runFrame reads
            // them back under the same lock, so the input thread and the frame loop do not
            // interleave on CCTouch.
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
    public CCMenu(CCActEff actEff) {
        actionEffect = actEff;
    }

    public void Init() {
        resetState();
        enterScene();
    }

    private void resetState() {
        slideOffset = hiddenY;
        CCGame.sceneTimer = 0;
        // Current and next state both start at 0x20, so no leftover state overrides the slide-in.
        CCGame.gameState = 0x20;
        CCGame.nextGameState = 0x20;
        // Matching gameMode to newGameMode clears any pending change, so checkTransition stays
        // idle until a button requests a new mode.
        CCGame.gameMode = CCGame.newGameMode;
        actionEffect.Init();
        CCBTN.InitBTN();
        CCTouch.InitTouch();
    }

    private void checkTransition() {
        if (CCGame.gameMode != CCGame.newGameMode) {
            // fadeOut sets fadeState to 2, so the fade starts once and later frames only wait for
            // fadeFinished.
            if (CCGame.fadeState != 2) {
                fadeOut();
            }
            if (CCGame.fadeFinished) {
                CCGameRenderer.instance.setMode(CCGame.newGameMode);
            }
        }
    }

    private void enterScene() {
        CCGame.fadeState = 1;
        // The skip flag is consumed once: that entry leaves out the texture load and the fade-in,
        // but fadeState is still set to 1.
        if (CCGame.skipMenuFadeIn) {
            CCGame.skipMenuFadeIn = false;
        } else {
            CCPUB.loadText("menua.tex", 0, 0);
            Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 0, 0.3f);
        }
    }

    private void fadeOut() {
        CCGame.fadeState = 2;
        Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 0, 0.3f);
    }

    // ---- per-frame logic ----
    private void runFrame() {
        FyAdControler.showBannerBottom();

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

        updateEffectTimer();
        actionEffect.Run();

        updateButtons();
        handleButtons();
        CCAd.Ad();
        CCPUB.ExecGameState();
        CCMedia.MediaContrl();

        // Runs last, so a mode requested by a button earlier in this frame starts its fade in the
        // same frame.
        checkTransition();
    }

    // ---- animation ----
    private void slideIn() {
        slideOffset = (int) (slideOffset
                + CCPUB.getOffset(slideOffset, shownY, CCPUB.getDeltaTime_H(slideSpeed)));
        // Moves to 0x21 only when the int offset equals shownY exactly, so the final step from
        // getOffset must land on the target.
        if (slideOffset == shownY) {
            CCPUB.setGameState(0x21);
        }
    }

    private void idle() {
    }

    private void slideOut() {
        slideOffset = (int) (slideOffset
                + CCPUB.getOffset(slideOffset, hiddenY, CCPUB.getDeltaTime_H(slideSpeed)));
        if (slideOffset == hiddenY) {
            CCPUB.setGameMode(nextGameMode);
        }
    }

    private void updateEffectTimer() {
        // Subtracts frame-scaled time; at zero or below it reloads to 50 plus CCPUB.Random(50) and
        // adds a cell effect.
        effectTimer -= CCPUB.getDeltaTime_H(1);
        if (effectTimer <= 0) {
            effectTimer = CCPUB.Random(50) + 50;
            CCGameRenderer.instance.addCellEffect(1, 0, 0);
        }
    }

    // ---- render buttons ----
    private void updateButtons() {
        // Buttons are drawn during both slides but respond only in state 0x21.
        btnEnabled = false;
        if (CCGame.gameState == 0x21) {
            btnEnabled = true;
        }

        CCBTN.BTNFun_Scale(1, 0x217, 0x218, slideOffset, 0x1ae, 3, btnEnabled);

        // mirrored horizontally
        CCBTN.BTNFun_Scale(2, 0x219, 0x21a, 480 - slideOffset, 0x21c, 3, btnEnabled);

        int soundBtnY = 0x29e;
        // When a banner has been received, the sound and music buttons move to y -48 instead of
        // 0x29e.
        if (FyAdControler.isBannerReceived()) {
            soundBtnY = -48;
        }

        CCPUB.SoundBTN(0x168, soundBtnY, 3, true);
        CCPUB.MusicBTN(0x1ae, soundBtnY, 3, true);
    }

    // ---- button callback ----
    private void handleButtons() {
        CCBTN.BTNRun();

        switch (CCBTN.lastButton) {
        case 1:
            nextGameMode = 4;
            CCPUB.setGameState(0x22);
            break;
        case 2:
            // After the extra action returns, resetState puts the offset back at hiddenY and the
            // state at 0x20, so the menu slides in again.
            MenuExtra.run();
            resetState();
            break;
        case 5:
            CCPUB.setSoundStatus();
            break;
        case 6:
            CCPUB.setMusicStatus();
            break;
        case 14:
            CCPUB.setGameMode(9);
            break;
        case 201:
            CCPUB.Rate();
            break;
        }

        if (CCBTN.lastButton != -1) {
        }
        // Cleared every frame, so each press is acted on once.
        CCBTN.lastButton = -1;
    }
}
