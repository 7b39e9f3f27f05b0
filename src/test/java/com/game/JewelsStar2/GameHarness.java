package com.game.JewelsStar2;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dalretec.gbd.Gbd;

import device.GLDevice;

/**
 * Runs the game under Robolectric as a phone would: builds the Activity, stands in for the GL
 * device, does the GL thread's part (surface, one onDrawFrame per ~16 ms of the clock) and
 * delivers touches and keys through the Activity.
 */
public class GameHarness {
	/**
	 * Built with setup(), so the Activity has already gone through create, start and resume.
	 */
	public final ActivityController<JewelsStar2> controller;
	public final JewelsStar2 activity;
	/** What the music player was last given, as "asset@offset" in the app's resource file. */
	public static DataSource lastMusic;

	public GameHarness() {
		lastMusic = null;
		// Names each file-descriptor source by its start offset, so asset() and the game's player
		// make equal sources for the same file.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			lastMusic = ds;
			// Every track reports 1000 ms and no preparation delay.
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		controller = Robolectric.buildActivity(JewelsStar2.class).setup();
		activity = controller.get();
		// Set before the surface calls below, which do the GL thread's part.
		Gbd.gl20 = new GLDevice();
		activity.onSurfaceCreated(null, null);
		// The tests' tap coordinates are in this 480 by 800 surface.
		activity.onSurfaceChanged(null, 480, 800);
	}

	/** The data source the music player gets for an asset. */
	public DataSource asset(String name) throws Exception {
		android.content.res.AssetFileDescriptor fd = activity.getAssets().openFd(name);
		return DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++)
			pass(16);
	}

	/** Lets ms pass on the clock, then draws one frame. */
	public void pass(int ms) {
		ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
		activity.onDrawFrame(null);
	}

	/** Runs frames until done holds; false if it does not within max frames. */
	public boolean until(BooleanSupplier done, int max) {
		// done is checked before each frame, so with max 0 this only reports done as it stands.
		for (int i = 0; i < max && !done.getAsBoolean(); i++)
			frames(1);
		return done.getAsBoolean();
	}

	public void touch(int action, int x, int y) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		activity.onTouchEvent(e);
		// Recycled once the Activity returns, so the game must not keep the event.
		e.recycle();
	}

	/** A tap: down and up at (x, y), seen together by the next frame. */
	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Closes the app as the phone would. */
	public void close() {
		// The lifecycle order of a phone leaving the app.
		controller.pause().stop().destroy();
	}

	public void key(int keyCode) {
		// Down then up, so a handler on either one sees the key.
		activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}
}
