package com.game.JewelsStar2.Game;

import com.game.JewelsStar2.Function.CCMedia;
import com.game.JewelsStar2.Function.CCPUB;
import com.game.JewelsStar2.Function.CCTouch;
import com.dalretec.gbd.Gbd;

public class CCExec_Equip$CCCtrl {
	final CCExec_Equip owner;
	int kind;
	int X;
	int Y;
	private int R;
	private int C;
	private int state;
	float rotation;
	float scale;

	public CCExec_Equip$CCCtrl(CCExec_Equip equip) {
		this.owner = equip;
		this.kind = 0;
		this.X = 0;
		this.Y = 0;
		this.R = 0;
		this.C = 0;
		this.state = 1;
		this.rotation = 0.0F;
		this.scale = 1.0F;
	}

	final void Run() {
		this.updateState();
		this.drawCtrl();
	}

	private void updateState() {
		double angle;
		switch (this.state) {
		case 1:
			this.handleInput();
			break;
		case 2:
			// fly back towards the bottom-left corner
			angle = Math.atan2((double)(740 - this.Y), 0.0D - (double)this.X);
			this.X += (int)(20.0D * Math.cos(angle));
			this.Y += (int)(20.0D * Math.sin(angle));
			// Once below 730 the control is dropped; Run may still draw it this frame since
			// drawCtrl rechecks ctrl.
			if (this.Y > 730) {
				CCExec_Equip.ctrl = null;
			}

			// Below 500 the scale eases toward 0.4 so the icon shrinks as it leaves.
			if (this.Y > 500) {
				this.scale = (float)((double)this.scale + CCPUB.getOffset((double)this.scale, 0.4000000059604645D, (double)CCPUB.getDeltaTime_H(0.02F)));
			}
			break;
		case 3:
			this.applyEquip(this.R, this.C);
			CCExec_Equip.ctrl = null;
		}

	}

	private void handleInput() {
		if (CCTouch.chkTouchMove()) {
			this.X = CCTouch.getTouchMove_X() + 0;
			// Keeps the icon 60 pixels above the finger so it stays visible.
			this.Y = CCTouch.getTouchMove_Y() - 60;
		}

		if (CCTouch.chkTouchUp()) {
			this.C = CCMaze.getCell_Col(CCExec_Equip.ctrl.X);
			this.R = CCMaze.getCell_Row(CCExec_Equip.ctrl.Y);
			// Only kind 5 applies on release over a valid cell; other kinds on a valid cell stay
			// idle and keep following touch.
			if (this.isValidTarget()) {
				if (CCExec_Equip.ctrl.kind == 5) {
					this.state = 3;
				}
			} else {
				this.state = 2;
			}
		}

	}

	private boolean isValidTarget() {
		// Column and row are checked before indexing because the cell lookup returns -1 off the
		// board.
		return this.C != -1 && this.R != -1 && !CCExec_Scr.IsScrNull(this.R, this.C) && CCMaze.cells[this.R][this.C] != null;
	}

	private void applyEquip(int row, int col) {
		// The count is spent before the effect, whatever the target holds.
		this.owner.consumeEquip(CCExec_Equip.ctrl.kind, 1);
		CCMedia.PlaySound(16);
		switch (CCExec_Equip.ctrl.kind) {
		case 1:
			CCMaze.cells[row][col].setType(8);
			CCMaze.cells[row][col].effect = 5;
			break;
		case 2:
			CCMaze.cells[row][col].effect = 1;
			break;
		case 3:
			CCMaze.cells[row][col].effect = 3;
			break;
		case 4:
			CCMaze.cells[row][col].effect = 4;
			break;
		case 5:
			this.clearBlocker(row, col);
		}

	}

	/**
	 * Only one blocker is removed per use, tried in order ice, stone, empty cell, then a jewel
	 * whose control is 3.
	 */
	private void clearBlocker(int row, int col) {
		if (CCExec_Scr.IsScrIce(row, col)) {
			CCExec_Scr.ClrAttr_Ice(row, col);
		} else if (CCExec_Scr.IsScrStone(row, col)) {
			CCExec_Scr.ClrAttr_Stone(row, col);
		} else if (CCMaze.cells[row][col] == null) {
			CCExec_Scr.SubScrMap(row, col);
		} else if (CCMaze.getCellType(row, col, false, false) != -1 && CCMaze.getCellCtrl(row, col) == 3) {
			CCMaze.SetJewelsClr1(row, col, 0);
		}

	}

	private void drawCtrl() {
		if (CCExec_Equip.ctrl != null) {
			int drawX = this.X;
			int drawY = this.Y;
			Gbd.canvas.writeSprite(this.owner.sprites[this.kind], drawX, drawY, 6, 1.0F, 1.0F, 1.0F, 1.0F, this.scale, this.scale, this.rotation, false, false);
			// Skips the target highlight while flying back, since the icon is no longer aimed.
			if (this.state != 2) {
				this.C = CCMaze.getCell_Col(this.X);
				this.R = CCMaze.getCell_Row(this.Y);
				if (this.C != -1 && this.R != -1 && !CCExec_Scr.IsScrNull(this.R, this.C)) {
					Gbd.canvas.writeSprite(553, CCMaze.getCell_CX(this.C), CCMaze.getCell_CY(this.R), 5);
				}
			}
		}

	}
}
