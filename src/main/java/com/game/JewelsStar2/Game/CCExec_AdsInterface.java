/*
 * Paces interstitial ads in a cycle of two. When `showCount` is 0, `Show_A` shows an ad. On the
 * next call it does not, and `Show_B` shows one once its per-frame wait reaches `_time`. The
 * following `Show_A` wraps `showCount` back to 0. `Init` clears the wait and the shown flag.
 */
package com.game.JewelsStar2.Game;

import com.adControler.FyAdControler;
import com.game.JewelsStar2.Function.CCPUB;

public class CCExec_AdsInterface {
	private static int showCount=0;
	private static int showCycle=0;
	private static int waitTimer;
	private static boolean shown;
	public static void Init(){
		waitTimer=0;
		shown=false;
	}
	public static void Show_A(){
		//Show interstitial ads
		showCycle=2;
		if(showCount>=showCycle){
			showCount=0;
		}
		if(showCount+1!=showCycle){
			FyAdControler.showInterstitialAd();
			showCount++;
			shown=true;
		}
	}
	public static void Show_B(int _time){
		if(!shown&&showCount+1==showCycle){
			waitTimer+=CCPUB.getDeltaTime_H(1);
			if(waitTimer>=_time){
				FyAdControler.showInterstitialAd();
				showCount++;
				shown=true;
			}
		}
	}
}
