/*
 * Declares the OpenGL ES 2.0 calls and enum values the engine uses; an implementing class does the
 * work. As the GL standard requires, names are generated into an IntBuffer, bound to a target,
 * then filled. A shader is created, given source, compiled and checked, and a program attaches
 * shaders, links and is checked before glUseProgram. Uniform and attribute calls act on the
 * program in use, and draws read the buffers bound at that moment.
 */
package com.dalretec.gbd.opengl;

import java.nio.Buffer;
import java.nio.IntBuffer;

/** The OpenGL ES 2.0 calls the engine makes. */
public interface GL20 {
	public static final int GL_ELEMENT_ARRAY_BUFFER = 0x8893;
	public static final int GL_STATIC_DRAW = 0x88E4;
	public static final int GL_DYNAMIC_DRAW = 0x88E8;
	public static final int GL_COLOR_BUFFER_BIT = 0x4000;
	public static final int GL_ARRAY_BUFFER = 0x8892;
	public static final int GL_TEXTURE_2D = 0x0DE1;
	public static final int GL_TEXTURE_MIN_FILTER = 0x2801;
	public static final int GL_TEXTURE_MAG_FILTER = 0x2800;
	public static final int GL_TEXTURE_WRAP_S = 0x2802;
	public static final int GL_TEXTURE_WRAP_T = 0x2803;
	public static final int GL_LINEAR = 0x2601;
	public static final int GL_CLAMP_TO_EDGE = 0x812F;
	public static final int GL_RGBA = 0x1908;
	public static final int GL_UNSIGNED_BYTE = 0x1401;
	public static final int GL_UNSIGNED_SHORT = 0x1403;
	public static final int GL_FLOAT = 0x1406;
	public static final int GL_TRIANGLES = 0x0004;
	public static final int GL_BLEND = 0x0BE2;
	public static final int GL_VERTEX_SHADER = 0x8B31;
	public static final int GL_FRAGMENT_SHADER = 0x8B30;
	public static final int GL_COMPILE_STATUS = 0x8B81;
	public static final int GL_LINK_STATUS = 0x8B82;

	/**
	 * Writes n new buffer names into buffers, which needs room for n ints.
	 */
	public void glGenBuffers(int n, IntBuffer buffers);

	public void glBindBuffer(int target, int buffer);

	/**
	 * Replaces the storage of the buffer bound to target with size bytes; usage is a hint such as
	 * GL_STATIC_DRAW or GL_DYNAMIC_DRAW.
	 */
	public void glBufferData(int target, int size, Buffer data, int usage);

	public void glDeleteBuffers(int n, IntBuffer buffers);

	public void glViewport(int x, int y, int width, int height);

	public void glClear(int mask);

	public void glGenTextures(int n, IntBuffer textures);

	public void glBindTexture(int target, int texture);

	public void glTexParameteri(int target, int pname, int param);

	public void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels);

	/**
	 * Overwrites a rectangle of storage that glTexImage2D already allocated, without reallocating
	 * it.
	 */
	public void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, Buffer pixels);

	public void glDeleteTextures(int n, IntBuffer textures);

	public int glCreateShader(int type);

	public void glShaderSource(int shader, String string);

	public void glCompileShader(int shader);

	/**
	 * Writes the queried value into params; a zero GL_COMPILE_STATUS means failure, and the info
	 * log explains it.
	 */
	public void glGetShaderiv(int shader, int pname, IntBuffer params);

	public String glGetShaderInfoLog(int shader);

	public int glCreateProgram();

	public void glAttachShader(int program, int shader);

	public void glLinkProgram(int program);

	public void glGetProgramiv(int program, int pname, IntBuffer params);

	public String glGetProgramInfoLog(int program);

	public int glGetAttribLocation(int program, String name);

	public int glGetUniformLocation(int program, String name);

	public void glUseProgram(int program);

	/**
	 * Reads count 4x4 matrices, 16 floats each, from value starting at offset.
	 */
	public void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset);

	public void glUniform1i(int location, int x);

	public void glEnableVertexAttribArray(int index);

	/**
	 * The offset here is a byte offset into the buffer bound to GL_ARRAY_BUFFER.
	 */
	public void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, int offset);

	public void glEnable(int cap);

	public void glBlendFunc(int sfactor, int dfactor);

	public void glDrawElements(int mode, int count, int type, int offset);
}
