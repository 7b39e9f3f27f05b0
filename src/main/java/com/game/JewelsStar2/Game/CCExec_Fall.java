/*
 * Moves jewels down into gaps each frame, one column scan per row from the bottom up. While
 * CCMaze.waitTime is positive it only counts down. Otherwise, when checkSameFlag is set, it clears
 * the occupied reservations and asks findLanding where each jewel will stop, then marks that cell.
 * A jewel's cell ctrl picks its motion: 0 or 3 fall straight, 1 slides down-left and 2 slides
 * down-right. On reaching its cell centre a jewel either steps one row into an empty cell below or
 * lands. A landed jewel may then slide diagonally, but canFallInto allows that only into gaps
 * shadowed by a blocker. occupied moves with a jewel through swapOccupied.
 */
package com.game.JewelsStar2.Game;

import com.game.JewelsStar2.Function.CCMedia;
import com.game.JewelsStar2.Function.CCPUB;

public class CCExec_Fall {
	CCMaze maze;
	CCJewels[][] jewels;
	public boolean[][] occupied;
	private int row;
	private int col;


	public CCExec_Fall(CCMaze maze) {
		this.maze = maze;
		this.jewels = CCMaze.cells;
		// Fixed at 10 rows by 8 columns, so CCMaze.rowCount and colCount must not exceed these.
		this.occupied = new boolean[10][8];
	}

	private void Init() {
		for(this.row = CCMaze.startRow; this.row < CCMaze.rowCount; ++this.row) {
			for(this.col = CCMaze.startCol; this.col < CCMaze.colCount; ++this.col) {
				this.occupied[this.row][this.col] = false;
			}
		}

		CCMaze.reserveFlag = false;
	}

	public void Run() {
		// While a delay runs nothing falls; Init resets occupied and reserveFlag.
		if (CCMaze.waitTime > 0) {
			// The delay is spent in delta-time-scaled units of 1 per frame.
			CCMaze.waitTime -= CCPUB.getDeltaTime_H(1);
		} else {
			// Cleared every scan frame; only a landing with cell ctrl 0 sets it again.
			CCMaze.reserveFlag = false;
			if (CCMaze.checkSameFlag) {
				this.Init();

				for(int y = CCMaze.startRow; y < CCMaze.rowCount; ++y) {
					this.col = CCMaze.startCol;

					while(this.col < CCMaze.colCount) {
						// walk rows from the bottom up
						this.row = CCMaze.rowCount - 1 - y + CCMaze.startRow;
						if (this.jewels[this.row][this.col] != null) {
							int landingRow = this.findLanding(this.row, this.col, this.row);
							// This reservation makes findLanding stop any jewel above one row
							// higher.
							this.occupied[landingRow][this.col] = true;
							int cellCtrl = CCMaze.getCellCtrl(this.row, this.col);
							switch(cellCtrl) {
							case 0:
							case 3:
								this.jewels[this.row][this.col].setState(0);
								this.jewels[this.row][this.col].act.posY += CCPUB.getDeltaTime_H(8);
								if (this.jewels[this.row][this.col].act.posY >= CCMaze.getCell_CY(this.row)) {
									// The jewel steps down a row only if it is not on the bottom
									// row, the cell below is empty, and it has not yet passed its
									// landing row's centre.
									if (this.row != CCMaze.rowCount - 1 && this.jewels[this.row + 1][this.col] == null && !(this.jewels[this.row][this.col].act.posY >= CCMaze.getCell_CY(landingRow))) {
										this.maze.swapCells(this.row, this.col, this.row + 1, this.col);
									} else {
										this.landCell(this.row, this.col);
										// Jewels with ctrl 3 land silently. Only ctrl 0 jewels
										// bob, play a sound and set reserveFlag.
										if (cellCtrl == 0) {
											this.jewels[this.row][this.col].resetBob();
											CCMaze.reserveFlag = true;
											CCMedia.PlaySound(9);
										}

										// try to slide diagonally, right first, then left
										if (!CCExec_Scr.IsScrLock(this.row, this.col)) {
											// Right is tried first, and left only when right
											// fails. Locked cells never slide.
											if (!this.tryFallRight(this.row, this.col) && this.tryFallLeft(this.row, this.col)) {
												;
											}
										}
									}
								}
								break;
							case 1:
								this.jewels[this.row][this.col].act.posY += CCPUB.getDeltaTime_H(6);
								this.jewels[this.row][this.col].act.posX -= CCPUB.getDeltaTime_H(6);
								// The jewel lands if it could still drop straight down, or its
								// cell is locked, or a further left slide fails. tryFallLeft runs
								// only when the first two checks are false, and when it succeeds
								// it takes one more diagonal step instead of landing.
								if (this.jewels[this.row][this.col].act.posY >= CCMaze.getCell_CY(this.row) && (this.row != CCMaze.rowCount - 1 && this.jewels[this.row + 1][this.col] == null && !(this.jewels[this.row][this.col].act.posY >= CCMaze.getCell_CY(landingRow)) || CCExec_Scr.IsScrLock(this.row, this.col) || !this.tryFallLeft(this.row, this.col))) {
									this.landCell(this.row, this.col);
								}
								break;
							case 2:
								this.jewels[this.row][this.col].act.posY += CCPUB.getDeltaTime_H(6);
								this.jewels[this.row][this.col].act.posX += CCPUB.getDeltaTime_H(6);
								if (this.jewels[this.row][this.col].act.posY >= CCMaze.getCell_CY(this.row) && (this.row != CCMaze.rowCount - 1 && this.jewels[this.row + 1][this.col] == null && !(this.jewels[this.row][this.col].act.posY >= CCMaze.getCell_CY(landingRow)) || CCExec_Scr.IsScrLock(this.row, this.col) || !this.tryFallRight(this.row, this.col))) {
									this.landCell(this.row, this.col);
								}
							}
						}

						++this.col;
					}
				}
			}

			CCMaze.checkSameFlag = true;
		}

	}

	// lowest row the jewel can fall to in this column before hitting a blocker
	public int findLanding(int startRow, int col, int landingRow) {
		// Screen-null rows are skipped. An occupied cell, stone, mucus or wall ends the scan with
		// the row above it as the landing, while a lock becomes the landing itself. From startRow
		// 3 with rows 4 and 5 open and row 6 occupied, it returns 5. If the first row blocks, the
		// caller's default comes back.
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
					landingRow = row;
					break;
				}

				landingRow = row;
			}
		}

		return landingRow;
	}

	/**
	 * Keeps a reservation attached to the jewel when it moves diagonally.
	 */
	public void swapOccupied(int row1, int col1, int row2, int col2) {
		boolean temp = this.occupied[row1][col1];
		this.occupied[row1][col1] = this.occupied[row2][col2];
		this.occupied[row2][col2] = temp;
	}

	private void landCell(int row, int col) {
		this.jewels[row][col].act.posY = CCMaze.getCell_CY(row);
		this.jewels[row][col].act.posX = CCMaze.getCell_CX(col);
		// State 3 marks the jewel as settled at its exact cell centre.
		this.jewels[row][col].setState(3);
	}

	private boolean tryFallLeft(int row, int col) {
		boolean moved = true;
		if (this.canFallInto(row + 1, col - 1)) {
			this.jewels[row][col].setState(1);
			this.maze.swapCells(row, col, row + 1, col - 1);
			this.swapOccupied(row, col, row + 1, col - 1);
		} else {
			moved = false;
		}

		return moved;
	}

	private boolean tryFallRight(int row, int col) {
		boolean moved;
		if (this.canFallInto(row + 1, col + 1)) {
			this.jewels[row][col].setState(2);
			this.maze.swapCells(row, col, row + 1, col + 1);
			this.swapOccupied(row, col, row + 1, col + 1);
			moved = true;
		} else {
			moved = false;
		}

		return moved;
	}

	// an empty cell can be filled diagonally only if a blocker, not a jewel, sits above it
	public boolean canFallInto(int row, int col) {
		boolean canFall = false;
		// The bounds checks come first so an edge column never indexes outside the arrays.
		if (row >= 0 && row <= CCMaze.rowCount - 1 && col >= 0 && col <= CCMaze.colCount - 1 && this.jewels[row][col] == null && CCExec_Scr.IsScrValid(row, col)) {
			int above = row - 1;

			// Walks upward from the row above. Hitting stone, mucus, a lock or a wall allows the
			// slide. Reaching a jewel or the top row refuses it, since that gap will be filled
			// straight down.
			while(true) {
				if (above < 0) {
					break;
				}

				if (CCExec_Scr.IsScrStone(above, col)) {
					canFall = true;
					break;
				}

				if (CCExec_Scr.IsScrMucus(above, col)) {
					canFall = true;
					break;
				}

				if (CCExec_Scr.IsScrLock(above, col)) {
					canFall = true;
					break;
				}

				if (CCExec_Scr.IsScrWall(above, col)) {
					canFall = true;
					break;
				}

				if (this.jewels[above][col] != null) {
					break;
				}

				--above;
			}
		}

		return canFall;
	}
}
