/*
 * Draws the top info bar and places the timer each frame, in the order animate, draw, timer.
 * animateBar moves the bar and timer toward on-screen or off-screen targets depending on game
 * state. drawBar shows the 1-based world and stage, chain and bestScore, and a button that is
 * enabled only in state 5 without help. While drawing, transferScore drains part of CCMaze.bonus
 * into chain each frame, so chain plus bonus stays constant.
 */
package com.game.JewelsStar2.Game;

import com.game.JewelsStar2.Data.CCGame;
import com.game.JewelsStar2.Data.CCNumActTBL;
import com.game.JewelsStar2.Function.CCBTN;
import com.game.JewelsStar2.Function.CCPUB;
import com.dalretec.gbd.Gbd;

public class CCExec_InfoBar {
	CCMaze maze;
	private int timerX;
	private int barY;
	private int timerY;
	private int barMode;

	public CCExec_InfoBar(CCMaze maze) {
		this.maze = maze;
		this.timerX = 0;
		this.barY = 34;
		this.timerY = 690;
		this.barMode = 5;
	}

	public void init() {
	}

	public void Run() {
		this.animateBar();
		this.drawBar();
		this.updateTimer();
	}

	private void animateBar() {
		this.barMode = 5;
		// States 7 and 8 both switch to the off-screen mode 6.
		if (CCGame.gameState == 7) {
			this.barMode = 6;
		}

		if (CCGame.gameState == 8) {
			this.barMode = 6;
		}

		if (this.barMode == 5) {
			// Mode 5 slides the bar to y 34 and the timer to y 690; states 7 and 8 slide them off
			// to y -66 and y 790.
			this.barY = (int)(this.barY + CCPUB.getOffset(this.barY, 34.0D, 5.0D));
			// Mode 5 moves the bar to y 34 and the timer to y 690. Mode 6 sends them to y -66 and
			// y 790 at the same rate of 5.
			this.timerY = (int)(this.timerY + CCPUB.getOffset(this.timerY, 690.0D, 5.0D));
		} else {
			this.barY = (int)(this.barY + CCPUB.getOffset(this.barY, -66.0D, 5.0D));
			this.timerY = (int)(this.timerY + CCPUB.getOffset(this.timerY, 790.0D, 5.0D));
		}

	}

	private void drawBar() {
		Gbd.canvas.writeSprite(199, 210, this.barY, 4);
		Gbd.canvas.writeSprite(217, 70, this.barY - 10, 4);
		CCPUB.ShowNum(CCGame.gameWorld + 1, 50, this.barY + 10, 13, 1, 5, CCNumActTBL.barDigits, 4);
		// Digit entry 10 is drawn between the world and stage numbers at x 65.
		Gbd.canvas.writeSprite(CCNumActTBL.barDigits[10], 65, this.barY + 10, 4);
		CCPUB.ShowNum(CCGame.gameStage + 1, 85, this.barY + 10, 13, 2, 5, CCNumActTBL.barDigits, 4);
		transferScore();
		Gbd.canvas.writeSprite(218, 192, this.barY - 10, 4);
		CCPUB.ShowNum(CCMaze.chain, 192, this.barY + 10, 13, 1, 5, CCNumActTBL.barDigits, 4);
		Gbd.canvas.writeSprite(219, 328, this.barY - 10, 4);
		CCPUB.ShowNum(CCMaze.bestScore, 328, this.barY + 10, 13, 1, 5, CCNumActTBL.barDigits, 4);
		this.drawBarButton();
		this.drawHudPartA();
		this.drawHudPartB();
		this.drawHudPartC();
	}

	private static void transferScore() {
		// The step comes from CCPUB.getCountSpeed, so the displayed chain counts up gradually;
		// CountScoreB moves the rest at once.
		int step = CCPUB.getCountSpeed(0, CCMaze.bonus);
		CCMaze.chain += step;
		CCMaze.bonus -= step;
	}

	public static void CountScoreB() {
		CCMaze.chain += CCMaze.bonus;
		CCMaze.bonus = 0;
	}

	private void updateTimer() {
		CCCondition_Time.setPos(this.timerX, this.timerY);
		CCCondition_Time.Run();
	}

	private void drawBarButton() {
		boolean enabled = CCGame.gameState == 5;
		if (CCExec_Help.isHelp()) {
			enabled = false;
		}

		CCBTN.BTNFun(101, 546, 547, 440, this.barY, 4, enabled);
	}

	private void drawHudPartA() {
	}

	private void drawHudPartB() {
	}

	private void drawHudPartC() {
	}
}
