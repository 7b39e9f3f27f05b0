package com.dalretec.gbd.graphics.g2d;

/** The state of one text slot of a CCTextManager. */
class TextData {
	boolean mIsVisible;
	int mDepth;
	/** The slot's own index while loaded, -1 while empty. */
	int mTextId;
	/**
	 * Set to -1 while the slot is empty, like mTextId.
	 */
	int mTextSegmentId;
	/** Position, 16.16 fixed point. */
	int mXVal, mYVal;
	int mTextWidth, mTextHeight;
	float mRed, mGreen, mBlue, mAlpha;
	float mScaleX, mScaleY;
	float mRotation;
	boolean mFlipX, mFlipY;
	boolean mIsAssignOrigin;
	int mOriginX, mOriginY;

	/**
	 * manager is not kept; the slot starts empty, the same as after init().
	 */
	TextData(CCTextManager manager) {
		init();
	}

	/** Empties the slot and resets its drawing state. */
	void init() {
		mIsVisible = false;
		mDepth = 0;
		mTextId = -1;
		mTextSegmentId = -1;
		mXVal = mYVal = 0;
		mTextWidth = mTextHeight = 0;
		mRed = mGreen = mBlue = mAlpha = 1f;
		mScaleX = mScaleY = 1f;
		mRotation = 0f;
		mFlipX = mFlipY = false;
		mIsAssignOrigin = false;
		mOriginX = mOriginY = 0;
	}
}
