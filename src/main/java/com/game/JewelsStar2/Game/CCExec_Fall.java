package com.game.JewelsStar2.Game;

import com.game.JewelsStar2.Function.CCMedia;
import com.game.JewelsStar2.Function.CCPUB;

import java.lang.reflect.Array;

/**
 * Drops jewels into gaps each frame, tracking which landing cells are already claimed.
 */
public class CCExec_Fall {
	CCMaze maze;
	CCJewels[][] jewels;
	public boolean[][] occupied;
	private int R;
	private int C;


	public CCExec_Fall(CCMaze maze) {
		this.maze = maze;
		this.jewels = CCMaze.cells;
		// Sized 10 by 8; rowCount and colCount must not exceed these.
		this.occupied = (boolean[][])Array.newInstance(Boolean.TYPE, new int[]{10, 8});
	}

	private void Init() {
		for(this.R = CCMaze.startRow; this.R < CCMaze.rowCount; ++this.R) {
			for(this.C = CCMaze.startCol; this.C < CCMaze.colCount; ++this.C) {
				this.occupied[this.R][this.C] = false;
			}
		}

		CCMaze.reserveFlag = false;
	}

	public void Run() {
		// While a delay runs nothing falls; Init resets occupied and reserveFlag.
		if (CCMaze.waitTime > 0) {
			CCMaze.waitTime -= CCPUB.getDeltaTime_H(1);
		} else {
			CCMaze.reserveFlag = false;
			if (CCMaze.checkSameFlag) {
				this.Init();

				for(int y = CCMaze.startRow; y < CCMaze.rowCount; ++y) {
					this.C = CCMaze.startCol;

					while(this.C < CCMaze.colCount) {
						// walk rows from the bottom up
						this.R = CCMaze.rowCount - 1 - y + CCMaze.startRow;
						if (this.jewels[this.R][this.C] != null) {
							int fallDeep = this.findLanding(this.R, this.C, this.R);
							// Marks the landing cell so later jewels in this column stop one row
							// higher.
							this.occupied[fallDeep][this.C] = true;
							int cellCtrl = CCMaze.getCellCtrl(this.R, this.C);
							switch(cellCtrl) {
							case 0:
							case 3:
								this.jewels[this.R][this.C].setState(0);
								this.jewels[this.R][this.C].act.posY += (float)CCPUB.getDeltaTime_H(8);
								if (this.jewels[this.R][this.C].act.posY >= CCMaze.getCell_CY(this.R)) {
									// Past its cell center, the jewel moves down a row while the
									// cell below is empty and it has not reached its landing row.
									if (this.R != CCMaze.rowCount - 1 && this.jewels[this.R + 1][this.C] == null && !(this.jewels[this.R][this.C].act.posY >= CCMaze.getCell_CY(fallDeep))) {
										this.maze.swapCells(this.R, this.C, this.R + 1, this.C);
									} else {
										this.landCell(this.R, this.C);
										if (cellCtrl == 0) {
											this.jewels[this.R][this.C].resetBob();
											// Control 0 jewels bounce and play a sound on landing;
											// control 3 jewels land silently.
											CCMaze.reserveFlag = true;
											CCMedia.PlaySound(9);
										}

										// try to slide diagonally, right first, then left
										if (!CCExec_Scr.IsScrLock(this.R, this.C)) {
											// Right is tried first; left only when right fails.
											if (!this.tryFallRight(this.R, this.C) && this.tryFallLeft(this.R, this.C)) {
												;
											}
										}
									}
								}
								break;
							case 1:
								this.jewels[this.R][this.C].act.posY += (float)CCPUB.getDeltaTime_H(6);
								this.jewels[this.R][this.C].act.posX -= (float)CCPUB.getDeltaTime_H(6);
								// A left-sliding jewel lands once past its cell center if it may
								// still drop straight, is locked, or cannot slide further left.
								if (this.jewels[this.R][this.C].act.posY >= CCMaze.getCell_CY(this.R) && (this.R != CCMaze.rowCount - 1 && this.jewels[this.R + 1][this.C] == null && !(this.jewels[this.R][this.C].act.posY >= CCMaze.getCell_CY(fallDeep)) || CCExec_Scr.IsScrLock(this.R, this.C) || !this.tryFallLeft(this.R, this.C))) {
									this.landCell(this.R, this.C);
								}
								break;
							case 2:
								this.jewels[this.R][this.C].act.posY += (float)CCPUB.getDeltaTime_H(6);
								this.jewels[this.R][this.C].act.posX += (float)CCPUB.getDeltaTime_H(6);
								if (this.jewels[this.R][this.C].act.posY >= CCMaze.getCell_CY(this.R) && (this.R != CCMaze.rowCount - 1 && this.jewels[this.R + 1][this.C] == null && !(this.jewels[this.R][this.C].act.posY >= CCMaze.getCell_CY(fallDeep)) || CCExec_Scr.IsScrLock(this.R, this.C) || !this.tryFallRight(this.R, this.C))) {
									this.landCell(this.R, this.C);
								}
							}
						}

						++this.C;
					}
				}
			}

			// Set after every non-delayed frame, so the next frame always processes falls.
			CCMaze.checkSameFlag = true;
		}

	}

	// lowest row the jewel can fall to in this column before hitting a blocker
	public int findLanding(int startRow, int col, int fallDeep) {
		for(int row = startRow; row < CCMaze.rowCount; ++row) {
			if (!CCExec_Scr.IsScrNull(row, col)) {
				if (this.occupied[row][col]) {
					break;
				}

				if (CCExec_Scr.IsScrStone(row, col) || CCExec_Scr.IsScrMucus(row, col)) {
					break;
				}

				if (CCExec_Scr.IsScrWall(row, col)) {
					break;
				}

				if (CCExec_Scr.IsScrLock(row, col)) {
					fallDeep = row;
					break;
				}

				fallDeep = row;
			}
		}

		return fallDeep;
	}

	public void swapOccupied(int row1, int col1, int row2, int col2) {
		boolean temp = this.occupied[row1][col1];
		this.occupied[row1][col1] = this.occupied[row2][col2];
		this.occupied[row2][col2] = temp;
	}

	private void landCell(int row, int col) {
		this.jewels[row][col].act.posY = CCMaze.getCell_CY(row);
		this.jewels[row][col].act.posX = CCMaze.getCell_CX(col);
		this.jewels[row][col].setState(3);
	}

	/**
	 * On success the jewel and its occupied flag move together to row+1, col-1.
	 */
	private boolean tryFallLeft(int row, int col) {
		boolean flag = true;
		if (this.canFallInto(row + 1, col - 1)) {
			this.jewels[row][col].setState(1);
			this.maze.swapCells(row, col, row + 1, col - 1);
			this.swapOccupied(row, col, row + 1, col - 1);
		} else {
			flag = false;
		}

		return flag;
	}

	private boolean tryFallRight(int row, int col) {
		boolean flag;
		if (this.canFallInto(row + 1, col + 1)) {
			this.jewels[row][col].setState(2);
			this.maze.swapCells(row, col, row + 1, col + 1);
			this.swapOccupied(row, col, row + 1, col + 1);
			flag = true;
		} else {
			flag = false;
		}

		return flag;
	}

	// an empty cell can be filled diagonally only if a blocker, not a jewel, sits above it
	public boolean canFallInto(int row, int col) {
		boolean flag = false;
		if (row >= 0 && row <= CCMaze.rowCount - 1 && col >= 0 && col <= CCMaze.colCount - 1 && this.jewels[row][col] == null && CCExec_Scr.IsScrValid(row, col)) {
			int above = row - 1;

			while(true) {
				if (above < 0) {
					break;
				}

				if (CCExec_Scr.IsScrStone(above, col)) {
					flag = true;
					break;
				}

				if (CCExec_Scr.IsScrMucus(above, col)) {
					flag = true;
					break;
				}

				if (CCExec_Scr.IsScrLock(above, col)) {
					flag = true;
					break;
				}

				if (CCExec_Scr.IsScrWall(above, col)) {
					flag = true;
					break;
				}

				if (this.jewels[above][col] != null) {
					break;
				}

				--above;
			}
		}

		return flag;
	}
}
