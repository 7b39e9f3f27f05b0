// Stands in for the phone's OpenGL ES 2.0 (android.opengl.GLES20 through AndroidGL20), which does
// not exist under Robolectric: the engine runs against this instead when the game is run or tested
// on the JVM.
package device;

import java.nio.Buffer;
import java.nio.IntBuffer;

import com.dalretec.gbd.opengl.GL20;

/**
 * A GL20 that draws nothing: it hands out increasing non-zero ids for buffers, textures, shaders
 * and programs, reports every shader compiled and every program linked (status 1), and otherwise
 * does nothing.
 */
public class GLDevice implements GL20 {
	private int lastId = 0;

	@Override
	public void glGenBuffers(int n, IntBuffer buffers) {
		for (int i = 0; i < n; i++) {
			buffers.put(buffers.position() + i, ++lastId);
		}
	}

	@Override
	public void glBindBuffer(int target, int buffer) {
	}

	@Override
	public void glBufferData(int target, int size, Buffer data, int usage) {
	}

	@Override
	public void glDeleteBuffers(int n, IntBuffer buffers) {
	}

	@Override
	public void glViewport(int x, int y, int width, int height) {
	}

	@Override
	public void glClear(int mask) {
	}

	@Override
	public void glGenTextures(int n, IntBuffer textures) {
		for (int i = 0; i < n; i++) {
			textures.put(textures.position() + i, ++lastId);
		}
	}

	@Override
	public void glBindTexture(int target, int texture) {
	}

	@Override
	public void glTexParameteri(int target, int pname, int param) {
	}

	@Override
	public void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels) {
	}

	@Override
	public void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, Buffer pixels) {
	}

	@Override
	public void glDeleteTextures(int n, IntBuffer textures) {
	}

	@Override
	public int glCreateShader(int type) {
		return ++lastId;
	}

	@Override
	public void glShaderSource(int shader, String string) {
	}

	@Override
	public void glCompileShader(int shader) {
	}

	@Override
	public void glGetShaderiv(int shader, int pname, IntBuffer params) {
		// Writes 1 whatever pname asks, so an info log length also reads 1; OpenGL ES answers per
		// pname.
		params.put(params.position(), 1);
	}

	@Override
	public String glGetShaderInfoLog(int shader) {
		return "";
	}

	@Override
	public int glCreateProgram() {
		return ++lastId;
	}

	@Override
	public void glAttachShader(int program, int shader) {
	}

	@Override
	public void glLinkProgram(int program) {
	}

	@Override
	public void glGetProgramiv(int program, int pname, IntBuffer params) {
		params.put(params.position(), 1);
	}

	@Override
	public String glGetProgramInfoLog(int program) {
		return "";
	}

	@Override
	public int glGetAttribLocation(int program, String name) {
		// Every name gets location 0; OpenGL ES gives -1 for a name the program lacks.
		return 0;
	}

	@Override
	public int glGetUniformLocation(int program, String name) {
		return 0;
	}

	@Override
	public void glUseProgram(int program) {
	}

	@Override
	public void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
	}

	@Override
	public void glUniform1i(int location, int x) {
	}

	@Override
	public void glEnableVertexAttribArray(int index) {
	}

	@Override
	public void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, int offset) {
	}

	@Override
	public void glEnable(int cap) {
	}

	@Override
	public void glBlendFunc(int sfactor, int dfactor) {
	}

	@Override
	public void glDrawElements(int mode, int count, int type, int offset) {
	}
}
