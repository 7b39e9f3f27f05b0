package com.game.JewelsStar2.Data;

/**
 * Tutorial steps, indexed by CCExec_Help.helpIndex (3 is the star stamp, which has no board).
 * Boards are jewel types [row][col] with no run of three, where swapping the two targetCells
 * {row1, col1, row2, col2} makes the move the tip teaches; stampCells {row, col} is the top-left
 * cell of the CCMark shape that leaves those cells open.
 */
public class CCHelpTBL {
	/**
	 * Boards are 10 rows of 8 like CCData's layouts. There is no helpSteps3, since step 3 has no
	 * board.
	 */
	public static final int[][] helpSteps0 = {
		{2, 4, 5, 5, 3, 3, 2, 4},
		{1, 3, 5, 3, 4, 3, 2, 4},
		{1, 5, 1, 4, 1, 4, 5, 3},
		{2, 2, 4, 2, 3, 3, 1, 3},
		{4, 5, 1, 2, 1, 5, 4, 4},
		{5, 3, 5, 1, 2, 3, 2, 2},
		{1, 1, 4, 1, 4, 1, 2, 4},
		{3, 4, 4, 5, 1, 4, 5, 5},
		{1, 4, 1, 1, 5, 3, 1, 3},
		{3, 1, 1, 2, 1, 4, 1, 2},
	};
	public static final int[][] helpSteps1 = {
		{5, 5, 4, 3, 2, 3, 5, 2},
		{2, 3, 5, 1, 4, 5, 5, 4},
		{2, 5, 2, 5, 4, 5, 1, 4},
		{3, 5, 1, 3, 1, 1, 4, 1},
		{5, 2, 4, 1, 2, 4, 5, 3},
		{3, 3, 1, 2, 1, 1, 2, 2},
		{1, 2, 3, 3, 1, 2, 5, 3},
		{3, 5, 2, 3, 2, 3, 2, 2},
		{5, 5, 2, 4, 5, 2, 4, 2},
		{5, 4, 5, 2, 3, 2, 4, 4},
	};
	public static final int[][] helpSteps2 = {
		{1, 4, 4, 3, 2, 3, 1, 2},
		{2, 3, 5, 2, 2, 4, 3, 2},
		{3, 3, 2, 4, 4, 3, 1, 1},
		{5, 1, 3, 3, 2, 5, 4, 5},
		{5, 1, 1, 2, 1, 1, 4, 4},
		{2, 3, 3, 1, 3, 3, 5, 4},
		{2, 4, 2, 1, 3, 1, 4, 5},
		{5, 1, 2, 5, 4, 1, 2, 1},
		{1, 5, 3, 4, 4, 5, 5, 3},
		{2, 1, 3, 4, 1, 5, 1, 1},
	};
	public static final int[][] helpSteps4 = {
		{5, 1, 3, 1, 5, 1, 5, 2},
		{4, 2, 3, 1, 2, 1, 3, 4},
		{1, 1, 4, 2, 2, 4, 4, 1},
		{2, 2, 1, 4, 3, 4, 4, 5},
		{2, 4, 1, 1, 2, 1, 1, 3},
		{1, 1, 3, 2, 4, 2, 3, 3},
		{3, 1, 2, 1, 3, 5, 2, 5},
		{2, 2, 5, 2, 2, 4, 1, 5},
		{5, 3, 4, 1, 1, 3, 2, 2},
		{2, 1, 4, 4, 3, 4, 5, 4},
	};
	public static final int[][] helpSteps5 = {
		{1, 3, 3, 1, 4, 5, 3, 4},
		{4, 2, 1, 4, 4, 2, 5, 5},
		{3, 4, 1, 3, 3, 1, 4, 4},
		{3, 4, 4, 5, 2, 2, 1, 5},
		{2, 1, 3, 2, 3, 5, 4, 5},
		{1, 1, 3, 3, 1, 5, 4, 4},
		{1, 2, 4, 1, 1, 2, 5, 3},
		{2, 1, 2, 1, 4, 2, 3, 5},
		{1, 2, 4, 5, 4, 5, 4, 1},
		{3, 2, 3, 3, 1, 1, 3, 1},
	};
	/**
	 * The 8 at row 4, col 3 sits on the first cell that targetCells[6] swaps.
	 */
	public static final int[][] helpSteps6 = {
		{4, 3, 4, 1, 3, 4, 5, 3},
		{2, 2, 1, 2, 3, 1, 4, 2},
		{5, 1, 1, 5, 2, 1, 5, 3},
		{2, 2, 4, 1, 1, 2, 1, 1},
		{2, 1, 1, 8, 2, 1, 5, 4},
		{4, 4, 3, 3, 4, 1, 5, 4},
		{2, 4, 1, 2, 1, 5, 1, 2},
		{1, 2, 4, 4, 5, 2, 1, 3},
		{2, 5, 2, 3, 4, 3, 3, 4},
		{4, 4, 2, 2, 4, 2, 1, 2},
	};

	/**
	 * The two cells are neighbours: step 0 swaps (4, 3) with the cell below it, (5, 3). -1 marks
	 * the step with no swap.
	 */
	public static final int[][] targetCells = {
		{4, 3, 5, 3},		// 3 in a row
		{4, 3, 5, 3},		// 4 in a row: special jewel
		{4, 3, 5, 3},		// 5 in a row: magic jewel
		{-1, -1, -1, -1},	// star stamp
		{4, 4, 4, 5},
		{4, 3, 5, 3},
		{4, 3, 4, 4},		// magic jewel swapped with a colour
	};

	/**
	 * Step 2 starts one column further left than the others, at {4, 1}.
	 */
	public static final int[][] stampCells = { {4, 2}, {4, 2}, {4, 1}, {0, 0}, {4, 2}, {4, 2}, {4, 2} };

	// Bubble centre {x, y}; row 3 is set where the star shows.
	public static int[][] bubblePos = { {240, 520}, {240, 520}, {240, 520}, {240, 520}, {240, 520}, {240, 520}, {240, 520} };

	/**
	 * Index i of every table here is tutorial step i, seven entries each.
	 */
	public static final float[] bubbleScale = { 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F };

	public static final String[] tipText = {
		"Swap to line up 3 jewels",
		"Line up 4 for a special jewel",
		"Line up 5 for a magic jewel",
		"Drop the star to the bottom",
		"Clear every tile to free the star",
		"Quick matches build combos",
		"Swap magic to clear a colour",
	};

	public static final int[] tipTextOffsetY = { -12, -12, -12, -12, -12, -12, -12 };
}
