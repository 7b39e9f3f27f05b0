/*
 * Shows tutorial bubbles on set stages of world 0. open picks a step table, a stamp and two target
 * cells from the stage, and sets helpIndex. While the maze runs and helpIndex is not -1, Run fades
 * the bubble, drives the hint highlight toward the targets, and draws the bubble and its text.
 * triggerStamp switches stage 0 to index 3 once a star is selected and the board is idle. When
 * help is turned off, the fade drains and CloseHelp resets helpIndex to -1, which stops Run.
 */
package com.game.JewelsStar2.Game;

import com.game.JewelsStar2.Data.CCGame;
import com.game.JewelsStar2.Data.CCHelpTBL;
import com.game.JewelsStar2.Function.CCBTN;
import com.game.JewelsStar2.Function.CCPUB;
import com.dalretec.gbd.Gbd;
import com.dalretec.gbd.graphics.font.CCBitmapFont;

public class CCExec_Help {
	public static int helpIndex;
	private static boolean helpActive = false;
	private static int shownIndex;
	private static float fadeAlpha = 0.0F;
	private float fade;
	private boolean stampShown;
	public static int[][] helpText = null;
	public static int[][] helpAltText = null;
	public int frameCount;
	CCMaze maze;
	public int targetRow1;
	public int targetCol1;
	public int targetRow2;
	public int targetCol2;

	public CCExec_Help(CCMaze maze) {
		this.fade = 0.0F;
		this.stampShown = false;
		this.frameCount = 0;
		this.maze = maze;
	}

	public static boolean isHelp() {
		return helpActive;
	}

	public static void setFlag(boolean active) {
		helpActive = active;
	}

	public void Init() {
		setFlag(false);
		this.fade = 0.0F;
		this.frameCount = 0;
		helpText = null;
		helpAltText = null;
		// -1 means no help; Run and CloseHelp both rely on this value.
		helpIndex = -1;
	}

	public void open() {
		this.Init();
		if (CCGame.gameWorld == 0) {
			// Stages 0, 1, 3, 20, 40 and 60 map to indexes 0, 1, 2, 4, 5 and 6. Index 3 is set
			// only by triggerStamp, and any other stage leaves help off.
			switch(CCGame.gameStage) {
			default:
				break;
			case 0:
				helpIndex = 0;
				helpText = CCHelpTBL.helpSteps0;
				helpAltText = null;
				break;
			case 1:
				helpIndex = 1;
				helpText = CCHelpTBL.helpSteps1;
				helpAltText = null;
				break;
			case 3:
				helpIndex = 2;
				helpText = CCHelpTBL.helpSteps2;
				helpAltText = null;
				break;
			case 20:
				helpIndex = 4;
				helpText = CCHelpTBL.helpSteps4;
				helpAltText = null;
				break;
			case 40:
				helpIndex = 5;
				helpText = CCHelpTBL.helpSteps5;
				helpAltText = null;
				break;
			case 60:
				helpIndex = 6;
				helpText = CCHelpTBL.helpSteps6;
				helpAltText = null;
			}

			if (helpIndex != -1) {
				setFlag(true);
				initPropTips(helpIndex);
				// Each targetCells row holds row1, col1, row2, col2.
				this.targetRow1 = CCHelpTBL.targetCells[helpIndex][0];
				this.targetCol1 = CCHelpTBL.targetCells[helpIndex][1];
				this.targetRow2 = CCHelpTBL.targetCells[helpIndex][2];
				this.targetCol2 = CCHelpTBL.targetCells[helpIndex][3];
			}
		}

	}

	public void Run() {
		if (CCMaze.IsRun()) {
			if (helpIndex != -1) {
				this.fadeHelp();
				this.updateHighlight();
				this.drawHelp();
				CCMark.setVisible(true);
				this.drawSkipButton();
			}

		}
	}

	private void drawSkipButton() {
		if (isHelp() && helpIndex == 3) {
			CCMaze.inputReady = false;
			// The skip button sits 25 pixels above the bubble, and board input stays blocked every
			// frame while it shows.
			CCBTN.BTNFun(107, 700, 701, 462, CCHelpTBL.bubblePos[helpIndex][1] - 25, 6, true);
		}

	}

	public void triggerStamp() {
		if (CCGame.gameWorld == 0 && CCGame.gameStage == 0 && !this.stampShown && this.maze.starExec.selected) {
			// inputReady is cleared each call until the board is idle and the stamp shows.
			CCMaze.inputReady = false;
			// The stamp waits until every cell is idle; stampShown makes it happen once per
			// helper.
			if (CCMaze.IsAllWaiting()) {
				int col = this.maze.starExec.selCol;
				int row = this.maze.starExec.selRow;
				this.stampShown = true;
				setFlag(true);
				helpText = null;
				helpAltText = null;
				helpIndex = 3;
				fadeAlpha = 1.0F;
				shownIndex = helpIndex;
				CCMark.loadStamp(helpIndex, CCMaze.getCell_CX(col), CCMaze.getCell_CY(row), false);
				// The bubble table is written here: centred at x 240, two rows below the selected
				// cell.
				CCHelpTBL.bubblePos[helpIndex][0] = 240;
				CCHelpTBL.bubblePos[helpIndex][1] = CCMaze.getCell_CY(row + 2);
			}

		}
	}

	private void fadeHelp() {
		if (isHelp()) {
			// The fade-in starts after 8 frames and moves toward 1 at rate 0.7. The fade-out moves
			// toward 0 at rate 0.1, and CloseHelp runs when it reaches 0.
			if (++this.frameCount > 8) {
				this.fade = (float)(this.fade + CCPUB.getOffset(this.fade, 1.0D, 0.7F));
			}
		} else {
			this.fade = (float)(this.fade + CCPUB.getOffset(this.fade, 0.0D, 0.1F));
			if (this.fade == 0.0F) {
				CloseHelp();
			}
		}

		CCMark.setAlpha(this.fade);
	}

	private void updateHighlight() {
		if (helpIndex == 3) {
			// For the stamp step the hint checker is reset instead of pointing at target cells.
			this.maze.hintChecker.init();
		} else {
			this.maze.hintChecker.setHintWithDelay(this.targetRow1, this.targetCol1, this.targetRow2, this.targetCol2);
		}

	}

	public boolean isTarget(int row, int col) {
		return this.targetRow1 == row && this.targetCol1 == col || this.targetRow2 == row && this.targetCol2 == col;
	}

	public static void MarkCtrl() {
		// Marks stay visible only in game state 5.
		if (CCGame.gameState != 5) {
			CCMark.setVisible(false);
		}

	}

	public static void CloseHelp() {
		CCMark.setVisible(false);
		helpIndex = -1;
	}

	public static void initPropTips(int index) {
		fadeAlpha = 1.0F;
		shownIndex = index;
		int row = CCHelpTBL.stampCells[index][0];
		int col = CCHelpTBL.stampCells[index][1];
		CCMark.loadStamp(index, CCMaze.getCell_CX(col), CCMaze.getCell_CY(row), false);
	}

	public void drawHelp() {
		// The bubble uses shownIndex, the last stamp loaded, and the current fade as alpha.
		fadeAlpha = this.fade;
		int offX = CCHelpTBL.bubblePos[shownIndex][0];
		int offY = CCHelpTBL.bubblePos[shownIndex][1];
		float scale = CCHelpTBL.bubbleScale[shownIndex];
		Gbd.canvas.writeSprite(699, offX, offY, 6, 1.0F, 1.0F, 1.0F, fadeAlpha, 1.0F, scale, 0.0F, false, false);
		Gbd.fontCache.writeString(CCHelpTBL.tipText[shownIndex], 0, offX, offY + CCHelpTBL.tipTextOffsetY[shownIndex], 7, 1.0F, 1.0F, 1.0F, fadeAlpha, 0.8F, 0.8F, CCBitmapFont.HAlignment.CENTER);
	}
}
