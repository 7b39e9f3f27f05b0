package com.dalretec.gbd.graphics.g2d;

/** A texture head of the sprite config: sprite count, address of the sprite records, file name. */
class TextureFileHead {
	int mSpriteNum;
	int mSpriteDataAddr;
	/**
	 * Always 64 bytes, the fixed size of the name field.
	 */
	byte[] mTextureName = new byte[64];
}
