/*
 * Stand-in for the ad SDK's facade, which is not to be had here. It shows no ads: no banner is ever
 * received, and the calls do nothing.
 */
package com.adControler;

public class FyAdControler {
	public static void showBannerBottom() {
	}

	public static boolean isBannerReceived() {
		return false;
	}

	public static void showInterstitialAd() {
	}
}
