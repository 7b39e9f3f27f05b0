package com.game.JewelsStar2.Game;

/**
 * Holds up to three equipment slots and at most one dragged control; both live in statics, so only
 * one instance is meaningful at a time.
 */
public class CCExec_Equip {
	public static CCExec_Equip$CCCtrl ctrl;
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
	public static CCExec_Equip$CCEquip[] equips;
	/**
	 * Indexed by equipment kind; kind 0 has no sprite, kinds 1 to 6 map to sprite ids.
	 */
	final int[] sprites = new int[]{-1, 30, 24, 24, 24, 24, 24};
	private final int maxSlots = 3;
	private final int stateIdle = 1;
	private final int stateDragging = 2;
	private final int stateApplying = 3;

	public CCExec_Equip(CCMaze maze) {
		this.equips = new CCExec_Equip$CCEquip[3];
		this.Init();
	}

	public void Init() {
		this.equips[0] = null;
		this.equips[1] = null;
		this.equips[2] = null;
		ctrl = null;
	}

	public void Run() {
		for (int slot = 0; slot < 3; ++slot) {
			if (this.equips[slot] != null) {
				this.equips[slot].Run();
			}
		}

		if (ctrl != null) {
			ctrl.Run();
		}

	}

	/**
	 * Decrements the first slot matching the kind by one, ignoring amount, and clamps at zero; an
	 * unmatched kind changes nothing.
	 */
	final void consumeEquip(int kind, int amount) {
		int slot = 0;

		while (slot < 3) {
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
	 * Kind 0 clears the control; otherwise a new one spawns only if none exists, so a second press
	 * while dragging is ignored.
	 */
	final void spawnCtrl(int kind, int x, int y) {
		if (kind == 0) {
			ctrl = null;
		} else if (ctrl == null) {
			ctrl = new CCExec_Equip$CCCtrl(this);
			ctrl.kind = kind;
			ctrl.X = x;
			ctrl.Y = y;
		}

	}
}
