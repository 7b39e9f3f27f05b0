package com.dalretec.gbd.graphics.g2d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;

import com.dalretec.gbd.Gbd;
import com.dalretec.gbd.application.CCAndroidApplication;
import com.dalretec.gbd.application.CCAndroidGraphics;
import com.dalretec.gbd.files.FileHandle;
import com.dalretec.gbd.files.android.CCAndroidFiles;
import com.dalretec.gbd.graphics.action.CCActionType;
import com.dalretec.gbd.graphics.action.OnActionCompleted;
import com.dalretec.gbd.graphics.font.CCBitmapFontCache;
import com.dalretec.gbd.graphics.particle.CCParticleSystem;
import com.dalretec.gbd.graphics.texture.CCTextureCache;

/**
 * Builds a CCCanvas against a RecordingGL and an in-memory file map to check several canvas
 * behaviours. These are sprite-config loading and depth-ordered drawing, a second canvas with more
 * layers and sprites, per-slot text textures and fade completion callbacks. setUp resets the
 * static sprite manager and ortho camera before creating the canvas, so every test starts from
 * fresh statics. tearDown disposes the texture cache so the textures made in one test do not carry
 * into the next.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CCCanvasTest {
	/**
	 * Contents served by the overridden internal() below, keyed by the path the canvas asks for.
	 */
	private final Map<String, byte[]> files = new HashMap<>();
	private RecordingGL gl;
	private CCCanvas canvas;

	@Before
	public void setUp() {
		Gbd.app = new CCAndroidApplication();
		Gbd.graphics = new CCAndroidGraphics(480, 800);
		// Every internal handle reads from the files map, so each test must put a path there
		// before the canvas loads it.
		Gbd.files = new CCAndroidFiles(null) {
			@Override
			public FileHandle internal(String path) {
				return new FileHandle(path) {
					@Override
					public InputStream read() {
						return new ByteArrayInputStream(files.get(path()));
					}
				};
			}
		};
		Gbd.gl20 = gl = new RecordingGL();
		Gbd.textureCache = new CCTextureCache();
		Gbd.fontCache = new CCBitmapFontCache();
		Gbd.particle = new CCParticleSystem();
		CCSpriteManager.mSprite = null;
		CCCanvas.mOrthoCamera = null;
		Gbd.canvas = canvas = new CCCanvas();
		canvas.initCanvas(1, 4, 4, 8);
		canvas.setCurCanvasLayer(0);
		canvas.updateViewport();
	}

	@After
	public void tearDown() {
		Gbd.textureCache.dispose();
	}

	private static byte[] png(int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Writes one 72-byte texture head: two ints, the sprite count and the byte address of the
	 * texture's sprites, then the name padded to 64 bytes.
	 */
	private static void textureHead(ByteBuffer b, int spriteCount, int spriteAddr, String name) {
		b.putInt(spriteCount).putInt(spriteAddr);
		byte[] field = new byte[64];
		System.arraycopy(name.getBytes(), 0, field, 0, name.length());
		b.put(field);
	}

	/**
	 * Each field is stored as a short, so the 13 fields of one sprite take 26 bytes.
	 */
	private static void sprite(ByteBuffer b, int... fields) {
		for (int f : fields) {
			b.putShort((short) f);
		}
	}

	@Test
	public void loadsSpriteConfigAndDrawsQueuedSpritesByDepth() {
		// 27-byte header, segment 0 = 2 textures whose heads are at 31, then one sprite per texture.
		ByteBuffer cfg = ByteBuffer.allocate(31 + 2 * 72 + 2 * 26).order(ByteOrder.LITTLE_ENDIAN);
		cfg.position(27);
		// Segment 0 holds 2 textures, and its heads start at 27 + 4 = 31 right after these two
		// shorts.
		cfg.putShort((short) 2).putShort((short) 31);
		// The heads end at 31 + 2 * 72 = 175, where texture a's sprite begins. Texture b's sprite
		// follows at 175 + 26 = 201.
		textureHead(cfg, 1, 175, "a.png");
		textureHead(cfg, 1, 201, "b.png");
		// id, left, top, right, bottom, centre x/y, hits left/right/up/down/front/back
		sprite(cfg, 0, 0, 0, 4, 4, 2, 2, 2, 2, 2, 2, 0, 0);
		sprite(cfg, 1, 2, 0, 6, 4, 0, 0, 0, 4, 0, 4, 0, 0);
		files.put("image/sprite.cfg", cfg.array());
		files.put("image/a.png", png(8, 4));
		files.put("image/b.png", png(8, 4));

		canvas.loadACTBegin("image/sprite.cfg");
		// loadACT returns false until loading has finished, so this spins until segment 0 is
		// loaded.
		while (!canvas.loadACT(0)) {
		}
		canvas.loadACTEnd();
		canvas.begin();
		// Sprite 1 is queued first but at depth 5, after sprite 0's depth 2, so the draw order is
		// decided by depth and not by call order.
		canvas.writeSprite(1, 100, 200, 5);
		canvas.writeSprite(0, 50, 60, 2);
		canvas.onDraw();

		// depth 2 first: sprite 0 drawn by its centre, y flipped: bottom-left (48, 800-62)
		assertEquals(List.of(gl.textures.get(0), gl.textures.get(1)), gl.drawnTextures);
		float[] s0 = gl.vertexUploads.get(0);
		// Sprite 0 has centre (2,2), so x = 50 - 2 = 48 and the bottom y = 800 - (60 + 2) = 738.
		// Its texels 0..4 of the 8-wide texture give u 0 to 0.5, and v runs 1 at the bottom to 0
		// at the top.
		assertArrayEquals(new float[] { 48, 738, 0, 1 }, new float[] { s0[0], s0[1], s0[6], s0[7] }, 0f);
		assertArrayEquals(new float[] { 52, 742, 0.5f, 0 }, new float[] { s0[16], s0[17], s0[22], s0[23] }, 0f);
		float[] s1 = gl.vertexUploads.get(1);
		// Sprite 1's centre is (0,0) and its height 4, so y = 800 - (200 + 4) = 596. Its left
		// texel 2 of 8 gives u = 0.25.
		assertArrayEquals(new float[] { 100, 596, 0.25f }, new float[] { s1[0], s1[1], s1[6] }, 0f);
		// sprite 0 at (50,60) covers 48..52 x 58..62
		assertTrue(canvas.collideRectonSprite(51, 61, 60, 70, 0, 50, 60));
		// A rectangle starting at x 53 lies past the sprite's right edge at 52.
		assertFalse(canvas.collideRectonSprite(53, 61, 60, 70, 0, 50, 60));
	}

	@Test
	public void laterCanvasWithMoreLayersAndSpritesDrawsAndFrees() {
		CCCanvas second = new CCCanvas();
		// Two layers and 8 sprites, more than the first canvas, so drawing, layer switching and
		// freeAll must work with the larger tables.
		second.initCanvas(2, 4, 8, 8);
		second.updateViewport();
		second.begin();
		second.onDraw();
		second.setCurCanvasLayer(1);
		second.freeAll();
		// After freeAll, even the last sprite slot reports segment id -1.
		assertEquals(-1, second.getSprite(7).getSegmentId());
	}

	@Test
	public void closingTextSlotDisposesOnlyItsOwnTexture() {
		files.put("bg/t.tex", png(4, 2));
		// Loading the same file into slots 0 and 2 makes two separate textures, gl ids 0 and 1 in
		// creation order.
		canvas.loadText("t.tex", 0, 1);
		canvas.loadText("t.tex", 2, 1);
		// Closing slot 2 deletes only texture 1. Reloading then creates texture 2, which the cache
		// keeps alive.
		canvas.closeText(2);
		canvas.loadText("t.tex", 2, 1);

		// slot 0's texture stays alive; slot 2's first texture is gone, its new one cached
		assertEquals(List.of(gl.textures.get(1)), gl.deletedTextures);
		Gbd.textureCache.dispose();
		List<Integer> deleted = new ArrayList<>(gl.deletedTextures);
		Collections.sort(deleted);
		// Disposing the cache frees the rest, so every created texture ends up deleted exactly
		// once.
		assertEquals(gl.textures, deleted);
	}

	@Test
	public void fadeOutReachesCompletionListener() {
		final int[] completed = new int[2];
		canvas.initAction();
		canvas.setCompletionListener(new OnActionCompleted() {
			public void onFadeinCompleted() {
				completed[0]++;
			}

			public void onFadeoutCompleted() {
				completed[1]++;
			}
		});
		// The listener must be installed before the fade starts, since completion is reported
		// through it.
		canvas.startAction(CCActionType.FadeOutToBlack, 1, 0.5f);
		int frames = 0;
		// The 20-frame cap stops the loop if the callback never fires.
		while (completed[1] == 0 && frames < 20) {
			canvas.actionUpdate(0.1f);
			frames++;
		}
		// two frames of delay, then 0.5 s in steps of 0.1 s
		assertArrayEquals(new int[] { 0, 1 }, completed);
		assertTrue(frames >= 6 && frames <= 8);
	}
}
