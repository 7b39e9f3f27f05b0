package com.dalretec.gbd.graphics.action;

/** An action that tells its listener, if one is set, when it completes. */
public class CCAction {
	private OnActionCompleted mCompletionListener;

	public void setCompletionListener(OnActionCompleted listener) {
		mCompletionListener = listener;
	}

	/**
	 * Protected, for subclasses to call when a fade ends. Without a listener nothing happens.
	 */
	protected void callFadeinCompletedListener() {
		if (mCompletionListener != null) {
			mCompletionListener.onFadeinCompleted();
		}
	}

	protected void callFadeoutCompletedListener() {
		if (mCompletionListener != null) {
			mCompletionListener.onFadeoutCompleted();
		}
	}
}
