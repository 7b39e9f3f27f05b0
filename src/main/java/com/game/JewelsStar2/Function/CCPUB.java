/*
 * Shared static helpers for the game loop. They cover the pending-then-applied game state and
 * world/stage bookkeeping in CCGame, and a frame clock that turns clamped delta time into 60 Hz
 * frame units. They also provide screen shake, angle and stepping math, digit-sprite drawing,
 * store launches and sound toggles. RunTime must run each frame before anything that scales by
 * getDeltaTime_H, because those calls read the deltaTime it stores. Touch-drag tracking keeps its
 * own static state: CHKTouchMove_X or _Y reads the frame's CCTouch snapshot, getMoveArea records
 * deltas and returns the scroll amount, and a release turns the recent deltas into a decaying
 * inertia speed.
 */
package com.game.JewelsStar2.Function;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.game.JewelsStar2.Data.CCDEF;
import com.game.JewelsStar2.Data.CCGame;
import com.game.JewelsStar2.Data.CCNumActTBL;
import com.game.JewelsStar2.Data.CCSave;
import com.dalretec.gbd.Gbd;
import com.dalretec.gbd.graphics.CCPicture;
import com.dalretec.gbd.graphics.g2d.CCSprite;
import com.dalretec.gbd.utils.CCTimer;

public class CCPUB
{
	/**
	 * Sliding window of the last 10 drag deltas, filled by RecordMoveData and averaged by
	 * computeMoveSpeed on release.
	 */
	public static int[] moveHistory = new int[10];
	public static int moveCount = 0;
	/**
	 * Inertia speed in pixels per frame; set on release and eased toward 0 by getMoveArea while no
	 * finger is down.
	 */
	public static int moveSpeed = 0;
	static private boolean touchHeld = false;
	/**
	 * True from a press until the net movement exceeds 12 pixels, so small jitter still counts as
	 * a tap.
	 */
	static private boolean clickCandidate = false;
	static private int moveAccum = 0;
	/**
	 * Current and previous-frame positions; their difference is the per-frame drag delta.
	 */
	static private int touchY = 0;
	static private int prevTouchY = 0;
	static private int touchX = 0;
	static private int prevTouchX = 0;
	/**
	 * Counts frame units while released; each time it reaches 8, moveSpeed moves 1 closer to 0.
	 */
	static private int idleTimer = 0;
	
	/**
	 * Loads the named image from the bg folder into texture slot inxText, shows it at depth
	 * iDepth, and returns true on every path; closeText only hides the slot.
	 */
	public static boolean loadText(String strFile, int inxText, int iDepth){
		CCPicture tPicture = new CCPicture(Gbd.files.internal("bg//"+strFile)); 
		Gbd.canvas.updateTexture(inxText, tPicture, 0, 0) ;
		Gbd.canvas.setTextVisible(inxText,true);
		Gbd.canvas.setTextDepth(inxText, iDepth);	
		tPicture.dispose();
		Gbd.canvas.setTextVisible(inxText, true);
		return true ;
	}
	
	public static void closeText(int inxText){
		Gbd.canvas.setTextVisible(inxText, false);
	}
	
    /**
     * Only records the requested state. gameTime restarts only when the request differs from the
     * pending one, so calling this every frame with the same value does not keep resetting the
     * timer.
     */
    public static void setGameState(int iSta)
    {
        if (CCGame.nextGameState != iSta)
        {
            CCGame.nextGameState = iSta;
            CCGame.gameTime = 0;
        }
    }

    /**
     * Applies the state stored by setGameState. Until this runs, gameState keeps its old value, so
     * the switch takes effect at the point in the loop where this is called.
     */
    public static void ExecGameState()
    {
        if (CCGame.gameState != CCGame.nextGameState)
        {
            CCGame.gameState = CCGame.nextGameState;
        }
    }

    /**
     * Unlike setGameState, this resets gameTime even when iMod equals the current newGameMode.
     */
    public static void setGameMode(int iMod)
    {
        CCGame.gameTime = 0;
        CCGame.newGameMode = iMod;
    }

    //跨越到下一個世界時回傳false
    public static boolean AddGameStage(int iAdd)
    {
        // Starts true and turns false once any world boundary is crossed. Example: world 0 with
        // max 20, stage 18 and iAdd 3 gives stage 21, then stage 1 in world 1, returning false.
        // The loop repeats so a large iAdd can cross several worlds; a result below zero is
        // returned unchanged with true.
        boolean bRe = true;
        CCGame.gameStage += iAdd;
        while (true)
        {
            int iMax = CCSave.getWorldLevelMax(CCGame.gameWorld);

            if (CCGame.gameStage >= iMax)
            {
                CCGame.gameStage -= iMax;
                CCGame.gameWorld++;
                bRe = false;
            }
            else
            {
                return bRe;
            }
        }
    }

    /**
     * Walks back through every earlier world, adding its level count to the current stage, which
     * gives a 0-based position across all worlds. Example: maxima 20 and 25, world 2, stage 4
     * gives 49.
     */
    public static int GameSumStage()
    {
    	int iInx = CCGame.gameWorld;
    	int iSum = CCGame.gameStage;

        for (; --iInx >= 0;)
        {
            iSum += CCSave.getWorldLevelMax(iInx);
        }

        return iSum;
    }

    /**
     * deltaTime holds the clamped frame time in seconds; frameRemainder carries the fractional 60
     * Hz frames between RunTime calls.
     */
    private static float deltaTime;
	private static float frameCount;
	private static float frameRemainder;
	
    public static void RunTime()
    {
       // A fixed one-frame step replaces the measured time; the clamp below leaves it unchanged.
       if (CCDEF.fixedDeltaTime)
		{
			CCTimer.setDeltaTime(0.0167f);
		}

		// Clamps to between one and two 60 Hz frames, so one call never advances the game by less
		// than one frame or more than two.
		deltaTime = CCTimer.getDeltaTime();
		if (deltaTime > 0.0333f)
		{
			CCTimer.setDeltaTime(0.0333f);
		}

		if (deltaTime < 0.0167f)
		{
			CCTimer.setDeltaTime(0.0167f);
		}

		// Read again so deltaTime holds the clamped value that getDeltaTime_H uses.
		deltaTime = CCTimer.getDeltaTime();

		// Example: 0.025 s adds 1.5 frames, so gameTime gains 1 and 0.5 carries over; the next
		// equal frame then adds 2. Only whole frames reach gameTime.
		frameRemainder += deltaTime * 60;

		frameCount = (int) frameRemainder;
		frameRemainder -= frameCount;
		CCGame.gameTime += frameCount;
    }

    /**
     * Scales iTim by the frame time relative to 1/60 s, truncated. With deltaTime clamped to
     * 0.0167 to 0.0333 the factor is about 1.002 to 1.998, so getDeltaTime_H(1) yields 1. Before
     * any RunTime call deltaTime is 0, and this returns 0.
     */
    public static int getDeltaTime_H(int iTim)
    {
        return (int) (deltaTime * 60 * iTim);
    }
    
    /**
     * The float form keeps the fraction; for example, a factor of 1.5 turns 4 into 6.
     */
    public static float getDeltaTime_H(float fTim)
    {
        return deltaTime * 60 * fTim;
    }


    //====評分網址 start======================================================
    public static void Rate()
	{
		// Requires Gbd.app to be an Activity. Opens the store page for this app's own package id
		// in a new task.
		Activity activityMain = (Activity) Gbd.app;

		Uri uri = Uri.parse("market://details?id="+ activityMain.getApplication().getPackageName());
		Intent i = new Intent(Intent.ACTION_VIEW,uri);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activityMain.startActivity(i);
	}
    
    /**
     * Same as Rate, but with a fixed package id instead of this app's own.
     */
    public static void Rate_Jewelstar()
	{
    	Uri uri = Uri.parse("market://details?id=com.game.JewelsStar");
		Intent i = new Intent(Intent.ACTION_VIEW,uri);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		((Activity)Gbd.app).startActivity(i);
	}
    
    public static void Rate_JewelsLegend()
	{
    	Uri uri = Uri.parse("market://details?id=com.game.JewelsLegend");
		Intent i = new Intent(Intent.ACTION_VIEW,uri);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		((Activity)Gbd.app).startActivity(i);
	}
	//====評分網址 end======================================================


    public static void SoundBTN(int iX, int iY, int iD, boolean bEnabled)
    {
    	// Refreshes the saved flag from the audio system on each call, then draws button 5 with
    	// different image ids depending on whether sound is on.
    	CCSave.soundEnabled = Gbd.audio.getSoundEnable();
		if (CCSave.soundEnabled)
		{
			CCBTN.BTNFun(5, 539, 544, iX, iY, iD, bEnabled);
		}
		else
		{
			CCBTN.BTNFun(5, 542, 544, iX, iY, iD, bEnabled);
		}
    }

    /**
     * Same pattern as SoundBTN, for music and button 6.
     */
    public static void MusicBTN(int iX, int iY, int iD, boolean bEnabled)
    {
		CCSave.musicEnabled = Gbd.audio.getMusicEnable();
		if (CCSave.musicEnabled)
		{
			CCBTN.BTNFun(6, 540, 544, iX, iY, iD, bEnabled);
		}
		else
		{
			CCBTN.BTNFun(6, 543, 544, iX, iY, iD, bEnabled);
		}
    }

    /**
     * Toggles sound; turning it on also plays sound 2. CCSave.soundEnabled keeps the value read
     * before the toggle, so it is stale until SoundBTN or this method reads it again.
     */
    public static void setSoundStatus()
    {
		CCSave.soundEnabled = Gbd.audio.getSoundEnable();
		if (!CCSave.soundEnabled)
		{
			Gbd.audio.setSoundEnable(true);
			CCMedia.PlaySound(2);
		}
		else
		{
			Gbd.audio.setSoundEnable(false);
		}
    }


    /**
     * Toggles music. Turning it on starts the game music; turning it off stops playback before
     * disabling.
     */
    public static void setMusicStatus()
    {
    	CCSave.musicEnabled = Gbd.audio.getMusicEnable();
		if (!CCSave.musicEnabled)
		{
			Gbd.audio.setMusicEnable(true);
			CCMedia.PlayGameMusic(true);
		}
		else
		{
			Gbd.audio.stopMusic(0);
			Gbd.audio.setMusicEnable(false);
		}
    }

    public static void setPauseSCR()
    {
        CCGame.pauseSCR = true;
    }

    /**
     * One-shot draw: sprite 22 goes down x = 240 in 32-pixel steps, 27 times from y = 0 to 832 at
     * depth 5. The flag is then cleared, so the next draw needs another setPauseSCR.
     */
    public static void showPauseSCR()
    {
        if (CCGame.pauseSCR)
        {
            for (int iInx = 0; iInx < 27; iInx++)
            {
            	Gbd.canvas.writeSprite(22, 240, iInx * 32, 5);
            }

            CCGame.pauseSCR = false;
        }
    }

    /**
     * Four offset signs cycled by the shake count: (-1,-1), (1,-1), (1,1), (-1,1).
     */
    private static int[] dashDirX = { -1, 1, 1, -1 };
    private static int[] dashDirY = { -1, -1, 1, 1 };

    /**
     * The offsets are cleared on every call, so they are non-zero only on the call where the timer
     * passes 3, which gives a jolt about every fourth frame.
     */
    public static void SceneDashCtrl()
    {
        CCGame.sceneDashX = 0;
        CCGame.sceneDashY = 0;

        if (CCGame.sceneDashCount > 0)
        {
            CCGame.sceneDashTimer += getDeltaTime_H(1);

            if (CCGame.sceneDashTimer > 3)
            {
                CCGame.sceneDashTimer = 0;
                // Example: count 15 drops to 14 and 14 % 4 = 2, so the scene moves by (+2, +2).
                // Clamping at 0 keeps the table index non-negative; a count of 0 still yields (-2,
                // -2) once.
                CCGame.sceneDashCount -= getDeltaTime_H(1);

                if (CCGame.sceneDashCount < 0)
                {
                    CCGame.sceneDashCount = 0;
                }

                CCGame.sceneDashX = dashDirX[CCGame.sceneDashCount % 4] * 2;
                CCGame.sceneDashY = dashDirY[CCGame.sceneDashCount % 4] * 2;
            }
        }
    } 

    public static void setSceneDash()
    {
        // A new 15-step shake starts only when fewer than 10 steps remain, so repeated triggers
        // early in a shake do not extend it.
        if (CCGame.sceneDashCount < 10)
        {
            CCGame.sceneDashCount = 15;
        }
    }

    public static void setSceneDash(int iCount)
    {
        CCGame.sceneDashCount = iCount;
    }


    /**
     * Returns 0 to iRan - 1, or 0 when iRan is not positive. Drawing from twice the range and
     * taking the remainder maps two raw values onto each result.
     */
    public static int Random(int iRan)
    {
        if (iRan <= 0)
        {
            return 0;
        }
        else
        {
            return CCGame.random.nextInt(iRan * 2) % iRan;
        }
    }


    /**
     * True on frames where gameTime is a multiple of iTim, and iTim must not be 0. Because RunTime
     * can add 2 frames at once, a multiple can be stepped over.
     */
    public static boolean GetOneOfNum(int iTim)
    {
        if (CCGame.gameTime % iTim == 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    public static double AngleToRadian(double dAngle)
    {
        return Math.PI * dAngle / 180;
    }

    public static double RadianToAngle(double dRadian)
    {
        return 180 * dRadian / Math.PI;
    }

    /**
     * Returns a signed step toward iGoal no larger than diSpeed, so adding it never overshoots.
     * Example: 10 toward 3 at speed 4 gives -4, 5 toward 3 gives -2, and equal values give 0.
     */
    public static double getOffset(double iNum, double iGoal, double diSpeed)
    {
        double iOff;

        if (iNum > iGoal)
        {
            if (iNum - iGoal < diSpeed)
            {
                iOff = -(iNum - iGoal);
            }
            else
            {
                iOff = -diSpeed;
            }
        }
        else
        {
            if (iGoal - iNum < diSpeed)
            {
                iOff = iGoal - iNum;
            }
            else
            {
                iOff = diSpeed;
            }
        }

        return iOff;
    }

    ///取得放大65536倍的位移
    public static long getInt_H(int iNum)
    {
        // Casts to long before multiplying so values above 32767 do not overflow int; for example,
        // 3 becomes 196608.
        return (long) iNum * 65536;
    }

	
    /**
     * Returns |iFull| with a sign taken from iData: positive iData gives |iFull|, and zero or
     * negative iData gives -|iFull|. Examples: -5 with 7 gives -7, and 0 with 7 also gives -7.
     */
    public static int chkDataArea(int iData, int iFull) //數值變換
	{
		int iRan = Math.abs(iFull);
		if (iData <= 0)
		{
			if (iData < iRan)
			{
				iRan = -Math.abs(iFull);
			}
			else
			{
				iRan = Math.abs(iFull);
			}
		}
		else
		{
			iRan = Math.abs(iFull);
		}

		return iRan;
	}

	//兩角度相差的角度(0-180)
	public static double GetBetweenAngle(double iA1, double iA2)
	{
		// Java % keeps the sign of the dividend, so negative angles are shifted into 0 to 360
		// first. Example: -10 and 20 become 350 and 20; the difference 330 is 180 or more, so the
		// result is 30.
		double iAngle1 = iA1 % 360;
		double iAngle2 = iA2 % 360;

		if (iAngle1 < 0)
		{
			iAngle1 += 360;
		}

		if (iAngle2 < 0)
		{
			iAngle2 += 360;
		}

		double iDiff = Math.abs(iAngle1 - iAngle2);
		if (iDiff < 180)
		{
			return iDiff;
		}
		else
		{
			return 360 - iDiff;
		}
	}

	 //旋轉角度轉向
	 public static double TurnAngle(double iA1, double iA2, double iDeltAngle)
	 {
		 // Returns a signed step of at most iDeltAngle along the shorter arc, capped at the
		 // remaining gap. Example: from 350 to 10 with step 5, the direct gap of 340 takes the
		 // wrap branch, which computes 360 - 340 = 20 and returns +5. From 10 to 350 it returns
		 // -5.
		 double efAngle1 = iA1 % 360;
		 if (efAngle1 < 0)
		 {
		 efAngle1 += 360;
		 }

		 double efAngle2 = iA2 % 360;
		 if (efAngle2 < 0)
		 {
		 efAngle2 += 360;
		 }

		 double efRe = 0;
		 double efStart, efEnd;
		 if (Math.abs(efAngle1 - efAngle2) < 180) //如果兩個角度小於180 直接帶入計算對面的角度
		 {
		 efStart = efAngle1;
		 efEnd = efAngle2;
		 if (iDeltAngle > Math.abs(efStart - efEnd))
		 {
		 iDeltAngle = Math.abs(efStart - efEnd);
		 }

		 if (efStart > efEnd)
		 {
		 efRe = -iDeltAngle;
		 }
		 else
		 {
		 efRe = iDeltAngle;
		 }

		 }
		 else
		 {
		 // Wrap case: when the target is numerically lower, the short way passes through 360
		 // upward, so the step is positive; otherwise it is negative.
		 if (efAngle2 < efAngle1)
		 {
		 efStart = efAngle2;
		 efEnd = efAngle1;
		 if (iDeltAngle > Math.abs(360-(efEnd - efStart)))
		 {
		 iDeltAngle = Math.abs(360-(efEnd - efStart));
		 }
		 efRe = iDeltAngle;
		 }
		 else
		 {
		 efStart = efAngle1;
		 efEnd = efAngle2;
		 if (iDeltAngle > Math.abs(360-(efEnd - efStart)))
		 {
		 iDeltAngle = Math.abs(360-(efEnd - efStart));
		 }
		 efRe = -iDeltAngle ;
		 }
		 }

		 return efRe;
	}

	//====設定旗標 start===============================================================
	public static boolean chkBit(int iFlag, int iBitWord)
	{
		// True only when every bit of iBitWord is set in iFlag; an iBitWord of 0 gives true.
		if ((iFlag & iBitWord) == iBitWord)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Step for counting a shown number up toward iAim. It is 0 when at or past the target and 1
	 * for gaps up to 10, then grows with each power of ten. Example: a gap of 500 gives 1 + 1 + 10
	 * = 12 before frame scaling.
	 */
	public static int getCountSpeed(int iNow, int iAim)
	{
		int infSp = 1;
		if (iAim - iNow < 1)
		{
			infSp = 0;
		}
		if (iAim - iNow > 10)
		{
			infSp += 1;
		}
		if (iAim - iNow > 100)
		{
			infSp += 10;
		}
		if (iAim - iNow > 1000)
		{
			infSp += 100;
		}
		if (iAim - iNow > 10000)
		{
			infSp += 1000;
		}
		if (iAim - iNow > 100000)
		{
			infSp += 10000;
		}
		return getDeltaTime_H(infSp);
	}

    /**
     * scaleClock grows without reset; scaleValue is the triangle wave derived from it.
     */
    private static float scaleClock; 
    private static float scaleValue;

    public static void ScaleRun(float fCycle, float fSpeed)
    {
        float fHalf = fCycle/2;

        scaleClock += getDeltaTime_H(fSpeed);
		// Triangle wave between 1 - fCycle/2 and 1: it is 1 when clock % fCycle is 0 and lowest at
		// fCycle/2. Example: fCycle 0.2 pulses between 0.9 and 1.0.
		scaleValue = (Math.abs(scaleClock%fCycle - fHalf) - fHalf) + 1;
    }

    public static float getScale()
    {
        return scaleValue;
    }

    /**
     * Reads this frame's CCTouch snapshot, so it is true only on the frame of the press. It also
     * requires the press point, tested with small fixed extents, to hit sprite iSprite placed at
     * (iX, iY).
     */
    public static boolean CHKTouchDown(int iSprite, int iX, int iY)
	{
		if (CCTouch.chkTouchDown())
		{
			int iFX = CCTouch.getTouchDown_X();
			int iFY = CCTouch.getTouchDown_Y();
            
			if (Gbd.canvas.collideRectonSprite(iFX, iFY, 2, 2,2,2, iSprite, iX, iY))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Same hit test, applied to the release point on the release frame.
	 */
	public static boolean CHKTouchUp(int iSprite, int iX, int iY)
	{
		if (CCTouch.chkTouchUp())
		{
			int iFX = CCTouch.getTouchUp_X();
			int iFY = CCTouch.getTouchUp_Y();
	         
			if (Gbd.canvas.collideRectonSprite(iFX, iFY, 2, 2,2,2, iSprite, iX, iY))
			{
				return true;
			}
		}
		return false;
	}
    ///====抓取觸碰平移值 start=============================================================
    private static int moveDelta = 0;

	/**
	 * Resets all drag and inertia state so speed from an earlier screen does not carry over.
	 */
	public static void InitTouchMove()
	{
		touchY = 0;
		prevTouchY = 0;
		touchX = 0;
		prevTouchX = 0;
		 
		moveDelta = 0;
		
		touchHeld = false;
		
		moveCount = 0;
	    moveSpeed = 0;
	    clickCandidate = false;
	}

	/// <summary>
	/// 抓取移動值並移動對應區域位置
	/// </summary>
	public static boolean CHKTouchMove_Y()
	{
	
			// Call once per frame after CCTouch.ReadTouch. It shares touchHeld, moveDelta,
			// moveAccum and the history with CHKTouchMove_X, so calling both in one frame mixes
			// the axes.
			moveDelta = 0;
	
			//===touch Down===============================================================
			if (CCTouch.chkTouchDown())
			{
				// A press clears the history and speed and makes the gesture a click candidate
				// until it moves.
				touchY = CCTouch.getTouchDown_Y();
				touchHeld = true;
				
				prevTouchY = touchY;
				 moveCount = 0;
	             moveSpeed = 0;
				 moveAccum = 0;
	             clickCandidate = true;
			}
	         
			//===touch Move===============================================================
			if (CCTouch.chkTouchMove())
			{
				touchY = CCTouch.getTouchMove_Y();
				touchHeld = true;
				
				// Previous minus current, so dragging toward smaller Y gives a positive delta.
				moveDelta = prevTouchY - touchY;
				 moveAccum += moveDelta;
	             // Signed deltas are summed, so a gesture stops being a click once its net
	             // movement passes 12 pixels; for example, deltas 5, 5 and 3 sum to 13.
	             if (Math.abs(moveAccum) > 12)
	             {
	                 clickCandidate = false;
	             }
			}
	         
			//===touch Up===============================================================
			if (CCTouch.chkTouchUp())
			{
	             // A click leaves no inertia; a drag sets moveSpeed to the average of the recorded
	             // deltas.
	             if (clickCandidate)
	             {
	                 moveSpeed = 0;
	             }
	             else
	             {
	                 computeMoveSpeed();
	             }
				touchHeld = false;
			}
	         
			// Updated on every call, so the next move is measured from this frame's position.
			prevTouchY = touchY ;
		
			return touchHeld;
		}

		/**
		 * Same as CHKTouchMove_Y, on the X axis.
		 */
		public static boolean CHKTouchMove_X()
		{
		  
			moveDelta = 0;
	
			//===touch Down===============================================================
			if (CCTouch.chkTouchDown())
			{
				touchX = CCTouch.getTouchDown_X();
				touchHeld = true;
				 
				prevTouchX = touchX;
				moveCount = 0;
	             moveSpeed = 0;
				 moveAccum = 0;
	             clickCandidate = true;
			}

			//===touch Move===============================================================
			if (CCTouch.chkTouchMove())
			{
				touchX = CCTouch.getTouchMove_X();
				touchHeld = true;
				 
				moveDelta = prevTouchX - touchX;
				 moveAccum += moveDelta;
	             if (Math.abs(moveAccum) > 12)
	             {
	                 clickCandidate = false;
	             }
			}
	         
			//===touch Up===============================================================
			if (CCTouch.chkTouchUp())
			{
	             if (clickCandidate)
	             {
	                 moveSpeed = 0;
	             }
	             else
	             {
	                 computeMoveSpeed();
	             }
				touchHeld = false;
			}
	         
			prevTouchX = touchX;

			return touchHeld;
		}

	/**
	 * While a finger is down, returns this frame's delta (0 while still a click) and records it
	 * for the inertia average. After release, returns moveSpeed and eases it by 1 toward 0 every 8
	 * frame units; for example, a speed of 5 reaches 0 after about 40 calls.
	 */
	public static int getMoveArea()
	{
		 int iMove = 0;

	     if (touchHeld)
	     {
	    	 RecordMoveData(moveDelta);
	         if (clickCandidate)
	         {
	             iMove = 0;
	         }
	         else
	         {
	             iMove = moveDelta;
	         }
	     }
	     else
	     {
	          idleTimer += getDeltaTime_H(1);
	         if (idleTimer >= 8)
	         {
	              idleTimer = 0;
	             // getOffset returns a double; the compound += narrows it back to int, stepping by
	             // exactly 1.
	             moveSpeed += getOffset(moveSpeed, 0, 1);
	         }
	        
	          iMove = moveSpeed;
	     }

		 return iMove;
	}

	public static boolean m_IsTouch()
	{
		return touchHeld;
	}
	
	/**
	 * True only on the release frame of a gesture whose net movement stayed within 12 pixels.
	 */
	public static boolean IsClick()
	{
		return CCTouch.chkTouchUp() && clickCandidate;
	}

	/**
	 * Keeps the last 10 deltas: when the window is full, entries shift left and the newest goes in
	 * the last slot.
	 */
	public static void RecordMoveData(int infMove)
	{
	    if (moveCount >= 10)
	    {
	        for (int inx = 0; inx < (10 - 1); ++inx)
	        {
	            moveHistory[inx] = moveHistory[inx + 1];
	        }
	        moveCount = (10 - 1);
	    }
	    moveHistory[moveCount] = infMove;
	    ++moveCount;
	}

	/**
	 * Integer average truncated toward zero; for example, deltas summing to 23 over 4 entries give
	 * 5. No entries, or a zero sum, give 0.
	 */
	private static void computeMoveSpeed()
	{
	    int infSum = 0;
	    for (int inx = 0; inx < moveCount; ++inx)
	    {
	        infSum += moveHistory[inx];
	    }
	    if (moveCount == 0 || infSum == 0)
	    {
	        moveSpeed = 0;
	    }
	    else
	    {
	        moveSpeed = infSum / moveCount;
	    }
	}
	
	/**
	 * Draws each iTBL entry as a sprite id, left to right and iGap apart, at depth 7.
	 */
	public static void ShowNumTBL(int iX, int iY, int iGap, final int[] iTBL)
	{
		for (int inx = 0; inx < iTBL.length; inx++)
		{
			Gbd.canvas.writeSprite(iTBL[inx], iX + (inx * iGap), iY, 7);
		}
	}
	
    /**
     * Draws the digits of the absolute value right to left, using iTBL[0..9] as digit sprites. It
     * pads with iTBL[0] up to iNumK digits and stops after 8. Example: mode 1, value 42, iNumK 3,
     * iX 100 and gap 10 draw 0, 4, 2 at x 100, 110, 120 and return 120. Zero is drawn only when
     * iNumK is at least 1.
     */
    public static int ShowNum(int iNum, int iX, int iY, int iGap, int iNumK, int iMod, final int[] iTBL, int iDep)
	{
		int iMax = 0;
		int iNum0 = Math.abs(iNum);
		iMax = getScoreLength(iNum0);

		if (iMax < iNumK)
		{
			iMax = iNumK;
		}

		// Mode 1 treats iX as the leftmost slot, mode 2 as the rightmost digit, and mode 5 as the
		// centre. Any other mode draws nothing and returns 0; the return value is the x of the
		// rightmost digit.
		switch (iMod)
		{
			default:
				return 0;

			case 1: //靠左顯示

				iX += (iMax - 1) * iGap;

				for (int inx = 0; inx < 8; inx++)
				{
					if (iNum0 != 0||inx < iNumK )
					{
						 int iN = iNum0 % 10;
                         iNum0 /= 10;
                         Gbd.canvas.writeSprite(iTBL[iN], iX-(inx*iGap), iY, iDep);
					}
					else
					{
						break;
					}
				}

				break;

			case 2: //靠右顯示

				for (int inx = 0; inx < 8; inx++)
				{
					if (iNum0 != 0||inx < iNumK)
					{
					    int iN = iNum0 % 10;
                        iNum0 /= 10;
                        Gbd.canvas.writeSprite(iTBL[iN], iX-(inx *iGap), iY, iDep);
					}
					else
					{
						break;
					}
				}

				break;

			case 5: //置中顯示

				iX += ((iMax - 1) * iGap) / 2;

				for (int inx = 0; inx < 8; inx++)
				{
					if (iNum0 != 0||inx < iNumK)
					{
					 int iN = iNum0 % 10;
                     iNum0 /= 10;
                     Gbd.canvas.writeSprite(iTBL[iN], iX-(inx *iGap), iY, iDep);
					}
					else
					{
						break;
					}
				}
				break;
		}

		return iX;
	}
	
	 /**
	  * Same layout as ShowNum, but the gap is scaled by fSc and each digit is tinted fRGB on all
	  * three channels, with alpha fAlpha and scale fSc. Nothing is returned.
	  */
	 public static void ShowNumFun(int iNum, float iX, float iY, int iGap, int iNumK, int iMod, final int[] iTBL, int iDep, float fAlpha,float fSc , float fRGB)    
	{
		   int iMax = 0;
		   int iNum0 = Math.abs(iNum);
		   iMax = getScoreLength(iNum0);
		   
		     if (iMax < iNumK)
		     {
		         iMax = iNumK;
		     }
		      
		     float fGap = iGap * fSc;

		      // Decremented here so the shifts below use iMax - 1 slots, as ShowNum does inline.
		      iMax--;//要轉換
		      switch(iMod)
		      {
		          default:
		               break;
		          case 1://靠左顯示
		              
		              iX += iMax * fGap;
		              
		              for (int inx = 0; inx < 8; inx++)
		              {
		                  if (iNum0 != 0 || inx < iNumK)
		                  {
		                      int iN = iNum0 % 10;
		                      iNum0 /= 10;
		                       Gbd.canvas.writeSprite(iTBL[iN], iX-(inx*fGap), iY, iDep,fRGB,fRGB,fRGB,fAlpha,fSc, fSc, 0, false, false);
		                  }
		                  else
		                  {
		                      break;
		                  }
		              }
		              
		              break;
		              
		          case 2://靠右顯示
		              
		              for (int inx = 0; inx < 8; inx++)
		              {
		                  if (iNum0 != 0 || inx < iNumK)
		                  {
		                      int iN = iNum0 % 10;
		                      iNum0 /= 10;
		                      Gbd.canvas.writeSprite(iTBL[iN], iX-(inx*fGap), iY, iDep,fRGB,fRGB,fRGB,fAlpha,fSc, fSc, 0, false, false);
		                  }
		                  else
		                  {
		                      break;
		                  }
		              }

		              break;

		          case 5://置中顯示
		        	  
		              iX += (iMax * fGap)/2;

		              for (int inx = 0; inx < 8; inx++)
		              {
		                  if (iNum0 != 0 || inx < iNumK)
		                  {
		                      int iN = iNum0 % 10;
		                      iNum0 /= 10;
		                      Gbd.canvas.writeSprite(iTBL[iN], iX-(inx*fGap), iY, iDep,fRGB,fRGB,fRGB,fAlpha,fSc, fSc,  0, false, false);
		                  }
		                  else
		                  {
		                      break;
		                  }
		              }
		              break;
		      }
	 }
	 
	    /**
	     * The do-while counts at least one digit, so 0 has length 1; the sign is ignored.
	     */
	    public static int getScoreLength(int iNum)
	    {
	        int infLen = 0;

	        int iNum0 = Math.abs(iNum);
	        do
	        {
	            infLen++;
	            iNum0 /= 10;
	        }
	        while (iNum0 != 0);

	        return infLen;
	    }
	 
	 /**
	  * Readout of up to 8 decimal digits, right to left from iX, 12 pixels apart at depth 7, using
	  * hexNumTBL. For negative input, entry 16 of that table is drawn further left.
	  */
	 public static void ShowNum_Dec(long iNum, int iX, int iY)
	 {
	       long iNum0 = Math.abs(iNum);


           int i = 0;
           do
           {
               int iDigit = (int)(iNum0 % 10);
               iNum0 /= 10;
               Gbd.canvas.writeSprite(CCNumActTBL.hexNumTBL[iDigit], iX-(i*12), iY, 7);
               i++;
           }
           while (i<8 && (i == 0 || iNum0 != 0));

	       if (iNum < 0)
	       {
	    	    i++;
	            Gbd.canvas.writeSprite(CCNumActTBL.hexNumTBL[16], iX-(i*12), iY, 7);
	       }
	 }
	 
	 
	 /**
	  * Always draws 8 hex digits, from the low nibble leftward, so only the low 32 bits show and
	  * leading zeros appear. Example: 0x1F draws F, then 1, then six 0s.
	  */
	 public static void ShowNum_Hex(long iNum, int iX, int iY,int iGap)
	 {
	     int iModLV = 16; //HEX為16進位
	     int iDep = 7;
	        
	     int i=0;
	        
	     do
	     {
	       int iDigit = (int)(iNum & (iModLV-1));
	        iNum >>= 4;

	        Gbd.canvas.writeSprite(CCNumActTBL.hexNumTBL[iDigit], iX-(i*iGap), iY, iDep);
	        i++;
	     }
	        
	     while(i<8);
	 }

	 /**
	  * Draws the sprite cropped on the right to the fraction fSc of its width. Example: width 100
	  * with fSc 0.3 cuts 70 pixels and shows the left 30.
	  */
	 public static void ShowActCut_R(int iAct, int iX, int iY, int iDep, float fSc)
	 {
		 CCSprite actD = Gbd.canvas.getSprite(iAct);
		 
		 float fCutWidth = actD.getWidth() * (1-fSc);
		 
		 Gbd.canvas.writeSprite(iAct, //編號
				 iX, iY,iDep, //X,Y,Depth
				 actD.getOriginX(), actD.getOriginY(), //基準點
				 actD.getSrcX(), actD.getSrcY(),    //圖片來源
				 (int)(actD.getWidth()-fCutWidth), (int)actD.getHeight(), //本次取得圖片長寬
				 1,1,1, //顏色
				 1, //透明度
				 1,1, //放大
				 0, //角度
				 false,false); //鏡向
	 }
	 
	 /**
	  * Same crop, with uniform scale fPct and rotation fAngle.
	  */
	 public static void ShowActCut_R(int iAct, int iX, int iY, int iDep, float fSc ,float fPct ,float fAngle)
	 {
		 CCSprite actD = Gbd.canvas.getSprite(iAct);
		 
		 float fCutWidth = actD.getWidth() * (1-fSc);
		 
		 Gbd.canvas.writeSprite(iAct, //編號
				 iX, iY,iDep, //X,Y,Depth
				 actD.getOriginX(), actD.getOriginY(), //基準點
				 actD.getSrcX(), actD.getSrcY(),    //圖片來源
				 (int)(actD.getWidth()-fCutWidth), (int)actD.getHeight(), //本次取得圖片長寬
				 1,1,1, //顏色
				 1, //透明度
				 fPct,fPct, //放大
				 fAngle, //角度
				 false,false); //鏡向
	 }
}
