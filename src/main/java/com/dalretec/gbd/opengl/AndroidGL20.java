/*
 * Backs the engine's GL20 calls on Android by handing every argument unchanged to the static
 * GLES20 binding and returning its result as is. It holds no state, so bound textures, buffers and
 * the current program live in the current GL context, and calls only take effect on the thread
 * where that context is current.
 */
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

	/**
	 * Writes n new texture names into the buffer from its position; CCTexture asks for one and
	 * reads it back with get(0), and before deleting puts the handle at index 0 the same way.
	 */
	@Override
	public void glGenTextures(int n, IntBuffer textures) {
		GLES20.glGenTextures(n, textures);
	}

	@Override
	public void glBindTexture(int target, int texture) {
		GLES20.glBindTexture(target, texture);
	}

	@Override
	public void glTexParameteri(int target, int pname, int param) {
		GLES20.glTexParameteri(target, pname, param);
	}

	/**
	 * With GL_RGBA and GL_UNSIGNED_BYTE, as CCTexture passes them, pixels must hold 4 bytes per
	 * pixel: a 64 x 32 texture needs 8192 bytes.
	 */
	@Override
	public void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels) {
		GLES20.glTexImage2D(target, level, internalformat, width, height, border, format, type, pixels);
	}

	/**
	 * The region must lie inside the bound texture; CCTexture.draw clips it first, so at x 100 on
	 * a 128-wide texture a 50-wide picture sends only 28 columns.
	 */
	@Override
	public void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, Buffer pixels) {
		GLES20.glTexSubImage2D(target, level, xoffset, yoffset, width, height, format, type, pixels);
	}

	@Override
	public void glDeleteTextures(int n, IntBuffer textures) {
		GLES20.glDeleteTextures(n, textures);
	}

	@Override
	public int glCreateShader(int type) {
		return GLES20.glCreateShader(type);
	}

	@Override
	public void glShaderSource(int shader, String string) {
		GLES20.glShaderSource(shader, string);
	}

	@Override
	public void glCompileShader(int shader) {
		GLES20.glCompileShader(shader);
	}

	@Override
	public void glGetShaderiv(int shader, int pname, IntBuffer params) {
		GLES20.glGetShaderiv(shader, pname, params);
	}

	@Override
	public String glGetShaderInfoLog(int shader) {
		return GLES20.glGetShaderInfoLog(shader);
	}

	@Override
	public int glCreateProgram() {
		return GLES20.glCreateProgram();
	}

	@Override
	public void glAttachShader(int program, int shader) {
		GLES20.glAttachShader(program, shader);
	}

	@Override
	public void glLinkProgram(int program) {
		GLES20.glLinkProgram(program);
	}

	@Override
	public void glGetProgramiv(int program, int pname, IntBuffer params) {
		GLES20.glGetProgramiv(program, pname, params);
	}

	@Override
	public String glGetProgramInfoLog(int program) {
		return GLES20.glGetProgramInfoLog(program);
	}

	/**
	 * Both lookups return -1 for a name that is not an active attribute or uniform of the linked
	 * program.
	 */
	@Override
	public int glGetAttribLocation(int program, String name) {
		return GLES20.glGetAttribLocation(program, name);
	}

	@Override
	public int glGetUniformLocation(int program, String name) {
		return GLES20.glGetUniformLocation(program, name);
	}

	@Override
	public void glUseProgram(int program) {
		GLES20.glUseProgram(program);
	}

	/**
	 * Matrix4 keeps its values column-major, so transpose is passed as false, the only value GL ES
	 * 2.0 accepts.
	 */
	@Override
	public void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
		GLES20.glUniformMatrix4fv(location, count, transpose, value, offset);
	}

	@Override
	public void glUniform1i(int location, int x) {
		GLES20.glUniform1i(location, x);
	}

	@Override
	public void glEnableVertexAttribArray(int index) {
		GLES20.glEnableVertexAttribArray(index);
	}

	/**
	 * The offset counts bytes into the buffer bound to GL_ARRAY_BUFFER, so a vertex buffer must be
	 * bound before this call.
	 */
	@Override
	public void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, int offset) {
		GLES20.glVertexAttribPointer(index, size, type, normalized, stride, offset);
	}

	@Override
	public void glEnable(int cap) {
		GLES20.glEnable(cap);
	}

	@Override
	public void glBlendFunc(int sfactor, int dfactor) {
		GLES20.glBlendFunc(sfactor, dfactor);
	}

	/**
	 * The offset counts bytes into the bound GL_ELEMENT_ARRAY_BUFFER; with GL_UNSIGNED_SHORT
	 * indices, starting at index 6 means offset 12.
	 */
	@Override
	public void glDrawElements(int mode, int count, int type, int offset) {
		GLES20.glDrawElements(mode, count, type, offset);
	}
}
