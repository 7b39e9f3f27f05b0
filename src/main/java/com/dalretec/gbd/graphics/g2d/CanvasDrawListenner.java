package com.dalretec.gbd.graphics.g2d;

/** Draws a canvas layer's own content; called once per depth slice. */
public interface CanvasDrawListenner {
	/**
	 * depth is the slice being drawn; draw only what belongs to that slice.
	 */
	public void onDraw(int depth);
}
