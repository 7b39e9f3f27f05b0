/*
 * Plays the game from typed lines on standard input. GameHarness builds the Activity and steps its
 * frames, and SoundPoolDevice, set as the SoundPool shadow, records the samples played. main runs
 * the play test through JUnitCore, prints any failure traces and exits with 0 or 1. Each line is
 * split into a command word and integer arguments and acted on; then one frame runs and show
 * prints the game's state.
 */
package com.game.JewelsStar2;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsStar2.Data.CCGame;
import com.game.JewelsStar2.Data.CCHelpTBL;
import com.game.JewelsStar2.Game.CCCondition_Time;
import com.game.JewelsStar2.Game.CCExec_Help;
import com.game.JewelsStar2.Game.CCMaze;

/**
 * Starts the game here and plays it by typed lines: tap X Y, drag X1 Y1 X2 Y2, back, wait N, quit.
 * After each line it prints what the game shows. Run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoundPoolDevice.class)
public class Play {
	/**
	 * Indexed by CCGame.gameMode; any other mode prints as an empty name.
	 */
	private static final String[] MODES = { "", "", "", "menu", "world map", "play", "", "", "", "exit" };

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Play.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		GameHarness game = new GameHarness();
		game.frames(1);
		show(game);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// Stops at end of input, or once the Activity is finishing.
		for (String line; (line = in.readLine()) != null && !game.activity.isFinishing();) {
			String[] w = line.trim().split("\\s+");
			// n[0] stays 0; a non-number argument makes parseInt throw and fails the test.
			int[] n = new int[w.length];
			for (int i = 1; i < w.length; i++)
				n[i] = Integer.parseInt(w[i]);
			switch (w[0]) {
			case "tap":
				game.tap(n[1], n[2]);
				break;
			case "drag":
				// Each touch gets its own frame, unlike tap, whose down and up reach the same
				// frame.
				game.touch(MotionEvent.ACTION_DOWN, n[1], n[2]);
				game.frames(1);
				game.touch(MotionEvent.ACTION_MOVE, n[3], n[4]);
				game.frames(1);
				game.touch(MotionEvent.ACTION_UP, n[3], n[4]);
				break;
			case "back":
				game.key(KeyEvent.KEYCODE_BACK);
				break;
			case "wait":
				// With the frame after the switch this makes N frames: wait 5 runs 4 here plus 1.
				game.frames(n[1] - 1);
				break;
			case "quit":
				game.close();
				return;
			default:
				System.out.println("lines: tap X Y | drag X1 Y1 X2 Y2 | back | wait N | quit");
				// Unknown words skip the frame and the print.
				continue;
			}
			game.frames(1);
			show(game);
		}
		System.out.println("the game has ended");
	}

	private static void show(GameHarness game) {
		StringBuilder s = new StringBuilder();
		s.append("scene ").append(MODES[CCGame.gameMode]).append("  state ").append(Integer.toHexString(CCGame.gameState));
		// World and stage are kept from 0, so they print one higher.
		s.append("  world ").append(CCGame.gameWorld + 1).append("  stage ").append(CCGame.gameStage + 1);
		if (CCGame.gameMode == 5) {
			s.append("  score ").append(CCMaze.chain).append("  time left ").append(CCCondition_Time.getTime() / 1000).append(" s");
		}
		s.append("  sounds ").append(SoundPoolDevice.played);
		// Cleared so each print lists only the sounds since the last one.
		SoundPoolDevice.played.clear();
		if (CCGame.gameMode == 5 && CCMaze.cells != null) {
			// The board's jewel types (. = none), each cell under its centre's x and beside its y.
			s.append("\n  y\\x");
			for (int c = 0; c < CCMaze.colCount; c++)
				s.append(String.format("%4d", CCMaze.getCell_CX(c)));
			for (int r = 0; r < CCMaze.rowCount; r++) {
				s.append(String.format("%n  %3d", CCMaze.getCell_CY(r)));
				for (int c = 0; c < CCMaze.colCount; c++) {
					int type = CCMaze.getCellType(r, c, false, false);
					s.append(type < 0 ? "   ." : String.format("%4d", type));
				}
			}
			if (CCExec_Help.isHelp())
				s.append("\n  tip: ").append(CCHelpTBL.tipText[CCExec_Help.helpIndex]);
		}
		System.out.println(s);
	}
}
