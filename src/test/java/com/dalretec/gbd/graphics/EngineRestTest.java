/*
 * Drives the font cache, particle system, map manager, shape collision and plist parser with a
 * canvas sized 480x800. Their draws go into a sprite batch whose draw override stores each quad's
 * position, scaled size and vertical flip instead of rendering. The assertions then check layout,
 * depth filtering, slot reuse and y-up conversion on those quads. setUp rebuilds the Gbd globals
 * before each test, and tearDown clears the static ortho camera so the next canvas builds its own.
 */
package com.dalretec.gbd.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dalretec.gbd.Gbd;
import com.dalretec.gbd.application.CCAndroidGraphics;
import com.dalretec.gbd.camera.OrthographicCamera;
import com.dalretec.gbd.files.android.CCAndroidFiles;
import com.dalretec.gbd.graphics.font.CCBitmapFont.HAlignment;
import com.dalretec.gbd.graphics.font.CCBitmapFontCache;
import com.dalretec.gbd.graphics.g2d.CCCanvas;
import com.dalretec.gbd.graphics.g2d.CCSprite;
import com.dalretec.gbd.graphics.g2d.CCSpriteBatch;
import com.dalretec.gbd.graphics.particle.CCParticleBase;
import com.dalretec.gbd.graphics.particle.CCParticleEffect;
import com.dalretec.gbd.graphics.particle.CCParticleSystem;
import com.dalretec.gbd.graphics.texture.CCTexture;
import com.dalretec.gbd.graphics.tile.CCMapManager;
import com.dalretec.gbd.math.collision.CCShapeCollision;

import device.GLDevice;

/** Fonts, particles, the iso map and the polygon test, drawn into a batch that records its quads. */
@RunWith(RobolectricTestRunner.class)
public class EngineRestTest {
	/** Each quad: x, y, width, height, flipY (1 or 0). */
	static class RecordingBatch extends CCSpriteBatch {
		/**
		 * Quads in draw order, so index 0 is the first glyph, cell or particle drawn.
		 */
		final List<float[]> quads = new ArrayList<>();

		RecordingBatch() {
			super(16);
		}

		@Override
		public void draw(CCTexture texture, float x, float y, float originX, float originY, float width,
				float height, float scaleX, float scaleY, float rotation, int srcX, int srcY, int srcWidth,
				int srcHeight, boolean flipX, boolean flipY) {
			// Width and height are stored already multiplied by scale, so the bounds checks below
			// need no scale of their own.
			quads.add(new float[] { x, y, width * scaleX, height * scaleY, flipY ? 1 : 0 });
		}
	}

	private RecordingBatch batch;

	@Before
	public void setUp() {
		// Every engine part reads these globals, so they are set before any cache or canvas is
		// built.
		Gbd.graphics = new CCAndroidGraphics(480, 800);
		Gbd.files = new CCAndroidFiles(RuntimeEnvironment.getApplication().getAssets());
		Gbd.gl20 = new GLDevice();
		Gbd.canvas = new CCCanvas();
		Gbd.canvas.initCanvas(4, 8);
		CCSprite sprite = Gbd.canvas.getSprite(0);
		// Sprite 0 is 16x16 with its origin at the centre, which is why the map and particle
		// checks below add or subtract 8.
		sprite.setBounds(0, 0, 16, 16);
		sprite.setOrigin(8, 8);
		batch = new RecordingBatch();
	}

	@After
	public void tearDown() {
		CCCanvas.mOrthoCamera = null; // static: the next canvas makes its own cameras
	}

	@Test
	public void centredStringIsDrawnUprightAroundX() {
		CCBitmapFontCache fonts = new CCBitmapFontCache();
		fonts.init(1, 256, 1, 8);
		fonts.loadFont(Gbd.files.internal("font/font.fnt"), Gbd.files.internal("font/font.png"), 0, false);
		fonts.begin();
		// Written at depth 7 and drawn with depth 7 below, so the glyphs are not filtered out by
		// depth.
		fonts.writeString("Hi Ho", 0, 240, 300, 7, HAlignment.CENTER);
		fonts.draw(0, batch, 7);

		assertEquals(4, batch.quads.size()); // no quad for the space
		float left = Float.MAX_VALUE, right = -Float.MAX_VALUE;
		for (float[] q : batch.quads) {
			left = Math.min(left, q[0]);
			right = Math.max(right, q[0] + q[2]);
			assertTrue(q[1] + q[3] <= 800 - 300); // below the line top, in y-up
			assertEquals(0, q[4], 0);
		}
		// The midpoint of the leftmost glyph start and the rightmost glyph end must lie within 3
		// pixels of the centring x of 240.
		assertEquals(240, (left + right) / 2, 3);
	}

	@Test
	public void rightAlignedLinesEndAtXOneBelowTheOther() {
		CCBitmapFontCache fonts = new CCBitmapFontCache();
		fonts.init(1, 256, 1, 8);
		fonts.loadFont(Gbd.files.internal("font/font.fnt"), Gbd.files.internal("font/font.png"), 0, false);
		fonts.begin();
		fonts.writeString("HH\nH", 0, 300, 300, 0, HAlignment.RIGHT);
		fonts.draw(0, batch, 0);

		// "HH\nH" yields quads 0 and 1 for the first line and quad 2 for the second. Right
		// alignment puts the last H of each line at the same x.
		float[] firstLineEnd = batch.quads.get(1), secondLine = batch.quads.get(2);
		assertEquals(firstLineEnd[0], secondLine[0], 0);
		assertEquals(300, secondLine[0] + secondLine[2], 3);
		// The bounds cover two lines, so half their height is the step between line baselines that
		// the y difference must equal.
		float lineHeight = fonts.getMultiLineBounds("HH\nH", 0).height / 2;
		assertEquals(lineHeight, firstLineEnd[1] - secondLine[1], 0);
	}

	@Test
	public void hiddenFontLayerStillFreesItsFontWhenDisposed() {
		List<Integer> deleted = new ArrayList<>();
		// The override records the texture id passed to each delete, so the test can count frees
		// without a real GL context.
		Gbd.gl20 = new GLDevice() {
			@Override
			public void glDeleteTextures(int n, IntBuffer textures) {
				deleted.add(textures.get(0));
			}
		};
		CCBitmapFontCache fonts = new CCBitmapFontCache();
		fonts.init(1, 256, 1, 8);
		fonts.loadFont(Gbd.files.internal("font/font.fnt"), Gbd.files.internal("font/font.png"), 0, false);
		// Hiding the layer must not stop dispose from deleting the font texture, hence exactly one
		// delete.
		fonts.setVisible(false);
		fonts.dispose();
		assertEquals(1, deleted.size());
	}

	@Test
	public void firedEffectEndsAndFreesItsSlot() {
		CCParticleSystem particles = new CCParticleSystem();
		particles.initParticle(1, 16);
		// The returned slot index is kept to show that the same slot is handed out again once the
		// effect has ended.
		int slot = particles.activeParticle(Gbd.files.internal("particle/spark.plist"), 0, 100, 200, 16);
		CCParticleBase effect = particles.getParticle(slot);
		assertTrue(effect.m_bIsActive);

		particles.update(0, 0.1f);
		particles.draw(0, batch, 1);
		// The effect was fired at depth 0, so a depth 1 draw must emit nothing.
		assertTrue(batch.quads.isEmpty()); // not its depth
		particles.draw(0, batch, 0);
		assertFalse(batch.quads.isEmpty());
		float[] q = batch.quads.get(0);
		// The 16x16 quad starts 8 left of its centre. The emitter y of 200 appears as 800 - 200 =
		// 600 in y-up, and the wide tolerance allows for particle spread.
		assertEquals(100, q[0] + 8, 60); // centre near the emitter, y turned up
		assertEquals(600, q[1] + 8, 60);

		// Thirty steps of 0.05 s add 1.5 s on top of the first 0.1 s, enough for the effect to
		// finish and deactivate.
		for (int i = 0; i < 30; i++)
			particles.update(0, 0.05f);
		assertFalse(effect.m_bIsActive);
		// With the effect ended, the next activation must reuse its slot and reactivate the same
		// effect object.
		assertEquals(slot, particles.activeParticle(Gbd.files.internal("particle/spark.plist"), 0, 0, 0, 16));
		assertTrue(effect.m_bIsActive);
	}

	@Test
	public void mapDrawsCellsAndOnlyTheSpriteInsideTheView() {
		// The map draws through a static camera array, which is set up here and cleared again in
		// tearDown.
		CCCanvas.mOrthoCamera = new OrthographicCamera[] { new OrthographicCamera(480, 800) };
		Gbd.canvas.initMap(1, 1);
		CCMapManager map = Gbd.canvas.mMapMgr[0];
		// A 2x1 grid of 16x16 cells, so exactly two cell quads come before any sprite.
		map.initMap(0, 0, 2, 1, 16, 16, 0, null);
		map.begin();
		map.writeSprite(0, 100, 50, 0, 0);
		map.writeSprite(0, 600, 50, 0, 0);
		// Of the two sprites, only the one at x 100 lies inside the 480-wide view, so the one at x
		// 600 adds no quad.
		map.draw(null, batch, 0);

		assertEquals(3, batch.quads.size()); // two cells, one sprite
		float[] cell = batch.quads.get(1), sprite = batch.quads.get(2);
		assertEquals(16, cell[0] + 8, 0); // cell (1,0) centred at (16,16) less its origin
		// The cell centre at y 16 becomes 800 - 16 = 784 in y-up, less the 8 origin gives 776.
		assertEquals(800 - 16 - 8, cell[1], 0);
		// The sprite at (100,50) with origin (8,8) starts at x 100 - 8 = 92. Its bottom is 50 + 8
		// = 58 in y-down, which is 800 - 58 in y-up.
		assertEquals(92, sprite[0], 0);
		assertEquals(800 - 58, sprite[1], 0);
	}

	@Test
	public void segmentAndCircleCollisionsWithShapes() {
		float[] square = { 0, 0, 10, 0, 10, 10, 0, 10 };
		assertTrue(CCShapeCollision.collideLineonPolygon(-5, 5, 2, 5, square, 4)); // only the closing edge
		// rectangle (0,10)-(10,0): inside, touching an edge, touching a corner, apart, apart beyond a corner
		assertTrue(CCShapeCollision.rectangleCircleCollision(0, 10, 10, 0, 5, 5, 3));
		assertTrue(CCShapeCollision.rectangleCircleCollision(0, 10, 10, 0, 12, 5, 3));
		// (11,11) is about 1.41 from the corner (10,10), inside the radius of 3.
		assertTrue(CCShapeCollision.rectangleCircleCollision(0, 10, 10, 0, 11, 11, 3));
		// (5,14) is 4 above the top edge at y 10, more than the radius of 3.
		assertFalse(CCShapeCollision.rectangleCircleCollision(0, 10, 10, 0, 5, 14, 3));
		// (12.5,12.5) is 2.5 from the corner on each axis, about 3.54 in a straight line, so the
		// circle misses although each axis gap is under 3.
		assertFalse(CCShapeCollision.rectangleCircleCollision(0, 10, 10, 0, 12.5f, 12.5f, 3));
	}

	@Test
	public void plistWithWhitespaceAndUnknownLastKeyParses() {
		CCParticleEffect effect = new CCParticleEffect();
		effect.parseInfoArguments("<dict>\n\t<key>maxParticles</key>\n\t<real>10</real>\n\t<key>particleLifespan</key>"
				+ "<real>2</real>\n\t<key>textureFileName</key>\n\t<string>spark.png</string>\n");
		assertEquals(10, effect.getTotalParticles());
		// The expected rate is maxParticles over particleLifespan, 10 / 2 = 5. Leading tabs and
		// the trailing textureFileName entry must not break parsing.
		assertEquals(5, effect.getEmissionRate(), 0);
	}
}
