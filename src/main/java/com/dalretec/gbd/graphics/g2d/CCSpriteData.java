package com.dalretec.gbd.graphics.g2d;

/** A sprite queued for this frame by CCSpriteManager.writeSprite. */
class CCSpriteData {
	/**
	 * One queued sprite; its fields are read by CCSpriteManager when it draws the frame.
	 */
	int mSpriteId;
	float mX, mY;
	int mDepth;
	float mRed, mGreen, mBlue, mAlpha;
	float mRotation;
	float mScaleX, mScaleY;
	boolean mFlipX, mFlipY;
	/** 0: the sprite's own region; 1: the rectangle mX1,mY1 (size mX2 x mY2); 2: four corners. */
	int mIsCustomSize;
	boolean mIsAssignOrigin;
	int mOriginX, mOriginY;
	/**
	 * Read only when mIsCustomSize is not 0. With 1, only mX1..mY2 are used; with 2, each x,y pair
	 * is one corner.
	 */
	float mX1, mY1, mX2, mY2, mX3, mY3, mX4, mY4;
}
