package com.game.JewelsStar2;

import android.os.Bundle;

import com.dalretec.gbd.application.CCAndroidApplication;

/**
 * The game's launcher Activity: runs the game on the engine at 480x800.
 */
public class JewelsStar2 extends CCAndroidApplication {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The game's coordinates assume this 480x800 size, with its centre at (240, 400).
		initialize(new CCGameRenderer(this), 480, 800);
	}
}
