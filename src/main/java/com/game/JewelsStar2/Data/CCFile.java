package com.game.JewelsStar2.Data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import android.content.Context;

/**
 * The save files: one file open for reading and one for writing at a time, either in the app's
 * internal storage or in the external folder given to Init (made under the app's external files
 * dir, when there is external storage). A file that cannot be opened gives false; reads and
 * writes with no open file do nothing.
 */
public class CCFile {
	private static Context context;
	private static File exDir;
	private static InputStream in;
	private static OutputStream out;

	public static void Init(Context ctx, String dir) {
		context = ctx;
		// getExternalFilesDir gives null without external storage; exDir then stays null and the
		// Ex opens return false.
		File base = ctx.getExternalFilesDir(null);
		if (base != null) {
			exDir = new File(base, dir);
			exDir.mkdirs();
		}
	}

	/** Opens a file of the internal storage for reading. */
	public static boolean ReadInFile(String name) {
		try {
			in = context.openFileInput(name);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Opens a file of the external folder for reading. */
	public static boolean ReadExFile(String name) {
		try {
			if (exDir == null)
				return false;
			in = new FileInputStream(new File(exDir, name));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Fills buff from the open file; bytes past the file's end are left as they are. */
	public static void readBuffer(byte[] buff) {
		if (in == null)
			return;
		try {
			int pos = 0, n;
			// read may return fewer bytes than asked, so loop until buff is full or the stream
			// ends. A 100-byte file into a 128-byte buffer fills 0..99 and leaves 100..127.
			while (pos < buff.length && (n = in.read(buff, pos, buff.length - pos)) > 0)
				pos += n;
		} catch (IOException e) {
			// An error part-way leaves buff partly filled, and the caller is not told.
			e.printStackTrace();
		}
	}

	public static void closeReadFile() {
		try {
			if (in != null)
				in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		in = null;
	}

	/** Opens (and empties) a file of the internal storage for writing. */
	public static boolean WriteInFile(String name) {
		try {
			// MODE_PRIVATE keeps the file to this app and replaces what the file held before.
			out = context.openFileOutput(name, Context.MODE_PRIVATE);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Opens (and empties) a file of the external folder for writing. */
	public static boolean WriteExFile(String name) {
		try {
			if (exDir == null)
				return false;
			out = new FileOutputStream(new File(exDir, name));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static void writeBuffer(byte[] buff) {
		if (out == null)
			return;
		try {
			out.write(buff);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Writes the text as UTF-8. */
	public static void writeStringUTF(String str) {
		writeBuffer(str.getBytes(StandardCharsets.UTF_8));
	}

	public static void closewriteFile() {
		try {
			if (out != null)
				out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Cleared even when close fails, so a later writeBuffer does nothing.
		out = null;
	}
}
