package com.dalretec.gbd.graphics.g2d;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import com.dalretec.gbd.Gbd;
import com.dalretec.gbd.graphics.texture.CCTexture;
import com.dalretec.gbd.graphics.texture.IndexBufferObject;
import com.dalretec.gbd.math.MathUtils;
import com.dalretec.gbd.math.Matrix4;
import com.dalretec.gbd.opengl.GL20;
import com.dalretec.gbd.utils.CCBufferUtils;
import com.dalretec.gbd.utils.CCGbdRuntimeException;

/**
 * Collects textured, tinted quads between begin() and end() and draws them with as few GL draws as
 * it can: the queue is drawn when the texture changes, when it is full, and at flush() and end().
 * Coordinates are y-up, as the projection matrix maps them. The texture of the queued quads is
 * CCCanvas.mLastTexture.
 */
public class CCSpriteBatch {
	/** x, y, r, g, b, a, u, v. */
	private static final int VERTEX_SIZE = 8;
	/**
	 * Four vertices of 8 floats each: 32 floats, or 128 bytes, per quad.
	 */
	private static final int SPRITE_SIZE = 4 * VERTEX_SIZE;

	private static final String VERTEX_SHADER = "attribute vec4 a_position;\n"
			+ "attribute vec4 a_color;\n"
			+ "attribute vec2 a_texCoord0;\n"
			+ "uniform mat4 u_projTrans;\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "void main() {\n"
			+ "  v_color = a_color;\n"
			+ "  v_texCoords = a_texCoord0;\n"
			+ "  gl_Position = u_projTrans * a_position;\n"
			+ "}\n";
	private static final String FRAGMENT_SHADER = "precision mediump float;\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "uniform sampler2D u_texture;\n"
			+ "void main() {\n"
			+ "  gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n"
			+ "}\n";

	private final float[] vertices;
	private int idx = 0;
	private final FloatBuffer vertexBuffer;
	private final int vertexBufferHandle;
	private final IndexBufferObject indices;

	private final int program;
	private final int positionLocation, colorLocation, texCoordLocation;
	private final int projTransLocation, textureLocation;

	private final Matrix4 projectionMatrix = new Matrix4();
	private float red = 1f, green = 1f, blue = 1f, alpha = 1f;
	/** The corners of the quad being added: bottom-left, top-left, top-right, bottom-right. */
	private final float[] corners = new float[8];

	/** A batch that queues up to size quads. */
	public CCSpriteBatch(int size) {
		GL20 gl = Gbd.gl20;
		// Indices are unsigned shorts, so size can be at most 16384 quads (65536 vertices).
		vertices = new float[size * SPRITE_SIZE];
		vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		IntBuffer handle = CCBufferUtils.newIntBuffer(1);
		gl.glGenBuffers(1, handle);
		vertexBufferHandle = handle.get(0);

		// Two triangles per quad: 0,1,2 and 2,3,0.
		short[] quads = new short[size * 6];
		// Example: quad 1 uses vertices 4..7 as 4,5,6 and 6,7,4.
		for (int i = 0, j = 0; i < quads.length; i += 6, j += 4) {
			quads[i] = (short) j;
			quads[i + 1] = (short) (j + 1);
			quads[i + 2] = (short) (j + 2);
			quads[i + 3] = (short) (j + 2);
			quads[i + 4] = (short) (j + 3);
			quads[i + 5] = (short) j;
		}
		indices = new IndexBufferObject(true, quads.length);
		indices.setIndices(quads, 0, quads.length);

		// This makes GL objects, so the batch must be built on the GL thread, from create() on.
		program = gl.glCreateProgram();
		gl.glAttachShader(program, compileShader(GL20.GL_VERTEX_SHADER, VERTEX_SHADER));
		gl.glAttachShader(program, compileShader(GL20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
		gl.glLinkProgram(program);
		gl.glGetProgramiv(program, GL20.GL_LINK_STATUS, handle);
		if (handle.get(0) == 0) {
			throw new CCGbdRuntimeException("Shader program not linked: " + gl.glGetProgramInfoLog(program));
		}
		positionLocation = gl.glGetAttribLocation(program, "a_position");
		colorLocation = gl.glGetAttribLocation(program, "a_color");
		texCoordLocation = gl.glGetAttribLocation(program, "a_texCoord0");
		projTransLocation = gl.glGetUniformLocation(program, "u_projTrans");
		textureLocation = gl.glGetUniformLocation(program, "u_texture");

		// Covers the app size whatever the view's size is; the viewport set in onSurfaceChanged()
		// stretches it to the view.
		projectionMatrix.setToOrtho2D(0, 0, Gbd.graphics.getAppWidth(), Gbd.graphics.getAppHeight(), 0f, 100f);
	}

	private static int compileShader(int type, String source) {
		GL20 gl = Gbd.gl20;
		int shader = gl.glCreateShader(type);
		gl.glShaderSource(shader, source);
		gl.glCompileShader(shader);
		IntBuffer status = CCBufferUtils.newIntBuffer(1);
		gl.glGetShaderiv(shader, GL20.GL_COMPILE_STATUS, status);
		if (status.get(0) == 0) {
			throw new CCGbdRuntimeException("Shader not compiled: " + gl.glGetShaderInfoLog(shader));
		}
		return shader;
	}

	/** The live projection matrix: changes to it apply from the next begin(). */
	public Matrix4 getProjectionMatrix() {
		return projectionMatrix;
	}

	public void setProjectionMatrix(Matrix4 projection) {
		// Copied; as with getProjectionMatrix(), it takes effect at the next begin().
		projectionMatrix.set(projection);
	}

	/** The tint of the quads drawn from now on. */
	public void setColor(float r, float g, float b, float a) {
		// Baked into each vertex, so quads already queued keep the tint they had.
		red = r;
		green = g;
		blue = b;
		alpha = a;
	}

	/** Starts drawing with the current projection matrix and alpha blending. */
	public void begin() {
		GL20 gl = Gbd.gl20;
		gl.glUseProgram(program);
		gl.glUniformMatrix4fv(projTransLocation, 1, false, projectionMatrix.val, 0);
		gl.glUniform1i(textureLocation, 0);
		gl.glEnable(GL20.GL_BLEND);
		// The blend function is read from CCCanvas here, so later changes wait for the next
		// begin().
		gl.glBlendFunc(CCCanvas.blendSrcFunc, CCCanvas.blendDstFunc);
	}

	/** Draws what is queued. */
	public void end() {
		flush();
	}

	/** Draws the queued quads now. */
	public void flush() {
		if (idx == 0) {
			return;
		}
		GL20 gl = Gbd.gl20;
		vertexBuffer.clear();
		vertexBuffer.put(vertices, 0, idx);
		vertexBuffer.flip();
		gl.glBindBuffer(GL20.GL_ARRAY_BUFFER, vertexBufferHandle);
		// idx counts floats, so the byte size is idx*4: 3 quads are 96 floats, or 384 bytes.
		gl.glBufferData(GL20.GL_ARRAY_BUFFER, idx * 4, vertexBuffer, GL20.GL_DYNAMIC_DRAW);
		gl.glEnableVertexAttribArray(positionLocation);
		// Stride is 32 bytes, with position at byte 0, colour at 8 and texture coordinates at 24.
		gl.glVertexAttribPointer(positionLocation, 2, GL20.GL_FLOAT, false, VERTEX_SIZE * 4, 0);
		gl.glEnableVertexAttribArray(colorLocation);
		gl.glVertexAttribPointer(colorLocation, 4, GL20.GL_FLOAT, false, VERTEX_SIZE * 4, 2 * 4);
		gl.glEnableVertexAttribArray(texCoordLocation);
		gl.glVertexAttribPointer(texCoordLocation, 2, GL20.GL_FLOAT, false, VERTEX_SIZE * 4, 6 * 4);
		indices.bind();
		CCCanvas.mLastTexture.bind();
		// idx / 32 quads at 6 indices each: 3 quads draw 18 indices.
		gl.glDrawElements(GL20.GL_TRIANGLES, idx / SPRITE_SIZE * 6, GL20.GL_UNSIGNED_SHORT, 0);
		idx = 0;
	}

	/**
	 * Draws the srcWidth x srcHeight texels at (srcX,srcY) of the texture (top-down) as a width x
	 * height quad whose bottom-left corner is (x,y), scaled by scaleX,scaleY and turned by
	 * rotation degrees counter-clockwise about the point originX,originY from that corner.
	 */
	public void draw(CCTexture texture, float x, float y, float originX, float originY, float width, float height,
			float scaleX, float scaleY, float rotation, int srcX, int srcY, int srcWidth, int srcHeight,
			boolean flipX, boolean flipY) {
		setCorners(x, y, originX, originY, width, height, scaleX, scaleY, rotation);
		addQuad(texture, srcX, srcY, srcWidth, srcHeight, flipX, flipY);
	}

	/**
	 * Draws the sprite's region as draw(CCTexture, ...) does, then moves its corners by
	 * (x1,y1) top-left, (x2,y2) top-right, (x3,y3) bottom-right and (x4,y4) bottom-left, each
	 * measured top-down (y grows downward).
	 */
	public void draw(CCSprite sprite, float x, float y, float originX, float originY, float width, float height,
			float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, float scaleX,
			float scaleY, float rotation, boolean flipX, boolean flipY) {
		setCorners(x, y, originX, originY, width, height, scaleX, scaleY, rotation);
		// Array slots are 0 bottom-left, 2 top-left, 4 top-right and 6 bottom-right. The offsets
		// are top-down, so y is subtracted.
		corners[0] += x4;
		corners[1] -= y4;
		corners[2] += x1;
		corners[3] -= y1;
		corners[4] += x2;
		corners[5] -= y2;
		corners[6] += x3;
		corners[7] -= y3;
		// The sprite's drawn size is also its source size in texels, with fractions dropped.
		addQuad(sprite.getTexture(), (int) sprite.getSrcX(), (int) sprite.getSrcY(), (int) sprite.getWidth(),
				(int) sprite.getHeight(), flipX, flipY);
	}

	private void setCorners(float x, float y, float originX, float originY, float width, float height,
			float scaleX, float scaleY, float rotation) {
		// The corners relative to the origin point, scaled.
		float left = -originX * scaleX;
		float bottom = -originY * scaleY;
		float right = (width - originX) * scaleX;
		float top = (height - originY) * scaleY;
		float cos = MathUtils.cos((float) Math.toRadians(rotation));
		float sin = MathUtils.sin((float) Math.toRadians(rotation));
		// The rotation centre in canvas coordinates. Example: x=100, originX=16, width=32, scale 1
		// and no rotation put the corners at x 100 and 132.
		float worldX = x + originX;
		float worldY = y + originY;
		setCorner(0, left, bottom, cos, sin, worldX, worldY);
		setCorner(2, left, top, cos, sin, worldX, worldY);
		setCorner(4, right, top, cos, sin, worldX, worldY);
		setCorner(6, right, bottom, cos, sin, worldX, worldY);
	}

	private void setCorner(int i, float px, float py, float cos, float sin, float worldX, float worldY) {
		// Positive angles turn counter-clockwise in the y-up space.
		corners[i] = cos * px - sin * py + worldX;
		corners[i + 1] = sin * px + cos * py + worldY;
	}

	/** Queues the corners with the texture's src rectangle, flushing first on a new texture or a full queue. */
	private void addQuad(CCTexture texture, int srcX, int srcY, int srcWidth, int srcHeight, boolean flipX,
			boolean flipY) {
		// Queued quads must draw with their own texture, so a texture switch or a full queue
		// flushes first.
		if (texture != CCCanvas.mLastTexture || idx == vertices.length) {
			flush();
			// Set after flush(), which binds the previous texture for the queued quads.
			CCCanvas.mLastTexture = texture;
		}
		float invWidth = 1f / texture.getWidth();
		float invHeight = 1f / texture.getHeight();
		// Row 0 of the picture is texture row 0, so the top edge of the src rectangle is v = srcY.
		float u = srcX * invWidth;
		// v is the bottom edge: a texture 256 high with srcY=32 and srcHeight=64 gives v=0.375 and
		// v2=0.125.
		float v = (srcY + srcHeight) * invHeight;
		float u2 = (srcX + srcWidth) * invWidth;
		float v2 = srcY * invHeight;
		if (flipX) {
			float t = u;
			u = u2;
			u2 = t;
		}
		if (flipY) {
			float t = v;
			v = v2;
			v2 = t;
		}
		// Vertices go in corner order 0..3, matching the index pattern 0,1,2 and 2,3,0.
		addVertex(corners[0], corners[1], u, v);
		addVertex(corners[2], corners[3], u, v2);
		addVertex(corners[4], corners[5], u2, v2);
		addVertex(corners[6], corners[7], u2, v);
	}

	private void addVertex(float x, float y, float u, float v) {
		// The field order must match the attribute offsets set in flush().
		vertices[idx++] = x;
		vertices[idx++] = y;
		vertices[idx++] = red;
		vertices[idx++] = green;
		vertices[idx++] = blue;
		vertices[idx++] = alpha;
		vertices[idx++] = u;
		vertices[idx++] = v;
	}
}
