/*
 * Turns touches on the jewel grid into swaps of two neighbouring jewels and animates them. Run
 * either counts down the shared CCMaze.delayTime or, once it is spent, reads touches, advances
 * both swap slots and pulses the selection marker. handleInput fills the slot at slotIndex, moving
 * it from a selection to a queued swap, and updateSwaps then slides each queued pair, commits it
 * through maze.swapCellsPos and chooses between a magic trigger, a match or a return trip. Each
 * slot is a row of six ints indexed by the S_ constants, and the
 * firstRow/firstCol/secondRow/secondCol fields are scratch values that each step reloads before
 * use.
 */
package com.game.JewelsStar2.Game;

import com.game.JewelsStar2.Function.CCMedia;
import com.game.JewelsStar2.Function.CCPUB;
import com.game.JewelsStar2.Function.CCTouch;
import com.dalretec.gbd.Gbd;

public class CCExec_Swap
{
 private int secondRow;
 private int firstRow;
 private int secondCol;
 private int firstCol;
 private int selRow;
 private int selCol;
 /**
  * Two swap slots, each holding action, direction, source cell and target cell; a second slot lets
  * a new swap be queued while the previous pair is still sliding.
  */
 private int[][] slots = new int[2][6];
 /**
  * Slot that receives input; it advances only when a swap is queued and wraps modulo SLOT_COUNT.
  */
 private int slotIndex;
 private float scaleClock;
 private float scaleValue;
 private int touchX;
 private int touchY;
 CCJewels [][] jewels;
 CCMaze maze = null;
 
private static final int SLOT_COUNT = 2;		 
	private static final int S_ACTION = 0;	
	private static final int S_DIR = 1;						
	private static final int S_OLD_ROW = 2;		
	private static final int S_OLD_COL = 3; 
	private static final int S_NEW_ROW = 4; 
	private static final int S_NEW_COL = 5; 
	private static final int A_NONE = 0;		
	private static final int A_SEL = 1;										
	private static final int A_SWAP = 2;			
	private static final int A_CALM = 3;		
	private static final int DIR_RIGHT = 1;			
	private static final int DIR_LEFT = 2;			
	private static final int DIR_DOWN = 3;					
	private static final int DIR_UP = 4;			

	public CCExec_Swap(CCMaze maze)
	{
		// Holds the same array reference as CCMaze.cells, so changes to that grid's entries are
		// seen here, but a later reassignment of CCMaze.cells would not be.
		this.jewels = CCMaze.cells;
		this.maze = maze;
	}
	
	public void Init()
	{
		slotIndex = 0;
		for (selRow = 0; selRow < SLOT_COUNT; selRow++)
			clearSlot(selRow);
	}
	public void clearSlot(int slotIndex) { slots[slotIndex][S_ACTION] = A_NONE; }
	public void Run()
	{
		// While the shared delay runs, no input is read, no swap moves and the selection marker is
		// not drawn.
		if (CCMaze.delayTime > 0)
		{
			CCMaze.delayTime -= CCPUB.getDeltaTime_H(1);
		} else
		{
			handleTouch();
			updateSwaps();
			drawSelection();
		}
	}

	private void handleTouch()
	{
		if (CCMaze.inputReady)
		{
			if (CCTouch.chkTouchDown())
			{
				touchX = CCTouch.getTouchDown_X();
				touchY = CCTouch.getTouchDown_Y();
				// A touch-down and a move in the same frame are both handled, down first, so a
				// press followed by a drag into a neighbour can select and queue a swap within one
				// frame.
				handleInput(4,CCMaze.getCell_Row(touchY), CCMaze.getCell_Col(touchX));
			}
			if (CCTouch.chkTouchMove())
			{
				touchX = CCTouch.getTouchMove_X();
				touchY = CCTouch.getTouchMove_Y();
				handleInput(16,CCMaze.getCell_Row(touchY), CCMaze.getCell_Col(touchX));
			}
		}
		// Input is ignored for one frame after inputReady was cleared elsewhere, since it is only set
		// back to true here after the check.
		CCMaze.inputReady = true;
	}

	/**
	 * action 4 is a touch-down and 16 a move, as handleTouch passes them; while help is active,
	 * only cells accepted by helpExec.isTarget get through.
	 */
	public void handleInput(int action,int row, int col)
	{
		if (!CCExec_Help.isHelp() || maze.helpExec.isTarget(row, col))
		{
			switch (slots[slotIndex][S_ACTION])
			{
			case A_NONE:
				// A drag never starts a selection; only a touch-down does.
				if (action == 16)
					break;
				// Cells for which getCellTypeAt gives -1, which includes any jewel not in state 3,
				// and type 12 cells cannot be picked; the same test guards the target below.
				if(getCellTypeAt(row, col)==-1)
					return;
				if (CCJewels.IsNoCtrl(CCMaze.cells[row][col].type))
					return;
				slots[slotIndex][S_ACTION] = A_SEL;
				slots[slotIndex][S_OLD_ROW] = row;
				slots[slotIndex][S_OLD_COL] = col;
				break;
			case A_SEL:
				firstRow = slots[slotIndex][S_OLD_ROW];
				firstCol = slots[slotIndex][S_OLD_COL];
				// Per axis, a touch two cells away is pulled back by one, e.g. source (3,3) and
				// touch (3,5) give target (3,4), while touch (5,5) gives (4,4), which is diagonal
				// and so not a swap.
				secondRow = adjustTarget(firstRow, row);
				secondCol = adjustTarget(firstCol, col);
				if(getCellTypeAt(secondRow, secondCol)==-1)
					return;
				if (CCJewels.IsNoCtrl(CCMaze.cells[secondRow][secondCol].type))
					return;
				int direction = getSwapDirection(firstRow, firstCol, secondRow, secondCol);
				if (jewels[firstRow][firstCol] == null)
					direction = -1;
				// A non-neighbour touch, including the source cell itself, moves the selection
				// there instead of swapping.
				if (direction == -1)
				{
					slots[slotIndex][S_ACTION] = A_SEL;
					slots[slotIndex][S_OLD_ROW] = secondRow;
					slots[slotIndex][S_OLD_COL] = secondCol;
				} else
				{
					slots[slotIndex][S_ACTION] = A_SWAP;
					slots[slotIndex][S_NEW_ROW] = secondRow;
					slots[slotIndex][S_NEW_COL] = secondCol;
					slots[slotIndex][S_DIR] = direction;
					// State 4 makes both cells fail the state-3 test in getCellTypeAt, so neither
					// can be picked again until the swap sets them back to 3.
					jewels[firstRow][firstCol].setState(4);
					jewels[secondRow][secondCol].setState(4);
					slotIndex++;
				}
				break;
			}
			// Wraps after the increment, so after a swap from slot 0 input goes to slot 1, and
			// back to 0 after the next swap.
			slotIndex %= SLOT_COUNT;
		}
	}

	// A target two cells away is pulled back to the neighbouring cell
	private int adjustTarget(int first, int second)
	{
		if (first == second - 2)
			second--;
		else
		if (first == second + 2)
			second++;
		return second;
	}

	/**
	 * Returns a DIR_ value only for orthogonal neighbours; any other pair, including the same cell
	 * twice, gives -1.
	 */
	private int getSwapDirection(int firstRow, int firstCol, int secondRow, int secondCol)
	{
		int direction;	
		if (firstCol + 1 == secondCol && firstRow == secondRow)
			direction = DIR_RIGHT;
		else
			if (firstCol == secondCol + 1 && firstRow == secondRow)
				direction = DIR_LEFT;
			else
				if (firstCol == secondCol && firstRow + 1 == secondRow)
					direction = DIR_DOWN;
				else
					if (firstCol == secondCol && firstRow == secondRow + 1)
						direction = DIR_UP;
					else
						direction = -1;
		return direction;
	}

	private void updateSwaps()
	{
		for (int i = 0; i < SLOT_COUNT; i++)
		{
		

			int action = slots[i][S_ACTION];
			firstRow = slots[i][S_OLD_ROW];
			firstCol = slots[i][S_OLD_COL];
			secondRow = slots[i][S_NEW_ROW];
			secondCol = slots[i][S_NEW_COL];
			// Each slot reloads the scratch fields first, so activateMagic further down sees the
			// cells of the slot being processed.
			if (jewels[firstRow][firstCol] == null)
			{
				clearSlot(i);
			} else
			if (action == A_NONE)
			{
				clearSlot(i);
			} else
			if (action == A_SEL&&CCMaze.getCellCtrl(firstRow, firstCol) != 3)
			{
				// Reached when the selected cell's getCellCtrl value is not 3; the selection is
				// dropped.
				clearSlot(i);
			} else
			if (action == A_SWAP || action == A_CALM)
			{
				if (jewels[secondRow][secondCol] == null)
				{
					clearSlot(i);
					continue;
				}
				boolean isFinished;
				// The source jewel moves toward the target and the target moves the opposite way
				// at the same speed, stopping once the source passes the target centre.
				switch (slots[i][S_DIR])
				{
				case DIR_RIGHT:
					jewels[firstRow][firstCol].act.posX += CCPUB.getDeltaTime_H(5);
					jewels[secondRow][secondCol].act.posX -= CCPUB.getDeltaTime_H(5);
					// Strictly greater, so the slide ends only once the source has passed the
					// target centre, possibly by up to one frame's step.
					isFinished = jewels[firstRow][firstCol].act.posX > CCMaze.getCell_CX(secondCol);
					break;
				case DIR_LEFT:
					jewels[firstRow][firstCol].act.posX -= CCPUB.getDeltaTime_H(5);
					jewels[secondRow][secondCol].act.posX += CCPUB.getDeltaTime_H(5);
					isFinished = jewels[firstRow][firstCol].act.posX < CCMaze.getCell_CX(secondCol);
					break;
				case DIR_DOWN:
					jewels[firstRow][firstCol].act.posY += CCPUB.getDeltaTime_H(5);
					jewels[secondRow][secondCol].act.posY -= CCPUB.getDeltaTime_H(5);
					isFinished = jewels[firstRow][firstCol].act.posY > CCMaze.getCell_CY(secondRow);
					break;
				case DIR_UP:
					jewels[firstRow][firstCol].act.posY -= CCPUB.getDeltaTime_H(5);
					jewels[secondRow][secondCol].act.posY += CCPUB.getDeltaTime_H(5);
					isFinished = jewels[firstRow][firstCol].act.posY < CCMaze.getCell_CY(secondRow);
					break;
				default:
					isFinished = false;
					break;
				}
				if (!isFinished)
					continue;
				if (CCExec_Help.isHelp())
					CCExec_Help.setFlag(false);
				maze.swapCellsPos(firstRow, firstCol, secondRow, secondCol);
				// States go back to 3 before the match test because isMatchAt, through getTypeAt,
				// counts only state-3 cells.
				jewels[firstRow][firstCol].setState(3);
				jewels[secondRow][secondCol].setState(3);
				// A type 8 jewel in the pair ends the swap with no match test, since activateMagic
				// has already set its target.
				if (activateMagic(i))
					cancelSwap(i);
				else
				{
					CCMaze.extraFlag = true;
					if (action == A_SWAP)
					{
						// Both ends are tested after the grid swap, so each side matches if the
						// jewel now there completes a run of three.
						boolean isAMatch = isMatchAt(firstRow, firstCol);
						boolean isBMatch = isMatchAt(secondRow, secondCol);
						if (isAMatch)
							jewels[firstRow][firstCol].flags |= 0x100;
						if (isBMatch)
							jewels[secondRow][secondCol].flags |= 0x100;
						if (isAMatch || isBMatch)
							cancelSwap(i);
						else
						{
							// No match: the pair is locked in state 4 again and the slot becomes
							// A_CALM with the same cells and direction, so the following frames
							// slide the jewels now in those cells along the same path and commit a
							// second swapCellsPos before the slot clears.
							jewels[firstRow][firstCol].setState(4);
							jewels[secondRow][secondCol].setState(4);
							slots[i][S_ACTION] = A_CALM;
							CCMedia.PlaySound(19);
						}
					} else
					if (action == A_CALM)
						clearSlot(i);
				}
			}
		}

	}

	/**
	 * Only clears the slot; the jewels keep their new cells and state 3.
	 */
	private void cancelSwap(int slotIndex)
	{
		clearSlot(slotIndex);	
	}

	/**
	 * Uses the firstRow/firstCol/secondRow/secondCol fields, so it must run right after
	 * updateSwaps has loaded them for the same slot. Two type 8 jewels each start magic with a
	 * colour from pickFreeType() and are marked active; a single one takes the type of the jewel it
	 * was swapped with.
	 */
	private boolean activateMagic(int slotIndex)
	{
		boolean isMagic = true;
		int typeA = jewels[firstRow][firstCol].type;
		int typeB = jewels[secondRow][secondCol].type;
		int effectA = jewels[firstRow][firstCol].effect;
		int effectB = jewels[secondRow][secondCol].effect;
		CCJewels.IsProp(effectA);
		CCJewels.IsProp(effectB);
		if (typeA == 8 && typeB == 8)
		{
			maze.magicExec.setTarget(jewels[firstRow][firstCol], maze.magicExec.pickFreeType());
			maze.magicExec.setTarget(jewels[secondRow][secondCol], maze.magicExec.pickFreeType());
			jewels[firstRow][firstCol].magic.active = true;
			jewels[secondRow][secondCol].magic.active = true;
		} else
		if (typeA == 8)
		{
			maze.magicExec.setTarget(jewels[firstRow][firstCol], CCMaze.getCellType(secondRow, secondCol, false, false));
		} else
		if (typeB == 8)
		{
			maze.magicExec.setTarget(jewels[secondRow][secondCol], CCMaze.getCellType(firstRow, firstCol, false, false));
		} else
		{
			isMagic = false;
		}
		return isMagic;
	}

	/**
	 * True when the cell's matchable type forms a horizontal or vertical run of at least three
	 * through this cell, counting neighbours only while they are contiguous and in state 3.
	 */
	public boolean isMatchAt(int row, int col)
	{
		boolean result = true;
		int type;
		int hRun;	
		int vRun;
		type = CCMaze.getCellType(row, col, true, false);	
		if (type == -1)
			result = false;	
		else if(CCJewels.IsNoMatch(type)) 
			result = false;	
		else
		{
			hRun = 1;		
			if (getTypeAt(row, col-1) == type)
				hRun = getTypeAt(row, col-2) == type ? 3 : 2;
			if (getTypeAt(row, col+1) == type)
			{
				hRun++;
				if (getTypeAt(row, col+2) == type)
					hRun++;
			}
			// The vertical run is counted only when the horizontal one is short; each run can
			// reach 5, two on each side.
			if (hRun < 3)
			{
				vRun = 1;		
				if (getTypeAt(row-1, col) == type)
					vRun = getTypeAt(row-2, col) == type ? 3 : 2;
				if (getTypeAt(row+1, col) == type)
				{
					vRun++;
					if (getTypeAt(row+2, col) == type)
						vRun++;
				}
				if (vRun < 3)
					result = false;		
			}
		}
		return result;
	}

	/**
	 * getCellTypeAt and getTypeAt differ only in the last argument passed to CCMaze.getCellType;
	 * both return -1 unless the jewel is in state 3.
	 */
	public int getCellTypeAt(int row, int col)
	{
		return (CCMaze.getCellType(row, col, true, true)!=-1 && CCMaze.cells[row][col].state == 3) ? CCMaze.cells[row][col].type : -1;
	}

	public int getTypeAt(int row, int col) { return (CCMaze.getCellType(row, col, true, false)!=-1 && CCMaze.cells[row][col].state == 3) ? CCMaze.cells[row][col].type : -1; }

	private void drawSelection()
	{
		if (slots[slotIndex][S_ACTION] == A_SEL)
		{
			selRow = slots[slotIndex][S_OLD_ROW];
			selCol = slots[slotIndex][S_OLD_COL];
			scaleClock += CCPUB.getDeltaTime_H(0.005F);
			// Triangle wave between 0.9 and 1.0: scaleClock % 0.2 of 0 gives 1.0 and of 0.1 gives
			// 0.9, repeating every 0.2 of clock.
			scaleValue = Math.abs(scaleClock % 0.2F - 0.1F) - 0.1F + 1.0F;
			Gbd.canvas.writeSprite(553, jewels[selRow][selCol].act.posX, jewels[selRow][selCol].act.posY, 3, 1.0F, 1.0F,
					1.0F, 1.0F, scaleValue, scaleValue, 0.0F, false, false);
		}
	}
}
