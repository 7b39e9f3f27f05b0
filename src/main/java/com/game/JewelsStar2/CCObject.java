package com.game.JewelsStar2;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * A scene the renderer runs: it gets the input and one update per frame, and Init when it becomes
 * the current scene.
 */
public interface CCObject {
	boolean onKeyDown(int keyCode, KeyEvent msg);

	boolean onKeyUp(int keyCode, KeyEvent msg);

	boolean onTouchEvent(MotionEvent event);

	void update(float f);

	void Init();
}
