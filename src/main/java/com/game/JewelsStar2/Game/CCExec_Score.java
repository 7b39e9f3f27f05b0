package com.game.JewelsStar2.Game;

import com.game.JewelsStar2.Function.CCPUB;

public class CCExec_Score {
	
	public static void setJewelsCombo(int x, int y, int combo){
		// Out-of-grid or empty cells are ignored quietly.
		if(x>=0 && x<CCMaze.rowCount && y>=0 && y<CCMaze.colCount){
			if(CCMaze.cells[x][y]!=null){
				CCMaze.cells[x][y].dropCount = combo;
			}
		}
	}
	
	public static void setCrossScore(int x, int y ){
		// setCrossScore expects x,y to be inside the grid with a non-null cell; unlike the sub
		// calls, it does no check.
		CCMaze.cells[x][y].flashFrames = 30;
		int jewel = CCMaze.cells[x][y].type;
		int combo = CCMaze.cells[x][y].dropCount;
		//上面
		if(setCrossScoreSub(jewel, combo, 4, x-1, y)){
			setCrossScoreSub(jewel, combo, 4, x-2, y);
		}
		//下面
		if(setCrossScoreSub(jewel, combo, 4, x+1, y)){
			setCrossScoreSub(jewel, combo, 4, x+2, y);
		}
		//左面
		if(setCrossScoreSub(jewel, combo, 2, x, y-1)){
			setCrossScoreSub(jewel, combo, 2, x, y-2);
		}
		//右面
		if(setCrossScoreSub(jewel, combo, 2, x, y+1)){
			setCrossScoreSub(jewel, combo, 2, x, y+2);
		}
	}
	
	public static boolean setCrossScoreSub(int jewel, int combo, int dire, int x, int y){
		boolean is_bonus = false;
		if(x>=0 && x<CCMaze.rowCount && y>=0 && y<CCMaze.colCount){
			if(CCMaze.cells[x][y]!=null){
				// Matches need the same jewel and a link bit for that axis: 4 for vertical, 2 for
				// horizontal.
				if(CCMaze.cells[x][y].type==jewel && CCPUB.chkBit(CCMaze.cells[x][y].flags, dire)){
					CCMaze.cells[x][y].flashFrames = 30;
					CCMaze.cells[x][y].dropCount = combo;
					is_bonus = true;
				}
			}
		}
		return is_bonus;
	}
	
	
	
}
