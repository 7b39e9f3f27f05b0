package com.dalretec.gbd.utils;

/** Something that holds resources until dispose() frees them. */
public interface CCDisposable {
	/**
	 * Frees what the object holds; the interface sets no rule on a second call.
	 */
	public void dispose();
}
