/*
 * Draws a stored buffer of x,y vertex pairs as a connected, open line strip. It applies an
 * optional tint and opacity, its own scale multiplied by the caller's, and the caller's position.
 */
package dk.lantevik.opengl;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class VertexShape extends Drawable {
	private Texture texture;
	private int color = 0xFFFFFFFF;
	private float opacity = 1;

	private int firstVertex;
	private int vertexCount = 0;
	private FloatBuffer vertices = null;
	private float scaleX = 1.0f;
	private float scaleY = 1.0f;

	VertexShape() {

	}

	@Override
	public final void reset() {
		super.reset();
		color = 0xFFFFFFFF;
		opacity = 1;
		vertexCount = 0;
		vertices = null;
		scaleX = 1.0f;
		scaleY = 1.0f;
	}

	@Override
	public final void draw(float x, float y, float parentScaleX, float parentScaleY) {

		GL10 gl = GlStateCache.getGl();
		if (gl == null) {
			return;
		}

		boolean usesTexture = texture != null;
		GlStateCache.setTextureEnabled(usesTexture);
		GlStateCache.setVertexArrayEnabled(true);

		GlStateCache.setVertexArrayEnabled(true);
		GlStateCache.setTexCoordArrayEnabled(false);

		GlStateCache.setTextureEnabled(false);

		// Rewinding makes the pointer start at the first float wherever the buffer was left.
		// vertices is read unchecked and is null after reset.
		vertices.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);

		boolean useAlpha = opacity < 1;
		boolean useColor = color != 0xFFFFFFFF;

		boolean changedColor = useAlpha || useColor;
		if (changedColor) {
			gl.glColor4f((color >> 16 & 0xff) * opacity / 255f, (color >> 8 & 0xff) * opacity / 255f, (color & 0xff) * opacity / 255f,
					opacity);
		}

		boolean ownScale = scaleX != 1.0f || scaleY != 1.0f;
		boolean isAtOrigo = x == 0.0f && y == 0.0f;
		boolean isUnscaled = parentScaleX == 1 && parentScaleY == 1;
		// Unlike GridShape, an own scale other than 1 forces the transform even at the origin with
		// a unit parent scale. Whenever the transform is applied, the modelview is reset to
		// identity after the draw.
		boolean centerModels = ownScale || !(isAtOrigo && isUnscaled);
		
		if (centerModels) {
			gl.glTranslatef(x * parentScaleX, y * parentScaleY, 0);
			gl.glScalef(scaleX * parentScaleX, scaleY * parentScaleY, 1f);
		}

		// After reset vertexCount is 0, so such a shape draws no lines.
		gl.glDrawArrays(GL10.GL_LINE_STRIP, firstVertex, vertexCount);

		if (centerModels) {
			gl.glLoadIdentity();
		}

		if (changedColor)
			gl.glColor4f(1, 1, 1, 1);
	}

}
