/*
 * A GLDevice subclass that records what the graphics code asks of GL. It keeps texture ids as
 * created and as deleted, a float copy of each array-buffer upload, and the texture bound at each
 * draw. Deletes and binds are only recorded and do not call the base device.
 */
package com.dalretec.gbd.graphics.g2d;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import device.GLDevice;

/** A GLDevice that records textures made and deleted, vertex uploads and what each draw used. */
class RecordingGL extends GLDevice {
	final List<Integer> textures = new ArrayList<>();
	final List<Integer> deletedTextures = new ArrayList<>();
	final List<float[]> vertexUploads = new ArrayList<>();
	final List<Integer> drawnTextures = new ArrayList<>();
	private int boundTexture;

	@Override
	public void glGenTextures(int n, IntBuffer ids) {
		super.glGenTextures(n, ids);
		// The id is read after super fills the buffer, at the buffer's position, so callers
		// writing at an offset are recorded correctly.
		textures.add(ids.get(ids.position()));
	}

	@Override
	public void glDeleteTextures(int n, IntBuffer ids) {
		deletedTextures.add(ids.get(ids.position()));
	}

	@Override
	public void glBindTexture(int target, int texture) {
		boundTexture = texture;
	}

	@Override
	public void glBufferData(int target, int size, Buffer data, int usage) {
		// Only array-buffer uploads are kept. size is in bytes, so dividing by 4 gives the float
		// count, and duplicate() leaves the caller's buffer position untouched.
		if (target == GL_ARRAY_BUFFER) {
			float[] vertices = new float[size / 4];
			((FloatBuffer) data).duplicate().get(vertices);
			vertexUploads.add(vertices);
		}
	}

	@Override
	public void glDrawElements(int mode, int count, int type, int offset) {
		// Pairing each draw with the last bound texture lets tests check batching and draw order
		// by texture id.
		drawnTextures.add(boundTexture);
	}
}
