/*
 * Queues strings for one frame and draws them later, grouped by z-buffer depth. begin empties the
 * queue, and each writeString appends its text to one shared buffer and records its span,
 * position, color, scale, font and depth in the next preallocated slot. draw then walks the slots
 * and renders those at the requested depth that have a loaded font. Fonts occupy fixed slots
 * indexed by font id and are loaded and unloaded one at a time.
 */
package com.dalretec.gbd.graphics.font;

import com.dalretec.gbd.Gbd;
import com.dalretec.gbd.files.FileHandle;
import com.dalretec.gbd.graphics.Color;
import com.dalretec.gbd.graphics.font.CCBitmapFont.HAlignment;
import com.dalretec.gbd.graphics.font.CCBitmapFont.TextBounds;
import com.dalretec.gbd.graphics.g2d.CCSpriteBatch;
import com.dalretec.gbd.utils.CCDisposable;

public class CCBitmapFontLayer implements CCDisposable {
	/**
	 * Counts strings drawn since begin, across all draw calls; once it reaches the queued count,
	 * draw skips its loop.
	 */
	private int mDrawedNumberOfString;
	/**
	 * Number of slots filled since begin, which is also the index of the next free slot.
	 */
	private int mDrawingNumberOfString;

	private int mNumberOfString;
	private StringBuffer mStringBuffer = null;
	private StringData[] mStringData = null;
	private FontData[] mFontData = null;

	private boolean mIsVisible = false;

	public CCBitmapFontLayer() {
	}

	public void init(int bufferSize, int maxFontNum, int maxStringCount) {
		// mIsVisible doubles as the initialized flag, so init runs once; hiding a layer also
		// blocks begin, writes and font loads. Fonts still loaded are disposed before a new init.
		if (mIsVisible == false) {
			dispose();
			mIsVisible = true;
			mStringBuffer = new StringBuffer(bufferSize);

			mFontData = new FontData[maxFontNum];
			for (int i = 0; i < maxFontNum; i++)
				mFontData[i] = new FontData();

			mNumberOfString = maxStringCount;
			mStringData = new StringData[mNumberOfString];
			for (int i = 0; i < mNumberOfString; i++)
				mStringData[i] = new StringData();
		}
	}

	public final void setVisible(boolean isVisible) {
		mIsVisible = isVisible;
	}

	public final void begin() {
		if (mIsVisible == true) {
			mStringBuffer.delete(0, mStringBuffer.length());
			mDrawedNumberOfString = 0;
			mDrawingNumberOfString = 0;
		}
	}

	public final void draw(CCSpriteBatch spriteBatch, int zBufferDepth) {
		if ((mIsVisible == true) && (mDrawedNumberOfString < mDrawingNumberOfString)) {
			// Example: strings are queued at depths 5, 5 and 7. A draw at depth 5 renders two, a
			// draw at 7 renders the third, and a draw at 9 returns at once. Strings whose font
			// isn't loaded are never counted, so the loop keeps running on later draw calls.
			for (int i = 0; i < mDrawingNumberOfString; i++)
				if (mStringData[i].mDepth == zBufferDepth) {
					if (mFontData[mStringData[i].mFontId].mIsLoad == true) {
						mFontData[mStringData[i].mFontId].mFont.setScaleX(mStringData[i].mScaleX);
						mFontData[mStringData[i].mFontId].mFont.setScaleY(mStringData[i].mScaleY);
						mFontData[mStringData[i].mFontId].mFont.setColor(mStringData[i].mColor);
						mFontData[mStringData[i].mFontId].mFont.draw(spriteBatch, mStringBuffer,
								mStringData[i].mStart, mStringData[i].mEnd, mStringData[i].mXVal,
								mStringData[i].mYVal, mStringData[i].mAlignment);
						mDrawedNumberOfString++;
					}
				}
		}
	}

	public final void loadFont(FileHandle bitmapFontDataFile, FileHandle bitmapFontImageFile, int fontId,
			boolean autoUnloadFontData) {
		// Marks the slot loaded before init runs. Ids at or above the slot count, or already
		// loaded, are ignored, so a font must be unloaded before its slot can take another.
		if ((mIsVisible == true) && (fontId < mFontData.length) && (!mFontData[fontId].mIsLoad)) {
			mFontData[fontId].mIsLoad = true;
			mFontData[fontId].mFont.init(bitmapFontDataFile, bitmapFontImageFile, fontId, autoUnloadFontData, true);
		}
	}

	public final void unloadFont(int fontId) {
		if ((mIsVisible == true) && (fontId < mFontData.length) && (mFontData[fontId].mIsLoad == true)) {
			mFontData[fontId].mIsLoad = false;
			mFontData[fontId].mFont.dispose();
		}
	}

	public final void writeString(CharSequence string, int fontId, int xVal, int yVal, int zBufferDepth, float red,
			float green, float blue, float alpha, float scaleX, float scaleY, HAlignment alignment) {
		// Once maxStringCount strings are queued, further writes are dropped until the next begin.
		if ((mIsVisible == true) && (fontId < mFontData.length) && (mDrawingNumberOfString < mNumberOfString)) {
			mStringData[mDrawingNumberOfString].mFontId = fontId;
			mStringData[mDrawingNumberOfString].mColor.set(red, green, blue, alpha);
			mStringData[mDrawingNumberOfString].mXVal = xVal;

			// convert to OpenGL ES coordinate(left-bottom)
			mStringData[mDrawingNumberOfString].mYVal = Gbd.graphics.getAppHeight() - yVal;

			mStringData[mDrawingNumberOfString].mDepth = zBufferDepth;
			mStringData[mDrawingNumberOfString].mScaleX = scaleX;
			mStringData[mDrawingNumberOfString].mScaleY = scaleY;
			mStringData[mDrawingNumberOfString].mAlignment = alignment;
			// Spans chain end to start: writing "AB" then "CDE" gives [0,2) and [2,5) in the
			// shared buffer, which grows past its initial bufferSize as needed.
			if (mDrawingNumberOfString == 0) {
				mStringData[mDrawingNumberOfString].mStart = 0;
				mStringData[mDrawingNumberOfString].mEnd = string.length();
			} else {
				mStringData[mDrawingNumberOfString].mStart = mStringData[mDrawingNumberOfString - 1].mEnd;
				mStringData[mDrawingNumberOfString].mEnd = mStringData[mDrawingNumberOfString].mStart
						+ string.length();
			}
			mStringBuffer.append(string);
			mDrawingNumberOfString++;
		}
	}

	public final void writeString(CharSequence string, int fontId, int xVal, int yVal, int zBufferDepth,
			HAlignment alignment) {
		// Shorthand that writes in opaque white at scale 1.
		writeString(string, fontId, xVal, yVal, zBufferDepth, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, alignment);
	}

	/**
	 * Reads the font slot directly, with no visibility or load check, so fontId must be below
	 * maxFontNum.
	 */
	public final TextBounds getBounds(CharSequence str, int fontId, int start, int end) {
		return mFontData[fontId].mFont.getBounds(str, start, end);
	}

	public TextBounds getMultiLineBounds(CharSequence str, int fontId) {
		return mFontData[fontId].mFont.getMultiLineBounds(str);
	}

	private class StringData {
		public int mStart;
		public int mEnd;
		public int mXVal;
		public int mYVal;
		public int mDepth;
		public int mFontId;
		public float mScaleX;
		public float mScaleY;
		public Color mColor;
		public HAlignment mAlignment;

		public StringData() {
			mStart = 0;
			mEnd = 0;
			mXVal = 0;
			mYVal = 0;
			mDepth = 0;
			mFontId = 0;
			mScaleX = 1.0f;
			mScaleY = 1.0f;
			// Each slot owns its Color, so the set call in writeString changes only that slot.
			mColor = new Color();
			mAlignment = HAlignment.LEFT;
		}
	}

	private class FontData {
		public boolean mIsLoad;
		public CCBitmapFont mFont = null;

		public FontData() {
			mIsLoad = false;
			// A CCBitmapFont object exists for every slot from the start; mIsLoad tracks whether
			// its data has been loaded.
			mFont = new CCBitmapFont();
		}
	}

	@Override
	public void dispose() {
		// Empties the string buffer and disposes each loaded font; init calls this before
		// allocating new arrays.
		if (mFontData != null) {
			if (mStringBuffer != null)
				mStringBuffer.delete(0, mStringBuffer.length());
			for (FontData fontData : mFontData) {
				if (fontData.mIsLoad == true)
					fontData.mFont.dispose();
			}
		}
	}
}
