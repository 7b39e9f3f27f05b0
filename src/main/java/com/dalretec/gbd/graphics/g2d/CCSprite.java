package com.dalretec.gbd.graphics.g2d;

import com.dalretec.gbd.graphics.texture.CCTexture;

/**
 * A picture cut from a texture, with its pivot and hit box. All measures are in texels and
 * top-down: the region and size come as rectangle edges, the origin is measured from the
 * sprite's top-left corner, and the hit extents are distances from the origin point.
 */
public class CCSprite {
	/**
	 * Package-private so that g2d classes can read it directly.
	 */
	CCTexture texture;
	private int srcX, srcY;
	private float width, height;
	private float originX, originY;
	private int xHitL, xHitR, yHitU, yHitD, zHitF, zHitB;
	/** The sprite segment (or text slot) the sprite belongs to, -1 for none. */
	private int segmentId = -1;

	public CCTexture getTexture() {
		return texture;
	}

	public void setTexture(CCTexture texture) {
		this.texture = texture;
	}

	/** Uses the whole texture. */
	public void setRegion(CCTexture texture) {
		this.texture = texture;
		// Only the region's corner is set; the size still comes from setBounds().
		setRegion(0, 0, texture.getWidth(), texture.getHeight());
	}

	/** The source rectangle in the texture, by its edges. */
	public void setRegion(int left, int top, int right, int bottom) {
		// right and bottom are not kept; the drawn size and the source size both come from
		// setBounds().
		srcX = left;
		srcY = top;
	}

	/** The drawn size, from the rectangle's edges: width = right - left, height = bottom - top. */
	public void setBounds(float left, float top, float right, float bottom) {
		// Only the differences are kept: setBounds(10, 20, 74, 52) gives 64 x 32.
		width = right - left;
		height = bottom - top;
	}

	/** The pivot, measured from the sprite's top-left corner. */
	public void setOrigin(float originX, float originY) {
		this.originX = originX;
		this.originY = originY;
	}

	public void setHitRangle(int xHitL, int xHitR, int yHitU, int yHitD, int zHitF, int zHitB) {
		this.xHitL = xHitL;
		this.xHitR = xHitR;
		this.yHitU = yHitU;
		this.yHitD = yHitD;
		this.zHitF = zHitF;
		this.zHitB = zHitB;
	}

	public float getSrcX() {
		return srcX;
	}

	public float getSrcY() {
		return srcY;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getOriginX() {
		return originX;
	}

	public float getOriginY() {
		return originY;
	}

	public int getXHitL() {
		return xHitL;
	}

	public int getXHitR() {
		return xHitR;
	}

	public int getYHitU() {
		return yHitU;
	}

	public int getYHitD() {
		return yHitD;
	}

	public int getZHitF() {
		return zHitF;
	}

	public int getZHitB() {
		return zHitB;
	}

	public int getSegmentId() {
		return segmentId;
	}

	public void setSegmentId(int segmentId) {
		this.segmentId = segmentId;
	}
}
