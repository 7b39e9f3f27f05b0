/*
 * Drives the idle-move hint. Each frame `update` calls `init` whenever the board is not settled,
 * otherwise it counts `timer` up. Once `timer` reaches 60 it searches for one swap that would line
 * up three jewels, and from 300 it rocks the two hinted cells by writing `swingAngle` to their
 * rotation. `findHint` walks the board from a random offset and calls `checkHintAt` for each cell,
 * which stores the swap through `setHint` in the shared from/to fields. `setHintWithDelay` and
 * `restartHint` let callers skip the wait.
 */
package com.game.JewelsStar2.Game;

import com.game.JewelsStar2.CCGameRenderer;
import com.game.JewelsStar2.Data.CCGame;
import com.game.JewelsStar2.Function.CCPUB;

public class CCCHK_Hint {
	CCMaze maze=null;
	public CCCHK_Hint(CCMaze _parent){
		maze = _parent;
	}
	private boolean hasHint = false;
	/**
	 * Cells of the hinted swap; they are -1 after `init` and are read only while `hasHint` is
	 * true.
	 */
	private int fromRow,fromCol,toRow,toCol;
	/**
	 * Scratch values filled by `checkHintAt`. A locked neighbour may still count towards a line,
	 * but it is never chosen as the swap target.
	 */
	private boolean leftLocked;
	private boolean rightLocked;
	private boolean upLocked;
	private boolean downLocked;
	
	private int upType;//up jewel type
	private int downType;//down jewel type
	private int leftType;//left jewel type
	private int rightType;//right jewel type
	private int upUpType,downDownType,leftLeftType,rightRightType;//up2 down2 left2 right2
	/**
	 * Counts up to `HINT_SHOW_DELAY`. Passing `HINT_SEARCH_DELAY` allows the search, and reaching
	 * `HINT_SHOW_DELAY` starts the swing.
	 */
	private int timer=0;//timer
	private float swingAngle,swingPhase;
	private final int HINT_SEARCH_DELAY = 60;//delay before searching for a hint
	private final int HINT_SHOW_DELAY = 300;
	private final float SWING_RANGE=32;
	private final float SWING_SPEED = 1.2f;
	public void init(){
		// Rotation is put back to 0 before the coordinates are cleared, so a cell does not stay
		// tilted after its hint is dropped.
		if(fromRow!=-1&&fromCol!=-1){
			if(CCMaze.cells[fromRow][fromCol]!=null) CCMaze.cells[fromRow][fromCol].act.mRotation = 0;
		}		
		if(toRow!=-1&&toCol!=-1){
			if(CCMaze.cells[toRow][toCol]!=null) CCMaze.cells[toRow][toCol].act.mRotation = 0;
		}
		hasHint=false;
		timer=0;
		// Starting the phase at 16 makes the first angle computed by `updateSwing` exactly 0.
		swingPhase=16f;
		fromRow=fromCol=toRow=toCol=-1;
	}
	public void update(){		
		// While jewels move, the game is not running or the no-move routine is active, the state
		// is reset every frame, so the timer grows only once the board stays still.
		if(!CCMaze.IsAllWaiting()||!CCMaze.IsRun()||CCExec_NoMove.running){
			init();
		}
		/* * Check if the current hint is still valid
		 * --------------------------------------------------------------
		 */		
		if(hasHint){
			// The hint is dropped when either cell is empty or fails `IsScrNoCtrl`, so the swing
			// below never writes to a missing cell.
			if(CCMaze.cells[fromRow][fromCol]==null){
				init();
			}else if(CCMaze.cells[toRow][toCol]==null){
				init();
			}else if(!CCExec_Scr.IsScrNoCtrl(fromRow,fromCol)){
				init();
			}else if(!CCExec_Scr.IsScrNoCtrl(toRow,toCol)){
				init();
			}
		}
		
		/* * Check if there is a way to give a hint
		 * --------------------------------------------------------------
		 */
		if(!hasHint&&timer>=HINT_SEARCH_DELAY&&!findHint()&&CCGame.gameState==5){	
			
			// Reached when at least 60 ticks passed and `findHint` found no swap. Since `hasHint`
			// stays false, the search repeats on later updates. `findHint` runs before the
			// `gameState` test, so a hint it finds is kept in any state.
			CCGameRenderer.instance.addCellEffect(31, 0, 0);
		}
		
		/* * Show hint after a little delay
		 * --------------------------------------------------------------
		 */
		if(hasHint&&timer>=HINT_SHOW_DELAY){
			updateSwing();			
			CCMaze.cells[fromRow][fromCol].act.mRotation = swingAngle;
			CCMaze.cells[toRow][toCol].act.mRotation = swingAngle;
		}
		/* * Add time
		 * --------------------------------------------------------------
		 */
		if(timer<HINT_SHOW_DELAY){
			// The timer stops rising once it reaches `HINT_SHOW_DELAY`, so the show test keeps
			// passing from then on.
			timer+=CCPUB.getDeltaTime_H(1);
		}
	}
	/* * Search the board from a random start cell; if a move is found,
	 * set it as hint and return true, else return false
	 * --------------------------------------------------------------
	 */
	private boolean findHint() {
		int rStart,cStart,i;
		boolean found=false;
		// Random start offsets make repeated searches pick different moves; the modulo wraps the
		// walk over 10 by 8 offsets added to the board start.
		rStart = CCPUB.Random(10);
		cStart = CCPUB.Random(8);
		for(i=0;i<10;i++){
			for(int j=0;j<8;j++){
				if(checkHintAt(CCMaze.startCol+((i+rStart)%10),CCMaze.startRow+((j+cStart)%8))){
					return true;
				}
			}
		}
    	return found;
	}
	/* * Check if there is a hint at the cell "(row,col)"
	 * --------------------------------------------------------------
	 */
	private boolean checkHintAt(int row,int col) {
		boolean found=false;
		//current
		int cellType=CCMaze.getCellType(row, col,true,true);
		
		// -1 means this cell cannot take part in a hint.
		if(cellType==-1){
			return found;
		}
		// Off-board neighbours count as locked through `IsScrLock`, so no hint points outside the
		// board.
		leftLocked = IsScrLock(row,col-1);
		rightLocked = IsScrLock(row,col+1);
		upLocked = IsScrLock(row-1,col);
		downLocked = IsScrLock(row+1,col);
		
		// A neighbour type is -1 when the cell is missing, not settled or not matchable, and -1
		// never counts as a match.
		leftType=getMatchType(row,col-1);
		rightType=getMatchType(row,col+1);
		upType=getMatchType(row-1,col);
		downType=getMatchType(row+1,col);
		leftLeftType=getMatchType(row,col-2);
		rightRightType=getMatchType(row,col+2);
		upUpType=getMatchType(row-2,col);
		downDownType=getMatchType(row+2,col);
		// Type 8 is offered as a hint with any matchable, unlocked neighbour, checked in the order
		// left, right, up, down.
		if(cellType==8){
			if(leftType!=-1&&!leftLocked){//left (row,col-1)
				setHint(row,col,row,col-1);
				return true;
			}else{
				if(rightType!=-1&&!rightLocked){
					setHint(row,col,row,col+1);
					return true;
				}else{
					if(upType!=-1&&!upLocked){
						setHint(row,col,row-1,col);
						return true;
					}else{
						if(downType!=-1&&!downLocked){
							setHint(row,col,row+1,col);
							return true;
						}
					}
				}
			}
		}
		// Patterns 1 to 4: the cell lies between two equal jewels on one axis, and a third of that
		// type is beside it on the other axis, so swapping with it fills the middle. Example:
		// left, right and up all red; swapping with up gives three red across.
		if(leftType!=-1&&leftType==rightType&&leftType==upType&&!upLocked){//1
			setHint(row,col,row-1,col);
			found=true;
		}else if(leftType!=-1&&leftType==rightType&&leftType==downType&&!downLocked){//2
			setHint(row,col,row+1,col);
			found=true;
		}else	if(upType!=-1&&upType==downType&&upType==leftType&&!leftLocked){//3
			setHint(row,col,row,col-1);
			found=true;
		}else if(upType!=-1&&upType==downType&&upType==rightType&&!rightLocked){//4
			setHint(row,col,row,col+1);
			found=true;		
		}else{
			// Patterns 5 to 16: two equal jewels in a row on one side, with the same type on
			// another side. Swapping brings that one next to the pair. Example: `leftLeft`, `left`
			// and `right` all blue; swapping with `right` gives three blue in a row.
			if(leftType!=-1&&leftType==leftLeftType){
				if(leftType==rightType&&!rightLocked){//5
					setHint(row,col,row,col+1);				
					return true;				
				}else{
					if(leftType==upType&&!upLocked){//6
						setHint(row,col,row-1,col);			
						return true;					
					}else{
						if(leftType==downType&&!downLocked){//7
							setHint(row,col,row+1,col);									
							return true;				
						}
					}							
				}
			}
			if(rightType!=-1&&rightType==rightRightType){
				if(rightType==leftType&&!leftLocked){//8
					setHint(row,col,row,col-1);																
					return true;		
				}else{
					if(rightType==upType&&!upLocked){//9
						setHint(row,col,row-1,col);
						return true;
					}else{
						if(rightType==downType&&!downLocked){//10
							setHint(row,col,row+1,col);		
							return true;				
						}
					}							
				}
			}
			if(upType!=-1&&upType==upUpType){		
				if(upType==downType&&!downLocked){//11
					setHint(row,col,row+1,col);				
					return true;				
				}else{
					if(upType==leftType&&!leftLocked){//12
						setHint(row,col,row,col-1);
						return true;
					}else{
						if(upType==rightType&&!rightLocked){//13
							setHint(row,col,row,col+1);				
							return true;					
						}
					}							
				}
			}
			if(downType!=-1&&downType==downDownType){						
				if(downType==upType&&!upLocked){//14
					setHint(row,col,row-1,col);
					found=true;
				}else{
					if(downType==leftType&&!leftLocked){//15
						setHint(row,col,row,col-1);
						found=true;
					}else{
						if(downType==rightType&&!rightLocked){//16
							setHint(row,col,row,col+1);
							found=true;
						}
					}							
				}
			}
		}
		return found;
	}
	/* * Set a hint at the cells "(row1,col1)" and "(row2,col2)"
	 * --------------------------------------------------------------
	 */
	public void setHint(int row1,int col1,int row2,int col2) {
		hasHint=true;
		this.fromRow = row1;
		this.fromCol = col1;
		this.toRow = row2;
		this.toCol = col2;
	}
	/**
	 * Leaves `timer` at `HINT_SHOW_DELAY`, so the next update starts the swing at once unless that
	 * update resets the hint first.
	 */
	public void setHintWithDelay(int row1,int col1,int row2,int col2){
		hasHint=true;
		this.fromRow = row1;
		this.fromCol = col1;
		this.toRow = row2;
		this.toCol = col2;
		timer=HINT_SEARCH_DELAY;
		timer=HINT_SHOW_DELAY;
	}
	/* * Jewel type at (row,col) if it can be matched, else -1
	 * --------------------------------------------------------------
	 */
	private int getMatchType(int row,int col) {
		int type = CCMaze.getCellType(row, col,true,false);
		// Only cells in state 3 whose type is not excluded by `IsNoMatch` count; every other cell
		// gives -1.
		return (type!=-1&&CCMaze.cells[row][col].state==3&&!CCJewels.IsNoMatch(type))?type:-1;
	}
	public boolean IsScrLock(int row,int col){	
		if(col<0||col>=CCMaze.colCount||row<0||row>=CCMaze.rowCount){
			return true;
		}
		return CCExec_Scr.IsScrLock(row, col);
	}
	/**
	 * Triangle wave: take the phase modulo 64, subtract 32, take the absolute value, subtract 16.
	 * Phase 0 gives 16, 16 gives 0, 32 gives -16 and 48 gives 0.
	 */
	private void updateSwing() {	
		swingAngle=Math.abs(swingPhase%(SWING_RANGE*2)-SWING_RANGE)-SWING_RANGE/2;		
		swingPhase+=CCPUB.getDeltaTime_H(SWING_SPEED);
	}

	/**
	 * Jumps the timer to `HINT_SHOW_DELAY` and, if no hint is held, searches now, so a found hint
	 * swings on the next update.
	 */
	public void restartHint() {
		timer=HINT_SEARCH_DELAY;
		timer=HINT_SHOW_DELAY;
		if(!hasHint){
			findHint();
		}
	}
}
