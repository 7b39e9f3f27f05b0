/*
 * Keeps a grid of background cells, each an int with a layer count in its low 16 bits and
 * attribute bits above them. Init copies the stage's level data into cellState, gives each
 * non-empty cell its own animation and precomputes edgeMask, the frame pieces around filled
 * regions. Each update call draws cells and frame pieces, slides the whole grid horizontally and
 * reports when the slide has stopped at 0. The static helpers read cells, take a layer off a
 * cleared cell and peel attributes one stage per call. They all use the static arrays, so the
 * constructor must run before any of them.
 */
package com.game.JewelsStar2.Game;

import com.game.JewelsStar2.CCGameRenderer;
import com.game.JewelsStar2.Data.CCData;
import com.game.JewelsStar2.Data.CCGame;
import com.game.JewelsStar2.Data.CCSave;
import com.game.JewelsStar2.Function.CCPUB;
import com.game.JewelsStar2.PlayAct.CCActTBL;
import com.game.JewelsStar2.PlayAct.CCPlayAct;
import com.dalretec.gbd.Gbd;

public class CCExec_Scr
{
	/**
	 * Index of the last row of the loaded level data; Init reads the color count from that row's
	 * first entry.
	 */
	public static int lastRow;
	/**
	 * Width of the level data, taken from row 1 by loadLevel.
	 */
	public static int colCount;
	
	/**
	 * Horizontal slide offset added to every drawn cell and frame piece; it moves from -480 to 0
	 * when sliding in and up to 480 otherwise.
	 */
	public static int scrollX;
	
	/**
	 * Per-cell word: bits 0-15 are the layer count, bit 16 is tested by IsUnInit, bits 17-19,
	 * 20-22 and 23-25 each hold one stage of a three-stage attribute, and bits 26 and 27 are
	 * single attributes. Zero means no background cell.
	 */
	public static int[][] cellState;
	/**
	 * Frame-piece bits per cell, built by computeEdges from which cells are filled and read by
	 * drawEdges.
	 */
	public static int[][] edgeMask;
	
	public static int[][] levelData;
	
	/**
	 * Counts consecutive SubScrMap hits on cells already at layer 1 or below; ReSetNullClr zeroes
	 * it.
	 */
	private static int nullClrCount = 0;
	private final int scrollStep = 20;
	
	/**
	 * Shared loop cursors: the loops in Init, drawCells, drawEdges and clearUninitFlags set them,
	 * and initCell and animateCell read them instead of their parameters.
	 */
	private int row;
	private int col;
	
	/**
	 * True while sliding in toward 0, false while sliding out toward 480.
	 */
	private boolean scrollReverse;
	
	CCMaze maze;
	
	public CCExec_Scr(CCMaze maze) {
		this.maze = maze;
		
		
		// These are static, so each new instance replaces the arrays that every static helper
		// works on.
		cellState	= new int[10][8];
		edgeMask	= new int[10][8];
		playActs	= new CCPlayAct[10][8];
	}
	
	public void Init() {
		loadLevel();
		
		for(row = 0; row < CCMaze.gridRows; ++row)
		{
			for(col = 0; col < CCMaze.gridCols; ++col)
			{
				playActs[row][col] = null;
				// Copies the level word as-is, so any attribute bits in the level data take effect
				// at once.
				cellState[row][col] = levelData[row][col];
				// initCell reads row and col, which this loop has just set to the same cell.
				initCell(row, col);
			}
		}
		CCMaze.modeIndex = 2;
		CCMaze.colorTypes = levelData[lastRow][0];
		CCMaze.timer = 2;
		CCMaze.bestScore = CCSave.getBestScores(CCGame.gameStage);
		
		// Starts the slide-in from -480. edgeMask has to be rebuilt here because it depends on the
		// cellState just loaded.
		setScrollReset(true);
		computeEdges();
		ReSetNullClr();
	}
	
	/**
	 * Cells with layer 0 get no animation object, which is why drawCells skips them. Otherwise the
	 * animation index equals the layer count.
	 */
	private void initCell(int r, int c) {
		int layer = GetScrLayer(row, col);
		if(layer == 0)
		{
			return;
		}
		
		playActs[row][col] = new CCPlayAct();
		playActs[row][col].setAnimData(CCActTBL.scrTbl);
		playActs[row][col].playAnimation(layer);
	}
	
	public void clearUninitFlags() {
		for(row = CCMaze.startRow; row < CCMaze.rowCount; ++row)
		{
			for(col = CCMaze.startCol; col < CCMaze.colCount; ++col)
			{
				// Clearing with 0x8FFEFFFF drops bit 16 and bits 28-30, so IsUnInit becomes false.
				// Only the active area from startRow/startCol is cleared.
				cellState[row][col] &= 0x8FFEFFFF;
			}
		}
	}
	
	private void loadLevel() {
		// The level index is the stage's first level parameter minus one.
		levelData = CCData.getLevelData(CCData.getLevelPara(CCGame.gameStage)[0] - 1);
		lastRow = levelData.length - 1;
		// Assumes the level data has at least two rows.
		colCount = levelData[1].length;
		
	}
	
	public boolean update() {
		drawCells();
		drawEdges();
		
		advanceScroll();
		// True only on the frame scrollX reaches 0, which can happen only during a slide-in.
		return isScrollAt(1);
	}
	
	private void drawCells() {
		for(row = CCMaze.startRow; row < CCMaze.rowCount; ++row)
		{
			for(col = CCMaze.startCol; col < CCMaze.colCount; ++col)
			{
				// Skips layer-0 cells, whose playActs entry is null.
				if(GetScrLayer(row, col) < 1)
					continue;
				int px = (CCMaze.getCell_CX(col) + CCGame.sceneDashX) + scrollX;
				int py = CCMaze.getCell_CY(row) + CCGame.sceneDashY;
				animateCell(row, col, px, py);
				// The attribute sprite is drawn on top of the cell at the same position. A value
				// not listed in getAttrSprite yields -1.
				if(GetScrAttr(row, col) != 0)
				{
					int alpha = getAttrAlpha(row, col);
					Gbd.canvas.writeSprite(getAttrSprite(row, col), px, py, alpha);
				}
			}
		}
	}
	
	/**
	 * When the layer drops below the animation index, the cell flips in place. mScaleX shrinks by
	 * 0.08 per frame, and on reaching 0 the cell switches to the next lower animation. It then
	 * grows back by 0.08 per frame, clamped at 1. One step from full scale takes 13 frames down
	 * and 13 frames up.
	 */
	private void animateCell(int r, int c, int x, int y) {
		playActs[r][c].posX = x;
		playActs[r][c].posY = y;
		playActs[r][c].Run();
		
		int layer = GetScrLayer(row, col);
		int animIndex = playActs[r][c].animIndex;
		if(animIndex > layer)
		{
			playActs[r][c].mScaleX -= 0.08f;
			if(playActs[r][c].mScaleX <= 0)
			{
				playActs[r][c].mScaleX = 0.0f;
				playActs[r][c].playAnimation(--animIndex);
			}
		}
		else {
			playActs[r][c].mScaleX += 0.08f;
			if(playActs[r][c].mScaleX >= 1.0f)
				playActs[r][c].mScaleX = 1.0f;
		}
		playActs[r][c].show();
	}
	
	private void advanceScroll() {
		// The step is scaled by frame time, so the slide speed does not depend on the frame rate.
		// Both directions add, which is why sliding out is clamped at 480.
		scrollX += CCPUB.getDeltaTime_H(scrollStep);
		if(scrollReverse)
		{
			if(scrollX >= 0)
				scrollX = 0;
		}
		else
		{
			if(scrollX >= 480)
				scrollX = 480;
		}
	}
	
	/**
	 * Passing false leaves scrollX where it is, so a slide-out starts from the current offset,
	 * normally 0.
	 */
	public void setScrollReset(boolean reset) {
		if(reset)
			scrollX = -480;
		scrollReverse = reset;
	}
	
	public boolean isScrollAt(int mode) {
		// Mode 1 means the slide-in is done, mode 2 means the slide-out is done, and mode 3 is
		// always true.
		return mode == 1 && scrollX == 0 || mode == 2 && scrollX == 480 || mode == 3;
	}
	
	public static int GetScrLayer(int r, int c) {
		return cellState[r][c] & 0x0000FFFF; // 0000000000000000 1111111111111111
	}
	
	/**
	 * Maps layers 1-4 to act numbers 198 down to 195; any other layer gives -1.
	 */
	public static int getScrLayerAct(int r, int c) {
		int act = -1;
		switch (GetScrLayer(r, c)) {
		case 1:
			act = 198;break;
		case 2:
			act = 197;break;
		case 3:
			act = 196;break;
		case 4:
			act = 195;break;
		}
		return act;
	}
	
	/**
	 * Does nothing while the cell has any attribute bit. Above layer 1 it removes one layer and
	 * resets the miss counter. At layer 1 or below it counts a miss instead: the counter is tested
	 * before it is incremented, so starting from 0 the 23rd consecutive miss is the first to call
	 * setMakeRanThunder, and every later miss does too until a reset.
	 */
	public static void SubScrMap(int row, int col) {
		if (GetScrAttr(row, col) == 0) {
			if (GetScrLayer(row, col) > 1) {
				// Decrementing the whole word is safe here because the layer is at least 2, so no
				// borrow reaches the attribute bits.
				cellState[row][col]--;
				ReSetNullClr();
			} else if (nullClrCount++ > 21) {
				CCExec_RanBlitz.setMakeRanThunder(1);
			}
		}
	}
	
	public static void ReSetNullClr() {
		nullClrCount = 0;
	}
	
	public static boolean IsScrNull(int row, int col) {
		return cellState[row][col] == 0;
	}
	
	public static boolean IsScrValid(int row, int col) {
		// Valid means non-empty with none of bits 23-27 set (the IsScrStone, IsScrWall and
		// IsScrMucus groups). Ice, lock and bit 16 do not count against it.
		return cellState[row][col] != 0 && (cellState[row][col] & 0x0F800000) == 0;
	}
	
	public static boolean IsScrNoCtrl(int row, int col) {
		// Stricter than IsScrValid: any bit from 17 to 27 disqualifies the cell, so ice and lock
		// do too.
		return cellState[row][col] != 0 && (cellState[row][col] & 0x0FFE0000) == 0;
		// 0000111111111110 0000000000000000
	}
	
	public static boolean IsUnInit(int row, int col) {
		return (cellState[row][col] & 0x00010000) != 0;
	}
	
	public static int GetScrAttr(int row, int col) {
		return cellState[row][col] & 0xFFFF0000;  // 1111111111111111 0000000000000000
	}
	
	/**
	 * Keeps the layer but overwrites every bit from 16 up. Setting or peeling an attribute
	 * therefore also clears bit 16 and any other attribute on the cell.
	 */
	public static void SetScrAttr(int row, int col, int attr) {
		cellState[row][col] &= 0x0000FFFF;
		cellState[row][col] |= attr;
	}
	
	/**
	 * Returns a sprite only for the nine single stage values of the three-stage groups. Wall,
	 * mucus or several bits together give -1.
	 */
	private int getAttrSprite(int r, int c) {
		int sprite = -1;
		
		switch(GetScrAttr(r, c))
		{
		case 131072:
			sprite = 490;break;
		case 262144:
			sprite = 489;break;
		case 524288:
			sprite = 488;break;
		case 1048576:
			sprite = 474;break;
		case 2097152:
			sprite = 475;break;
		case 4194304:
			sprite = 476;break;
		case 8388608:
			sprite = 506;break;
		case 16777216:
			sprite = 507;break;
		case 33554432:
			sprite = 508;break;
		}
		
		return sprite;
	}
	
	private int getAttrAlpha(int r, int c) {
		// Stage values of the bits 23-25 group, and bit 27, draw with alpha 0; every other
		// attribute draws with 2.
		int alpha = 2;
		
		switch(GetScrAttr(r, c))
		{
		case 8388608:
		case 16777216:
		case 33554432:
		case 134217728:
			alpha = 0;
		}
		
		return alpha;
	}
	
	
	public static boolean IsScrLock(int row, int col) {
		return (GetScrAttr(row, col) & 0x00700000) != 0;
	}
	
	public static boolean IsScrMucus(int row, int col) {
		return (GetScrAttr(row, col) & 0x08000000) != 0;
	}
	
	public static boolean IsScrIce(int row, int col) {
		return (GetScrAttr(row, col) & 0x000E0000) != 0;
	}
	
	public static boolean IsScrStone(int row, int col) {
		return (GetScrAttr(row, col) & 0x03800000) != 0;
	}
	
	public static boolean IsScrWall(int row, int col) {
		return (GetScrAttr(row, col) & 0x04000000) != 0;
	}
	
	/**
	 * SubScrMap runs first so that it still sees the attribute: a hit on a cell with an attribute
	 * peels the attribute without also taking a layer.
	 */
	public static void ClrScrAttr_1(int row, int col) {
		SubScrMap(row, col);
		ClrScrAttr(row, col);
	}
	
	/**
	 * When onlyIfMarked is set, neighbours are cleared only if the maze cell carries flag bit
	 * 0x200. Only ice and stone on the four neighbours are peeled; locks are not.
	 */
	public static void ClrScrAttr_4(int row, int col, boolean onlyIfMarked) {
		if (onlyIfMarked) {
			if ((CCMaze.cells[row][col].flags & 0x200) != 512) {
				return;
			}
		}
		ClrScrAttr_4Sub(row + 1, col);
		ClrScrAttr_4Sub(row - 1, col);
		ClrScrAttr_4Sub(row, col + 1);
		ClrScrAttr_4Sub(row, col - 1);
	}
	
	public static boolean ClrScrAttr(int row, int col) {
		// Short-circuits, so one call peels a single stage of one group, checked in the order
		// lock, ice, stone. Returns false only if none of the three is present.
		return ClrAttr_Lock(row, col) || ClrAttr_Ice(row, col) || ClrAttr_Stone(row, col);
	}
	
	public static void ClrScrAttr_4Sub(int row, int col) {
		// Bounds are checked against 0 rather than startRow/startCol. Neighbours only lose ice and
		// stone stages, one of each per call.
		if (row < 0 || row >= CCMaze.rowCount || col < 0 || col >= CCMaze.colCount) {
			return;
		}
		ClrAttr_Ice(row, col);
		ClrAttr_Stone(row, col);
	}
	
	public static boolean ClrAttr_Lock(int row, int col) {
		int attr = 0;
		// A lock steps through 1048576, 2097152 and 4194304, then 0, firing effect 51 with 3, 2
		// and 1 as its second argument. The value is read from cellState directly, and a mixed
		// value matching no case returns true without change.
		if (IsScrLock(row, col)) {
			attr = cellState[row][col] & 0x00700000;
			// 进入解_01
			switch (attr) {
			case 1048576: // 解_01
				// 进入解_02
				SetScrAttr(row, col, 2097152);
				CCGameRenderer.instance.addEffect(51, 3, 0, 0, CCMaze.getCell_CX(col), CCMaze
						.getCell_CY(row));
				break;
			case 2097152: // 解_02
				// 进入解_03
				SetScrAttr(row, col, 4194304);
				CCGameRenderer.instance.addEffect(51, 2, 0, 0, CCMaze.getCell_CX(col), CCMaze
						.getCell_CY(row));
				break;
			case 4194304: // 解_03
				// 普通
				SetScrAttr(row, col, 0);
				CCGameRenderer.instance.addEffect(51, 1, 0, 0, CCMaze.getCell_CX(col), CCMaze
						.getCell_CY(row));
				break;
			}
			return true;
		}
		return false;
	}
	
	public static boolean ClrAttr_Ice(int row, int col) {
		int attr = 0;
		// Ice steps through 131072, 262144 and 524288, then 0, with effect 53 at each step.
		if (IsScrIce(row, col)) {
			attr = cellState[row][col] & 0x000E0000;
			// 进入解_01
			switch (attr) {
			case 131072: // 解_01
				// 进入解_02
				SetScrAttr(row, col, 262144);
				CCGameRenderer.instance.addEffect(53, 0, 0, 0, CCMaze.getCell_CX(col), CCMaze.getCell_CY(row));
				break;
			case 262144: // 解_02
				// 进入解_03
				SetScrAttr(row, col, 524288);
				CCGameRenderer.instance.addEffect(53, 0, 0, 0, CCMaze.getCell_CX(col), CCMaze.getCell_CY(row));
				break;
			case 524288: // 解_03
				SetScrAttr(row, col, 0);
				CCGameRenderer.instance.addEffect(53, 0, 0, 0, CCMaze.getCell_CX(col), CCMaze.getCell_CY(row));
				break;
			}
			return true;
		}
		return false;
	}
	
	public static boolean ClrAttr_Stone(int row, int col) {
		int attr = 0;
		// Stone steps through 8388608, 16777216 and 33554432, then 0. The last step fires effect
		// 55 instead of 56.
		if (IsScrStone(row, col)) {
			attr = cellState[row][col] & 0x03800000;
			// 进入解_01
			switch (attr) {
			case 8388608: // 解_01
				SetScrAttr(row, col, 16777216);
				CCGameRenderer.instance.addEffect(56, 0, 0, 0, CCMaze.getCell_CX(col), CCMaze.getCell_CY(row));
				break;
			case 16777216: // 解_02
				SetScrAttr(row, col, 33554432);
				CCGameRenderer.instance.addEffect(56, 0, 0, 0, CCMaze.getCell_CX(col), CCMaze.getCell_CY(row));
				break;
			case 33554432: // 解_03
				SetScrAttr(row, col, 0);
				CCGameRenderer.instance.addEffect(55, 0, 0, 0, CCMaze.getCell_CX(col), CCMaze.getCell_CY(row));
				break;
			}
			return true;
		}
		return false;
	}
	
	
	public boolean isLowLayer(int row, int col) {
		return GetScrLayer(row, col) <= 1;
	}
	
	/**
	 * Scans from column 0 rather than startCol. An empty row also returns 0, so it cannot be told
	 * apart from a row filled at column 0.
	 */
	public int firstFilledCol(int r) {
		int index = 0;
		for (index = 0; index < CCMaze.colCount; ++index) {
			if (!IsScrNull(r, index)) {
				return index;
			}
		}
		return 0;
	}
	
	public int lastFilledCol(int r) {
		// Returned when the row is empty, so an empty row reads the same as one whose last column
		// is filled.
		int last = CCMaze.colCount - 1;
		for (int i = 0; i < CCMaze.colCount; ++i) {
			int c = CCMaze.colCount - i - 1;
			if (!IsScrNull(r, c)) {
				return c;
			}
		}
		return last;
	}
	
	/**
	 * Scans from startRow down and returns fallback when the column is empty; lastFilledRow scans
	 * the same range upward from the bottom.
	 */
	public int firstFilledRow(int col, int fallback) {
		int i = 0;
		for (i = CCMaze.startRow; i < CCMaze.rowCount; ++i) {
			if (!IsScrNull(i, col)) {
				return i;
			}
		}
		return fallback;
	}
	
	public int lastFilledRow(int col, int fallback) {
		int i = 0;
		for (i = CCMaze.rowCount - 1; i >= CCMaze.startRow; --i) {
			if (!IsScrNull(i, col)) {
				return i;
			}
		}
		return fallback;
	}
	
	
	private void computeEdges() {
		// Covers the fixed 10x8 array rather than the active area. isFilledCell counts anything
		// off the grid as empty, so border cells get outer corners.
		for(int r = 0; r < 10; ++r)
		{
			for (int c = 0; c < 8; ++c)
			{
				edgeMask[r][c] = 0;
				boolean center = isFilledCell(r, c);
				boolean up = isFilledCell(r - 1, c);
				boolean down = isFilledCell(r + 1, c);
				boolean left = isFilledCell(r, c - 1);
				boolean right = isFilledCell(r, c + 1);
				
				boolean upLeft = isFilledCell(r - 1, c - 1);
				boolean upRight = isFilledCell(r - 1, c + 1);
				boolean downLeft = isFilledCell(r + 1, c - 1);
				boolean downRight = isFilledCell(r + 1, c + 1);
				
				// Bits 2-16 mark outer corners of a filled cell whose orthogonal neighbours and
				// diagonal on that side are all empty. For example, a lone filled cell gets
				// 2|4|8|16 = 30.
				if(center && !upLeft && !left && !up)
					edgeMask[r][c] |= flagBit2;	// 0000000000000010
				if(center && !upRight && !right && !up)
					edgeMask[r][c] |= flagBit4; // 0000000000000100
				if(center && !downLeft && !left && !down)
					edgeMask[r][c] |= flagBit8; // 0000000000001000
				if(center && !downRight && !right && !down)
					edgeMask[r][c] |= flagBit16; // 0000000000010000
				
				// Bits 32-256 mark inner corners: the cell itself is empty, but both orthogonal
				// neighbours on that side are filled.
				if(!center && left && up)
					edgeMask[r][c] |= flagBit32; // 0000000000100000
				if(!center && right && up)
					edgeMask[r][c] |= flagBit64; // 0000000001000000
				if(!center && left && down)
					edgeMask[r][c] |= flagBit128; // 0000000010000000
				if(!center && right && down)
					edgeMask[r][c] |= flagBit256; // 0000000100000000
				
				// Bits 512-4096: the horizontal neighbour is filled but the vertical neighbour and
				// the diagonal are empty, so the frame runs along the top or bottom. Bits
				// 8192-65536 are the same test with the vertical neighbour filled instead.
				if(center && !upLeft && left && !up)
					edgeMask[r][c] |= flagBit512;	// 0000001000000000
				if(center && !upRight && right && !up)
					edgeMask[r][c] |= flagBit1024; // 0000010000000000
				if(center && !downLeft && left && !down)
					edgeMask[r][c] |= flagBit2048; // 0000100000000000
				if(center && !downRight && right && !down)
					edgeMask[r][c] |= flagBit4096; // 0001000000000000
				
				if(center && !upLeft && !left && up)
					edgeMask[r][c] |= flagBit8192;	// 0010000000000000
				if(center && !downLeft && !left && down)
					edgeMask[r][c] |= flagBit16384;	// 0100000000000000
				if(center && !upRight && !right && up)
					edgeMask[r][c] |= flagBit32768;	// 1000000000000000
				if(center && !downRight && !right && down)
					edgeMask[r][c] |= flagBit65536;	// 1 0000000000000000
			}
		}
	}
	
	private boolean isFilledCell(int r, int c) {
		return r >= 0 && r < 10 && c >= 0 && c < 8 && cellState[r][c] != 0;
	}
	
	private void drawEdges() {
		for(row = CCMaze.startRow; row < CCMaze.rowCount; ++row)
		{
			for(col = CCMaze.startCol; col < CCMaze.colCount; ++col)
			{
				int px = (CCMaze.getCell_CX(col) + CCGame.sceneDashX) + scrollX;
				int py = CCMaze.getCell_CY(row) + CCGame.sceneDashY;
				
				// Each bit is tested on its own, so one cell can draw several pieces. They use the
				// same scrollX offset as the cells, so the frame slides with them.
				if((edgeMask[row][col] & flagBit2) == flagBit2)
					Gbd.canvas.writeSprite(connectorSprite0, px, py, spriteNone);
				if((edgeMask[row][col] & flagBit4) == flagBit4)
					Gbd.canvas.writeSprite(connectorSprite1, px, py, spriteNone);
				if((edgeMask[row][col] & flagBit8) == flagBit8)
					Gbd.canvas.writeSprite(connectorSprite2, px, py, spriteNone);
				if((edgeMask[row][col] & flagBit16) == flagBit16)
					Gbd.canvas.writeSprite(connectorSprite3, px, py, spriteNone);
				if((edgeMask[row][col] & flagBit32) == flagBit32)
					Gbd.canvas.writeSprite(connectorSprite4, px, py, spriteNone);
				if((edgeMask[row][col] & flagBit64) == flagBit64)
					Gbd.canvas.writeSprite(connectorSprite5, px, py, spriteNone);
				if((edgeMask[row][col] & flagBit128) == flagBit128)
					Gbd.canvas.writeSprite(connectorSprite6, px, py, spriteNone);
				if((edgeMask[row][col] & flagBit256) == flagBit256)
					Gbd.canvas.writeSprite(connectorSprite7, px, py, spriteNone);
				if((edgeMask[row][col] & flagBit512) == flagBit512)
					Gbd.canvas.writeSprite(connectorSprite8, px, py, spriteNone);
				if((edgeMask[row][col] & flagBit1024) == flagBit1024)
					Gbd.canvas.writeSprite(connectorSprite9, px, py, spriteNone);
				if((edgeMask[row][col] & flagBit2048) == flagBit2048)
					Gbd.canvas.writeSprite(connectorSprite10, px, py, spriteNone);
				if((edgeMask[row][col] & flagBit4096) == flagBit4096)
					Gbd.canvas.writeSprite(connectorSprite11, px, py, spriteNone);
				if((edgeMask[row][col] & flagBit8192) == flagBit8192)
					Gbd.canvas.writeSprite(connectorSprite12, px, py, spriteNone);
				if((edgeMask[row][col] & flagBit16384) == flagBit16384)
					Gbd.canvas.writeSprite(connectorSprite13, px, py, spriteNone);
				if((edgeMask[row][col] & flagBit32768) == flagBit32768)
					Gbd.canvas.writeSprite(connectorSprite14, px, py, spriteNone);
				if((edgeMask[row][col] & flagBit65536) == flagBit65536)
					Gbd.canvas.writeSprite(connectorSprite15, px, py, spriteNone);
			}
		}
	}
	
	public final int flagBit2 = 2;						// 0000000000000010
	public final int flagBit4 = 4;						// 0000000000000100
	public final int flagBit8 = 8;						// 0000000000001000
	public final int flagBit16 = 16;					// 0000000000010000
	public final int flagBit32 = 32;					// 0000000000100000
	public final int flagBit64 = 64;					// 0000000001000000
	public final int flagBit128 = 128;					// 0000000010000000
	public final int flagBit256 = 256;					// 0000000100000000
	public final int flagBit512 = 512;					// 0000001000000000
	public final int flagBit1024 = 1024;				// 0000010000000000
	public final int flagBit2048 = 2048;				// 0000100000000000
	public final int flagBit4096 = 4096;				// 0001000000000000
	public final int flagBit8192 = 8192;				// 0010000000000000
	public final int flagBit16384 = 16384;				// 0100000000000000
	public final int flagBit32768 = 32768;				// 1000000000000000
	public final int flagBit65536 = 65536;				// 1 0000000000000000

	public final int connectorSprite0 = 243;
	public final int connectorSprite1 = 244;
	public final int connectorSprite2 = 245;
	public final int connectorSprite3 = 246;
	public final int connectorSprite4 = 247;
	public final int connectorSprite5 = 248;
	public final int connectorSprite6 = 249;
	public final int connectorSprite7 = 250;
	public final int connectorSprite8 = 251;
	public final int connectorSprite9 = 252;
	public final int connectorSprite10 = 253;
	public final int connectorSprite11 = 254;
	public final int connectorSprite12 = 255;
	public final int connectorSprite13 = 256;
	public final int connectorSprite14 = 257;
	public final int connectorSprite15 = 258;
	public final int spriteNone = 0;
	
	public final int one = 1;
	
	public CCPlayAct[][] playActs;
}
