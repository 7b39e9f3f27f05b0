/*
 * Starts the game through GameHarness with a SoundPool shadow that logs played and stopped sound
 * files. It waits for game state 0x21 and then checks sound queuing and channels, the menu's sound
 * and music switches, music across pause and resume, and that the switches persist across a
 * restart. A create listener captures the shadow of each MediaPlayer the game makes, so music
 * state can be read directly.
 */
package com.game.JewelsStar2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.dalretec.gbd.Gbd;
import com.game.JewelsStar2.Data.CCGame;
import com.game.JewelsStar2.Function.CCMedia;

/** Sounds queued by the game and played by the frame, and the menu's sound and music switches. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoundPoolDevice.class)
public class AudioTest {
	private GameHarness game;
	private ShadowMediaPlayer music;

	@Before
	public void start() {
		// The listener must be set before the harness starts, or the music player's creation would
		// be missed.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> music = shadow);
		game = new GameHarness();
		// Up to 200 frames are allowed for the game to reach state 0x21 before any test runs.
		assertTrue(game.until(() -> CCGame.gameState == 0x21, 200));
		SoundPoolDevice.played.clear();
	}

	@After
	public void close() {
		game.close();
	}

	@Test
	public void queuedSoundPlaysOnceOnItsChannelAtTheFrame() {
		CCMedia.PlaySound(3);
		CCMedia.PlaySound(3);
		// PlaySound only queues. Nothing reaches the pool until a frame runs, and the two requests
		// for sound 3 play once.
		assertEquals(0, SoundPoolDevice.played.size());
		game.frames(1);
		assertEquals(Arrays.asList("s03.wav"), SoundPoolDevice.played);
		// sound 5 shares channel 0 with sound 3, so it stops sound 3's stream
		SoundPoolDevice.stopped.clear();
		CCMedia.PlaySound(5);
		game.frames(1);
		assertEquals(Arrays.asList("s03.wav", "s05.wav"), SoundPoolDevice.played);
		assertEquals(Arrays.asList("s03.wav"), SoundPoolDevice.stopped);
	}

	@Test
	public void soundSwitchedOffPlaysNothingButStillStopsALoop() {
		// A looping sound 3 is started on channel 0 before the sound switch is turned off.
		CCMedia.PlaySound(0, 3, true, 1.0F, 1.0F);
		game.tap(360, 670); // Sound
		assertTrue(game.until(() -> !Gbd.audio.getSoundEnable(), 60));
		SoundPoolDevice.played.clear();
		SoundPoolDevice.stopped.clear();
		CCMedia.PlaySound(3);
		game.frames(2);
		assertEquals(0, SoundPoolDevice.played.size());
		Gbd.audio.stopSound(0);
		// With sound off, stopping channel 0 must still reach the pool and stop the loop started
		// earlier.
		assertEquals(Arrays.asList("s03.wav"), SoundPoolDevice.stopped);
	}

	@Test
	public void musicSwitchedOffStops() {
		assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());
		game.tap(430, 670); // Music
		assertTrue(game.until(() -> !Gbd.audio.getMusicEnable(), 60));
		assertEquals(ShadowMediaPlayer.State.STOPPED, music.getState());
	}

	@Test
	public void musicStoppedWhileTheAppIsAwayStaysStoppedOnReturn() {
		// Music is stopped while the app is paused, so resume must leave the player paused rather
		// than starting it again.
		game.controller.pause();
		CCMedia.StopMusic();
		game.controller.resume();
		assertEquals(ShadowMediaPlayer.State.PAUSED, music.getState());
	}

	@Test
	public void switchesStayOffAfterARestart() {
		game.tap(360, 670); // Sound
		assertTrue(game.until(() -> !Gbd.audio.getSoundEnable(), 60));
		game.tap(430, 670); // Music
		assertTrue(game.until(() -> !Gbd.audio.getMusicEnable(), 60));
		game.frames(1); // the next frame's buttons bring the save's fields in step
		game.close();
		// A new harness reloads the save, so the switches must come back off from what was saved.
		game = new GameHarness();
		game.frames(1);
		assertFalse(Gbd.audio.getSoundEnable());
		assertFalse(Gbd.audio.getMusicEnable());
		assertNull(GameHarness.lastMusic); // no track was given to the player
	}
}
