package com.dalretec.gbd.graphics.font;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import com.dalretec.gbd.files.FileHandle;
import com.dalretec.gbd.graphics.Color;
import com.dalretec.gbd.graphics.g2d.CCSpriteBatch;
import com.dalretec.gbd.graphics.texture.CCTexture;
import com.dalretec.gbd.utils.CCDisposable;
import com.dalretec.gbd.utils.CCGbdRuntimeException;

/**
 * A bitmap font in the AngelCode BMFont text format with one page image. Text is drawn in the
 * canvas's y-up coordinates: y is the top of the first line, later lines ('\n') go down by the
 * line height, and each line is aligned on x.
 */
public class CCBitmapFont implements CCDisposable {
	public enum HAlignment {
		LEFT, CENTER, RIGHT
	}

	public static class TextBounds {
		public float width;
		public float height;

		public TextBounds() {
		}
	}

	private static class Glyph {
		int srcX, srcY, width, height, xoffset, yoffset, xadvance;
	}

	private Glyph[] glyphs = new Glyph[0];
	private int lineHeight;
	private CCTexture texture;
	private float scaleX = 1f;
	private float scaleY = 1f;
	private final Color color = new Color(1f, 1f, 1f, 1f);
	private final TextBounds bounds = new TextBounds();

	/**
	 * Reads the .fnt description and loads its page from imageFile. The glyphs are always drawn
	 * upright in the y-up projection, so flip (given true by CCBitmapFontLayer) changes nothing.
	 */
	public void init(FileHandle fontFile, FileHandle imageFile, int fontId, boolean autoUnloadFontData, boolean flip) {
		ArrayList<Glyph> list = new ArrayList<>();
		ArrayList<Integer> ids = new ArrayList<>();
		int maxId = -1;
		try (BufferedReader in = new BufferedReader(new InputStreamReader(fontFile.read(), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				// Only lineHeight and the char lines are read; other lines and keys are skipped.
				if (line.startsWith("common ")) {
					lineHeight = value(line, "lineHeight");
				} else if (line.startsWith("char ")) {
					Glyph g = new Glyph();
					g.srcX = value(line, "x");
					g.srcY = value(line, "y");
					g.width = value(line, "width");
					g.height = value(line, "height");
					g.xoffset = value(line, "xoffset");
					g.yoffset = value(line, "yoffset");
					g.xadvance = value(line, "xadvance");
					int id = value(line, "id");
					list.add(g);
					ids.add(id);
					maxId = Math.max(maxId, id);
				}
			}
		} catch (IOException e) {
			throw new CCGbdRuntimeException("Error reading font file: " + fontFile.path(), e);
		}
		// Indexed by char id and sized to the largest id plus one, so ids 32..126 give 127 slots.
		// A repeated id keeps the later glyph.
		glyphs = new Glyph[maxId + 1];
		for (int i = 0; i < list.size(); i++)
			glyphs[ids.get(i)] = list.get(i);
		// The page comes from imageFile; the file name in the .fnt is not read.
		texture = new CCTexture(imageFile);
	}

	/** The number after " key=" in a .fnt line. */
	private static int value(String line, String key) {
		// Example: in "char id=65 x=3", " x=" is at 10, so the value starts at 13. The leading
		// space makes the key match only a whole key.
		int start = line.indexOf(" " + key + "=") + key.length() + 2;
		int end = line.indexOf(' ', start);
		return Integer.parseInt(line.substring(start, end < 0 ? line.length() : end).trim());
	}

	private Glyph glyph(char ch) {
		return ch < glyphs.length ? glyphs[ch] : null;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public void setColor(Color color) {
		this.color.set(color.r, color.g, color.b, color.a);
	}

	/** Draws str[start, end); characters the font lacks are skipped. */
	public void draw(CCSpriteBatch batch, CharSequence str, int start, int end, int x, int y, HAlignment alignment) {
		batch.setColor(color.r, color.g, color.b, color.a);
		float top = y;
		// start <= end runs once even for an empty range, and a final '\n' adds an empty line.
		while (start <= end) {
			int lineEnd = start;
			while (lineEnd < end && str.charAt(lineEnd) != '\n')
				lineEnd++;
			float penX = x;
			if (alignment == HAlignment.CENTER)
				penX -= lineWidth(str, start, lineEnd) / 2;
			else if (alignment == HAlignment.RIGHT)
				penX -= lineWidth(str, start, lineEnd);
			for (int i = start; i < lineEnd; i++) {
				Glyph g = glyph(str.charAt(i));
				if (g == null)
					continue;
				// Zero-width glyphs only move the pen.
				if (g.width > 0) {
					float h = g.height * scaleY;
					// In y-up coordinates the glyph's bottom is top minus yoffset minus height:
					// top=100, yoffset=4, height=20 at scale 1 gives 76.
					batch.draw(texture, penX + g.xoffset * scaleX, top - g.yoffset * scaleY - h, 0, 0,
							g.width * scaleX, h, 1f, 1f, 0f, g.srcX, g.srcY, g.width, g.height, false, false);
				}
				penX += g.xadvance * scaleX;
			}
			top -= lineHeight * scaleY;
			start = lineEnd + 1;
		}
	}

	private float lineWidth(CharSequence str, int start, int end) {
		int width = 0;
		for (int i = start; i < end; i++) {
			Glyph g = glyph(str.charAt(i));
			if (g != null)
				width += g.xadvance;
		}
		// xoffset is not counted, so the width is the sum of the advances.
		return width * scaleX;
	}

	/** Size of str[start, end) as one line at the current scale. */
	public TextBounds getBounds(CharSequence str, int start, int end) {
		bounds.width = lineWidth(str, start, end);
		bounds.height = lineHeight * scaleY;
		// The same TextBounds is returned by each call and overwritten by the next.
		return bounds;
	}

	/** Size of str with its lines split at '\n': the widest line by the lines' total height. */
	public TextBounds getMultiLineBounds(CharSequence str) {
		float width = 0;
		int lines = 0;
		// Lines are split as draw() splits them: "" is one line, while "a\nb" and "a\n" are two.
		for (int start = 0; start <= str.length(); lines++) {
			int end = start;
			while (end < str.length() && str.charAt(end) != '\n')
				end++;
			width = Math.max(width, lineWidth(str, start, end));
			start = end + 1;
		}
		bounds.width = width;
		bounds.height = lines * lineHeight * scaleY;
		return bounds;
	}

	@Override
	public void dispose() {
		if (texture != null)
			texture.dispose();
		texture = null;
	}
}
