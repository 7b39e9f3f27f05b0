package com.game.JewelsStar2;

/**
 * One effect request queued on CCGameRenderer.messages for CCActMsg; what row, col, jewelType, x
 * and y mean depends on the type.
 */
public record C_MSG(int type, int row, int col, int jewelType, int x, int y) {
}
