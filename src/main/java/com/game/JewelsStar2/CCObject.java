package com.game.JewelsStar2;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * A scene the renderer runs: it gets the input and one update per frame, and Init when it becomes
 * the current scene.
 */
public interface CCObject {
	boolean onKeyDown(int keyCode, KeyEvent event);

	boolean onKeyUp(int keyCode, KeyEvent event);

	boolean onTouchEvent(MotionEvent event);

	void update(float frameTime);

	/**
	 * Called by setMode right after the scene is made, before its first update.
	 */
	void Init();
}
