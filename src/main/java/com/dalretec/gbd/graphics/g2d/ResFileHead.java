package com.dalretec.gbd.graphics.g2d;

/** A segment entry of the sprite config: its texture count and the address of its texture heads. */
class ResFileHead {
	int mTextureNum;
	/**
	 * Where in the config the mTextureNum texture heads start.
	 */
	int mFileAddr;
}
