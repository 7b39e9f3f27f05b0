package com.dalretec.gbd.graphics.g2d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dalretec.gbd.Gbd;
import com.dalretec.gbd.application.CCAndroidGraphics;
import com.dalretec.gbd.graphics.CCPicture;
import com.dalretec.gbd.graphics.texture.CCTexture;

/**
 * Checks CCSpriteBatch's vertex output and flushing. One rotated, mirrored, tinted quad and a
 * plain quad share texture t1, then a t2 quad forces a flush. Each flush appears in RecordingGL as
 * one vertex upload of 8 floats per vertex (x, y, r, g, b, a, u, v) and one draw with the bound
 * texture.
 */
@RunWith(RobolectricTestRunner.class)
public class CCSpriteBatchTest {
	@Test
	public void placesTurnedFlippedQuadAndFlushesOnTextureChange() {
		RecordingGL gl = new RecordingGL();
		Gbd.gl20 = gl;
		Gbd.graphics = new CCAndroidGraphics(480, 800);
		CCTexture t1 = new CCTexture(8, 4, CCPicture.Format.RGBA8888);
		CCTexture t2 = new CCTexture(8, 4, CCPicture.Format.RGBA8888);
		CCSpriteBatch batch = new CCSpriteBatch(4);

		batch.begin();
		batch.setColor(1f, 0.5f, 0.25f, 0.75f);
		// 4x2 quad at (10,20), origin (2,1), turned 90 degrees, texels 4..8 x 0..2, mirrored.
		batch.draw(t1, 10, 20, 2, 1, 4, 2, 1, 1, 90, 4, 0, 4, 2, true, false);
		// Same texture as the first draw, so it joins the first batch and causes no flush.
		batch.draw(t1, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 1, 1, false, false);
		// The texture change flushes the two t1 quads and starts a batch for t2, which end() then
		// flushes.
		batch.draw(t2, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 1, 1, false, false);
		batch.end();

		assertEquals(2, gl.vertexUploads.size());
		float[] first = gl.vertexUploads.get(0);
		// Two quads, each 4 vertices of 8 floats, make 64 floats.
		assertEquals(2 * 32, first.length);
		assertEquals(32, gl.vertexUploads.get(1).length);
		// bottom-left corner turns to (13,19), top-left to (11,19), top-right to (11,23)
		assertArrayEquals(new float[] { 13, 19, 1, 0.5f, 0.25f, 0.75f, 1, 0.5f }, Arrays.copyOfRange(first, 0, 8),
				1e-4f);
		// Worked trace: the pivot is (10 + 2, 20 + 1) = (12,21), and a 90-degree turn maps a local
		// corner (x,y) to (-y,x). Bottom-left (-2,-1) goes to (1,-2), giving (13,19). Top-left
		// (-2,1) gives (11,19) and top-right (2,1) gives (11,23). Texels 4..8 of 8 give u 0.5..1,
		// swapped by the mirror so the left side has u 1, and texels 0..2 of 4 rows give v 0..0.5.
		assertArrayEquals(new float[] { 11, 19, 1, 0.5f, 0.25f, 0.75f, 1, 0 }, Arrays.copyOfRange(first, 8, 16), 1e-4f);
		assertArrayEquals(new float[] { 11, 23, 1, 0.5f, 0.25f, 0.75f, 0.5f, 0 }, Arrays.copyOfRange(first, 16, 24),
				1e-4f);
		assertEquals(List.of(gl.textures.get(0), gl.textures.get(1)), gl.drawnTextures);
	}
}
