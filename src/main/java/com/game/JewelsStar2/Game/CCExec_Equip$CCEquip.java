package com.game.JewelsStar2.Game;

import com.game.JewelsStar2.Function.CCTouch;
import com.dalretec.gbd.Gbd;

/**
 * A slot button; it is shown and touchable only while count is positive.
 */
public class CCExec_Equip$CCEquip {
	int X;
	int Y;
	CCExec_Equip owner;
	int kind;
	int count;

	final void Run() {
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
					// Hit test uses the slot position plus the owner origin, matching where
					// drawEquip places it.
					if (Gbd.canvas.collideRectonSprite(touchX, touchY, 2, 2, 2, 2, 24, this.owner.originX + this.X, this.owner.originY + this.Y)) {
						// Spawn 60 pixels above the touch to match the drag offset used while
						// moving.
						this.owner.spawnCtrl(this.kind, touchX + 0, touchY - 60);
					}
				}

			}
		}
	}

	private void drawEquip() {
		Gbd.canvas.writeSprite(this.owner.sprites[this.kind], this.owner.originX + this.X, this.owner.originY + this.Y, 5, 1.0F, 1.0F, 1.0F, 1.0F, 0.8F, 0.8F, 0.0F, false, false);
	}
}
