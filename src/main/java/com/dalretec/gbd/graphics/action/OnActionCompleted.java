package com.dalretec.gbd.graphics.action;

/** Told when a fade has ended. */
public interface OnActionCompleted {
	/** A fade-in ended: the overlay is gone. */
	public void onFadeinCompleted();

	/** A fade-out ended: the overlay covers the screen. */
	public void onFadeoutCompleted();
}
