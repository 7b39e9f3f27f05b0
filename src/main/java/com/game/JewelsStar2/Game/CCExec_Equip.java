/*
 * Lets the player drag an item from one of three slots onto a grid cell. Each frame, Run lets
 * every non-null slot react to a touch-down and draw itself, then runs the single static ctrl.
 * Touching a slot with a positive count spawns ctrl at the touch point, raised by dragOffsetY.
 * ctrl follows touch moves. On release it either applies its effect to the cell under it and
 * decrements the slot through consumeEquip, or it flies away and disappears. ctrl is static and
 * slots spawn only while it is null, so only one drag exists at a time.
 */
package com.game.JewelsStar2.Game;

import com.game.JewelsStar2.Function.CCMedia;
import com.game.JewelsStar2.Function.CCPUB;
import com.game.JewelsStar2.Function.CCTouch;
import com.dalretec.gbd.Gbd;

public class CCExec_Equip {
	public static CCCtrl ctrl;
	int originX;
	int originY;
	private final int kindNone = 0;
	private final int kindFirst = 1;
	private final int kindSecond = 2;
	private final int kindThird = 3;
	private final int kindFourth = 4;
	private final int kindFifth = 5;
	private final int kindBreaker = 5;
	private final int minKind = 0;
	private final int dragOffsetY = 60;
	public static CCEquip[] equips;
	/**
	 * Indexed directly by kind: index 0 (kindNone) holds -1, kind 1 draws sprite 30, and kinds 2
	 * to 6 draw sprite 24.
	 */
	final int[] sprites = new int[]{-1, 30, 24, 24, 24, 24, 24};
	private final int maxSlots = 3;
	private final int stateIdle = 1;
	private final int stateDragging = 2;
	private final int stateApplying = 3;

	public CCExec_Equip(CCMaze maze) {
		this.equips = new CCEquip[maxSlots];
		this.Init();
	}

	public void Init() {
		this.equips[0] = null;
		this.equips[1] = null;
		this.equips[2] = null;
		ctrl = null;
	}

	public void Run() {
		for (int slot = 0; slot < maxSlots; ++slot) {
			if (this.equips[slot] != null) {
				this.equips[slot].Run();
			}
		}

		if (ctrl != null) {
			ctrl.Run();
		}

	}

	/**
	 * Only the first slot whose kind matches loses one use, and its count is clamped at zero. If
	 * no slot matches, nothing changes.
	 */
	final void consumeEquip(int kind, int amount) {
		int slot = 0;

		while (slot < maxSlots) {
			if (this.equips[slot] != null && this.equips[slot].kind == kind) {
				--this.equips[slot].count;
				if (this.equips[slot].count < 0) {
					this.equips[slot].count = 0;
				}
				break;
			}

			++slot;
		}

	}

	/**
	 * kindNone clears the drag. Any other kind creates ctrl only when none exists, so a spawn
	 * during a drag keeps the old control and its position.
	 */
	final void spawnCtrl(int kind, int x, int y) {
		if (kind == kindNone) {
			ctrl = null;
		} else if (ctrl == null) {
			ctrl = new CCCtrl(this);
			ctrl.kind = kind;
			ctrl.X = x;
			ctrl.Y = y;
		}

	}

	static final class CCCtrl {
		final CCExec_Equip owner;
		int kind;
		int X;
		int Y;
		private int R;
		private int C;
		private int state;
		float rotation;
		float scale;

		public CCCtrl(CCExec_Equip equip) {
			this.owner = equip;
			this.kind = 0;
			this.X = 0;
			this.Y = 0;
			this.R = 0;
			this.C = 0;
			// State 1 follows touch, state 2 flies away, and state 3 applies the item on the next
			// update.
			this.state = 1;
			this.rotation = 0.0F;
			this.scale = 1.0F;
		}

		final void Run() {
			this.updateState();
			this.drawCtrl();
		}

		/**
		 * State 3 applies and then nulls ctrl in the same call, so an item takes effect once per
		 * drop.
		 */
		private void updateState() {
			double angle;
			switch (this.state) {
			case 1:
				this.handleInput();
				break;
			case 2:
				// fly back towards the bottom-left corner
				angle = Math.atan2(740 - this.Y, 0.0D - this.X);
				// Each frame moves 20 pixels along the angle, truncated to int. From (240,300):
				// cos is about -0.479 and sin about 0.878, so X += -9 and Y += 17.
				this.X += (int)(20.0D * Math.cos(angle));
				this.Y += (int)(20.0D * Math.sin(angle));
				if (this.Y > 730) {
					// This object still finishes the frame, but drawCtrl checks the static field
					// and skips drawing.
					CCExec_Equip.ctrl = null;
				}

				if (this.Y > 500) {
					this.scale = (float)(this.scale + CCPUB.getOffset(this.scale, 0.4F, CCPUB.getDeltaTime_H(0.02F)));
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
				// The item is drawn 60 pixels above the finger so the finger does not hide it.
				this.Y = CCTouch.getTouchMove_Y() - this.owner.dragOffsetY;
			}

			if (CCTouch.chkTouchUp()) {
				this.C = CCMaze.getCell_Col(CCExec_Equip.ctrl.X);
				this.R = CCMaze.getCell_Row(CCExec_Equip.ctrl.Y);
				// Kinds 1 to 5 apply on release over a valid cell; any other kind on a valid cell stays
				// idle and keeps following touch.
				if (this.isValidTarget()) {
					if (CCExec_Equip.ctrl.kind <= this.owner.kindBreaker) {
						this.state = 3;
					}
				} else {
					this.state = 2;
				}
			}

		}

		private boolean isValidTarget() {
			// The -1 checks come first so the grid arrays are never indexed with -1. The cell also
			// needs a non-null screen cell and a jewel present.
			return this.C != -1 && this.R != -1 && !CCExec_Scr.IsScrNull(this.R, this.C) && CCMaze.cells[this.R][this.C] != null;
		}

		private void applyEquip(int row, int col) {
			// The count is spent before the effect is applied. Kind 1 also changes the jewel's
			// type, while kinds 2 to 4 only set an effect value.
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
		 * Only the first matching layer is removed: ice first, then stone, then an empty cell's
		 * screen entry, and otherwise a jewel whose cell ctrl is 3.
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
				Gbd.canvas.writeSprite(this.owner.sprites[this.kind], this.X, this.Y, 6, 1.0F, 1.0F, 1.0F, 1.0F, this.scale, this.scale, this.rotation, false, false);
				// During the fly-away state the cell highlight (sprite 553) is hidden. Otherwise
				// the cell under the item is recomputed every frame and marked at its centre.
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

	static class CCEquip {
		int X;
		int Y;
		CCExec_Equip owner;
		int kind;
		int count;

		final void Run() {
			// A slot with count 0 neither takes touches nor draws.
			if (this.count > 0) {
				this.handleTouch();
				this.drawEquip();
			}

		}

		private void handleTouch() {
			if (CCExec_Equip.ctrl == null) {
				if (this.count != 0) {
					if (CCTouch.chkTouchDown()) {
						int touchX = CCTouch.getTouchDown_X();
						int touchY = CCTouch.getTouchDown_Y();
						// The 2x2 touch rectangle is tested against sprite 24 placed at the slot
						// position plus the owner's origin.
						if (Gbd.canvas.collideRectonSprite(touchX, touchY, 2, 2, 2, 2, 24, this.owner.originX + this.X, this.owner.originY + this.Y)) {
							this.owner.spawnCtrl(this.kind, touchX + 0, touchY - this.owner.dragOffsetY);
						}
					}

				}
			}
		}

		private void drawEquip() {
			// Slots are drawn at 0.8 scale on layer 5; the dragged ctrl uses layer 6 at its own
			// scale.
			Gbd.canvas.writeSprite(this.owner.sprites[this.kind], this.owner.originX + this.X, this.owner.originY + this.Y, 5, 1.0F, 1.0F, 1.0F, 1.0F, 0.8F, 0.8F, 0.0F, false, false);
		}
	}
}
