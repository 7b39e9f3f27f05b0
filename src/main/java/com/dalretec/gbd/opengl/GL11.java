package com.dalretec.gbd.opengl;

import java.nio.Buffer;
import java.nio.IntBuffer;

/** The OpenGL ES 1.1 buffer calls the engine makes where a GL11 is set instead of a GL20. */
public interface GL11 {
	public void glGenBuffers(int n, IntBuffer buffers);

	public void glBindBuffer(int target, int buffer);

	/**
	 * size counts bytes of data, not elements, as in OpenGL ES.
	 */
	public void glBufferData(int target, int size, Buffer data, int usage);

	public void glDeleteBuffers(int n, IntBuffer buffers);
}
