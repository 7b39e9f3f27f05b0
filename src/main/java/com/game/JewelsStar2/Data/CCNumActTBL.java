package com.game.JewelsStar2.Data;

/**
 * Digit sprite tables for CCPUB.ShowNum and friends: entry n is the sprite of digit n.
 */
public class CCNumActTBL {
	// 0..9, A..F, then the minus sign at 16 (debug numbers).
	public static final int[] hexNumTBL = { 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18 };
	// Info bar: 0..9, then the dash between world and stage at 10.
	public static final int[] barDigits = { 206, 207, 208, 209, 210, 211, 212, 213, 214, 215, 216 };
	// Pass window: small digits for the counts, big digits for the total.
	public static final int[] smallNum = { 565, 566, 567, 568, 569, 570, 571, 572, 573, 574 };
	/**
	 * Entry n draws digit n, so each digit of a value indexes the table directly.
	 */
	public static final int[] bigNum = { 575, 576, 577, 578, 579, 580, 581, 582, 583, 584 };
}
