/*
 * Marks jewels on the maze grid for combo scoring. setJewelsCombo stores a combo count on one
 * cell. setCrossScore flashes a cell and copies its combo count to up to two cells in each of the
 * four directions, when they have the same type and the link bit set.
 */
package com.game.JewelsStar2.Game;

import com.game.JewelsStar2.Function.CCPUB;

public class CCExec_Score {
	
	public static void setJewelsCombo(int row, int col, int combo){
		// Out-of-range or empty positions are silently ignored.
		if(row>=0 && row<CCMaze.rowCount && col>=0 && col<CCMaze.colCount){
			if(CCMaze.cells[row][col]!=null){
				CCMaze.cells[row][col].comboCount = combo;
			}
		}
	}
	
	public static void setCrossScore(int row, int col ){
		// setCrossScore expects row,col to be inside the grid with a non-null cell; unlike the sub
		// calls, it does no check.
		CCMaze.cells[row][col].flashFrames = 30;
		int jewel = CCMaze.cells[row][col].type;
		int combo = CCMaze.cells[row][col].comboCount;
		//上面
		if(setCrossScoreSub(jewel, combo, 4, row-1, col)){
			setCrossScoreSub(jewel, combo, 4, row-2, col);
		}
		//下面
		if(setCrossScoreSub(jewel, combo, 4, row+1, col)){
			setCrossScoreSub(jewel, combo, 4, row+2, col);
		}
		//左面
		if(setCrossScoreSub(jewel, combo, 2, row, col-1)){
			setCrossScoreSub(jewel, combo, 2, row, col-2);
		}
		//右面
		if(setCrossScoreSub(jewel, combo, 2, row, col+1)){
			setCrossScoreSub(jewel, combo, 2, row, col+2);
		}
	}
	
	/**
	 * Returns true only for an in-grid, non-null cell of the same type with the given flag bit
	 * set; such a cell flashes and takes the combo.
	 */
	public static boolean setCrossScoreSub(int jewel, int combo, int linkBit, int row, int col){
		boolean is_bonus = false;
		if(row>=0 && row<CCMaze.rowCount && col>=0 && col<CCMaze.colCount){
			if(CCMaze.cells[row][col]!=null){
				if(CCMaze.cells[row][col].type==jewel && CCPUB.chkBit(CCMaze.cells[row][col].flags, linkBit)){
					CCMaze.cells[row][col].flashFrames = 30;
					CCMaze.cells[row][col].comboCount = combo;
					is_bonus = true;
				}
			}
		}
		return is_bonus;
	}
	
	
	
}
