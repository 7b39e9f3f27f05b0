package com.dalretec.gbd.application;

/**
 * The game's logical screen size, which the canvas draws in, and the size of the view it is shown
 * on.
 */
public class CCAndroidGraphics {
	private final int appWidth;
	private final int appHeight;
	private int viewWidth;
	private int viewHeight;

	public CCAndroidGraphics(int appWidth, int appHeight) {
		this.appWidth = appWidth;
		this.appHeight = appHeight;
		// The view starts at the app size, so touch scaling is 1:1 until the first
		// onSurfaceChanged().
		this.viewWidth = appWidth;
		this.viewHeight = appHeight;
	}

	public int getAppWidth() {
		return appWidth;
	}

	public int getAppHeight() {
		return appHeight;
	}

	public int getViewWidth() {
		return viewWidth;
	}

	public int getViewHeight() {
		return viewHeight;
	}

	/**
	 * Package-private: only the application sets it.
	 */
	void setViewSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
	}
}
