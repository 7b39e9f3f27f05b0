/*
 * Holds a debug switch and a fixed 10-by-8 grid of jewel types, matching the board's row and
 * column dimensions.
 */
package com.game.JewelsStar2.Game;

public class CCTest {
    public static boolean debugMode = false;
    public static final int[][] pattern = new int[][]{{1, 5, 1, 5, 1, 5, 1, 5}, {1, 5, 1, 5, 1, 5, 1, 5}, {2, 4, 2, 4, 2, 4, 2, 4}, {2, 4, 2, 4, 2, 4, 2, 4}, {3, 6, 3, 6, 3, 6, 3, 6}, {3, 6, 3, 6, 3, 2, 3, 6}, {4, 2, 4, 2, 4, 2, 4, 2}, {4, 2, 4, 2, 2, 4, 4, 2}, {5, 1, 5, 1, 5, 2, 5, 1}, {5, 1, 5, 1, 5, 1, 5, 1}};
}
