/*
 * Buffers touch and back-key input between platform callbacks and the frame loop. The _W methods
 * and KeyBack write the latest event of each kind into live arrays. ReadTouch, called once per
 * frame, copies these into snapshot arrays and clears the live ones, and every chk and get method
 * reads only the snapshot. With one slot per kind, a later event of the same kind before ReadTouch
 * replaces the earlier one, and each event is visible for one frame. touchActive is the exception:
 * it is not cleared and stays true from a press or move until a release.
 */
package com.game.JewelsStar2.Function;

public class CCTouch
{
	//==============================================================
    //   陣列初始化
    //==============================================================

    private static boolean[] downFlags = new boolean[1];
    private static int[] downXs = new int[1];
    private static int[] downYs = new int[1];
    private static boolean[] moveFlags = new boolean[1];
    private static int[] moveXs = new int[1];
    private static int[] moveYs = new int[1];
    private static boolean[] upFlags = new boolean[1];
    private static int[] upXs = new int[1];
    private static int[] upYs = new int[1];


    /**
     * Snapshot written only by ReadTouch; the getters read from here, so a frame sees stable
     * values.
     */
    private static boolean[] downFlagsCopy = new boolean[1];
    private static int[] downXsCopy = new int[1];
    private static int[] downYsCopy = new int[1];
    private static boolean[] moveFlagsCopy = new boolean[1];
    private static int[] moveXsCopy = new int[1];
    private static int[] moveYsCopy = new int[1];
    private static boolean[] upFlagsCopy = new boolean[1];
    private static int[] upXsCopy = new int[1];
    private static int[] upYsCopy = new int[1];

    /**
     * Clears the live buffers and the back-key flag but not touchActive. ReadTouch calls this
     * right after copying, so events are not reported twice.
     */
    public static void InitTouch()
    {
        for (int i = 0; i < 1; i++)
        {
            downFlags[i] = false;
			downXs[i] = 0;
			downYs[i] = 0;
			moveFlags[i] = false;
			moveXs[i] = 0;
			moveYs[i] = 0;
			upFlags[i] = false;
			upXs[i] = 0;
			upYs[i] = 0;
        }
        downWriteIndex = 0;
        moveWriteIndex = 0;
        upWriteIndex = 0;
        keyBackPressed = false;
    }

    private static int downWriteIndex;
    private static int moveWriteIndex;
    private static int upWriteIndex;
    
    private static int downReadIndex;
    private static int moveReadIndex;
    private static int upReadIndex;
    
	private static boolean keyBackPressed;
	private static boolean touchActive;
	private static boolean keyBackLast;
	private static boolean touchLast;
	
	/**
	 * Marks a finger as down, then writes the press into slot downWriteIndex; the index wraps at
	 * 1, so it stays 0.
	 */
	public static void TouchDown_W( int x,  int y)
	{
	touchActive = true;
	 //抓取觸碰的陣列位置
	 downFlags[downWriteIndex] = true;
     downXs[downWriteIndex] = x;
     downYs[downWriteIndex] = y;

     // 往下一個記錄
     downWriteIndex++;

     //資料貼回
     if (downWriteIndex >= 1)
     {
         downWriteIndex = 0;
     }
		
	}
	
	public static void TouchMove_W( int x,  int y)
	{
		touchActive = true;
		
		 //抓取觸碰的陣列位置
		 moveFlags[moveWriteIndex] = true;
        moveXs[moveWriteIndex] = x;
        moveYs[moveWriteIndex] = y;

        //往下一個記錄
        moveWriteIndex++;

            //資料貼回
        if (moveWriteIndex >= 1)
        {
            moveWriteIndex = 0;
        }

	}
	
	
	/**
	 * Clears the held state; the up event itself is still delivered on the next ReadTouch.
	 */
	public static void TouchUp_W( int x,  int y)
	{
	touchActive = false;
	
		 //抓取觸碰的陣列位置
		 upFlags[upWriteIndex] = true;
         upXs[upWriteIndex] = x;
         upYs[upWriteIndex] = y;

         //往下一個記錄
         upWriteIndex++;

            //資料貼回
         if (upWriteIndex >= 1)
         {
             upWriteIndex = 0;
         }
		
	}
	
	/**
	 * The value is held until the next ReadTouch copies it to keyBackLast and then clears it.
	 */
	public static void KeyBack(boolean key)
	{
		keyBackPressed=key;
	}
	
    /**
     * Read indices equal the write indices, which stay 0, and each arraycopy moves writeIndex + 1
     * = 1 element. This must run before any chk or get call in a frame.
     */
    public static void ReadTouch()
    {
    	downReadIndex = downWriteIndex;
        moveReadIndex = moveWriteIndex;
        upReadIndex = upWriteIndex;
        
        keyBackLast=keyBackPressed;
        touchLast=touchActive;
        
        System.arraycopy(downFlags, 0, downFlagsCopy, 0,downWriteIndex+1);
        System.arraycopy(downXs, 0, downXsCopy, 0,downWriteIndex+1);
        System.arraycopy(downYs, 0, downYsCopy, 0,downWriteIndex+1);


        System.arraycopy(moveFlags, 0, moveFlagsCopy, 0,moveWriteIndex+1);
        System.arraycopy(moveXs, 0, moveXsCopy, 0,moveWriteIndex+1);
        System.arraycopy(moveYs, 0, moveYsCopy, 0,moveWriteIndex+1);


        System.arraycopy(upFlags, 0, upFlagsCopy, 0,upWriteIndex+1);
        System.arraycopy(upXs, 0, upXsCopy, 0,upWriteIndex+1);
        System.arraycopy(upYs, 0, upYsCopy, 0,upWriteIndex+1);
    	
        InitTouch();
    }

    /**
     * Last point seen, kept across frames so TouchTest keeps showing it between events.
     */
    private static int tapX;
    private static int tapY;
    
    /// <summary>
    /// 測試用觸碰點顯示
    /// </summary>   
	public static void TouchTest()
	{
		// While a finger is down, prints the latest press, move or release point with ShowNum_Dec.
		if (getisTouch())
		{
			if (chkTouchDown())
			{
				tapX = getTouchDown_X();
				tapY = getTouchDown_Y();
			}
			if (chkTouchMove())
			{
				tapX = getTouchMove_X();
				tapY = getTouchMove_Y();
			}
			if (chkTouchUp())
			{
				tapX = getTouchUp_X();
				tapY = getTouchUp_Y();
			}

			CCPUB.ShowNum_Dec(tapX, 50, 15);
			CCPUB.ShowNum_Dec(tapY, 50, 33);
		}
	}
    
    ///==============================================================
    //取得狀態值
    ///==============================================================
    
    public static int getTouchDownCount()
    {
    	// Returns the read index, which stays 0, rather than a number of events.
    	return downReadIndex;
    }

    public static boolean chkTouchDown()
    {
       return downFlagsCopy[downReadIndex];
    }

    public static int getTouchDown_X()
    {
       return downXsCopy[downReadIndex];
    }

    public static int getTouchDown_Y()
    {
       return downYsCopy[downReadIndex];
    }

    public static int getTouchMoveCount()
    {
       return moveReadIndex;
    }

    public static boolean chkTouchMove()
    {
       return moveFlagsCopy[moveReadIndex];
    }
    
    /**
     * The indexed forms accept only 0, the single slot.
     */
    public static boolean chkTouchMove(int iInx)
    {
       return moveFlagsCopy[iInx];
    }

    public static int getTouchMove_X()
    {
       return moveXsCopy[moveReadIndex];
    }

    public static int getTouchMove_X(int iInx)
    {
       return moveXsCopy[iInx];
    }

    public static int getTouchMove_Y()
    {
       return moveYsCopy[moveReadIndex];
    }

    public static int getTouchMove_Y(int iInx)
    {
       return moveYsCopy[iInx];
    }

    public static int getTouchUpCount()
    {
       return upReadIndex;
    }

    public static boolean chkTouchUp()
    {
       return upFlagsCopy[upReadIndex];
    }

    public static int getTouchUp_X()
    {
       return upXsCopy[upReadIndex];
    }

    public static int getTouchUp_Y()
    {
       return upYsCopy[upReadIndex];
    }
    
    public static boolean getKeyBack()
    {
    	return keyBackLast;
    }
    
    /**
     * Taken from touchLast, so it stays true across frames while a finger remains down, unlike the
     * one-frame event flags.
     */
    public static boolean getisTouch()
    {
    	return touchLast;
    }

}
