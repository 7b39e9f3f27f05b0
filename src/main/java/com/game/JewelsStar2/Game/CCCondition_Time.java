/*
 * Keeps the level countdown in static state. `Init` sets the limit from the world plus a bonus
 * that grows with recorded failures. `Run`, called each frame, moves prize time into the clock,
 * sets the blink flags, subtracts elapsed wall-clock milliseconds and draws the bar. Pausing only
 * sets a flag: the next `RunTime` resyncs `lastMillis` instead of subtracting, so the paused span
 * is not charged, and `Run` clears the flag. When time reaches zero, `shuffling` is set and a
 * failure is recorded.
 */
package com.game.JewelsStar2.Game;

import com.game.JewelsStar2.Data.CCGame;
import com.game.JewelsStar2.Function.CCMedia;
import com.game.JewelsStar2.Function.CCPUB;
import com.dalretec.gbd.Gbd;

public class CCCondition_Time {
	private static long maxTime;
	private static long remainTime;
	private static long prizeTime;
	private static long totalPropTime;
	private static long currentMillis;
	private static long lastMillis;
	private static long beepTimer;
	private static boolean paused;
	private static boolean showPrize;
	private static boolean showWarning;
	private static int timerY;

	public CCCondition_Time() {
		Init();
		ResetDiff();
	}

	public static void Init() {
		timerY = 0;
		maxTime = 0;
		remainTime = 0;
		prizeTime = 0;
		totalPropTime = 0;
		currentMillis = 0;
		lastMillis = 0;
		beepTimer = 0;
		paused = false;
		showPrize = false;
		showWarning = false;
		long time = GetCompensate();
		switch (CCGame.gameWorld) {
		case 0:
			// Base time per world (270 s, 300 s, 480 s) plus compensation. For example, world 0
			// after 3 fails gives 280000 ms.
			setTime((long) (time + 270e3f));
			break;
		case 1:
			setTime((long) (time + 300e3f));
			break;
		case 2:
			setTime((long) (time + 480e3f));
			break;
		}

	}
	public static void Run(){
		ExecPrize();
		ExecPrompt();
		RunTime();
		drawTimer();
		paused = false;
	}
	public static void setTime(long time) {
		maxTime = time;
		remainTime = time;
		ResumeTime();
	}

	public static void setPos(int _x,int _y) {
		timerY = _y;
	}

	public static long getTime() {
		return remainTime;
	}

	private static void RunTime() {
		// Outside `gameState` 5 the clock pauses every frame, so time runs only in that state.
		if (CCGame.gameState != 5) {
			PauseTime();
		}
		if (CCGame.gameState != 5 && !CCMaze.IsRun()) {
			PauseTime();
		}
		if (paused)
			ResumeTime();
		else {
			currentMillis = System.currentTimeMillis();
			remainTime = remainTime - (currentMillis - lastMillis);
			// Prize time added by `ExecPrize` cannot push the clock above its limit.
			if (remainTime > maxTime) {
				remainTime = maxTime;
			}
			if (remainTime < 0) {
				remainTime = 0;
				// Testing `shuffling` first makes the sound and `RecordDiff` happen once per
				// run-out.
				if (!CCMaze.shuffling) {
					CCMaze.shuffling = true;
					CCMedia.PlaySound(8);
					RecordDiff();
				}
			}
			lastMillis = currentMillis;
		}

	}

	public static void PauseTime() {
		paused = true;
	}

	public static void ResumeTime() {
		currentMillis = System.currentTimeMillis();
		lastMillis = System.currentTimeMillis();
	}

	public static float GetTimeRate() {
		return (float) remainTime / (float) maxTime;
	}
	public static int getPastTime(){
		// Elapsed whole seconds; for example, a limit of 300000 with 245500 left gives 54.
		return (int) (maxTime-remainTime)/1000;
	}
	public static int getPropTime(){
		return (int)(totalPropTime/1000);
	}
	public static float GetTimeRate(int _second) {
		// Fraction of the limit for a span, capped at 1; 30 s against 300000 ms gives 0.1.
		float v = (float) (_second * 1000) / (float) maxTime;
		if (v >= 1f) {
			return 1f;
		}
		return v;
	}

	private static void drawTimer() {
		Gbd.canvas.writeSprite(200, 65, timerY, 4);
		Gbd.canvas.writeSprite(201, 116, timerY, 4);
		float rate = GetTimeRate();
		CCPUB.ShowActCut_R(202, 116, timerY, 4, rate);
		if (showPrize) {
			CCPUB.ShowActCut_R(203, 116, timerY, 4, rate);
		}
		if (showWarning) {
			Gbd.canvas.writeSprite(204,116, timerY, 4);
		}
	}

	public static void ExecPrompt() {
		showPrize = false;
		showWarning = false;
		if(CCMaze.paused){
			return;
		}
		if(CCMaze.shuffling){
			return;
		}
		if(paused){
			return;
		}
		if (prizeTime > 0) {
			// The prize bar shows when `gameTime`%8 is 5 to 7. Under 15 s the warning shows when
			// `gameTime`%16 is 9 to 15, and a beep plays each time `beepTimer` passes 24 while 10
			// to 15 s remain.
			if (CCGame.gameTime % 8 > 4) {
				showPrize = true;
			}
		} else {
			if (remainTime < 15000) {
				if (CCGame.gameTime % 16 > 8) {
					showWarning = true;
				}
				if (remainTime >= 10000) {
					beepTimer += CCPUB.getDeltaTime_H(1);
					if (beepTimer > 24) {
						beepTimer = 0;
						CCMedia.PlaySound(18);
					}
				}
			}
		}
	}
	public static void ExecPrize() {
		if (!CCMaze.IsRun()) {
			return;
		}		
		if (prizeTime > 0) {
			// Each call moves 100 ms from the prize into the clock, so a 7000 ms prize from
			// `GetPrize` drains over 70 running calls.
			prizeTime -= 100;
			remainTime += 100;
		}
	}

	public static void GetPrize() {
		if (!CCMaze.IsRun()) {
			return;
		}		
		prizeTime += 7000;
		totalPropTime += 7000;
	}

	private static long diffLevel;
	private static long failCount;
	private static long compensate;

	/*
	resetDiff：重置难度
	*/

	public static void ResetDiff() {
		diffLevel = -1;
		failCount = 0;
		compensate = 0;
	}
	/*
	recordDiff：记录难度
	*/
	public static void RecordDiff() {
		// Failures add up within one stage only; a new stage restarts the count at one.
		if (CCGame.gameStage != diffLevel) {
			ResetDiff();
			diffLevel = CCGame.gameStage;
		}
		failCount++;
	}
	/*
	GetCompensate：补偿难度
	*/
	public static long GetCompensate() {
		// 1 or 2 failures give 5000 ms, 3 or 4 give 10000, and 5 or more give 15000.
		compensate = 0;
		if (failCount >= 1) {
			compensate = 5000;
		}
		if (failCount >= 3) {
			compensate = 10000;
		}
		if (failCount >= 5) {
			compensate = 15000;
		}
		return compensate;
	}
}
