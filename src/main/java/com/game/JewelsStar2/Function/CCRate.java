/*
 * Shows a one-time rating prompt. Init starts a session clock, and chkCondition switches to game
 * state 10 once the session has lasted 30 minutes, the stage is past 30 and CCSave.useRate is
 * neither 1 nor 3. Run then draws the panel and three buttons on each call.
 */
package com.game.JewelsStar2.Function;

import com.game.JewelsStar2.Data.CCGame;
import com.game.JewelsStar2.Data.CCSave;
import com.dalretec.gbd.Gbd;

public class CCRate 
{
	private static long startTime; 
	private static boolean rateShown;
	
	public  static void  Init() 
	{
	       startTime = System.currentTimeMillis(); 
	       rateShown = false;
	}
	 
	   /// <summary>
     /// 	評分視窗開啟條件
     /// </summary>
	public static boolean chkCondition() 
	{
		boolean bCon = false;
		
		 if (!rateShown&&CCSave.useRate != 1&&CCSave.useRate != 3&&CCGame.gameStage > 30)
		 {
             //在這個遊戲內打開30分鐘
             if ((System.currentTimeMillis() - startTime) / 60000 >= 30)
             {
                 rateShown = true;
                 bCon=true;
                 //開啟畫面
                 CCPUB.setGameState(10);
             }
         }
		
		return bCon;
	}

    /// <summary>
    /// 	評分視窗執行
    /// </summary>
	public static void Run() 
	{
		 CCGame.pauseSCR = true;
		 Gbd.canvas.writeSprite(694, 240, 330, 6);
		   CCBTN.BTNFun(202, 695, 698, 90, 520, 6, true);
		   CCBTN.BTNFun(201, 696, 698, 240, 520, 6, true);
		   CCBTN.BTNFun(203, 697, 698, 390, 520, 6, true);
	}

}
