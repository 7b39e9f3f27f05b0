package com.game.JewelsStar2.Game;

import com.game.JewelsStar2.CCGameRenderer;
import com.game.JewelsStar2.Function.CCMedia;
import com.game.JewelsStar2.Function.CCPUB;

public class CCExec_Star
{
	//变量
	public boolean selected;
	public int selRow;
	public int selCol;
	
	private int row;
	private int col;
	
	private static int stepState;
	
	CCMaze maze;
	
	public CCExec_Star(CCMaze maze) {
		this.maze = maze;
	}
	
	public void Init() {
		selected = false;
		selRow = -1;
		selCol = -1;
		stepState = -1;
	}
	
	public void update() {
		
		switch(stepState)
		{
		case -1:
			// The star spawns only once every layer is cleared. Columns are picked at random until one
			// with a filled background is found; the loop never ends if every column is empty.
			if(!CCMaze.layersCleared)
				break;
			//随机产生
			do {
				col = CCPUB.Random(CCMaze.colCount);
				row = maze.scrExec.firstFilledRow(col, -1);
			} while (row == -1);
			CCGameRenderer.instance.addCellEffect(22, col, row);	// 发送宝石星球粒子特效播放命令
			stepState = 0;
			break;
		//等待状态
		case 1:
			if (!selected)
			{
				break;
			}
			else
			{
				//the star is collected only from the last filled row of its column
				if (CCMaze.getCellType(selRow, selCol, false, false) != 9)
				{
					//not a star cell
				}
				else
				{
					// A star is taken only when its jewel is in state 3 and it sits in the lowest
					// filled background row of its column; the board then pauses in step 2.
					if(CCMaze.cells[selRow][selCol].state == 3
							&& selRow == maze.scrExec.lastFilledRow(selCol, -1))
					{
						maze.breakUnstable();
						// 去掉该颗星球
						maze.removeJewel(selRow, selCol);
						// -----以下为粒子特效代码-----
						CCGameRenderer.instance.addCellEffect(23, selCol, selRow);	// 发送宝石星球粒子特效播放命令
						stepState = 2;
						CCMaze.paused = true;
					}
					maze.helpExec.triggerStamp();
				}
			}
			break;
		}
	}
	
	public static void setJewelsStar(int row, int col) {
		stepState = 1;
		// Moves up to the nearest existing jewel in the column, or stops at row 0.
		while(CCMaze.cells[row][col] == null && row != 0) {
			row--;
	    }
		if(CCMaze.cells[row][col] == null)
		{
			CCMaze.cells[row][col] = new CCJewels(CCMaze.getCell_CX(col), CCMaze.getCell_CY(row), 9, 0);
		}
		else
		{
			CCMaze.cells[row][col].setType(9);
			CCMaze.cells[row][col].act.playAnimation(0);
			CCMaze.cells[row][col].state = 0;
			CCMaze.cells[row][col].effect = 0;
		}
		CCMedia.PlaySound(6);
	}
}
