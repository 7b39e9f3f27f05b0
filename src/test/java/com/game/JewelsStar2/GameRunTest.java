package com.game.JewelsStar2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import android.content.Intent;
import android.view.KeyEvent;

import com.game.JewelsStar2.Data.CCGame;
import com.game.JewelsStar2.Data.CCSave;
import com.game.JewelsStar2.Game.CCCondition_Time;
import com.game.JewelsStar2.Game.CCExec_Scene;
import com.game.JewelsStar2.Game.CCExec_Scr;
import com.game.JewelsStar2.Game.CCMaze;

/**
 * The game run through its Activity: start, scene changes, back key, level passed and failed, the
 * pause window, the world map's lock and the rate dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRunTest {
	private GameHarness game;

	@Before
	public void start() {
		game = new GameHarness();
		// One frame, so the game has begun its first scene before any test waits on it.
		game.frames(1);
	}

	@After
	public void close() {
		game.close();
	}

	private void menuToWorldMap() {
		// Mode 3 is the menu and 4 the world map; the tap waits for state 0x21.
		assertTrue(game.until(() -> CCGame.gameState == 0x21, 200));
		game.tap(240, 430); // Play, after its slide
		assertTrue(game.until(() -> CCGame.gameMode == 4 && CCGame.gameState == 0x21, 600));
	}

	private void worldMapToPlay() {
		game.tap(240, 300); // world 1
		assertTrue(game.until(() -> CCGame.gameMode == 5 && CCGame.gameState == 5, 600));
	}

	/** Clears the board until the star is collected, then waits for the state that follows. */
	private void collectTheStar(int endState) {
		assertTrue(game.until(() -> {
			boolean star = false;
			// the jewels under the star are cleared until it is at the bottom and collected
			for (int r = 0; r < CCMaze.rowCount; r++)
				for (int c = 0; c < CCMaze.colCount; c++)
					if (CCMaze.getCellType(r, c, false, false) == 9) {
						star = true;
						for (int below = r + 1; below < CCMaze.rowCount; below++)
							CCMaze.SetJewelsClr1(below, c, 0);
					}
			// before it, clearing every jewel takes every cell down to its last layer, so it drops in
			if (!star)
				for (int r = 0; r < CCMaze.rowCount; r++)
					for (int c = 0; c < CCMaze.colCount; c++)
						CCMaze.SetJewelsClr1(r, c, 0);
			// until draws a frame between checks, so every clearing pass is seen by the game.
			return CCGame.gameState == endState;
		}, 3000));
	}

	/** Half an hour after the start, plays world 1's next stage past 30 and collects its star. */
	private void passALateStage(int endState) {
		// Moves the test clock, which CCRate reads when instrumented, half an hour past the start.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(30));
		// Scores at indexes 0 to 30 make the next stage 31, as scores at 0 and 1 make it 2 below.
		for (int i = 0; i < 31; i++)
			CCSave.lastScores0[i] = 1;
		menuToWorldMap();
		worldMapToPlay();
		assertTrue(CCGame.gameStage > 30);
		collectTheStar(endState);
	}

	private void assertBoardFull() {
		for (int r = 0; r < CCMaze.rowCount; r++)
			for (int c = 0; c < CCMaze.colCount; c++)
				assertEquals(CCExec_Scr.GetScrLayer(r, c) > 0, CCMaze.cells[r][c] != null);
	}

	@Test
	public void startsInMenuAndPlayFillsTheBoard() throws Exception {
		assertEquals(3, CCGame.gameMode);
		// Equal only through the offset naming set up in GameHarness.
		assertEquals(game.asset("audio/bgm_menu.mp3"), GameHarness.lastMusic);
		menuToWorldMap();
		worldMapToPlay();
		game.frames(60);
		assertBoardFull();
	}

	@Test
	public void backKeyWalksBackAndExits() {
		menuToWorldMap();
		game.key(KeyEvent.KEYCODE_BACK);
		assertTrue(game.until(() -> CCGame.gameMode == 3 && CCGame.gameState == 0x21, 600));
		game.key(KeyEvent.KEYCODE_BACK);
		assertTrue(game.until(() -> game.activity.isFinishing(), 600));
	}

	@Test
	public void collectingTheStarPassesTheLevelAndSavesTheScore() {
		CCSave.lastScores0[0] = CCSave.lastScores0[1] = 1; // stage 2 is next: no tutorial
		menuToWorldMap();
		worldMapToPlay();
		// Stage numbers count from 0, so this is the third stage.
		assertEquals(2, CCGame.gameStage);
		collectTheStar(7);
		int best = CCSave.getBestScores(CCGame.gameStage);
		assertTrue(best > 0);
		// The in-memory score is replaced by what the save files hold.
		CCSave.LoadData(); // the score is read back from the save files
		assertEquals(best, CCSave.getBestScores(CCGame.gameStage));
	}

	@Test
	public void sparkReachingTheTimerGivesPrizeTime() {
		CCSave.lastScores0[0] = CCSave.lastScores0[1] = 1;
		menuToWorldMap();
		worldMapToPlay();
		assertTrue(game.until(() -> CCMaze.running, 100));
		int before = CCCondition_Time.getPropTime();
		CCGameRenderer.instance.addEffect(17, 0, 0, 0, 240, 600);
		// Exactly 7 more, so no arrival, or a second one, fails the test.
		assertTrue(game.until(() -> CCCondition_Time.getPropTime() == before + 7, 30));
	}

	@Test
	public void leavingTheAppDuringPlayOpensThePauseWindow() {
		menuToWorldMap();
		worldMapToPlay();
		// Only paused, not stopped: the game itself must switch to state 6 in the next frames.
		game.controller.pause();
		assertTrue(game.until(() -> CCGame.gameState == 6, 5));
	}

	@Test
	public void levelWhoseTimeRunsOutFails() {
		CCSave.lastScores0[0] = CCSave.lastScores0[1] = 1; // stage 2 is next: no tutorial
		menuToWorldMap();
		worldMapToPlay();
		assertTrue(game.until(() -> CCMaze.running, 100));
		CCCondition_Time.setTime(1); // the level's time, in ms, counted on the real clock
		assertTrue(game.until(() -> CCGame.gameState == 8, 600));
	}

	@Test
	public void pauseWindowResumesOrRetriesTheStage() throws Exception {
		CCSave.lastScores0[0] = CCSave.lastScores0[1] = 1;
		menuToWorldMap();
		worldMapToPlay();
		assertTrue(game.until(() -> CCMaze.running, 100));
		game.tap(440, 34); // pause
		assertTrue(game.until(() -> CCGame.gameState == 6 && CCExec_Scene.slideOffset == 0, 100));
		long left = CCCondition_Time.getTime();
		Thread.sleep(20); // the level's time is counted on the real clock
		game.frames(2);
		// Paused, the time left does not move although real time has passed.
		assertEquals(left, CCCondition_Time.getTime());
		game.tap(240, 290); // Resume
		assertTrue(game.until(() -> CCGame.gameState == 5, 60));
		Thread.sleep(20);
		game.frames(2);
		// After Resume the time left runs down again.
		assertTrue(CCCondition_Time.getTime() < left);

		game.tap(440, 34);
		assertTrue(game.until(() -> CCGame.gameState == 6 && CCExec_Scene.slideOffset == 0, 100));
		// the time nearly out and the board emptied, so that Retry must make both anew
		CCCondition_Time.setTime(1000);
		for (int r = 0; r < CCMaze.rowCount; r++)
			for (int c = 0; c < CCMaze.colCount; c++)
				CCMaze.cells[r][c] = null;
		game.tap(240, 380); // Retry
		assertTrue(game.until(() -> CCGame.gameState == 5 && CCMaze.running, 600));
		assertEquals(2, CCGame.gameStage);
		assertTrue(CCCondition_Time.getTime() > 260000); // world 1's 270 s
		assertBoardFull();
	}

	@Test
	public void worldTwoOpensOnlyWithEnoughStarsInWorldOne() {
		menuToWorldMap();
		// World 2 is locked, so the map stays in mode 4.
		game.tap(240, 500); // world 2
		game.frames(60);
		assertEquals(4, CCGame.gameMode);
		for (int i = 0; i < 61; i++)
			CCSave.ratings0[i] = 3; // 183 stars, more than the 180 that world 2 needs
		game.key(KeyEvent.KEYCODE_BACK);
		assertTrue(game.until(() -> CCGame.gameMode == 3, 600));
		menuToWorldMap();
		game.tap(240, 500);
		assertTrue(game.until(() -> CCGame.gameMode == 5, 600));
		// Worlds count from 0, so 1 is world 2.
		assertEquals(1, CCGame.gameWorld);
	}

	@Test
	@Config(instrumentedPackages = "com.game.JewelsStar2.Function.CCRate") // its clock is the test's
	public void rateDialogOpensTheStoreAndSavesTheAnswer() {
		passALateStage(10); // the rate dialog instead of the pass window
		game.tap(240, 520); // Rate
		assertTrue(game.until(() -> CCGame.gameState == 7, 60));
		Intent store = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.game.JewelsStar2", store.getDataString());
		CCSave.LoadData();
		// The answer is read back from the save files.
		assertEquals(1, CCSave.useRate);
	}

	@Test
	@Config(instrumentedPackages = "com.game.JewelsStar2.Function.CCRate")
	public void rateDialogAnsweredNeverStaysClosedAfterARestart() {
		passALateStage(10);
		game.tap(390, 520); // Never
		assertTrue(game.until(() -> CCGame.gameState == 7, 60));
		game.close();
		game = new GameHarness();
		// The clock moves on another half hour, so only the saved Never can keep the dialog away;
		// state 7 is the pass window.
		passALateStage(7);
	}
}
