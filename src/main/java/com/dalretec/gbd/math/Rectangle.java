package com.dalretec.gbd.math;

/** An axis-aligned rectangle: corner x,y and its size. */
public class Rectangle {
	/**
	 * The corner's coordinates; width and height extend from it.
	 */
	public float x;
	public float y;
	public float width;
	public float height;
}
