package com.game.JewelsStar2.Game;

/**
 * Marks runs of three or more equal settled jewels. col holds the board row and row the board
 * column, so pass 7 walks along the board rows and pass 8 walks down the columns.
 */
public class CCCHK_Same {
	CCMaze maze = null;
	public CCCHK_Same(CCMaze _parent){
		maze = _parent;
	}
	private int col,row,lineFlags,count,matchType;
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
		for(col=CCMaze.startRow;col<CCMaze.rowCount;col++){
			for(row=CCMaze.startCol;row<CCMaze.colCount;row++){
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
		for(row=CCMaze.startCol;row<CCMaze.colCount;row++){
			for(col=CCMaze.startRow;col<CCMaze.rowCount;col++){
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
		int i = col;
		int j = row;
		// i, j and k keep this cell's position and its index in the run, because the recursion
		// moves col/row and raises count.
		int k = count;
		int t = getJewelAt(col,row);
		if(CCJewels.IsNoMatch(t)){
			return;
		}
		if(matchType==-1){
			matchType = t;
		}
		if(t!=-1){
			if(matchType!=t){
				// A different type ends the run. The scan steps back so the shared col/row loop
				// does not skip this cell.
				retreat();
			}else if(CCMaze.getCellCtrl(col,row)==3){
				count++;
				checkFlags(col,row);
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
					int et = CCMaze.cells[i][j].effect;
					if(et!=1 && et!=3 && et!=4 && et!=5){			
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
	private void addFlag(int col, int row, int flag) {
		CCMaze.cells[col][row].flags|=flag;
		if(flag==128){
			CCExec_RanBlitz.setMakeRanThunder(2);
		}
		if(flag==64){
			CCExec_RanBlitz.setMakeRanThunder(1);
		}
	}
	/* * Get type at (col,row)
	 * --------------------------------------------------------------
	 */
	public int getJewelAt(int col,int row) {
		return CCMaze.getCellType(col, row,true,false)!=-1&&CCMaze.cells[col][row].state==3?CCMaze.cells[col][row].type:-1;
	}
	/* * Collect the flags of the cell into the flags of the current line
	 * --------------------------------------------------------------
	 */
	private void checkFlags(int col,int row){
		// The flag from the other direction shows that the cell is already part of a crossing run.
		if(direction==7){
			if((CCMaze.cells[col][row].flags&4)==4){
				lineFlags |=2;
				lineFlags |=4;
			}
		}
		if(direction==8){
			if((CCMaze.cells[col][row].flags&2)==2){
				lineFlags |=2;
				lineFlags |=4;
			}
		}
		if((CCMaze.cells[col][row].flags&256)==256){
			lineFlags |=256;
		}
	}
	/* * Mark combo in horizontal or vertical direction
	 * --------------------------------------------------------------
	 */
	private void markCombo(int col, int row) {
		if(direction==7){
			CCMaze.cells[col][row].flags|=2;
		}
		if(direction==8){
			CCMaze.cells[col][row].flags|=4;
		}
	}

	/* * Move to the next cell in the scan direction
	 * --------------------------------------------------------------
	 */
	private boolean advance() {
		boolean moved=true;
		if(direction==7&&row<CCMaze.colCount-1){
			row++;
		}else if(direction==8&&col<CCMaze.rowCount-1){
			col++;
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
		if(direction==7&&row>=1){
			row--;
		}else if(direction==8&&col>=1){
			col--;
		}else{
			moved=false;
		}
		return moved;
	}
}
