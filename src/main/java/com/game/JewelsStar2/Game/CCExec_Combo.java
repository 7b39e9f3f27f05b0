/*
 * Counts chained matches. `addCombo` restarts the count at 1 when more than 2000 ms passed since
 * the previous call, otherwise it adds one. While the maze runs, `Run` also drops the count to 1
 * after 2 s idle. When the count grows from 3 or more, `Run` raises effect 24 with `lastCombo` -
 * 2, so a rise from 3 to 4 gives 1.
 */
package com.game.JewelsStar2.Game;

import com.game.JewelsStar2.CCGameRenderer;

public class CCExec_Combo {
	CCMaze maze = null;

	public CCExec_Combo(CCMaze _parent) {
		maze = _parent;
	}

	private static int lastCombo, comboCount;
	private long currentTime,lastTime;

	public void Init() {
		lastCombo = 0;
		comboCount = 1;
		currentTime = System.currentTimeMillis();
		lastTime = System.currentTimeMillis();
	}

	public void Run() {
		/* Show Combo */
		if (CCMaze.IsRun()) {
			if (System.currentTimeMillis()-lastTime > 2000) {
				comboCount = 1;
			}
			if (comboCount > lastCombo) {
				if (lastCombo >= 3) {
					CCGameRenderer.instance.addCellEffect(24, lastCombo - 2, 0);					
				}
			}
			lastCombo = comboCount;
		}
		
	}

	public void addCombo() {
		currentTime = System.currentTimeMillis();
		if (currentTime-lastTime>2000) {
			comboCount = 0;
		}
		comboCount++;
		lastTime = currentTime;
	}

	public static int getComboCount() {
		return comboCount;
	}
}
