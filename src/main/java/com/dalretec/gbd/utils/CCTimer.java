package com.dalretec.gbd.utils;

import android.os.SystemClock;

/**
 * Frame timer. update() is called once at the start of each frame and measures the time since the
 * last frame; getDeltaTime() gives it in seconds, or 0 while the timer is paused. setDeltaTime()
 * overrides the value for the rest of the frame.
 */
public class CCTimer {
	private static long mLastFrame = -1;
	private static float mFrameTime;
	private static float mDeltaTime;
	private static boolean mPaused;

	/** Measures the frame and returns the real time since the last frame, in seconds. */
	public static float update() {
		long now = SystemClock.uptimeMillis();
		// The first update gives 0 instead of the whole time since boot.
		mFrameTime = (mLastFrame < 0) ? 0f : (now - mLastFrame) / 1000f;
		mLastFrame = now;
		// While paused the game sees 0, but update() still returns the real frame time.
		mDeltaTime = mPaused ? 0f : mFrameTime;
		return mFrameTime;
	}

	public static float getDeltaTime() {
		return mDeltaTime;
	}

	public static void setDeltaTime(float deltaTime) {
		// Holds only until the next update() overwrites it.
		mDeltaTime = deltaTime;
	}

	public static void onPause() {
		mPaused = true;
	}

	public static void onResume() {
		mPaused = false;
	}
}
