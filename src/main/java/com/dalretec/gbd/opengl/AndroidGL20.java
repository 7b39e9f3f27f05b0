package com.dalretec.gbd.opengl;

import java.nio.Buffer;
import java.nio.IntBuffer;

import android.opengl.GLES20;

/** GL20 on the device: each call forwards to GLES20. */
public class AndroidGL20 implements GL20 {
	@Override
	public void glGenBuffers(int n, IntBuffer buffers) {
		GLES20.glGenBuffers(n, buffers);
	}

	@Override
	public void glBindBuffer(int target, int buffer) {
		GLES20.glBindBuffer(target, buffer);
	}

	@Override
	public void glBufferData(int target, int size, Buffer data, int usage) {
		GLES20.glBufferData(target, size, data, usage);
	}

	@Override
	public void glDeleteBuffers(int n, IntBuffer buffers) {
		GLES20.glDeleteBuffers(n, buffers);
	}

	@Override
	public void glViewport(int x, int y, int width, int height) {
		GLES20.glViewport(x, y, width, height);
	}

	@Override
	public void glClear(int mask) {
		GLES20.glClear(mask);
	}
}
