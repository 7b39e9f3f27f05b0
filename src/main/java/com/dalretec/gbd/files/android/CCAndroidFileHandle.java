/*
 * Reads an asset wholly into memory and hands it back as a byte-array stream, so FileHandle's rule
 * that one read fills the buffer holds for assets too.
 */
package com.dalretec.gbd.files.android;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import android.content.res.AssetManager;

import com.dalretec.gbd.files.FileHandle;
import com.dalretec.gbd.utils.CCGbdRuntimeException;

/** A file among the application's assets. */
public class CCAndroidFileHandle extends FileHandle {
	private final AssetManager assets;

	public CCAndroidFileHandle(AssetManager assets, String path) {
		super(path);
		this.assets = assets;
	}

	public AssetManager getAssets() {
		return assets;
	}

	@Override
	public InputStream read() {
		try {
			InputStream in = assets.open(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// read gives -1 at the end of the asset, and never 0 while the buffer is non-empty.
			for (int r; (r = in.read(buf)) > 0;) {
				out.write(buf, 0, r);
			}
			in.close();
			return new ByteArrayInputStream(out.toByteArray());
		} catch (IOException e) {
			// An IOException, such as no asset at path, becomes an unchecked
			// CCGbdRuntimeException.
			throw new CCGbdRuntimeException("Error reading file: " + path, e);
		}
	}
}
