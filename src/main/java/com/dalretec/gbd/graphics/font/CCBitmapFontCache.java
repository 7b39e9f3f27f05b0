/*
 * Keeps one CCBitmapFontLayer per canvas layer and routes calls to them. Font loading, string
 * writes, bounds and visibility go to the layer chosen by setCurCanvasLayer, while begin and
 * dispose reach every layer and draw names its layer explicitly. A layer index at or above the
 * total makes routed calls do nothing and bounds queries return an empty TextBounds. Before init
 * the total is 0, so every routed call is skipped.
 */
package com.dalretec.gbd.graphics.font;

import com.dalretec.gbd.files.FileHandle;
import com.dalretec.gbd.graphics.font.CCBitmapFont.HAlignment;
import com.dalretec.gbd.graphics.font.CCBitmapFont.TextBounds;
import com.dalretec.gbd.graphics.g2d.CCSpriteBatch;
import com.dalretec.gbd.utils.CCDisposable;

public class CCBitmapFontCache implements CCDisposable {
	private int mCanvasLayerTotal = 0;
	private int mCurCanvasLayer = 0;
	private CCBitmapFontLayer[] cache = null;

	public CCBitmapFontCache() {
	}

	/**
	 * Single-layer form: builds a cache with one canvas layer.
	 */
	public void init(int bufferSize, int maxFontNum, int maxStringCount) {
		init(1, bufferSize, maxFontNum, maxStringCount);
	}

	public void init(int canvasLayerTotal, int bufferSize, int maxFontNum, int maxStringCount) {
		mCanvasLayerTotal = canvasLayerTotal;
		// The layers are created and initialized only while the array is still null, so repeated
		// init calls reuse the existing layers.
		if (cache == null) {
			cache = new CCBitmapFontLayer[mCanvasLayerTotal];
			for (int i = 0; i < mCanvasLayerTotal; i++) {
				cache[i] = new CCBitmapFontLayer();
				cache[i].init(bufferSize, maxFontNum, maxStringCount);
			}
		}
	}

	/**
	 * Selects the layer that later load, unload, write, visibility and bounds calls act on; the
	 * value is not checked here, only when those calls use it.
	 */
	public final void setCurCanvasLayer(int canvasLayer) {
		mCurCanvasLayer = canvasLayer;
	}

	public final int getCurCanvasLayer() {
		return mCurCanvasLayer;
	}

	public final int getCanvasLayerTotal() {
		return mCanvasLayerTotal;
	}

	public final void begin() {
		for (int i = 0; i < mCanvasLayerTotal; i++)
			cache[i].begin();
	}

	public final void setVisible(boolean isVisible) {
		if (mCurCanvasLayer < mCanvasLayerTotal)
			cache[mCurCanvasLayer].setVisible(isVisible);
	}

	/**
	 * Draws the strings queued on the given layer at one z-buffer depth; the caller picks the
	 * layer, independent of the current one.
	 */
	public final void draw(int canvasLayer, CCSpriteBatch spriteBatch, int zBufferDepth) {
		if (canvasLayer < mCanvasLayerTotal)
			cache[canvasLayer].draw(spriteBatch, zBufferDepth);
	}

	public final void loadFont(FileHandle bitmapFontDataFile, FileHandle bitmapFontImageFile, int fontId,
			boolean autoUnloadFontData) {
		if (mCurCanvasLayer < mCanvasLayerTotal)
			cache[mCurCanvasLayer].loadFont(bitmapFontDataFile, bitmapFontImageFile, fontId, autoUnloadFontData);
	}

	public final void unloadFont(int fontId) {
		if (mCurCanvasLayer < mCanvasLayerTotal)
			cache[mCurCanvasLayer].unloadFont(fontId);
	}

	public final void writeString(CharSequence string, int fontId, int xVal, int yVal, int zBufferDepth, float red,
			float green, float blue, float alpha, float scaleX, float scaleY, HAlignment alignment) {
		if (mCurCanvasLayer < mCanvasLayerTotal)
			cache[mCurCanvasLayer].writeString(string, fontId, xVal, yVal, zBufferDepth, red, green, blue, alpha,
					scaleX, scaleY, alignment);
	}

	public final void writeString(CharSequence string, int fontId, int xVal, int yVal, int zBufferDepth,
			HAlignment alignment) {
		if (mCurCanvasLayer < mCanvasLayerTotal)
			cache[mCurCanvasLayer].writeString(string, fontId, xVal, yVal, zBufferDepth, alignment);
	}

	public final TextBounds getBounds(CharSequence str, int fontId, int start, int end) {
		if (mCurCanvasLayer < mCanvasLayerTotal)
			return cache[mCurCanvasLayer].getBounds(str, fontId, start, end);
		else
			return new TextBounds();
	}

	public final TextBounds getMultiLineBounds(CharSequence str, int fontId) {
		if (mCurCanvasLayer < mCanvasLayerTotal)
			return cache[mCurCanvasLayer].getMultiLineBounds(str, fontId);
		else
			return new TextBounds();
	}

	@Override
	public void dispose() {
		for (int i = 0; i < mCanvasLayerTotal; i++)
			cache[i].dispose();
	}
}
