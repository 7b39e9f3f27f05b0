/*
 * Turns asset paths into FileHandles that read from the AssetManager given at construction.
 */
package com.dalretec.gbd.files.android;

import android.content.res.AssetManager;

import com.dalretec.gbd.files.FileHandle;

/** Hands out handles on the application's assets. */
public class CCAndroidFiles {
	private final AssetManager assets;

	public CCAndroidFiles(AssetManager assets) {
		this.assets = assets;
	}

	/**
	 * Nothing is opened until the handle's read().
	 */
	public FileHandle internal(String path) {
		return new CCAndroidFileHandle(assets, path);
	}
}
