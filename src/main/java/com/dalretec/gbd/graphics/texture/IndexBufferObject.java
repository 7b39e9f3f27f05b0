/*
 * Holds 16-bit indices in a direct, native-order buffer and mirrors them into a GL element array
 * buffer object. setIndices and getBuffer mark the data dirty. bind uploads the current byte range
 * when it is dirty, and setIndices uploads at once if the object is currently bound. Calls go
 * through Gbd.gl11 or Gbd.gl20, whichever is set. invalidate takes a new handle and forces a
 * re-upload, and dispose deletes the handle and sets it to 0.
 */
package com.dalretec.gbd.graphics.texture;

import com.dalretec.gbd.Gbd;
import com.dalretec.gbd.opengl.GL11;
import com.dalretec.gbd.opengl.GL20;
import com.dalretec.gbd.utils.CCBufferUtils;
import com.dalretec.gbd.utils.CCGbdRuntimeException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

public class IndexBufferObject implements IndexData {
	ShortBuffer buffer;
	ByteBuffer byteBuffer;
	int bufferHandle;
	final boolean isDirect;
	boolean isDirty = true;
	boolean isBound = false;
	final int usage;
	static final IntBuffer tmpHandle = CCBufferUtils.newIntBuffer(1);

	public IndexBufferObject(int maxIndices) {
		// Two bytes per short index: 600 indices take 1200 bytes.
		byteBuffer = ByteBuffer.allocateDirect(maxIndices * 2);
		byteBuffer.order(ByteOrder.nativeOrder());
		isDirect = true;
		// The flips that follow set both limits to zero, so getNumIndices reports 0 until indices
		// are set.
		buffer = byteBuffer.asShortBuffer();
		((Buffer) buffer).flip();
		((Buffer) byteBuffer).flip();
		// If neither GL interface is set, the handle stays 0 and bind throws.
		bufferHandle = createBufferObject();
		usage = GL20.GL_STATIC_DRAW;
	}

	public IndexBufferObject(boolean isStatic, int maxIndices) {
		byteBuffer = ByteBuffer.allocateDirect(maxIndices * 2);
		byteBuffer.order(ByteOrder.nativeOrder());
		isDirect = true;
		buffer = byteBuffer.asShortBuffer();
		((Buffer) buffer).flip();
		((Buffer) byteBuffer).flip();
		bufferHandle = createBufferObject();
		// A static buffer gets the GL_STATIC_DRAW usage hint, and any other gets GL_DYNAMIC_DRAW.
		usage = isStatic ? GL20.GL_STATIC_DRAW : GL20.GL_DYNAMIC_DRAW;
	}

	private int createBufferObject() {
		int result = 0;
		if (Gbd.gl20 != null) {
			Gbd.gl20.glGenBuffers(1, tmpHandle);
			// tmpHandle is a shared one-int buffer that is reused for both generating and deleting
			// handles.
			result = tmpHandle.get(0);
		} else if (Gbd.gl11 != null) {
			Gbd.gl11.glGenBuffers(1, tmpHandle);
			result = tmpHandle.get(0);
		}
		return result;
	}

	/* （非 Javadoc）
	 * @see com.dalretec.gbd.graphics.texture.IndexData#getNumIndices()
	 */

	public int getNumIndices() {
		// The limit is the number of indices written by the last setIndices, or by a flip the
		// caller made on getBuffer.
		return buffer.limit();
	}

	/* (non-Javadoc)
	 * @see com.dalretec.gbd.graphics.texture.IndexData#getNumMaxIndices()
	 */

	public int getNumMaxIndices() {
		return buffer.capacity();
	}

	/* (non-Javadoc)
	 * @see com.dalretec.gbd.graphics.texture.IndexData#setIndices(short[], int, int)
	 */

	public void setIndices(short[] indices, int offset, int count) {
		isDirty = true;
		((Buffer) buffer).clear();
		// A count larger than the capacity makes put throw BufferOverflowException. After the
		// flip, the byte limit becomes count << 1, so 300 indices upload 600 bytes.
		buffer.put(indices, offset, count);
		((Buffer) buffer).flip();
		((Buffer) byteBuffer).position(0);
		((Buffer) byteBuffer).limit(count << 1);

		if (isBound) {
			if (Gbd.gl11 != null) {
				Gbd.gl11.glBufferData(GL20.GL_ELEMENT_ARRAY_BUFFER, byteBuffer.limit(), byteBuffer,
						usage);
			} else if (Gbd.gl20 != null) {
				Gbd.gl20.glBufferData(GL20.GL_ELEMENT_ARRAY_BUFFER, byteBuffer.limit(), byteBuffer,
						usage);
			}
			isDirty = false;
		}
	}

	/* (non-Javadoc)
	 * @see com.dalretec.gbd.graphics.texture.IndexData#getBuffer()
	 */

	public ShortBuffer getBuffer() {
		// The caller may write through the returned buffer, so the next bind re-uploads it.
		isDirty = true;
		return buffer;
	}

	/* (non-Javadoc)
	 * @see com.dalretec.gbd.graphics.texture.IndexData#bind()
	 */

	public void bind() {
		if (bufferHandle == 0) {
			throw new CCGbdRuntimeException("buuh");
		}

		if (Gbd.gl11 != null) {
			GL11 gl = Gbd.gl11;
			gl.glBindBuffer(GL20.GL_ELEMENT_ARRAY_BUFFER, bufferHandle);
			// The byte limit is recomputed from the short limit because writes through getBuffer
			// may have changed how many indices there are.
			if (isDirty) {
				((Buffer) byteBuffer).limit(buffer.limit() * 2);
				gl.glBufferData(GL20.GL_ELEMENT_ARRAY_BUFFER, byteBuffer.limit(), byteBuffer, usage);
				isDirty = false;
			}
		} else {
			GL20 gl = Gbd.gl20;
			gl.glBindBuffer(GL20.GL_ELEMENT_ARRAY_BUFFER, bufferHandle);
			if (isDirty) {
				((Buffer) byteBuffer).limit(buffer.limit() * 2);
				gl.glBufferData(GL20.GL_ELEMENT_ARRAY_BUFFER, byteBuffer.limit(), byteBuffer, usage);
				isDirty = false;
			}
		}
		// This flag lets setIndices upload at once instead of waiting for the next bind.
		isBound = true;
	}

	/* (non-Javadoc)
	 * @see com.dalretec.gbd.graphics.texture.IndexData#unbind()
	 */

	public void unbind() {
		if (Gbd.gl11 != null) {
			Gbd.gl11.glBindBuffer(GL20.GL_ELEMENT_ARRAY_BUFFER, 0);
		} else if (Gbd.gl20 != null) {
			Gbd.gl20.glBindBuffer(GL20.GL_ELEMENT_ARRAY_BUFFER, 0);
		}
		isBound = false;
	}

	/* (non-Javadoc)
	 * @see com.dalretec.gbd.graphics.texture.IndexData#invalidate()
	 */

	public void invalidate() {
		// Takes a fresh handle and marks the data dirty, so the next bind uploads every index
		// again.
		bufferHandle = createBufferObject();
		isDirty = true;
	}

	/* (non-Javadoc)
	 * @see com.dalretec.gbd.graphics.texture.IndexData#dispose()
	 */

	public void dispose() {
		if (Gbd.gl20 != null) {
			((Buffer) tmpHandle).clear();
			// The handle is written into tmpHandle and flipped so the delete call reads exactly
			// one entry.
			tmpHandle.put(bufferHandle);
			((Buffer) tmpHandle).flip();
			GL20 gl = Gbd.gl20;
			// The element array binding is cleared before the delete, and the handle is set to 0
			// so any later bind throws.
			gl.glBindBuffer(GL20.GL_ELEMENT_ARRAY_BUFFER, 0);
			gl.glDeleteBuffers(1, tmpHandle);
			bufferHandle = 0;
		} else if (Gbd.gl11 != null) {
			((Buffer) tmpHandle).clear();
			tmpHandle.put(bufferHandle);
			((Buffer) tmpHandle).flip();
			GL11 gl = Gbd.gl11;
			gl.glBindBuffer(GL20.GL_ELEMENT_ARRAY_BUFFER, 0);
			gl.glDeleteBuffers(1, tmpHandle);
			bufferHandle = 0;
		}
	}
}
