package com.dalretec.gbd.utils;

/** A point in float coordinates. */
public class CCPoint {
	/**
	 * Public mutable fields: every holder of one instance sees each change.
	 */
	public float x;
	public float y;
}
