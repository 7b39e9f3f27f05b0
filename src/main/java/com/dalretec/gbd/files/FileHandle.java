package com.dalretec.gbd.files;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.dalretec.gbd.utils.CCGbdRuntimeException;

/**
 * A named file the engine reads. The path is normalised, so "bg//a.tex" names "bg/a.tex".
 */
public abstract class FileHandle {
	protected final String path;

	protected FileHandle(String path) {
		// File.getPath() drops repeated and trailing separators.
		this.path = new File(path).getPath();
	}

	public String path() {
		return path;
	}

	/** Opens the file; one read(byte[]) of the stream gives as many bytes as the buffer holds. */
	public abstract InputStream read();

	/** The file's size in bytes. */
	public long length() {
		// Reads the whole file to count its bytes, so the cost grows with its size.
		InputStream in = read();
		try {
			long n = 0;
			byte[] buf = new byte[4096];
			// read() gives -1 at the end, which stops the loop.
			for (int r; (r = in.read(buf)) > 0;) {
				n += r;
			}
			in.close();
			return n;
		} catch (IOException e) {
			throw new CCGbdRuntimeException("Error reading file: " + path, e);
		}
	}
}
