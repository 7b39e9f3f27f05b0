package com.game.JewelsStar2.PlayAct;

import com.dalretec.gbd.Gbd;
import com.game.JewelsStar2.Data.CCGame;
import com.game.JewelsStar2.Function.CCPUB;

/**
 * One animated sprite playing a CCActTBL table: the table holds a seq per animation slot, and a
 * seq is the number of 60 Hz ticks each frame is held followed by the sprite ids, -1 drawing
 * nothing. Run advances the seq, show draws the current frame.
 */
public class CCPlayAct {
	public float posX, posY;
	public float offsetX, offsetY;
	public int mDepth;
	public float mScaleX = 1, mScaleY = 1;
	public float mRotation;
	public boolean mIsVisible = true;
	public int mSpriteId = -1;
	public int animIndex;
	public float velX, velY, spin;

	int[][] table;
	int[] seq;
	// ticks since the seq started
	int tick;

	/** Installs a table and starts its slot 0. */
	public void setAnimData(int[][] table) {
		this.table = table;
		playAnimation(0);
	}

	/** Starts slot index of the table from its first frame. */
	public void playAnimation(int index) {
		animIndex = index;
		seq = table[index];
		tick = 0;
		mSpriteId = seq[1];
	}

	/** Advances the seq by the ticks of this frame, looping at its end. */
	public void Run() {
		tick += CCPUB.getDeltaTime_H(1);
		// The frame is tick / hold, wrapped over the frame count. With seq {4, 10, 11, 12}, tick 9
		// gives frame 2 (sprite 12) and tick 12 wraps to sprite 10. The hold must be above 0 and
		// the seq must hold at least one frame.
		mSpriteId = seq[1 + (tick / seq[0]) % (seq.length - 1)];
	}

	/** True once the seq has been played through. */
	boolean played() {
		// Played means every frame held once. With seq {4, 10, 11, 12} this is true from tick 12
		// on.
		return tick >= seq[0] * (seq.length - 1);
	}

	public void show() {
		if (mIsVisible && mSpriteId >= 0) {
			Gbd.canvas.writeSprite(mSpriteId, posX + offsetX, posY + offsetY, mDepth, 1.0f, 1.0f, 1.0f, 1.0f,
					mScaleX, mScaleY, mRotation, false, false);
		}
	}

	/** Draws one seq with no state of its own: the frame comes from CCGame.gameTime. */
	public static void ShowAct(int[] seq, float x, float y, int depth, float r, float g, float b, float a,
			float sx, float sy, float rot, boolean fx, boolean fy) {
		// The frame is taken from the shared game clock, so every caller drawing the same seq
		// shows the same frame.
		int id = seq[1 + (CCGame.gameTime / seq[0]) % (seq.length - 1)];
		if (id >= 0) {
			Gbd.canvas.writeSprite(id, x, y, depth, r, g, b, a, sx, sy, rot, fx, fy);
		}
	}
}
