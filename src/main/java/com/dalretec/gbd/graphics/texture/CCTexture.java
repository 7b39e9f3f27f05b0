package com.dalretec.gbd.graphics.texture;

import java.nio.IntBuffer;

import com.dalretec.gbd.Gbd;
import com.dalretec.gbd.files.FileHandle;
import com.dalretec.gbd.graphics.CCPicture;
import com.dalretec.gbd.graphics.utils.CCFileTextureData;
import com.dalretec.gbd.opengl.GL20;
import com.dalretec.gbd.utils.CCBufferUtils;

/**
 * A GL texture made from an image file or blank. A file texture drops its pixels once uploaded
 * and reads the file again on reload(); a blank one keeps its picture, which draw() paints into,
 * so reload() can upload it again.
 */
public class CCTexture {
	/**
	 * Shared by all textures for the single-handle gen and delete calls.
	 */
	private static final IntBuffer tmpHandle = CCBufferUtils.newIntBuffer(1);

	private final CCFileTextureData data;
	private int glHandle;

	public CCTexture(FileHandle file) {
		this(new CCFileTextureData(file, null, null, false));
	}

	public CCTexture(String internalPath) {
		this(Gbd.files.internal(internalPath));
	}

	public CCTexture(int width, int height, CCPicture.Format format) {
		this(new CCFileTextureData(null, new CCPicture(width, height, format), format, false));
	}

	private CCTexture(CCFileTextureData data) {
		this.data = data;
		load();
	}

	/** Makes the GL texture and uploads the pixels. */
	private void load() {
		GL20 gl = Gbd.gl20;
		CCPicture picture = data.getPicture();
		// Each load gets a new name, so reload() after the context is lost gets a fresh handle.
		gl.glGenTextures(1, tmpHandle);
		glHandle = tmpHandle.get(0);
		bind();
		gl.glTexParameteri(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_MIN_FILTER, GL20.GL_LINEAR);
		gl.glTexParameteri(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_MAG_FILTER, GL20.GL_LINEAR);
		gl.glTexParameteri(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_WRAP_S, GL20.GL_CLAMP_TO_EDGE);
		gl.glTexParameteri(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_WRAP_T, GL20.GL_CLAMP_TO_EDGE);
		gl.glTexImage2D(GL20.GL_TEXTURE_2D, 0, GL20.GL_RGBA, getWidth(), getHeight(), 0, GL20.GL_RGBA,
				GL20.GL_UNSIGNED_BYTE, picture.getPixels(0, 0, getWidth(), getHeight()));
		// Testing the file handle keeps a blank texture's picture, which draw() and reload() both
		// need.
		if (data.getFileHandle() != null && data.disposePicture()) {
			data.consumePicture().dispose();
		}
	}

	/** Binds the texture to GL_TEXTURE_2D. */
	public void bind() {
		Gbd.gl20.glBindTexture(GL20.GL_TEXTURE_2D, glHandle);
	}

	/** Puts the picture's pixels into the texture with its top-left corner at (x,y). */
	public void draw(CCPicture picture, int x, int y) {
		draw(picture, x, y, picture.getWidth(), picture.getHeight());
	}

	/**
	 * Puts the top-left width x height pixels of the picture into the texture at (x,y), as far as
	 * both reach.
	 */
	public void draw(CCPicture picture, int x, int y, int width, int height) {
		// Clipped to the texture's right and bottom edges; e.g. a 100-wide picture at x 200 in a
		// 256-wide texture copies 56 columns.
		width = Math.min(Math.min(width, picture.getWidth()), getWidth() - x);
		height = Math.min(Math.min(height, picture.getHeight()), getHeight() - y);
		// Nothing to copy; this also happens when x or y lies past the texture.
		if (width <= 0 || height <= 0) {
			return;
		}
		CCPicture own = data.getPicture();
		// The kept picture is updated as well, so a later reload() uploads the drawn pixels.
		own.drawPicture(picture, x, y, width, height);
		bind();
		Gbd.gl20.glTexSubImage2D(GL20.GL_TEXTURE_2D, 0, x, y, width, height, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE,
				own.getPixels(x, y, width, height));
	}

	/** Makes the GL texture again, after the GL context was lost. */
	public void reload() {
		load();
	}

	public int getWidth() {
		return data.getWidth();
	}

	public int getHeight() {
		return data.getHeight();
	}

	public int getOriginWidth() {
		return data.getOriginWidth();
	}

	public int getOriginHeight() {
		return data.getOriginHeight();
	}

	public CCTextureData getTextureData() {
		return data;
	}

	/** Deletes the GL texture and frees the pixels it kept. */
	public void dispose() {
		// The handle goes through the shared buffer, because GL takes a buffer of names.
		tmpHandle.put(0, glHandle);
		Gbd.gl20.glDeleteTextures(1, tmpHandle);
		glHandle = 0;
		// Checked for null, because a file texture gives up its picture at load.
		CCPicture picture = data.consumePicture();
		if (picture != null) {
			picture.dispose();
		}
	}
}
