package com.game.JewelsStar2.PlayAct;

import com.game.JewelsStar2.CCGameRenderer;
import com.game.JewelsStar2.Data.CCNumActTBL;
import com.game.JewelsStar2.Function.CCPUB;
import com.game.JewelsStar2.Function.CCRate;
import com.game.JewelsStar2.Game.CCCondition_Time;
import com.game.JewelsStar2.Game.CCExec_InfoBar;
import com.game.JewelsStar2.Game.CCExec_NoMove;
import com.game.JewelsStar2.Game.CCExec_Star;
import com.game.JewelsStar2.Game.CCJewels;
import com.game.JewelsStar2.Game.CCMaze;

/**
 * The effect pool shared by the menu and the run scene. Run turns the queued messages into
 * effects (CCActMsg), then moves, draws and frees every live effect by its type. Some endings
 * drive play: the ready banner starts play, the star drop puts the star on the board, the
 * collected star ends the level, and each spark that reaches the timer bar adds prize time.
 */
public class CCActEff {
	// Set up by CCActMsg for type 3 as the rotation speed, the sideways speed, the upward speed
	// and the gravity of the piece.
	public static final float[] PIECE_SPEEDS = {-8.0f, -4.0f, 2.0f, 4.0f, 8.0f};
	public static final float[] PIECE_X_VELOCITIES = {0.5f, 1.0f, 1.5f, 2.0f, 2.5f};
	public static final float[] PIECE_Y_VELOCITIES = {-3.5f, -4.0f, -4.5f, -5.0f, -5.5f};
	public static final float[] PIECE_SPINS = {0.12f, 0.13f, 0.14f, 0.15f, 0.16f};

	/** One slot; type 0 is free. */
	public static class CCEff {
		public int type;
		public CCPlayAct playAct = new CCPlayAct();
		public float speed;
		public int spriteIndex;
		public int endIndex;
		public CCJewels jewel;
		// 0 while a sparkle grows, 1 while it shrinks
		int step;
	}

	/**
	 * 256 slots; when all are in use addEffect returns -1 and that effect is not made.
	 */
	public CCEff[] effects = new CCEff[256];
	private final CCActMsg actMsg = new CCActMsg(this);

	public CCActEff() {
		for (int i = 0; i < effects.length; i++)
			effects[i] = new CCEff();
	}

	/** Frees every slot and drops the requests not yet turned into effects. */
	public void Init() {
		for (CCEff e : effects)
			e.type = 0;
		// Dropping the queue too keeps requests from the old scene from becoming effects in the
		// new one.
		CCGameRenderer.messages.clear();
	}

	/**
	 * Takes a free slot for an effect of this type at (x, y) and returns its index, or -1 when
	 * every slot is in use.
	 */
	public int addEffect(int type, int x, int y) {
		for (int i = 0; i < effects.length; i++) {
			CCEff e = effects[i];
			if (e.type == 0) {
				e.type = type;
				// A fresh CCPlayAct, so nothing of the slot's last effect carries over.
				e.playAct = new CCPlayAct();
				e.playAct.posX = x;
				e.playAct.posY = y;
				e.playAct.mDepth = 4;
				e.speed = 0;
				e.spriteIndex = 0;
				e.endIndex = 0;
				e.jewel = null;
				e.step = 0;
				return i;
			}
		}
		return -1;
	}

	public void Run() {
		actMsg.processMessages();
		// Every live effect advances by the same ticks this frame.
		int ticks = CCPUB.getDeltaTime_H(1);
		for (CCEff e : effects) {
			if (e.type == 0)
				continue;
			// An ended effect frees its slot the same frame without being drawn.
			if (update(e, ticks))
				e.playAct.show();
			else
				e.type = 0;
		}
	}

	/** Moves one effect on by ticks and draws its extras; false when it has ended. */
	private boolean update(CCEff e, int ticks) {
		CCPlayAct p = e.playAct;
		p.Run();
		// Falls linearly over 40 ticks: tick 10 gives 0.75, tick 40 and on give 0.
		float alpha = 1.0f - Math.min(p.tick, 40) / 40.0f;
		switch (e.type) {
		case 1: // menu sparkle: grows from nothing to full size and shrinks away
			if (e.step == 0) {
				// Capped at 1 so the exact test below can hold. With speed 2 it grows 0.1 a tick;
				// with speed 0 it never leaves step 0.
				p.mScaleX = Math.min(1.0f, p.mScaleX + 0.05f * e.speed * ticks);
				if (p.mScaleX == 1.0f)
					e.step = 1;
			} else {
				p.mScaleX -= 0.05f * e.speed * ticks;
			}
			p.mScaleY = p.mScaleX;
			return p.mScaleX > 0;
		case 2: // ready banner: slides in to the centre, stays for its seq, slides out, then play starts
			// Before its seq has played the banner stops at x 240; after that it moves 24 per tick
			// until x reaches 544.
			p.posX = p.played() ? p.posX + 24 * ticks : Math.min(240, p.posX + 24 * ticks);
			if (p.posX >= 544) {
				CCPUB.setGameState(5);
				return false;
			}
			return true;
		case 3:
		case 51:
		case 54:
		case 57: // a piece thrown up that falls off the screen, showing frame spriteIndex of its seq
			// seq[0] is not read here: spriteIndex 0 shows seq[1].
			p.mSpriteId = p.seq[1 + e.spriteIndex];
			return fly(e, ticks);
		case 4: // flash on a new special jewel, following it
			// e.jewel must be set for type 4, or this throws.
			p.posX = e.jewel.getX();
			p.posY = e.jewel.getY();
			// Ends once its seq has played, though it follows the jewel every tick till then.
			return !p.played();
		case 5: // row strike over the columns spriteIndex..endIndex
			// Inclusive range: spriteIndex 2 and endIndex 5 draw four strikes.
			for (int col = e.spriteIndex; col <= e.endIndex; col++)
				CCPlayAct.ShowAct(CCActTBL.effectTBL4, CCMaze.getCell_CX(col), p.posY, p.mDepth, 1, 1, 1, alpha, 1, 1, 0,
						false, false);
			return !p.played();
		case 6: // column strike over the rows spriteIndex..endIndex
			for (int row = e.spriteIndex; row <= e.endIndex; row++)
				CCPlayAct.ShowAct(CCActTBL.effectTBL3, p.posX, CCMaze.getCell_CY(row), p.mDepth, 1, 1, 1, alpha, 1, 1, 0,
						false, false);
			return !p.played();
		case 8: // the points of a cleared jewel rise and fade
			// posY stays put; the number is drawn one pixel higher for each tick.
			CCPUB.ShowNumFun(e.endIndex, p.posX, p.posY - p.tick, 14, 1, 5, CCNumActTBL.smallNum, p.mDepth, alpha, 1, 1);
			return !p.played();
		case 11: // star earned in the pass window: a blank, the stamp, then its last frame stays
			if (p.played()) {
				// animIndex 0 is the blank; when it ends the stamp plays, and when that ends its
				// last frame is held. It never ends by itself here; Init frees it.
				if (p.animIndex == 0)
					p.playAnimation(1);
				else
					p.mSpriteId = p.seq[p.seq.length - 1];
			}
			return true;
		case 17: // spark flying to the timer bar; on arrival it adds prize time
			p.posX += p.velX * ticks;
			p.posY += p.velY * ticks;
			// Any y of 700 or more counts as arrival; each spark gives one GetPrize call.
			if (p.posY >= 700) {
				CCCondition_Time.GetPrize();
				return false;
			}
			return true;
		case 18: // a jewel thrown off the board when the time is up
			return fly(e, ticks);
		case 22: // the star drops from the screen centre onto its cell, then becomes a star jewel
			// f runs from 0 to 1 over 32 ticks; at tick 16 the star is halfway and its scale is 10
			// - 4.5 = 5.5.
			float f = Math.min(p.tick, 32) / 32.0f;
			// Here spriteIndex holds the column and endIndex the row, as getCell_CX and getCell_CY
			// use them.
			p.posX = 240 + (CCMaze.getCell_CX(e.spriteIndex) - 240) * f;
			p.posY = 400 + (CCMaze.getCell_CY(e.endIndex) - 400) * f;
			p.mScaleX = p.mScaleY = 10 - 9 * f;
			// The exact compare holds: once tick reaches 32, f is exactly 1.0f.
			if (f == 1.0f) {
				CCExec_Star.setJewelsStar(e.endIndex, e.spriteIndex);
				return false;
			}
			return true;
		case 23: // the collected star rises and grows; then the level is passed
			p.posY -= 2 * ticks;
			// Grows by one size every 16 ticks: tick 32 gives scale 3.
			p.mScaleX = p.mScaleY = 1 + p.tick / 16.0f;
			if (p.played()) {
				CCExec_InfoBar.CountScoreB();
				if (!CCRate.chkCondition())
					CCPUB.setGameState(7);
				return false;
			}
			return true;
		case 24: // combo bonus points rise from the centre and fade
			// 25 points per combo step: spriteIndex 4 shows 100.
			CCPUB.ShowNumFun(25 * e.spriteIndex, p.posX, p.posY - p.tick, 21, 1, 5, CCNumActTBL.bigNum, p.mDepth, alpha,
					1.5f, 1);
			// Ends at tick 40, when alpha reaches 0, not when its seq has played.
			return p.tick < 40;
		case 31: // no-more-moves banner, shown while the board is reshuffled
			// Lives as long as CCExec_NoMove.running; the length of its seq plays no part.
			return CCExec_NoMove.running;
		default: // 7, 9, 10, 19, 52, 53, 55, 56: their seq played once
			return !p.played();
		}
	}

	/** Thrown motion: velY grows by the gravity in spin, speed turns it; ends below the screen. */
	private boolean fly(CCEff e, int ticks) {
		CCPlayAct p = e.playAct;
		p.posX += p.velX * ticks;
		p.posY += p.velY * ticks;
		// Gravity is added after the move, so the first tick uses the thrown velY: velY -4 with
		// spin 0.14 moves up 4, then becomes -3.86.
		p.velY += p.spin * ticks;
		p.mRotation += e.speed * ticks;
		// 900 is below the 800-high screen, so a piece is freed only once it is out of sight.
		return p.posY < 900;
	}
}
