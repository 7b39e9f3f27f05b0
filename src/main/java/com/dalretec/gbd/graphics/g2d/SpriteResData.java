package com.dalretec.gbd.graphics.g2d;

/** A sprite record of the sprite config. */
class SpriteResData {
	int SpriteID;
	/**
	 * Edges of the sprite's rectangle, as the config stores them.
	 */
	int Left, Top, Right, Bottom;
	int CenterX, CenterY;
	int HitXL, HitXR, HitYU, HitYD, HitZF, HitZB;
}
