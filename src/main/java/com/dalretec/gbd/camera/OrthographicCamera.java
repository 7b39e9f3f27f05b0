package com.dalretec.gbd.camera;

import com.dalretec.gbd.math.Matrix4;
import com.dalretec.gbd.math.Vector3;

/**
 * A 2D camera looking down at position: the viewport, scaled by zoom, is centred there.
 */
public class OrthographicCamera {
	public final Vector3 position = new Vector3();
	public final Matrix4 combined = new Matrix4();
	public float zoom = 1f;
	public float viewportWidth;
	public float viewportHeight;
	public float near = 0f;
	public float far = 100f;

	public OrthographicCamera(float viewportWidth, float viewportHeight) {
		// The casts drop fractions: a viewport of 480.7 becomes 480.
		updateViewport((int) viewportWidth, (int) viewportHeight);
		update();
	}

	public void updateViewport(int viewportWidth, int viewportHeight) {
		this.viewportWidth = viewportWidth;
		this.viewportHeight = viewportHeight;
	}

	/** Recomputes combined (projection times view) from position, viewport and zoom. */
	public void update() {
		// Example: viewport 480x800, zoom 2, position (240,400,0) gives x from -240 to 720 and y
		// from -400 to 1200.
		float halfW = zoom * viewportWidth / 2f;
		float halfH = zoom * viewportHeight / 2f;
		// combined only changes here, so call update() after changing any field.
		combined.setToOrtho(position.x - halfW, position.x + halfW, position.y - halfH, position.y + halfH,
				near - position.z, far - position.z);
	}
}
