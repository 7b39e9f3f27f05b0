package com.game.JewelsStar2.Game;

/**
 * Obstacle handling.
 * <p>
 * {@code obstacles} holds three obstacle slots.
 */
public class CCExec_Obstacle {
    static CCObstacle[] obstacles;
    CCMaze maze;

    public CCExec_Obstacle(CCMaze maze) {
        this.maze = maze;
        // Static, so each new instance replaces the slots shared by all instances; the three slots
        // start out null.
        obstacles = new CCObstacle[3];
    }

    static class CCObstacle {
    }
}
