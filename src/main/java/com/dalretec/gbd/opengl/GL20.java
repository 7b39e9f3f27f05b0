package com.dalretec.gbd.opengl;

import java.nio.Buffer;
import java.nio.IntBuffer;

/** The OpenGL ES 2.0 calls the engine makes. */
public interface GL20 {
	public static final int GL_ELEMENT_ARRAY_BUFFER = 0x8893;
	public static final int GL_STATIC_DRAW = 0x88E4;
	public static final int GL_DYNAMIC_DRAW = 0x88E8;
	public static final int GL_COLOR_BUFFER_BIT = 0x4000;

	public void glGenBuffers(int n, IntBuffer buffers);

	public void glBindBuffer(int target, int buffer);

	public void glBufferData(int target, int size, Buffer data, int usage);

	public void glDeleteBuffers(int n, IntBuffer buffers);

	public void glViewport(int x, int y, int width, int height);

	public void glClear(int mask);
}
