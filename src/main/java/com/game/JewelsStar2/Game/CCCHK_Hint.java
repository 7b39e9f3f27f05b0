package com.game.JewelsStar2.Game;

import com.game.JewelsStar2.CCGameRenderer;
import com.game.JewelsStar2.Data.CCGame;
import com.game.JewelsStar2.Function.CCPUB;

/**
 * Finds one possible swap on the board, waits, then swings the two jewels to show it. From/to
 * fields hold -1 while there is no hint.
 */
public class CCCHK_Hint {
	CCMaze maze=null;
	public CCCHK_Hint(CCMaze _parent){
		maze = _parent;
	}
	private boolean hasHint = false;
	private int fromCol,fromRow,toCol,toRow;
	private boolean upLocked;
	private boolean downLocked;
	private boolean leftLocked;
	private boolean rightLocked;
	
	private int leftType;//left jewel type
	private int rightType;//right jewel type
	private int upType;//up jewel type
	private int downType;//down jewel type
	private int leftLeftType,rightRightType,upUpType,downDownType;//left2 right2 up2 down2
	private int timer=0;//timer
	private float swingAngle,swingPhase;
	private final int HINT_SEARCH_DELAY = 60;//delay before searching for a hint
	private final int HINT_SHOW_DELAY = 300;
	private final float SWING_RANGE=32;
	private final float SWING_SPEED = 1.2f;
	public void init(){
		// Only reset rotation when a hint position was recorded, so -1 is never used as an array
		// index.
		if(fromCol!=-1&&fromRow!=-1){
			if(CCMaze.cells[fromCol][fromRow]!=null) CCMaze.cells[fromCol][fromRow].act.mRotation = 0;
		}		
		if(toCol!=-1&&toRow!=-1){
			if(CCMaze.cells[toCol][toRow]!=null) CCMaze.cells[toCol][toRow].act.mRotation = 0;
		}
		hasHint=false;
		timer=0;
		// Starting the phase at 16 (half of SWING_RANGE) makes the first swing angle 0, so the
		// jewels start upright. For example, |16%64-32|-16 = 0.
		swingPhase=16f;
		fromCol=fromRow=toCol=toRow=-1;
	}
	public void update(){		
		// Any falling, non-running or no-move state clears the hint and restarts the timer, so a
		// hint is searched only on a settled board.
		if(!CCMaze.IsAllWaiting()||!CCMaze.IsRun()||CCExec_NoMove.running){
			init();
		}
		/* * Check if the current hint is still valid
		 * --------------------------------------------------------------
		 */		
		if(hasHint){
			// A stored hint goes stale once either cell is emptied or loses scroll control, so it
			// is dropped and searched again.
			if(CCMaze.cells[fromCol][fromRow]==null){
				init();
			}else if(CCMaze.cells[toCol][toRow]==null){
				init();
			}else if(!CCExec_Scr.IsScrNoCtrl(fromCol,fromRow)){
				init();
			}else if(!CCExec_Scr.IsScrNoCtrl(toCol,toRow)){
				init();
			}
		}
		
		/* * Check if there is a way to give a hint
		 * --------------------------------------------------------------
		 */
		if(!hasHint&&timer>=HINT_SEARCH_DELAY&&!findHint()&&CCGame.gameState==5){	
			
			CCGameRenderer.instance.addCellEffect(31, 0, 0);
		}
		
		/* * Show hint after a little delay
		 * --------------------------------------------------------------
		 */
		if(hasHint&&timer>=HINT_SHOW_DELAY){
			updateSwing();			
			// Both cells get the same angle, so they swing together.
			CCMaze.cells[fromCol][fromRow].act.mRotation = swingAngle;
			CCMaze.cells[toCol][toRow].act.mRotation = swingAngle;
		}
		/* * Add time
		 * --------------------------------------------------------------
		 */
		if(timer<HINT_SHOW_DELAY){
			timer+=CCPUB.getDeltaTime_H(1);
		}
	}
	/* * Search the board from a random start cell; if a move is found,
	 * set it as hint and return true, else return false
	 * --------------------------------------------------------------
	 */
	private boolean findHint() {
		int startX,startY,i;
		boolean found=false;
		// A random start offset makes the hint vary between searches. Wrapping with %10 and %8
		// still visits all 10x8 cells, relative to startCol/startRow.
		startX = CCPUB.Random(10);
		startY = CCPUB.Random(8);
		for(i=0;i<10;i++){
			for(int j=0;j<8;j++){
				if(checkHintAt(CCMaze.startCol+((i+startX)%10),CCMaze.startRow+((j+startY)%8))){
					return true;
				}
			}
		}
    	return found;
	}
	/* * Check if there is a hint at the cell "(col,row)"
	 * --------------------------------------------------------------
	 */
	private boolean checkHintAt(int col,int row) {
		boolean found=false;
		//current
		int cellType=CCMaze.getCellType(col, row,true,true);
		
		// -1 means the cell cannot be moved, so there is no hint from it.
		if(cellType==-1){
			return found;
		}
		// A neighbour off the board counts as locked, so no swap target lies outside it.
		upLocked = IsScrLock(col,row-1);
		downLocked = IsScrLock(col,row+1);
		leftLocked = IsScrLock(col-1,row);
		rightLocked = IsScrLock(col+1,row);
		
		upType=getMatchType(col,row-1);
		downType=getMatchType(col,row+1);
		leftType=getMatchType(col-1,row);
		rightType=getMatchType(col+1,row);
		upUpType=getMatchType(col,row-2);
		downDownType=getMatchType(col,row+2);
		leftLeftType=getMatchType(col-2,row);
		rightRightType=getMatchType(col+2,row);
		// Type 8 is offered as a hint with any matchable, unlocked neighbour, checked in the order
		// up, down, left, right.
		if(cellType==8){
			if(upType!=-1&&!upLocked){//up (col,row-1)
				setHint(col,row,col,row-1);
				return true;
			}else{
				if(downType!=-1&&!downLocked){
					setHint(col,row,col,row+1);
					return true;
				}else{
					if(leftType!=-1&&!leftLocked){
						setHint(col,row,col-1,row);
						return true;
					}else{
						if(rightType!=-1&&!rightLocked){
							setHint(col,row,col+1,row);
							return true;
						}
					}
				}
			}
		}
		// Cases 1-4: moving this cell lets the jewels on both sides plus the target neighbour line
		// up three in a row.
		if(upType!=-1&&upType==downType&&upType==leftType&&!leftLocked){//1
			setHint(col,row,col-1,row);
			found=true;
		}else if(upType!=-1&&upType==downType&&upType==rightType&&!rightLocked){//2
			setHint(col,row,col+1,row);
			found=true;
		}else	if(leftType!=-1&&leftType==rightType&&leftType==upType&&!upLocked){//3
			setHint(col,row,col,row-1);
			found=true;
		}else if(leftType!=-1&&leftType==rightType&&leftType==downType&&!downLocked){//4
			setHint(col,row,col,row+1);
			found=true;		
		}else{
			// Cases 5-16: two equal jewels in a straight line next to this cell, plus a third
			// equal one on another side that can be swapped in.
			if(upType!=-1&&upType==upUpType){
				if(upType==downType&&!downLocked){//5
					setHint(col,row,col,row+1);				
					return true;				
				}else{
					if(upType==leftType&&!leftLocked){//6
						setHint(col,row,col-1,row);			
						return true;					
					}else{
						if(upType==rightType&&!rightLocked){//7
							setHint(col,row,col+1,row);									
							return true;				
						}
					}							
				}
			}
			if(downType!=-1&&downType==downDownType){
				if(downType==upType&&!upLocked){//8
					setHint(col,row,col,row-1);																
					return true;		
				}else{
					if(downType==leftType&&!leftLocked){//9
						setHint(col,row,col-1,row);
						return true;
					}else{
						if(downType==rightType&&!rightLocked){//10
							setHint(col,row,col+1,row);		
							return true;				
						}
					}							
				}
			}
			if(leftType!=-1&&leftType==leftLeftType){		
				if(leftType==rightType&&!rightLocked){//11
					setHint(col,row,col+1,row);				
					return true;				
				}else{
					if(leftType==upType&&!upLocked){//12
						setHint(col,row,col,row-1);
						return true;
					}else{
						if(leftType==downType&&!downLocked){//13
							setHint(col,row,col,row+1);				
							return true;					
						}
					}							
				}
			}
			// Cases 14-16 set found rather than returning, which gives the same result because
			// nothing follows.
			if(rightType!=-1&&rightType==rightRightType){						
				if(rightType==leftType&&!leftLocked){//14
					setHint(col,row,col-1,row);
					found=true;
				}else{
					if(rightType==upType&&!upLocked){//15
						setHint(col,row,col,row-1);
						found=true;
					}else{
						if(rightType==downType&&!downLocked){//16
							setHint(col,row,col,row+1);
							found=true;
						}
					}							
				}
			}
		}
		return found;
	}
	/* * Set a hint at the cells "(col1,row1)" and "(col2,row2)"
	 * --------------------------------------------------------------
	 */
	public void setHint(int col1,int row1,int col2,int row2) {
		hasHint=true;
		this.fromCol = col1;
		this.fromRow = row1;
		this.toCol = col2;
		this.toRow = row2;
	}
	public void setHintWithDelay(int col1,int row1,int col2,int row2){
		hasHint=true;
		this.fromCol = col1;
		this.fromRow = row1;
		this.toCol = col2;
		this.toRow = row2;
		// The show delay overwrites the search delay, so the hint swings from the next update.
		timer=HINT_SEARCH_DELAY;
		timer=HINT_SHOW_DELAY;
	}
	/* * Jewel type at (col,row) if it can be matched, else -1
	 * --------------------------------------------------------------
	 */
	private int getMatchType(int col,int row) {
		int iv = CCMaze.getCellType(col, row,true,false);
		// Only settled cells (state 3) whose type can be matched count, otherwise the result is
		// -1.
		return (iv!=-1&&CCMaze.cells[col][row].state==3&&!CCJewels.IsNoMatch(iv))?iv:-1;
	}
	public boolean IsScrLock(int col,int row){	
		if(row<0||row>=CCMaze.colCount||col<0||col>=CCMaze.rowCount){
			return true;
		}
		return CCExec_Scr.IsScrLock(col, row);
	}
	private void updateSwing() {	
		// A triangle wave in [-16,16] with period 64. For example, phase 32 gives -16 and phase 0
		// gives 16.
		swingAngle=Math.abs(swingPhase%(SWING_RANGE*2)-SWING_RANGE)-SWING_RANGE/2;		
		swingPhase+=CCPUB.getDeltaTime_H(SWING_SPEED);
	}

	public void restartHint() {
		// Only the second assignment takes effect, so an existing or found hint is shown at once.
		timer=HINT_SEARCH_DELAY;
		timer=HINT_SHOW_DELAY;
		if(!hasHint){
			findHint();
		}
	}
}
