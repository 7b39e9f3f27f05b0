/*
 * Runs a full-screen fade to or from black or white, drawn as text slot 0 of its own
 * CCTextManager, whose texture holds a solid color. init must run before update, and
 * updateViewport before onDraw, since they create the text manager and the camera. startAction
 * sets the color and starting alpha, pauses CCTimer when the sync type is 0 and shows the overlay.
 * update then steps alpha each frame, and at the end it disables the action, resumes the timer and
 * fires a completion listener.
 */
package com.dalretec.gbd.graphics.action;

import com.dalretec.gbd.Gbd;
import com.dalretec.gbd.camera.OrthographicCamera;
import com.dalretec.gbd.graphics.CCPicture;
import com.dalretec.gbd.graphics.Color;
import com.dalretec.gbd.graphics.g2d.CCSpriteBatch;
import com.dalretec.gbd.graphics.g2d.CCTextManager;
import com.dalretec.gbd.graphics.texture.CCTexture;
import com.dalretec.gbd.utils.CCTimer;

public class CCActionCache extends CCAction {
	/**
	 * Frames left before alpha starts moving; startAction sets it to 2 and update counts it down.
	 */
	private int mRunDelay = 0;
	protected double mFadeSpeed;// fade speed per second
	protected boolean mActionEnable = false;
	protected OrthographicCamera mCamera;
	protected CCActionType mActionType;
	protected Color mStartColor = new Color(1.0f, 1.0f, 1.0f, 1.0f);
	/**
	 * Color last filled into the texture; it starts gray, matching neither black nor white, so the
	 * first startAction always fills it.
	 */
	protected Color mLastColor = new Color(0.5f, 0.5f, 0.5f, 0.5f);
	protected int mSyncTimerType = 0; // 0: synchronized with CCTimer
	protected CCTextManager mText = null;

	public CCActionCache() {
		// init fade speed
		setFadeSpeed(1.5f); // the fade time is 1.5 second
	}

	public final void init() {
		if (mText == null) {
			mText = new CCTextManager();
			mText.initText(1);
		}
		mText.loadTextForAction(Gbd.graphics.getAppWidth(), Gbd.graphics.getAppHeight(),
				Gbd.canvas.mZBufferDepthMax - 1, Gbd.canvas.mCanvasLayerTotal * 65536);
		mText.setTextVisible(0, false);
	}

	public final void updateViewport(int width, int height) {
		// set action projection matrix
		if (mCamera == null)
			mCamera = new OrthographicCamera(width, height);
		else
			mCamera.updateViewport(width, height);
		// Centering on half the viewport puts the origin at the bottom-left; integer division
		// centers a width of 801 at 400.
		mCamera.position.set(width / 2, height / 2, 0);
	}

	public final void onDraw(CCSpriteBatch batch) {
		if ((mText != null) && (mActionEnable == true)) {
			// update action camera
			if (mCamera != null)
				mCamera.update();

			// set action projection matrix for batch
			batch.getProjectionMatrix().set(mCamera.combined);
			batch.begin();
			mText.onDrawActionText(batch);
			batch.end();
		}
	}

	public final boolean isActionEnable() {
		return mActionEnable;
	}

	public final void update(float actionDelta) {
		synchronized (this) {
			if (mRunDelay > 0)
				mRunDelay--;

			if (mActionEnable == false)
				mText.setTextVisible(0, false);
			else {
				boolean completed = false;
				float alpha = 1.0f;
				// During the delay the start color is still applied below. Alpha builds on the
				// last frame's value: a 1.5 s fade gives about 0.667 per second, so a 0.016 s
				// delta removes about 0.0107, and a fade-in from 1.0 ends after about 94 running
				// frames.
				if (mRunDelay == 0) {
					if ((mActionType == CCActionType.FadeInFromBlack) || (mActionType == CCActionType.FadeInFromWhite)) {
						alpha = (float) (mStartColor.a - mFadeSpeed * actionDelta);
						if (alpha <= 0.0f) {
							alpha = 0.0f;
							completed = true;
						}
					} else if ((mActionType == CCActionType.FadeOutToBlack) || (mActionType == CCActionType.FadeOutToWhite)) {
						alpha = (float) (mStartColor.a + mFadeSpeed * actionDelta);
						if (alpha >= 1.0f) {
							alpha = 1.0f;
							completed = true;
						}
					}
				
					mStartColor.a = alpha;
				}
				mText.setTextColor(0, mStartColor.r, mStartColor.g, mStartColor.b, mStartColor.a);

				// check is action run ended
				if (completed) {
					mActionEnable = false;

					// hide action text after finish fade in action
					if (alpha == 0.0f)
						mText.setTextVisible(0, false);

					// close CCTimer pause(), let time to forward
					if (mSyncTimerType == 0)
						CCTimer.onResume();

					// callback action completed event
					if (mStartColor.a == 1.0f)
						callFadeoutCompletedListener();
					else
						callFadeinCompletedListener();
				}
			}
		}
	}

	/**
	 * Stores the alpha change per second as the inverse of the duration: 1.5 s gives about 0.667.
	 */
	public void setFadeSpeed(float time) {
		// time is the fade in/out need duration time, unit is second
		mFadeSpeed = 1.0f / time;
	}

	public final int getActionSyncTimerType() {
		return mSyncTimerType;
	}

	public void startAction(CCActionType actionType, int syncTimerType) {
		synchronized (this) {
			mSyncTimerType = syncTimerType;

			// keep delay 2 frames before the action runs
			mRunDelay = 2;
			mActionEnable = true;
			mActionType = actionType;
			if (mActionType == CCActionType.FadeInFromBlack)
				mStartColor.set(0.0f, 0.0f, 0.0f, 1.0f);
			if (mActionType == CCActionType.FadeOutToBlack)
				mStartColor.set(0.0f, 0.0f, 0.0f, 0.0f);

			boolean createNewTexture = false;
			boolean clearWithWhite = false;
			if (mActionType == CCActionType.FadeInFromWhite) {
				mStartColor.set(1.0f, 1.0f, 1.0f, 1.0f);
				clearWithWhite = true;
			} else if (mActionType == CCActionType.FadeOutToWhite) {
				mStartColor.set(1.0f, 1.0f, 1.0f, 0.0f);
				clearWithWhite = true;
			}

			// The texture is refilled only when the needed color differs from the last fill. It is
			// refilled by filling a picture of the same size and format and copying it in at the
			// origin.
			if (clearWithWhite == true) {
				if (mLastColor.equals(Color.WHITE) == false) {
					createNewTexture = true;
					mLastColor = Color.WHITE;
				}
			} else {
				if (mLastColor.equals(Color.BLACK) == false) {
					createNewTexture = true;
					mLastColor = Color.BLACK;
				}
			}

			if (createNewTexture == true) {
				CCTexture texture = mText.getTextTexture(0);
			
				CCPicture picture = new CCPicture(texture.getWidth(), texture.getHeight(),
						texture.getTextureData().getFormat());
				if (clearWithWhite == true)
					picture.setColor(Color.WHITE);
				else
					picture.setColor(Color.BLACK);
				picture.fill();
				texture.draw(picture, 0, 0);
				picture.dispose();
			}

			// synchronous CCTimer, pause it
			if (mSyncTimerType == 0)
				CCTimer.onPause();

			// display action text
			mText.setTextVisible(0, true);
		}
	}

	/**
	 * The new fade duration stays in effect for later two-argument calls.
	 */
	public void startAction(CCActionType actionType, int syncTimerType, float fadeTime) {
		setFadeSpeed(fadeTime);
		startAction(actionType, syncTimerType);
	}
}
