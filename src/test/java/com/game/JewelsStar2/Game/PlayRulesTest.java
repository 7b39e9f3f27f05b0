/*
 * Plays the match-three board frame by frame without the full game loop. It sets the static game
 * fields the way CCRun's state 1 does, builds a CCMaze and CCActEff, and runs each frame in
 * CCRun's order. Swaps are fed as two cell inputs, and clears are detected by a cell's screen
 * layer turning to 1. Tutorial, time-limit and save tests use the static CCCondition_Time,
 * CCHelpTBL and CCSave state. close resets debug mode and the world and stage statics so the next
 * test's board is not affected.
 */
package com.game.JewelsStar2.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import com.dalretec.gbd.Gbd;
import com.game.JewelsStar2.CCGameRenderer;
import com.game.JewelsStar2.GameHarness;
import com.game.JewelsStar2.Data.CCGame;
import com.game.JewelsStar2.Data.CCHelpTBL;
import com.game.JewelsStar2.Data.CCSave;
import com.game.JewelsStar2.Function.CCPUB;
import com.game.JewelsStar2.Function.CCTouch;
import com.game.JewelsStar2.PlayAct.CCActEff;

/** Board rules on the debug board (CCTest.pattern), tutorials, level time and saved progress. */
@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest {
	private GameHarness app;
	private CCMaze maze;
	private CCActEff effects;

	@Before
	public void start() {
		app = new GameHarness();
	}

	@After
	public void close() {
		CCTest.debugMode = false;
		CCGame.gameWorld = 0;
		CCGame.gameStage = 0;
		app.close();
	}

	/** Sets the level up as CCRun's state 1 does, then plays until the board has slid in. */
	private void play(int stage) {
		CCGame.gameWorld = 0;
		CCGame.gameStage = stage;
		// Mode and state are both set to 5 before Init so that the maze starts as the level-play
		// state expects.
		CCGame.gameMode = 5;
		CCGame.gameState = 5;
		maze = new CCMaze();
		effects = new CCActEff();
		maze.Init();
		maze.resetRound();
		// Renderer messages are cleared so one level's messages do not carry into the next.
		CCGameRenderer.messages.clear();
		assertTrue(until(() -> CCMaze.running, 60));
	}

	private void playDebugBoard() {
		CCTest.debugMode = true;
		play(2); // no tutorial
	}

	/** Plays frames in CCRun's order until done holds, at most max. */
	private boolean until(BooleanSupplier done, int max) {
		// done is tested before each frame, so a condition already true plays no frame at all.
		for (int i = 0; i < max && !done.getAsBoolean(); i++) {
			Gbd.canvas.begin();
			CCPUB.RunTime();
			maze.updateFrame();
			maze.infoBarExec.Run();
			effects.Run();
			Gbd.canvas.onDraw();
		}
		return done.getAsBoolean();
	}

	private void swap(int row1, int col1, int row2, int col2) {
		// The two inputs, codes 4 and 16, are passed first on the first cell and then on the
		// second to make one swap.
		maze.swapExec.handleInput(4, row1, col1);
		maze.swapExec.handleInput(16, row2, col2);
	}

	/**
	 * Takes (row, col) pairs and is true only when every listed cell has screen layer 1.
	 */
	private boolean layersDown(int... cells) {
		for (int i = 0; i < cells.length; i += 2)
			if (CCExec_Scr.GetScrLayer(cells[i], cells[i + 1]) != 1)
				return false;
		return true;
	}

	@Test
	public void swapMakingThreeInARowClearsThemAndScores() {
		playDebugBoard();
		swap(7, 1, 7, 2); // row 7 becomes 4 4 2 2 2 ...
		assertTrue(until(() -> layersDown(7, 2, 7, 3, 7, 4), 60));
		// The chain wait runs after the clear, so scoring is checked once the three cells are
		// gone.
		assertTrue(until(() -> CCMaze.chain >= 15, 60));
	}

	@Test
	public void swapMakingNoRunIsSwappedBack() {
		playDebugBoard();
		CCJewels a = CCMaze.cells[0][0], b = CCMaze.cells[0][1];
		swap(0, 0, 0, 1);
		assertTrue(until(() -> CCMaze.cells[0][0] == b, 30));
		// The pair first trades places, then returns to its start cell once the swap is found to
		// make no run. a ends in state 3 at column 0's centre x with screen layer 2.
		assertTrue(until(() -> CCMaze.cells[0][0] == a && a.state == 3, 30));
		assertSame(b, CCMaze.cells[0][1]);
		assertEquals(CCMaze.getCell_CX(0), a.act.posX, 0);
		assertEquals(2, CCExec_Scr.GetScrLayer(0, 0));
	}

	@Test
	public void fourInARowDownToRow8MakesASpecialJewel() {
		playDebugBoard();
		CCJewels moved = CCMaze.cells[7][4];
		swap(7, 4, 7, 5); // column 5 holds 2 from row 5 to row 8
		// The moved jewel becomes the special one with effect 1 and keeps its type 2, while the
		// four cells of column 5 from row 5 to row 8 are cleared.
		assertTrue(until(() -> moved.effect == 1, 40));
		assertEquals(2, moved.type);
		assertTrue(until(() -> layersDown(5, 5, 6, 5, 7, 5, 8, 5), 40));
	}

	@Test
	public void fiveInARowInTheBottomRowMakesAMagicJewel() {
		playDebugBoard();
		for (int col : new int[] { 0, 1, 3, 4 })
			CCMaze.cells[9][col].setType(3);
		CCJewels moved = CCMaze.cells[8][2];
		moved.setType(3);
		// Row 9 already holds colour 3 in columns 0, 1, 3 and 4. Moving the colour-3 jewel down
		// into column 2 completes five, and the moved jewel becomes type 8.
		swap(8, 2, 9, 2);
		assertTrue(until(() -> moved.type == 8, 40));
		assertTrue(until(() -> layersDown(9, 0, 9, 1, 9, 2, 9, 3, 9, 4), 40));
	}

	@Test
	public void magicJewelWithItsColourGoneIsReleasedAndFreesOnlyThatColour() {
		playDebugBoard();
		CCJewels gem = CCMaze.cells[0][0];
		gem.setType(8);
		maze.magicExec.setTarget(gem, 7); // the board holds no colour 7
		for (int type = 1; type <= 6; type++)
			maze.magicExec.markUsed(type); // held by other magic jewels
		assertTrue(until(() -> gem.state == 6, 30));
		assertEquals(-1, gem.magic.targetType);
		// Releasing the target frees only colour 7. Colours 1 to 6 stay marked, so no free type
		// remains and -1 is returned.
		assertEquals(-1, maze.magicExec.pickFreeType()); // colours 1 to 6 stay taken
	}

	@Test
	public void equipmentDroppedOnAJewelGivesItsEffect() {
		playDebugBoard();
		maze.equipExec.spawnCtrl(2, CCMaze.getCell_CX(3), CCMaze.getCell_CY(4));
		// The touch-up is read at once so the spawned equipment drops on cell (row 4, col 3)
		// within 5 frames.
		CCTouch.TouchUp_W(0, 0);
		CCTouch.ReadTouch();
		assertTrue(until(() -> CCExec_Equip.ctrl == null, 5));
		assertEquals(1, CCMaze.cells[4][3].effect);
	}

	@Test
	public void eachTutorialBoardClearsJewelsWhenItsTargetsAreSwapped() {
		for (int stage : new int[] { 0, 1, 3, 20, 40, 60 }) {
			play(stage);
			assertTrue(CCExec_Help.isHelp());
			// Each tutorial stage names the two cells to swap, and the run may clear either of
			// them.
			int[] t = CCHelpTBL.targetCells[CCExec_Help.helpIndex];
			swap(t[0], t[1], t[2], t[3]);
			assertTrue("stage " + stage, until(() -> layersDown(t[0], t[1]) || layersDown(t[2], t[3]), 400));
		}
	}

	@Test
	public void eachWorldHasItsOwnTimeLimit() {
		CCGame.gameMode = 5;
		CCCondition_Time.ResetDiff();
		// World time limits in seconds. getTime returns milliseconds, so world 0 expects 270 *
		// 1000.
		int[] seconds = { 270, 300, 480 };
		for (int world = 0; world < 3; world++) {
			CCGame.gameWorld = world;
			CCCondition_Time.Init();
			assertEquals(seconds[world] * 1000L, CCCondition_Time.getTime());
		}
	}

	@Test
	public void savedScoresOpenStagesAndRateTheirWorld() {
		CCGame.gameWorld = 1;
		CCSave.UpDataStage(0, 900, 3);
		CCSave.UpDataStage(1, 500, 2);
		CCSave.UpdataData();
		CCSave.LoadData(); // read back from the save files
		// World 1's ratings add up as 3 + 2 = 5, and world 0 has none.
		assertEquals(5, CCSave.getWorldRatingNum(1));
		assertEquals(0, CCSave.getWorldRatingNum(0));
		// With stages 0 and 1 played, stages 2 to 4 of world 1 can open but stage 5 cannot, and
		// world 0 opens none.
		assertTrue(CCSave.chkStageWillOpen(1, 4)); // stages 2 to 4 unplayed
		assertFalse(CCSave.chkStageWillOpen(1, 5));
		assertFalse(CCSave.chkStageWillOpen(0, 3));
	}

	@Test
	public void worldCompletionIsReportedOnceAndRemembered() {
		assertTrue(CCSave.sendPlayerProgressSub(1, 1));
		assertFalse(CCSave.sendPlayerProgressSub(1, 1));
		CCSave.UpdataData();
		CCSave.unlockFlags = 0;
		// unlockFlags is cleared in memory first, so the second refusal can only come from the
		// flag saved to file.
		CCSave.LoadData(); // the flag is read back from the save files
		assertFalse(CCSave.sendPlayerProgressSub(1, 1));
		// Only the first report reached the ProgressReporter log, once in total.
		assertEquals(1, ShadowLog.getLogsForTag("ProgressReporter").size());
	}
}
