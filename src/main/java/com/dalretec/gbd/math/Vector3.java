package com.dalretec.gbd.math;

/** A point in three float coordinates. */
public class Vector3 {
	public float x;
	public float y;
	public float z;

	/**
	 * Returns this, so calls can be chained.
	 */
	public Vector3 set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}
}
