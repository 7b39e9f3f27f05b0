package com.dalretec.gbd.application;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The game as CCAndroidApplication runs it: created once the GL surface exists, rendered once a
 * frame, and handed the touches (in app coordinates) and keys.
 */
public interface CCApplicationListener {
	/**
	 * Called once, on the GL thread with a current context. Later surfaces only reload textures.
	 */
	public void create();

	/** @param frameTime seconds since the last frame */
	public void render(float frameTime);

	public void pause();

	public void resume();

	public void dispose();

	/**
	 * The event is recycled after this returns.
	 */
	public boolean onTouchEvent(MotionEvent event);

	public boolean onKeyDown(int keyCode, KeyEvent event);

	public boolean onKeyUp(int keyCode, KeyEvent event);
}
