package com.dalretec.gbd.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/** Direct buffers in native order, as GL calls need them. */
public final class CCBufferUtils {
	public static IntBuffer newIntBuffer(int numInts) {
		// Four bytes per int; direct and native-ordered so GL can read it in place.
		return ByteBuffer.allocateDirect(numInts * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
	}
}
