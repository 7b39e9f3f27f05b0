/*
 * A mutable RGBA colour whose equals and hashCode compare the four floats exactly, so a Color
 * works as a map key only while it is left unchanged.
 */
package com.dalretec.gbd.graphics;

/** A colour of four float components, each 0..1. */
public class Color {
	/**
	 * Shared and mutable: calling set() on it changes white for every user.
	 */
	public static final Color WHITE = new Color(1f, 1f, 1f, 1f);
	public static final Color BLACK = new Color(0f, 0f, 0f, 1f);

	public float r;
	public float g;
	public float b;
	public float a;

	public Color() {
	}

	public Color(float r, float g, float b, float a) {
		set(r, g, b, a);
	}

	public Color set(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
		return this;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Color)) {
			return false;
		}
		Color c = (Color) o;
		return r == c.r && g == c.g && b == c.b && a == c.a;
	}

	@Override
	public int hashCode() {
		return java.util.Arrays.hashCode(new float[] { r, g, b, a });
	}
}
