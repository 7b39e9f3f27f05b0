package com.game.JewelsStar2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.KeyEvent;

import com.game.JewelsStar2.Data.CCGame;
import com.game.JewelsStar2.Data.CCSave;
import com.game.JewelsStar2.Game.CCCondition_Time;
import com.game.JewelsStar2.Game.CCExec_Scr;
import com.game.JewelsStar2.Game.CCMaze;

/** The game run through its Activity: start, scene changes, back key, level passed and failed. */
@RunWith(RobolectricTestRunner.class)
public class GameRunTest {
	private GameHarness game;

	@Before
	public void start() {
		game = new GameHarness();
		game.frames(1);
	}

	@After
	public void close() {
		game.close();
	}

	private void menuToWorldMap() {
		assertTrue(game.until(() -> CCGame.gameState == 0x21, 200));
		game.tap(240, 430); // Play, after its slide
		assertTrue(game.until(() -> CCGame.gameMode == 4 && CCGame.gameState == 0x21, 600));
	}

	private void worldMapToPlay() {
		game.tap(240, 300); // world 1
		assertTrue(game.until(() -> CCGame.gameMode == 5 && CCGame.gameState == 5, 600));
	}

	@Test
	public void startsInMenuAndPlayFillsTheBoard() throws Exception {
		assertEquals(3, CCGame.gameMode);
		assertEquals(game.asset("audio/bgm_menu.mp3"), GameHarness.lastMusic);
		menuToWorldMap();
		worldMapToPlay();
		game.frames(60);
		for (int r = 0; r < CCMaze.rowCount; r++)
			for (int c = 0; c < CCMaze.colCount; c++)
				assertEquals(CCExec_Scr.GetScrLayer(r, c) > 0, CCMaze.cells[r][c] != null);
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
		assertEquals(2, CCGame.gameStage);
		// clearing every jewel takes every cell down to its last layer, so the star drops in
		for (int r = 0; r < CCMaze.rowCount; r++)
			for (int c = 0; c < CCMaze.colCount; c++)
				CCMaze.SetJewelsClr1(r, c, 0);
		// then the jewels under the star are cleared until it is at the bottom and collected
		assertTrue(game.until(() -> {
			for (int r = 0; r < CCMaze.rowCount; r++)
				for (int c = 0; c < CCMaze.colCount; c++)
					if (CCMaze.getCellType(r, c, false, false) == 9)
						for (int below = r + 1; below < CCMaze.rowCount; below++)
							CCMaze.SetJewelsClr1(below, c, 0);
			return CCGame.gameState == 7;
		}, 3000));
		int best = CCSave.getBestScores(CCGame.gameStage);
		assertTrue(best > 0);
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
		assertTrue(game.until(() -> CCCondition_Time.getPropTime() == before + 7, 30));
	}

	@Test
	public void leavingTheAppDuringPlayOpensThePauseWindow() {
		menuToWorldMap();
		worldMapToPlay();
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
}
