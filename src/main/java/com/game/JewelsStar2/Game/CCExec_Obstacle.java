package com.game.JewelsStar2.Game;

/**
 * Obstacle handling.
 * <p>
 * {@code obstacles} holds three obstacle slots.
 */
public class CCExec_Obstacle {
    static CCExec_Obstacle$CCObstacle[] obstacles;
    CCMaze maze;

    public CCExec_Obstacle(CCMaze maze) {
        this.maze = maze;
        obstacles = new CCExec_Obstacle$CCObstacle[3];
    }
}
