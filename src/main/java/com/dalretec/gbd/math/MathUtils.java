package com.dalretec.gbd.math;

/** Float trigonometry; angles in radians. */
public final class MathUtils {
	/**
	 * Computed in double by Math, then narrowed to float.
	 */
	public static float sin(float radians) {
		return (float) Math.sin(radians);
	}

	public static float cos(float radians) {
		return (float) Math.cos(radians);
	}
}
