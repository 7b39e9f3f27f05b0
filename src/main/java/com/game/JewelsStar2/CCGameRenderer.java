package com.game.JewelsStar2;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dalretec.gbd.Gbd;
import com.dalretec.gbd.application.CCApplicationListener;
import com.dalretec.gbd.graphics.CCPicture;
import com.dalretec.gbd.graphics.action.OnActionCompleted;
import com.dalretec.gbd.graphics.font.CCBitmapFontCache;
import com.dalretec.gbd.graphics.g2d.CCCanvas;
import com.dalretec.gbd.graphics.particle.CCParticleSystem;
import com.game.JewelsStar2.Data.CCGame;
import com.game.JewelsStar2.Data.CCSave;
import com.game.JewelsStar2.Function.CCMedia;
import com.game.JewelsStar2.Function.CCRate;
import com.game.JewelsStar2.Game.CCMark;
import com.game.JewelsStar2.PlayAct.CCActEff;
import com.game.JewelsStar2.Scene.CCMenu;
import com.game.JewelsStar2.Scene.CCRun;
import com.game.JewelsStar2.Scene.CCWorld;

/**
 * The game as the engine runs it: create() sets up the engine's services and the game and opens
 * the menu, render() runs one frame of the current scene, and input goes to that scene. It is
 * also the one sender of effect messages and the scene control (instance).
 */
public class CCGameRenderer implements CCApplicationListener {
	public static CCGameRenderer instance;
	// Effect requests of this frame, turned into effects and cleared by CCActMsg.
	public static List<C_MSG> messages = new ArrayList<C_MSG>();

	// Text slot 0 holds the scene backgrounds, slot 1 the tutorial mask.
	private static final int TEXT_BG = 0;
	private static final int TEXT_MARK = 1;

	private final Activity activity;
	private final CCActEff actEff = new CCActEff();
	private CCObject scene;

	public CCGameRenderer(Activity activity) {
		this.activity = activity;
		// instance is the renderer made last; a new Activity replaces it.
		instance = this;
	}

	public void addEffect(int type, int row, int col, int jewelType, int x, int y) {
		// Only queued; the effect appears when CCActEff.Run turns the messages into effects.
		messages.add(new C_MSG(type, row, col, jewelType, x, y));
	}

	public void addCellEffect(int type, int row, int col) {
		// Cell effects carry no jewel type or position; those fields are 0.
		addEffect(type, row, col, 0, 0, 0);
	}

	/**
	 * Makes mode the current scene: 3 menu, 4 world map, 5 play, 9 ends the Activity. It is called
	 * from inside the old scene's update, so it only swaps the scene.
	 */
	public void setMode(int mode) {
		// Cleared so the new scene does not take the old fade-out as already finished.
		CCGame.fadeFinished = false;
		switch (mode) {
		case 3:
			scene = new CCMenu(actEff);
			break;
		case 4:
			scene = new CCWorld();
			break;
		case 5:
			scene = new CCRun(actEff);
			break;
		case 9:
			// Returns before Init and the music, so the old scene stays current.
			activity.finish();
			return;
		}
		scene.Init();
		CCMedia.PlayGameMusic(false);
	}

	@Override
	public void create() {
		int width = Gbd.graphics.getAppWidth(), height = Gbd.graphics.getAppHeight();
		Gbd.canvas = new CCCanvas();
		Gbd.canvas.initCanvas(2, 718);
		Gbd.fontCache = new CCBitmapFontCache();
		Gbd.fontCache.init(256, 1, 16);
		Gbd.fontCache.loadFont(Gbd.files.internal("font/font.fnt"), Gbd.files.internal("font/font.png"), 0, true);
		Gbd.particle = new CCParticleSystem();
		Gbd.particle.initParticle(1, 1);
		Gbd.canvas.setCurCanvasLayer(0);
		// Text slot TEXT_BG is made at the full app size, for the scene backgrounds.
		Gbd.canvas.loadText(width, height, TEXT_BG, 0, 0, 0, CCPicture.Format.RGBA8888);
		Gbd.canvas.updateViewport();
		Gbd.canvas.initAction();
		// In the code here this listener is the only place fadeFinished turns true; setMode clears
		// it again.
		Gbd.canvas.setCompletionListener(new OnActionCompleted() {
			@Override
			public void onFadeinCompleted() {
			}

			@Override
			public void onFadeoutCompleted() {
				CCGame.fadeFinished = true;
			}
		});

		Gbd.audio.init(1, 8, 20);
		Gbd.canvas.loadACTBegin("image/sprite.cfg");
		// Spins until loadACT reports done, so create() returns only once every sprite is loaded.
		while (!Gbd.canvas.loadACT(0)) {
		}
		Gbd.canvas.loadACTEnd();

		CCSave.LoadData();
		CCMedia.InitSound();
		CCRate.Init();
		CCMark.init(TEXT_MARK, 5);

		// Starts the mode request in agreement with the menu that setMode(3) opens below.
		CCGame.newGameMode = 3;
		setMode(3);
		// A new player starts the menu track even when an earlier start in this process played it.
		CCMedia.PlayGameMusic(true);
	}

	/** One frame: the scene queues its drawing, the fade moves on real time, then all is drawn. */
	@Override
	public void render(float frameTime) {
		Gbd.canvas.begin();
		// Runs between begin and onDraw, so what the scene queues is drawn this same frame.
		scene.update(frameTime);
		// A fade-out ending here sets fadeFinished, which the scene reads on its next update.
		Gbd.canvas.actionUpdate(frameTime);
		Gbd.canvas.onDraw();
	}

	/** CCRun turns this into its pause window; the save is written, switches included. */
	@Override
	public void pause() {
		// Only a flag; the scene acts on it in its own update.
		CCGame.pauseRequested = true;
		// Saved at once, as Android may end the process after onPause without any further call.
		CCSave.UpdataData();
	}

	@Override
	public void resume() {
		CCGame.resumeRequested = true;
	}

	/** The tutorial mask is made once per process; free it so that a new start makes its own. */
	@Override
	public void dispose() {
		CCMark.dispose();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Input that arrives before create() has opened a scene is not consumed.
		return scene != null && scene.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return scene != null && scene.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return scene != null && scene.onKeyUp(keyCode, event);
	}
}
