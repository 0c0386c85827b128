/*
 * Builds, once at class load, a shared buffer of 20 x,y pairs on a unit circle centered on the
 * origin.
 */
package dk.lantevik.opengl;

import garralin.core.MemoryUtil;

import java.nio.FloatBuffer;

public class CircleShape extends VertexShape {
	private static FloatBuffer vertices;
	static {
		vertices = MemoryUtil.createFloatBuffer();
		float centerX = 0;
		float centerY = 0;
		vertices.position(0);
		float angleCurrent = 0;
		// Nineteen steps of PI/9.5 add up to 2*PI, so the twentieth point lands back on the first
		// and closes the outline.
		float angleStep = (float) (Math.PI / 9.5f);
		float radius = 1f;
		for (int i = 0; i < 20; i++) {
			vertices.put(centerX + radius * (float) Math.cos(angleCurrent));
			vertices.put(centerY + radius * (float) Math.sin(angleCurrent));

			angleCurrent += angleStep;
		}
	}
}
