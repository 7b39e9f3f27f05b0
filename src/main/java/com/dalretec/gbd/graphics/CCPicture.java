package com.dalretec.gbd.graphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalretec.gbd.files.FileHandle;

/**
 * Pixels in memory, on an android.graphics.Bitmap: decoded from an image file or blank, painted
 * with fill()/fillRectangle() and uploaded into textures by CCTexture. (0,0) is the top-left pixel.
 */
public class CCPicture {
	public enum Format {
		RGBA8888
	}

	public enum Blending {
		/** Paint replaces the pixels, alpha included. */
		None,
		/** Paint is laid over the pixels by its alpha. */
		SourceOver
	}

	private static Blending blending = Blending.SourceOver;

	private Bitmap bitmap;
	/** The paint colour, ARGB. */
	private int color;

	/** Decodes the image file (PNG etc.). */
	public CCPicture(FileHandle file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// Mutable so that fillRectangle() and drawPicture() can write the pixels.
		options.inMutable = true;
		// Straight alpha keeps the colour channels unscaled, as paint() and getPixels() expect.
		options.inPremultiplied = false;
		bitmap = BitmapFactory.decodeStream(file.read(), null, options);
	}

	/** A transparent width x height picture. */
	public CCPicture(int width, int height, Format format) {
		// format is not read: every picture is ARGB_8888.
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	public static Blending getBlending() {
		return blending;
	}

	public static void setBlending(Blending blending) {
		CCPicture.blending = blending;
	}

	public void setColor(Color color) {
		setColor(color.r, color.g, color.b, color.a);
	}

	public void setColor(float r, float g, float b, float a) {
		// Each component is truncated after scaling: (1, 0.5, 0, 1) gives 0xFF7F0000.
		color = ((int) (a * 255) << 24) | ((int) (r * 255) << 16) | ((int) (g * 255) << 8) | (int) (b * 255);
	}

	/** Sets every pixel to the paint colour. */
	public void fill() {
		bitmap.eraseColor(color);
	}

	/** Paints the rectangle whose top-left corner is (x,y), as the blending says; clipped to the picture. */
	public void fillRectangle(int x, int y, int width, int height) {
		int x0 = Math.max(x, 0);
		int y0 = Math.max(y, 0);
		// Example: x=-10 and width=30 on a 16-wide picture give x0=0 and w=16.
		int w = Math.min(x + width, getWidth()) - x0;
		int h = Math.min(y + height, getHeight()) - y0;
		if (w <= 0 || h <= 0) {
			return;
		}
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, x0, y0, w, h);
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = paint(pixels[i]);
		}
		bitmap.setPixels(pixels, 0, w, x0, y0, w, h);
	}

	/** The paint colour laid over the ARGB pixel dst. */
	private int paint(int dst) {
		int sa = color >>> 24;
		if (blending == Blending.None || sa == 255) {
			return color;
		}
		// Source-over: sa=128 over an opaque pixel gives da=127 and a=255, with each channel
		// (src*128 + dst*127)/255.
		int da = (dst >>> 24) * (255 - sa) / 255;
		int a = sa + da;
		// When both are fully transparent, return 0 rather than divide by zero.
		if (a == 0) {
			return 0;
		}
		int out = a << 24;
		for (int shift = 0; shift < 24; shift += 8) {
			int c = (((color >> shift) & 0xFF) * sa + ((dst >> shift) & 0xFF) * da) / a;
			out |= c << shift;
		}
		return out;
	}

	/** Copies the top-left w x h pixels of src to (x,y), replacing what was there; both must hold them. */
	public void drawPicture(CCPicture src, int x, int y, int w, int h) {
		int[] pixels = new int[w * h];
		src.bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		bitmap.setPixels(pixels, 0, w, x, y, w, h);
	}

	/** The pixel at (x,y) as RGBA8888: red in the high byte, alpha in the low byte. */
	public int getPixel(int x, int y) {
		int argb = bitmap.getPixel(x, y);
		// ARGB to RGBA: 0x80FF0000 becomes 0xFF000080.
		return (argb << 8) | (argb >>> 24);
	}

	/** The w x h pixels at (x,y), row by row from the top, 4 bytes R,G,B,A each, as GL reads them. */
	public ByteBuffer getPixels(int x, int y, int w, int h) {
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, x, y, w, h);
		// Big-endian writes the int's bytes out as R, G, B, A.
		ByteBuffer buffer = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.BIG_ENDIAN);
		for (int argb : pixels) {
			buffer.putInt((argb << 8) | (argb >>> 24));
		}
		// The buffer comes back at position 0 with limit w*h*4.
		buffer.flip();
		return buffer;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public Format getFormat() {
		return Format.RGBA8888;
	}

	public void dispose() {
		bitmap.recycle();
	}
}
