package com.dalretec.gbd.math;

/** A rectangle given by its four edges. */
public class CCRect {
	public int left;
	public int right;
	/**
	 * CCIsoMap reads top as the smaller y, since its coordinates are top-down.
	 */
	public int top;
	public int bottom;
}
