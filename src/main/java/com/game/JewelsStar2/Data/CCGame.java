package com.game.JewelsStar2.Data;

import java.util.Random;

/**
 * The game's running state, shared by the scenes and the board.
 */
public class CCGame {
	// State inside the current scene, and the state asked for by CCPUB.setGameState.
	public static int gameState;
	public static int nextGameState;

	// Scene mode (3 menu, 4 world map, 5 play, 9 exit), and the mode asked for by CCPUB.setGameMode.
	public static int gameMode;
	public static int newGameMode;

	// World index and stage index inside the world.
	public static int gameWorld;
	public static int gameStage;

	// 60 Hz frames counted by CCPUB.RunTime.
	public static int gameTime;
	public static int sceneTimer;

	// 1 while fading in, 2 while fading out; fadeFinished once a fade-out is over.
	public static int fadeState;
	public static boolean fadeFinished;
	public static boolean skipMenuFadeIn;

	// Asked for by the Activity's onPause and onResume.
	public static boolean pauseRequested;
	/**
	 * Set by CCGameRenderer.pause and resume.
	 */
	public static boolean resumeRequested;

	public static boolean pauseSCR;

	// Screen shake.
	public static int sceneDashCount;
	public static int sceneDashTimer;
	public static int sceneDashX;
	public static int sceneDashY;

	/**
	 * One generator shared by all; seeding it repeats every roll that draws from it.
	 */
	public static Random random = new Random();
}
