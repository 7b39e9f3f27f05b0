package com.dalretec.gbd.graphics.texture;

import java.nio.ShortBuffer;

/** Index data of a mesh, kept in a GL buffer. */
public interface IndexData {
	public int getNumIndices();

	public int getNumMaxIndices();

	/**
	 * Copies count entries of indices, starting at offset.
	 */
	public void setIndices(short[] indices, int offset, int count);

	public ShortBuffer getBuffer();

	public void bind();

	public void unbind();

	public void invalidate();

	public void dispose();
}
