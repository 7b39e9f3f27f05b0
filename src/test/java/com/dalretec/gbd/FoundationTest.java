/*
 * Exercises three engine basics under Robolectric. It checks that an ObjectMap can have each key
 * removed while its keys are being iterated, and that an internal asset handle drops a doubled
 * slash and reads its whole file. It also checks that an orthographic camera centred on a 480x800
 * screen maps the screen corners onto the clip-space corners.
 */
package com.dalretec.gbd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dalretec.gbd.camera.OrthographicCamera;
import com.dalretec.gbd.files.FileHandle;
import com.dalretec.gbd.files.android.CCAndroidFiles;
import com.dalretec.gbd.utils.ObjectMap;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
	@Test
	public void keysSurviveRemovalInsideTheLoop() {
		ObjectMap<String, Integer> map = new ObjectMap<String, Integer>();
		map.put("a", 1);
		map.put("b", 2);
		map.put("c", 3);
		int seen = 0;
		// Each key is removed inside the loop, so a count of 3 shows the key iterator neither
		// skips nor stops early after a removal.
		for (String key : map.keys()) {
			map.remove(key);
			seen++;
		}
		assertEquals(3, seen);
		assertNull(map.get("b"));
	}

	@Test
	public void assetPathsCollapseDoubleSlashesAndReadWhole() throws Exception {
		FileHandle fh = new CCAndroidFiles(RuntimeEnvironment.getApplication().getAssets()).internal("audio//sound.cfg");
		assertEquals("audio/sound.cfg", fh.path());
		byte[] buf = new byte[(int) fh.length()];
		InputStream in = fh.read();
		// The buffer is sized from length(), so one read call must return the whole asset for the
		// counts to match.
		assertEquals(buf.length, in.read(buf));
		// Group 1 of the sound config lists the 20 game sounds.
		assertEquals(20, buf[6] & 0xFF);
	}

	@Test
	public void cameraCentredOnTheScreenMapsItsCornersToClipSpaceCorners() {
		OrthographicCamera camera = new OrthographicCamera(480, 800);
		camera.position.set(240, 400, 0);
		camera.update();
		float[] m = camera.combined.val;
		// Elements 12 and 13 of the column-major matrix are the x and y translation, so screen
		// point (0,0) lands at (-1,-1). Adding 480 times the x scale m[0] and 800 times the y
		// scale m[5] must then give (1,1) for the far corner.
		assertArrayEquals(new float[] { -1, -1 }, new float[] { m[12], m[13] }, 1e-6f);
		assertArrayEquals(new float[] { 1, 1 }, new float[] { m[0] * 480 + m[12], m[5] * 800 + m[13] }, 1e-6f);
	}
}
