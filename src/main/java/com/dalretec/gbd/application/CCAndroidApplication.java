package com.dalretec.gbd.application;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dalretec.gbd.Gbd;
import com.dalretec.gbd.audio.CCAndroidAudio;
import com.dalretec.gbd.files.android.CCAndroidFiles;
import com.dalretec.gbd.graphics.texture.CCTextureCache;
import com.dalretec.gbd.opengl.AndroidGL20;
import com.dalretec.gbd.opengl.GL20;
import com.dalretec.gbd.utils.CCTimer;

/**
 * The engine's Activity. initialize() sets Gbd up and shows a GLSurfaceView whose renderer this
 * is; the game, a CCApplicationListener, is created on the first surface, rendered every frame,
 * and handed touches, keys and the lifecycle.
 */
public class CCAndroidApplication extends Activity implements GLSurfaceView.Renderer {
	protected GLSurfaceView mGLView;
	protected CCApplicationListener mListener;
	/**
	 * Tells the first surface, which creates the game, from later ones that follow a lost GL
	 * context.
	 */
	private boolean mCreated = false;

	private boolean mPacChkSwitch = false;
	private byte[] mSpriteDataBuff;
	private int mSpriteDataOffset;

	/**
	 * Sets up Gbd for a game drawn at appWidth x appHeight, and shows the GL view that runs it.
	 */
	protected void initialize(CCApplicationListener listener, int appWidth, int appHeight) {
		mListener = listener;
		// Everything here must be set before setRenderer(), because from then on the GL thread
		// calls back into it.
		Gbd.app = this;
		Gbd.graphics = new CCAndroidGraphics(appWidth, appHeight);
		Gbd.files = new CCAndroidFiles(getAssets());
		Gbd.audio = new CCAndroidAudio();
		Gbd.textureCache = new CCTextureCache();
		Gbd.gl20 = new AndroidGL20();

		mGLView = new GLSurfaceView(this);
		mGLView.setEGLContextClientVersion(2);
		// Where the device still loses the context, onSurfaceCreated() reloads the textures.
		mGLView.setPreserveEGLContextOnPause(true);
		mGLView.setRenderer(this);
		setContentView(mGLView);
	}

	public void setPacChkSwitch(boolean enable) {
		mPacChkSwitch = enable;
	}

	public void setSpriteDataBuff(byte[] buff, int offset) {
		mSpriteDataBuff = buff;
		mSpriteDataOffset = offset;
	}

	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config) {
		if (!mCreated) {
			mCreated = true;
			mListener.create();
		} else {
			// A new GL context has lost every texture: upload them again.
			Gbd.textureCache.invalidate();
			Gbd.textureCache.reloadAllTextures();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) {
		Gbd.graphics.setViewSize(width, height);
		Gbd.gl20.glViewport(0, 0, width, height);
		// create() runs before the first surface change, so the game's canvas exists by now.
		Gbd.canvas.updateViewport();
	}

	@Override
	public void onDrawFrame(GL10 unused) {
		float frameTime = CCTimer.update();
		Gbd.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
		mListener.render(frameTime);
	}

	/** Touches go to the game in app coordinates. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: an app of 480x800 on a 1080x1800 view gives sx = 0.444, so a touch at x=540
		// reaches the game as 240. Until the surface reports its size, the scale is 1.
		float sx = (float) Gbd.graphics.getAppWidth() / Gbd.graphics.getViewWidth();
		float sy = (float) Gbd.graphics.getAppHeight() / Gbd.graphics.getViewHeight();
		// The copy is recycled once the listener returns, so the listener must not keep it.
		MotionEvent e = MotionEvent.obtain(event);
		e.setLocation(event.getX() * sx, event.getY() * sy);
		boolean handled = mListener.onTouchEvent(e);
		e.recycle();
		return handled;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mListener.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mListener.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// GLSurfaceView must be paused and resumed along with the Activity.
		mGLView.onPause();
		Gbd.audio.onPause();
		mListener.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();
		Gbd.audio.onResume();
		mListener.resume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mListener.dispose();
		Gbd.audio.dispose();
	}
}
