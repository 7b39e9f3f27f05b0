package com.game.JewelsStar2.Data;

/**
 * Level data. A layout is 10 board rows of 8 cellState words (layer count in the low 16 bits,
 * ice/lock/stone stage in the high bits, 0 = hole) plus one row whose first value is the number
 * of colours. Each stage of a world picks a layout and its par score and par time.
 */
public class CCData {
	private static final int __ = 0;					// hole
	private static final int L2 = 2;					// two layers to clear
	private static final int L3 = 3;
	/**
	 * Worked: IC is 0x40002; its low 16 bits give 2 layers, the bits above them hold the ice
	 * stage.
	 */
	private static final int IC = 0x40000 | L2;		// ice, two hits
	private static final int LK = 0x200000 | L2;		// lock, two hits
	private static final int ST = 0x1000000 | L2;		// stone, two hits

	/**
	 * Indexed by one less than the layout number getLevelPara gives. Each layout has 11 rows: the
	 * 10 board rows, then the colour-count row.
	 */
	private static final int[][][] layouts = {
		{	// 0: plain
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{5},
		},
		{	// 1: holes
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{__, L2, L2, __, __, L2, L2, __},
			{__, L2, L2, __, __, L2, L2, __},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{5},
		},
		{	// 2: ice
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, IC, IC, IC, IC, IC, IC, L2},
			{L2, IC, IC, IC, IC, IC, IC, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{5},
		},
		{	// 3: locks
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, LK, LK, LK, LK, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, LK, LK, LK, LK, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{5},
		},
		{	// 4: stone
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{ST, ST, L2, L2, L2, L2, ST, ST},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{5},
		},
		{	// 5: deeper middle, six colours
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L3, L3, L3, L3, L2, L2},
			{L2, L2, L3, LK, LK, L3, L2, L2},
			{L2, L2, L3, IC, IC, L3, L2, L2},
			{L2, L2, L3, L3, L3, L3, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{L2, L2, L2, L2, L2, L2, L2, L2},
			{__, L2, L2, L2, L2, L2, L2, __},
			{6},
		},
	};

	/**
	 * {1-based layout number, par score, par time in seconds}. The first stages and every 20th
	 * stage (the tutorial stages among them) are plain; the others cycle through the layouts.
	 */
	public static int[] getLevelPara(int stage) {
		// Stages 0 to 4 and every multiple of 20 take layout 0; the others take 1 + stage % 5, so
		// the cycle covers 1 to 5 and never 0. Stage 10 gives 1 (holes), stage 40 gives 0.
		int layout = (stage < 5 || stage % 20 == 0) ? 0 : 1 + stage % 5;
		// Worked: stage 7 gives {4, 1340, 107}, as 1 + 7 % 5 = 3, 1200 + 140 and 100 + 7.
		return new int[] { layout + 1, 1200 + 20 * stage, 100 + stage };
	}

	public static int[][] getLevelData(int layout) {
		// layout is 0-based, one less than getLevelPara's number; 6 or more throws. The table
		// itself is returned, so writing into it changes the layout for every later stage.
		return layouts[layout];
	}
}
