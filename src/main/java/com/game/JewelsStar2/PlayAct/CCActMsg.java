/*
 * Turns queued event messages into on-screen effects. processMessages walks the shared list in
 * CCGameRenderer.messages and, for each recognised type, asks the CCActEff pool for a slot with
 * addEffect, then fills in that slot's animation table, position, depth, sprite and motion. Some
 * types also play a sound or change game state, such as CCMaze.bonus, the CCExec_NoMove running
 * flag or the scene dash. When addEffect returns -1 the effect setup is skipped, but that case's
 * sound and state changes still happen. Types with no case are dropped, and the list is emptied
 * once every message has been handled.
 */
package com.game.JewelsStar2.PlayAct;

import com.game.JewelsStar2.CCGameRenderer;
import com.game.JewelsStar2.C_MSG;
import com.game.JewelsStar2.Data.CCGame;
import com.game.JewelsStar2.Function.CCMedia;
import com.game.JewelsStar2.Function.CCPUB;
import com.game.JewelsStar2.Game.CCExec_NoMove;
import com.game.JewelsStar2.Game.CCJewels;
import com.game.JewelsStar2.Game.CCMaze;

public class CCActMsg {

    /**
     * These tables give randomizeMotion eight choices each, and it indexes every one with
     * CCPUB.Random(8). X_VELOCITIES holds no zero, so a piece set by it always gets some sideways
     * motion, and every Y_VELOCITIES entry is negative.
     */
    private static final float[] X_VELOCITIES = {-2.0f, -1.5f, -1.0f, -0.5f, 0.5f, 1.0f, 1.5f, 2.0f};
    private static final float[] Y_VELOCITIES = {-3.5f, -3.75f, -4.0f, -4.25f, -4.5f, -4.75f, -5.0f, -5.25f};
    private static final float[] SPINS = {0.12f, 0.125f, 0.13f, 0.135f, 0.14f, 0.145f, 0.15f, 0.155f};
    private static final float[] SPEEDS = {-8.0f, -6.0f, -4.0f, -2.0f, 2.0f, 4.0f, 6.0f, 8.0f};
    
	/**
	 * Effect pool that every message adds to; effects[index] is only touched after addEffect
	 * returns an index other than -1.
	 */
	CCActEff actEff;
	public CCActMsg(CCActEff actEff){
		this.actEff=actEff;
	}
	
    /**
     * A message's row, col, x and y mean different things per type: a maze cell for some, and a
     * sprite index, an end index or a multiplier for others, so check the case before reusing a
     * field.
     */
    public void processMessages() {

        // the message count is read again after each message
        for (int i = 0, count = CCGameRenderer.messages.size(); i < count; count = CCGameRenderer.messages.size(), ++i) {
            final C_MSG msg = CCGameRenderer.messages.get(i);
            int type = msg.type(), row = msg.row(), col = msg.col(), jewelType = msg.jewelType(), x = msg.x(), y = msg.y();
            int index, posX;
            
            switch (type) {
                case 1:
                    // Picks a random horizontal spot from 50 up and a vertical one from 10 up.
                    // Speed is 0.5 plus a tenth of Random(10), so a draw of 4 gives 0.9, and both
                    // scales start at 0.
                    posX = 50 + CCPUB.Random(380);
                    index = actEff.addEffect(type, posX, 10 + CCPUB.Random(250));
                    if (index != -1) {
                    	actEff.effects[index].playAct.setAnimData(CCActTBL.group11);
                    	actEff.effects[index].speed=0.5f+CCPUB.Random(10)/10.0f;
                    	actEff.effects[index].playAct.mScaleX = 0;
                    	actEff.effects[index].playAct.mScaleY = 0;
                    }
                    break;

                case 2:
                    // Starts at x -64, left of the x origin, at y 360.
                    index = actEff.addEffect(type, -64, 360);
                    if (index != -1) actEff.effects[index].playAct.setAnimData(CCActTBL.group12);
                    break;

                case 3:
                    CCMedia.PlaySound(17);
                    index = actEff.addEffect(type, x, y);
                    if (index != -1) {
                    	actEff.effects[index].playAct.setAnimData(CCActTBL.group13);
                    	// Here row carries the sprite choice, not a maze row. The piece tables in
                    	// CCActEff are indexed with Random(5), and the sign of velX is flipped
                    	// when Random(2) returns 1.
                    	actEff.effects[index].spriteIndex = row;
                    	actEff.effects[index].speed=CCActEff.PIECE_SPEEDS[CCPUB.Random(5)];
                    	actEff.effects[index].playAct.velX=CCActEff.PIECE_X_VELOCITIES[CCPUB.Random(5)];
                    	actEff.effects[index].playAct.velY=CCActEff.PIECE_Y_VELOCITIES[CCPUB.Random(5)];
                    	actEff.effects[index].playAct.spin=CCActEff.PIECE_SPINS[CCPUB.Random(5)];
                        if (CCPUB.Random(2) == 1) actEff.effects[index].playAct.velX = -actEff.effects[index].playAct.velX;
                    }
                    break;

                case 4:
                    CCMedia.PlaySound(12);
                    // The effect sits on the centre of cell (row, col) and keeps a reference to
                    // whatever jewel object that cell holds at this moment.
                    posX = CCMaze.getCell_CX(col);
                    y = CCMaze.getCell_CY(row);
                    index = actEff.addEffect(type, posX, y);
                    if (index != -1) {
                    	actEff.effects[index].playAct.setAnimData(CCActTBL.group14);
                    	actEff.effects[index].jewel = CCMaze.cells[row][col];
                    }
                    break;

                case 5:
                    CCMedia.PlaySound(7);
                    index = actEff.addEffect(type, x, y);
                    if (index != -1) {
                    	actEff.effects[index].playAct.setAnimData(CCActTBL.group15);
                    	actEff.effects[index].playAct.mDepth += 2;
                    	actEff.effects[index].spriteIndex = row;
                    	actEff.effects[index].endIndex = col;
                    }
                    break;

                case 6:
                    CCMedia.PlaySound(7);
                    index = actEff.addEffect(type, x, y);
                    if (index != -1) {
                    	actEff.effects[index].playAct.setAnimData(CCActTBL.group16);
                    	actEff.effects[index].playAct.mDepth += 2;
                    	actEff.effects[index].spriteIndex = row;
                    	actEff.effects[index].endIndex = col;
                    }
                    break;

                case 7:
                    CCMedia.PlaySound(1);
                    CCPUB.setSceneDash();
                    index = actEff.addEffect(type, x, y);
                    if (index != -1) actEff.effects[index].playAct.setAnimData(CCActTBL.group17);
                    break;

                case 8:
                    // Only mode 5 with a filled cell scores. The bonus is added before addEffect,
                    // so it counts even when the pool has no free slot.
                    if ((CCGame.gameMode == 5) && (CCMaze.cells[row][col] != null)) {
                        final int value = CCMaze.cells[row][col].type;
                        // Each step of the combo is worth 5 points, so a cell with comboCount 3 adds 15
                        // to the bonus and shows 15 through endIndex.
                        final int bonus = 5 * CCMaze.cells[row][col].comboCount;

                        y = CCMaze.getCell_CY(row);
                        posX = CCMaze.getCell_CX(col);

                        // add to bonus
                        CCMaze.bonus += bonus;

                        index = actEff.addEffect(type, posX, y);
                        if (index != -1) {
                            actEff.effects[index].playAct.setAnimData(CCActTBL.group18);
                            actEff.effects[index].spriteIndex = value;
                            actEff.effects[index].endIndex = bonus;
                        }
                    }
                    break;

                case 9:
                    CCMedia.PlaySound(0);
                    y = CCMaze.getCell_CY(row);
                    posX = CCMaze.getCell_CX(col);
                    index = actEff.addEffect(type, posX, y);
                    if (index != -1) {
                    	actEff.effects[index].playAct.setAnimData(CCActTBL.group19);
                        actEff.effects[index].playAct.mDepth++;
                    }
                    // no break: the case 10 effect is added as well

                case 10:
                    y = CCMaze.getCell_CY(row);
                    posX = CCMaze.getCell_CX(col);
                    // On fall-through from case 9 the type is still 9, so a type 9 message leaves
                    // two effects, both tagged 9: the group19 one raised one depth step and this
                    // group20 one lowered one step. A type 10 message gives only this one.
                    index = actEff.addEffect(type, posX, y);
                    if (index != -1) {
                    	actEff.effects[index].playAct.setAnimData(CCActTBL.group20);
                    	actEff.effects[index].playAct.mDepth--;
                    }
                    break;

                case 11:
                    index = actEff.addEffect(type, x, y);
                    if (index != -1) {
                    	actEff.effects[index].playAct.setAnimData(CCActTBL.group21);
                    	actEff.effects[index].playAct.mDepth += 2;
                    }
                    break;

                case 17:
                    index = actEff.addEffect(type, x, y);
                    if (index != -1) {
                    	actEff.effects[index].playAct.setAnimData(CCActTBL.group22);

                        // aim the effect at (240, 700)
                        final double x1 = 240 - actEff.effects[index].playAct.posX;
                        final double y1 = 700 - actEff.effects[index].playAct.posY;
                        final double rot = Math.atan2(y1, x1);

                        // The direction runs from the effect's current position to the target, and
                        // each axis is cut to an int after scaling by 8. From (240, 400) the angle
                        // is pi/2, giving velX 0 and velY 8. From (40, 500) each axis is 8 times
                        // 0.707, or 5.66, cut to 5, so the diagonal speed drops to about 7.1.
                        actEff.effects[index].playAct.velX = (int)(Math.cos(rot) * 8.0);
                        actEff.effects[index].playAct.velY = (int)(Math.sin(rot) * 8.0);
                    }
                    break;

                case 18:
                    index = actEff.addEffect(type, x, y);
                    if (index != -1) {
                    	// The jewel animation comes from the message's jewelType, while row goes
                    	// to spriteIndex. The piece is launched with velY -10 and velX 1.5,
                    	// mirrored to -1.5 when Random(2) returns 1.
                    	actEff.effects[index].playAct.setAnimData(CCJewels.getJewelsTBL(jewelType));
                    	actEff.effects[index].spriteIndex = row;
                    	actEff.effects[index].playAct.playAnimation(7);
                    	actEff.effects[index].playAct.velX = 1.5f;
                    	actEff.effects[index].playAct.velY = -10.0f;
                    	actEff.effects[index].playAct.spin = 0.5f;
                    	actEff.effects[index].playAct.mDepth++;
                        if (CCPUB.Random(2) == 1) actEff.effects[index].playAct.velX = -1.5f;
                    }
                    break;

                case 19:
                    index = actEff.addEffect(type, x, y);
                    if (index != -1) {
                    	// For this type, row rather than jewelType picks the jewel table.
                    	actEff.effects[index].playAct.setAnimData(CCJewels.getJewelsTBL(row));
                    	actEff.effects[index].playAct.playAnimation(6);
                    }
                    break;

                case 22:
                    CCMedia.PlaySound(14);
                    index = actEff.addEffect(type, 240, 400);
                    if (index != -1) {
                    	actEff.effects[index].playAct.setAnimData(CCActTBL.group31);
                    	actEff.effects[index].spriteIndex = row;
                    	actEff.effects[index].endIndex = col;

                    	// Fixed at the screen point (240, 400) with scale 10 and two depth steps
                    	// above its starting depth; row and col pass through as the sprite and end
                    	// index.
                    	actEff.effects[index].playAct.mScaleX = 10;
                    	actEff.effects[index].playAct.mScaleY = 10;
                    	actEff.effects[index].playAct.mDepth += 2;
                    }
                    break;

                case 23:
                    CCMedia.PlaySound(15);
                    x = CCMaze.getCell_CX(row);
                    y = CCMaze.getCell_CY(col);
                    index = actEff.addEffect(type, x, y);
                    if (index != -1) {
                    	actEff.effects[index].playAct.setAnimData(CCActTBL.group32);
                    	actEff.effects[index].playAct.mDepth += 2;
                    }
                    break;

                case 24:
                    if (CCGame.gameMode == 5) {
                    	// Mode 5 only: each unit of row is worth 25 bonus points, so row 3 adds
                    	// 75, and row is also kept as the sprite index.
                    	CCMaze.bonus += 25 * row;
                        CCMedia.PlaySound(4);
                        index = actEff.addEffect(type, 240, 400);
                        if (index != -1) {
                        	actEff.effects[index].playAct.setAnimData(CCActTBL.group33);
                        	actEff.effects[index].playAct.mDepth += 2;
                        	actEff.effects[index].spriteIndex = row;
                        }
                    }
                    break;

                case 31:
                    if ((CCGame.gameMode == 5) && (!CCExec_NoMove.running)) {
                    	// The flag is set before anything else, so a second type 31 message in the
                    	// same batch, or any later one while running stays true, does nothing, and
                    	// SetToSmall runs once per start.
                    	CCExec_NoMove.running = true;
                    	CCExec_NoMove.SetToSmall();
                        CCMedia.PlaySound(13);
                        index = actEff.addEffect(type, 240, 400);
                        if (index != -1) {
                        	actEff.effects[index].playAct.setAnimData(CCActTBL.group23);
                        	actEff.effects[index].playAct.mDepth++;
                        	actEff.effects[index].spriteIndex = row;
                        }
                    }
                    break;

                case 51:
                    CCMedia.PlaySound(11);
                    index = actEff.addEffect(type, x, y);
                    if (index != -1) {
                    	actEff.effects[index].playAct.setAnimData(CCActTBL.group24);
                    	actEff.effects[index].spriteIndex = row;
                    	randomizeMotion(actEff.effects[index]);
                    }
                    // A row of 1 spawns a second burst piece with sprite 0 beside the one using
                    // sprite 1, and each piece gets its own random motion.
                    if (row == 1) {
                        index = actEff.addEffect(type, x, y);
                        if (index != -1) {
                        	actEff.effects[index].playAct.setAnimData(CCActTBL.group24);
                        	actEff.effects[index].spriteIndex = 0;
                        	randomizeMotion(actEff.effects[index]);
                        }
                    }
                    break;

                case 52:
                    // Passing 52 directly is the same as passing type here.
                    index = actEff.addEffect(52, x, y);
                    if (index != -1) actEff.effects[index].playAct.setAnimData(CCActTBL.group25);
                    break;

                case 53:
                    CCMedia.PlaySound(10);
                    index = actEff.addEffect(type, x, y);
                    if (index != -1) actEff.effects[index].playAct.setAnimData(CCActTBL.group26);

                    // Adds Random(3) plus one pieces of type 54, for example three when Random(3)
                    // returns 2. Type 54 has no case of its own, so such effects come only from
                    // here.
                    for (int j = CCPUB.Random(3); j >= 0; --j) {
                        index = actEff.addEffect(54, x, y);
                        if (index != -1) {
                        	actEff.effects[index].playAct.setAnimData(CCActTBL.group27);
                        	actEff.effects[index].spriteIndex = CCPUB.Random(5);
                        	randomizeMotion(actEff.effects[index]);
                        }
                    }
                    break;

                case 55:
                    CCMedia.PlaySound(16);
                    index = actEff.addEffect(type, x, y);
                    if (index != -1) actEff.effects[index].playAct.setAnimData(CCActTBL.group28);
                    break;

                case 56:
                    CCMedia.PlaySound(16);
                    index = actEff.addEffect(type, x, y);
                    if (index != -1) actEff.effects[index].playAct.setAnimData(CCActTBL.group29);

                    // Same pattern as case 53, but with type 57 pieces whose sprite index is drawn
                    // with Random(4) instead of Random(5).
                    for (int j = CCPUB.Random(3); j >= 0; --j) {
                        index = actEff.addEffect(57, x, y);
                        if (index != -1) {
                        	actEff.effects[index].playAct.setAnimData(CCActTBL.group30);
                        	actEff.effects[index].spriteIndex = CCPUB.Random(4);
                        	randomizeMotion(actEff.effects[index]);
                        }
                    }
                    break;
            }
        }

        // clear message list
        CCGameRenderer.messages.clear();
    }

    /**
     * Each of the four values is drawn separately from its own table of eight, so velocity, spin
     * and speed combine freely, giving 4096 possible combinations.
     */
    private void randomizeMotion(CCActEff.CCEff effect) {
    	effect.playAct.velX = X_VELOCITIES[CCPUB.Random(8)];
    	effect.playAct.velY = Y_VELOCITIES[CCPUB.Random(8)];
    	effect.playAct.spin = SPINS[CCPUB.Random(8)];
    	effect.speed = SPEEDS[CCPUB.Random(8)];
    }
}
