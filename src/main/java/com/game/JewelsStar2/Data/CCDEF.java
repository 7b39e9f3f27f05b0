package com.game.JewelsStar2.Data;

/**
 * Build switches, all off in a release.
 */
public class CCDEF {
	// Runs every frame as 1/60 s.
	public static final boolean fixedDeltaTime = false;
	// Opens every world on the world map.
	public static final boolean unlockAllWorlds = false;
	// Records per-stage tuning data and writes it out.
	public static final boolean recordParams = false;
}
