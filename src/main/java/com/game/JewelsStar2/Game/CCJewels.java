/*
 * Holds one grid jewel: its type, state, effect and timers, plus the CCPlayAct that animates and
 * draws it. setType picks the animation table from the type and attaches magic data to type 8
 * jewels, while setState limits transitions out of states 5 and 6. Each frame Run ticks the bob
 * timer, draws the effect overlays, steps and positions the act, then shows it, with visibility
 * and the state 5 and 6 timers tied to CCGame.gameMode 5. The static predicates sort type and
 * effect numbers into fixed sets for the other game classes.
 */
package com.game.JewelsStar2.Game;

import com.game.JewelsStar2.Data.CCGame;
import com.game.JewelsStar2.Function.CCPUB;
import com.game.JewelsStar2.PlayAct.CCActTBL;
import com.game.JewelsStar2.PlayAct.CCPlayAct;
import com.dalretec.gbd.Gbd;

public class CCJewels
{
	public int type;			
	public int state;		
 	public int effect; 
 	public int bobTimer;	
 	public int cooldown;	
 	public int deadTimer;	
 	public int flags;	
	public int flashFrames; 	
	public int comboCount; 
	public int groupId; 
 	public int shuffleState;	
 	public int shuffleDelay;	 
 	public boolean finished;		 
 	public CCPlayAct act;				
	public CCExec_Magic.CCMagic magic;
	private final int idleFrame = 3;
	private final int maxIndex = 9;
	private final int startFrame = 0;		
	private final int fullTimer = 26;		
	private final int shrinkFrames = 2;		
	private float pulseTimer = 0.0F;
	public static final int normalTypes[] = {1, 2, 3, 4, 5, 6, 7};				
	public static final int propTypes[] = {3, 4, 6};						
	public static final int effectIds[] = {-1, 23, 24, 25, 26, 27, 28, 29}; 	
 	/**
 	 * Vertical bob offsets in pixels, one entry for each index that getBobOffset can produce.
 	 */
 	private static final int bobOffsets[] = {0, -2, -4, -2, 0, -4, -8, -4, 0};
	
	public float spinA;				 
	public float spinB;				
	public float spinC;
	
	/**
	 * Indexed by type - 1 in drawType, so only types 1 to 6 have an entry.
	 */
	public static final int jewelActs[][] =
	{ 
		CCActTBL.propActTBL1,CCActTBL.propActTBL2,
		CCActTBL.propActTBL3,CCActTBL.propActTBL4,CCActTBL.propActTBL5,
		CCActTBL.propActTBL6
	};
		
	/**
	 * Overlay position: the act position plus horizontal scroll, and vertically plus the bob
	 * offset.
	 */
	public float getX() { return act.posX+CCExec_Scr.scrollX; }

	
	public float getY() { return act.posY+getBobOffset(); }

	public CCJewels(int x, int y, int type, int state)
	{
		this.type = type;
		this.state = state;
 		this.effect = 0;
 		this.bobTimer = 0;
 		this.cooldown = 0;
 		this.deadTimer = 0;
		this.flashFrames = 10;
		this.comboCount = 1;
		this.groupId = 0;
 		this.shuffleState = 1;
 		this.shuffleDelay = 0;
 		this.finished = false;
 		act = new CCPlayAct();
		magic = null;
		if (act != null)
		{
			act.posX = x;
			act.posY = y;
			act.mDepth = 1;
			setType(type);
		}
	}

	/**
	 * Overlays are drawn before act.Run steps the animation and before act.show.
	 */
	public void Run()
	{
		updateTimers();
		drawAll();
		act.Run();
		updateVisual();
		act.show();
	}

	private void updateVisual()
	{
		act.mIsVisible = true;
		// Jewels are drawn only in mode 5; states 5 and 6 tick only there, so cooldown and
		// deadTimer hold still elsewhere.
		if (CCGame.gameMode != 5)
		{
			act.mIsVisible = false;
		} else
		{
			act.offsetX = CCGame.sceneDashX + CCExec_Scr.scrollX;
			act.offsetY = CCGame.sceneDashY + getBobOffset();
			switch (state)
			{
			case 5:
				cooldown -= CCPUB.getDeltaTime_H(1);
				if (cooldown < 0)
				     cooldown = 0;
				break;
			case 6:
				act.mIsVisible = false;
				deadTimer += CCPUB.getDeltaTime_H(1);
				// After more than 16 ticks hidden in state 6, the jewel reports finished.
				if (deadTimer > 16)
					finished = true;
				break;
			}
		}
	}

	public void setType(int type)
	{
		// Every type change clears effect; type 8 gets magic data and effect 5 only when it has no
		// magic yet, so a jewel that already holds magic keeps effect 0.
		effect=0;
		this.type = type;
		int tbl[][] = getJewelsTBL(type);
		act.setAnimData(tbl);
		if (type == 8&&magic == null)
		{
			magic=new CCExec_Magic.CCMagic();
			this.effect = 5;
			act.mDepth = 2;
	    }
	}

	/**
	 * Types 2 to 9 have their own table; 1 and any other value use jewelTBL1.
	 */
	public static int[][] getJewelsTBL(int type)
	{
		int[][] table;
		switch (type)
		{
		case 2:
			table = CCActTBL.jewelTBL2;
			break;
		case 3:
			table = CCActTBL.jewelTBL3;
			break;
		case 4:
			table = CCActTBL.jewelTBL4;
			break;
		case 5:
			table = CCActTBL.jewelTBL5;
			break;
		case 6:
			table = CCActTBL.jewelTBL6;
			break;
		case 7:
			table = CCActTBL.jewelTBL7;
			break;
		case 8:
			table = CCActTBL.jewelTBL8;
			break;
		case 9:
			table = CCActTBL.jewelTBL9;
			break;
		default:
			table = CCActTBL.jewelTBL1;
			break;
		}
		return table;
	}

	public void setState(int state)
	{
		// Once in state 5 or 6, the jewel ignores requests for states 0 to 4, e.g. from state 6
		// setState(3) is dropped but setState(5) is applied; from any other state every request is
		// taken.
		if (this.state != 5
				&& this.state != 6 ||
				 state != 0 && state != 1 && state != 2
				&& state != 3 && state != 4)
		{
			this.state = state;
			// Entering state 6 also starts animation 6 on the act.
			if (this.state == 6)
			{
				act.playAnimation(state);
			}
		}
	}

	
	private void updateTimers()
	{
		// Counts down to 0 and rests there; resetBob restarts it at 26.
		bobTimer -= CCPUB.getDeltaTime_H(1);
		if (bobTimer < 0)
			bobTimer = startFrame;
	}

	public void resetBob()
	{
		bobTimer = fullTimer;
	}

	private int getBobOffset()
	{
		int cycle = 3 * 3;
		// E.g. bobTimer 26 gives index 8 (offset 0), 20 gives 6 (offset -8) and 0 gives 0, so the
		// countdown plays the entries from last to first and ends at offset 0.
		int frameIndex = bobTimer / 3 % cycle;
		return bobOffsets[frameIndex];
	}

	private void drawAll()
	{
		drawHighlight();
		drawType();
		drawSpecial();
		drawBonus();
	}

	private void drawHighlight()
	{
		if (state != 6)
		{
			pulseTimer += CCPUB.getDeltaTime_H(0.01F);
			// Pulses between 0.8 and 1.0, e.g. pulseTimer % 0.4 of 0.2 gives 0.8; any act scale
			// other than 1 replaces the pulse.
			float scale = 0.8F + Math.abs(pulseTimer % 0.4F - 0.2F);
			if (act.mScaleX != 1)
				scale = act.mScaleX;
			if (effect == 3)
				CCPlayAct.ShowAct(CCActTBL.effectTBL3, getX(), getY(), 2, 1.0F, 1.0F, 1.0F, 1.0F, scale, scale, act.mRotation, false, false);
			if (effect == 4)
				CCPlayAct.ShowAct(CCActTBL.effectTBL4, getX(), getY(), 2, 1.0F, 1.0F, 1.0F, 1.0F, scale, scale, act.mRotation, false, false);
		}
	
	}

	private void drawType()
	{
		// Only effect 1 draws the type overlay, which needs a type from 1 to 6 to index jewelActs.
		if (state != 6 && effect == 1)
			CCPlayAct.ShowAct(jewelActs[type - 1], getX(), getY(), 2, 1.0F, 1.0F, 1.0F, 1.0F, act.mScaleX, act.mScaleY, act.mRotation, false, false);
	}

	private void drawSpecial()
	{
		if (type == 9)
		    CCPlayAct.ShowAct(CCActTBL.jewel9OverlayTBL, getX(), getY(), 1, 1.0F, 1.0F, 1.0F, 1.0F, act.mScaleX, act.mScaleY, act.mRotation, false, false);
	}

	private void drawBonus()
	{
		if (effect == 6)
		{
			CCPlayAct.ShowAct(CCActTBL.effectTBL6, getX(), getY(), 2, 1.0F, 1.0F, 1.0F, 1.0F, act.mScaleX, act.mScaleY, 0.0F, false, false);
			// spinC turns a fixed 6 per call and is not wrapped, while spinA and spinB turn by
			// frame time and are kept within ±360.
			spinC -= 6.0F;
			Gbd.canvas.writeSprite(681, getX(), getY(), 2, 1.0F, 1.0F, 1.0F, 1.0F, act.mScaleX, act.mScaleY, spinC, false, false);
			Gbd.canvas.writeSprite(678, getX(), getY(), 2, 1.0F, 1.0F, 1.0F, 1.0F, act.mScaleX, act.mScaleY, 0.0F, false, false);
			spinA -= CCPUB.getDeltaTime_H(1.5F);
			spinA %= 360.0F;
			Gbd.canvas.writeSprite(679, getX(), getY(), 2, 1.0F, 1.0F, 1.0F, 1.0F, act.mScaleX, act.mScaleY, spinA, false, false);
			spinB -= CCPUB.getDeltaTime_H(0.5F);
			spinB %= 360.0F;
			Gbd.canvas.writeSprite(680, getX(), getY(), 2, 1.0F, 1.0F, 1.0F, 1.0F, act.mScaleX, act.mScaleY, spinB, false, false);
		}
	}

	/**
	 * IsProp is also called with effect values by CCExec_Swap.
	 */
	public static boolean IsNormalType(int type)
	{
		boolean result = false;
		switch (type)
		{
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			result = true;
		}
		return result;
	}

	public static boolean IsNoMatch(int type)
	{
		boolean result = false;
		switch (type)
		{
		case 8:
		case 9:
		case 12:
		case 13:
			result = true;
			break;
		}
		return result;
	}

	public static boolean IsNoClr(int type)
	{
		boolean result = false;
		switch (type)
		{
		case 9:
			result = true;
			break;
		}
		return result;
	}

	public static boolean IsNoCtrl(int type)
	{
		boolean result = false;
		switch (type)
		{
		case 12:
			result = true;
			break;
		}
		return result;
	}

	public static boolean IsNoSwapPos(int type)
	{
		boolean result = false;
		switch (type)
		{
		case 9:
			result = true;
			break;
		}
		return result;
	}


	public static boolean IsObstacle(int type)
	{
		boolean result = false;
		switch (type)
		{
		case 13:
		case 14:
			result = true;
			break;
		}
		return result;
	}

	public static boolean IsProp(int type)
	{
		boolean result = false;
		switch (type)
		{
		case 1:
		case 3:
		case 4:
		case 5:
			result = true;
		}
		return result;
	}
}
