package com.dalretec.gbd.math;

/** A 4x4 matrix stored column-major, as GL reads it. */
public class Matrix4 {
	public final float[] val = new float[16];

	public Matrix4() {
		val[0] = val[5] = val[10] = val[15] = 1f;
	}

	public Matrix4 set(Matrix4 matrix) {
		System.arraycopy(matrix.val, 0, val, 0, 16);
		return this;
	}

	/** An orthographic projection of the box left..right, bottom..top, near..far onto -1..1. */
	public Matrix4 setToOrtho(float left, float right, float bottom, float top, float near, float far) {
		// Cleared first, so no earlier entry survives outside the places set below.
		java.util.Arrays.fill(val, 0f);
		val[0] = 2f / (right - left);
		val[5] = 2f / (top - bottom);
		val[10] = -2f / (far - near);
		// The translation goes in val[12..14], the last column in column-major order.
		val[12] = -(right + left) / (right - left);
		val[13] = -(top + bottom) / (top - bottom);
		val[14] = -(far + near) / (far - near);
		val[15] = 1f;
		return this;
	}

	/**
	 * x,y is the bottom-left corner; e.g. (0, 0, 800, 480) maps 0..800 and 0..480 onto -1..1.
	 */
	public Matrix4 setToOrtho2D(float x, float y, float width, float height, float near, float far) {
		return setToOrtho(x, x + width, y, y + height, near, far);
	}
}
