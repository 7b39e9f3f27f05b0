/*
 * Checks CCFile's guards. Reading a missing file gives false, and writing before any output file
 * is open is ignored. After WriteExFile opens a file, the written bytes land in the app's external
 * files directory under a path whose doubled slash has been collapsed.
 */
package com.game.JewelsStar2.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

@RunWith(RobolectricTestRunner.class)
public class CCFileTest {
	@Test
	public void missingFilesGiveFalseAndWritesWithNoFileAreIgnored() {
		Context ctx = RuntimeEnvironment.getApplication();
		CCFile.Init(ctx, "maker//Game");
		assertFalse(CCFile.ReadInFile("none.ini"));
		assertFalse(CCFile.ReadExFile("none.ini"));
		// No write file is open yet, so these bytes must go nowhere and must not reach x.ini.
		CCFile.writeBuffer(new byte[] {1});
		CCFile.closewriteFile();
		assertTrue(CCFile.WriteExFile("x.ini"));
		CCFile.writeBuffer(new byte[] {1, 2});
		CCFile.closewriteFile();
		// The length is 2, so only the write made after WriteExFile reached the file.
		assertEquals(2, new File(ctx.getExternalFilesDir(null), "maker/Game/x.ini").length());
	}
}
