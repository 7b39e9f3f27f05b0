package com.dalretec.gbd.graphics.action;

/** The full-screen fades CCActionCache plays. */
public enum CCActionType {
	/**
	 * Fade-ins end with no overlay, fade-outs with the screen covered.
	 */
	FadeInFromBlack, FadeInFromWhite, FadeOutToBlack, FadeOutToWhite
}
