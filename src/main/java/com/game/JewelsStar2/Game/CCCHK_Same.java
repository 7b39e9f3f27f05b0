package com.game.JewelsStar2.Game;

/**
 * Marks runs of three or more equal settled jewels. Pass 7 walks along the board rows and pass 8
 * walks down the columns.
 */
public class CCCHK_Same {
	CCMaze maze = null;
	public CCCHK_Same(CCMaze _parent){
		maze = _parent;
	}
	private int row,col,lineFlags,count,matchType;
	private int direction;
	private int combo;
	public void update(){
		/* * Check for match jewels
		 * --------------------------------------------------------------
		 */		
		UpdateBoardStatus();
	}
	/* * Scan the board, start check 
	 * --------------------------------------------------------------
	 */
	private void UpdateBoardStatus() {
		direction=7;
		for(row=CCMaze.startRow;row<CCMaze.rowCount;row++){
			for(col=CCMaze.startCol;col<CCMaze.colCount;col++){
				// Run state is reset for each start cell. Cells inside an earlier run are
				// rescanned, but because they count only onward, a shorter run never reaches 3
				// unless it really holds 3.
				lineFlags=0;
				count=0;
				matchType = -1;
				scanCell();
			}
		}
		direction=8;
		for(col=CCMaze.startCol;col<CCMaze.colCount;col++){
			for(row=CCMaze.startRow;row<CCMaze.rowCount;row++){
				lineFlags=0;
				count=0;
				matchType = -1;
				scanCell();
			}
		}
	}
	/* * Check current cell
	 * --------------------------------------------------------------
	 */
	private void scanCell() {
		int i = row;
		int j = col;
		// i, j and k keep this cell's position and its index in the run, because the recursion
		// moves row/col and raises count.
		int k = count;
		int t = getJewelAt(row,col);
		if(CCJewels.IsNoMatch(t)){
			return;
		}
		if(matchType==-1){
			matchType = t;
		}
		if(t!=-1){
			if(matchType!=t){
				// A different type ends the run. The scan steps back so the shared row/col loop
				// does not skip this cell.
				retreat();
			}else if(CCMaze.getCellCtrl(row,col)==3){
				count++;
				checkFlags(row,col);
				// Recursion walks to the end of the run first, so when it unwinds, count is the
				// full run length for every cell of it.
				if(advance()){
					scanCell();
				}
				if(count>=3){
					markCombo(i,j);
					// Bits 2 and 4 together mean the run crosses a run from the other direction,
					// and then the combo and score are not counted again for it.
					if((lineFlags&6)!=6){
						combo = CCExec_Combo.getComboCount();
						CCExec_Score.setJewelsCombo(i, j,combo);
						// k==0 is the run's first cell, so each run adds one combo and gets one
						// special flag.
						if(k==0){
							maze.comboExec.addCombo();
						}
					}
					int effect = CCMaze.cells[i][j].effect;
					if(effect!=1 && effect!=3 && effect!=4 && effect!=5){			
						if(count>=5){
							// When the run holds a cell flagged 256, the special flag goes to that
							// cell instead of the first cell.
							if((lineFlags&256)==256){
								if((CCMaze.cells[i][j].flags&256)==256){
									addFlag(i,j,128);
								}
							}else{
								if(k==0){
									addFlag(i,j,128);
								}
							}
						}else{
							if(count==4){
								if((lineFlags&256)==256){
									if((CCMaze.cells[i][j].flags&256)==256){
										addFlag(i,j,64);
									}
								}else{
									if(k==0){
										addFlag(i,j,64);
									}
								}
							}else{
								// A run of three that crosses another run gives flag 128 at the
								// crossing cell.
								if((lineFlags&6)==6){
									if((CCMaze.cells[i][j].flags&6)==6){
										addFlag(i,j,128);
									}
								}
							}
						}
					}// End of effect check
				}
			}
		}
	}
	/* * Add flag for cell
	 * --------------------------------------------------------------
	 */
	private void addFlag(int row, int col, int flag) {
		CCMaze.cells[row][col].flags|=flag;
		if(flag==128){
			CCExec_RanBlitz.setMakeRanThunder(2);
		}
		if(flag==64){
			CCExec_RanBlitz.setMakeRanThunder(1);
		}
	}
	/* * Get type at (row,col)
	 * --------------------------------------------------------------
	 */
	public int getJewelAt(int row,int col) {
		return CCMaze.getCellType(row, col,true,false)!=-1&&CCMaze.cells[row][col].state==3?CCMaze.cells[row][col].type:-1;
	}
	/* * Collect the flags of the cell into the flags of the current line
	 * --------------------------------------------------------------
	 */
	private void checkFlags(int row,int col){
		// The flag from the other direction shows that the cell is already part of a crossing run.
		if(direction==7){
			if((CCMaze.cells[row][col].flags&4)==4){
				lineFlags |=2;
				lineFlags |=4;
			}
		}
		if(direction==8){
			if((CCMaze.cells[row][col].flags&2)==2){
				lineFlags |=2;
				lineFlags |=4;
			}
		}
		if((CCMaze.cells[row][col].flags&256)==256){
			lineFlags |=256;
		}
	}
	/* * Mark combo in horizontal or vertical direction
	 * --------------------------------------------------------------
	 */
	private void markCombo(int row, int col) {
		if(direction==7){
			CCMaze.cells[row][col].flags|=2;
		}
		if(direction==8){
			CCMaze.cells[row][col].flags|=4;
		}
	}

	/* * Move to the next cell in the scan direction
	 * --------------------------------------------------------------
	 */
	private boolean advance() {
		boolean moved=true;
		if(direction==7&&col<CCMaze.colCount-1){
			col++;
		}else if(direction==8&&row<CCMaze.rowCount-1){
			row++;
		}else{
			moved=false;
		}
		return moved;
	}
	/* * Move to the previous cell in the scan direction
	 * --------------------------------------------------------------
	 */
	private boolean retreat() {
		boolean moved=true;
		if(direction==7&&col>=1){
			col--;
		}else if(direction==8&&row>=1){
			row--;
		}else{
			moved=false;
		}
		return moved;
	}
}
