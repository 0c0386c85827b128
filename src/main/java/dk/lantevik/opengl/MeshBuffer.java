package dk.lantevik.opengl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Triangle mesh kept in client-side buffers: 2D positions, optional texture coordinates, optional
 * RGBA vertex colors and three 16-bit indices per triangle. Buffers can be handed over from
 * another mesh to share them.
 */
public class MeshBuffer {
	/** Forces DrawableBitmap onto its mesh path when true. */
	public static boolean enabled;

	private final int vertexCount;
	private final int triangleCount;
	private final boolean textured;
	private final boolean colored;
	private FloatBuffer positions;
	private FloatBuffer texCoords;
	private FloatBuffer colors;
	private CharBuffer indices;

	/**
	 * A textured mesh with vertex colors.
	 */
	public MeshBuffer(boolean allocateNow, int vertexCount, int triangleCount, boolean textured, boolean staticCoords, MeshOptions options) {
		this(allocateNow, vertexCount, triangleCount, textured, staticCoords, options, false, false, false, true);
	}

	/**
	 * @param allocateNow   allocate the buffers here; otherwise they are set or allocated later
	 * @param textured      the mesh has texture coordinates
	 * @param colored       the mesh has vertex colors
	 */
	public MeshBuffer(boolean allocateNow, int vertexCount, int triangleCount, boolean textured, boolean staticCoords, MeshOptions options,
			boolean dynamicPositions, boolean compactVertex, boolean dynamicPositions2, boolean colored) {
		this.vertexCount = vertexCount;
		this.triangleCount = triangleCount;
		this.textured = textured;
		this.colored = colored;
		if (allocateNow) {
			allocateBuffers();
		}
	}

	private static ByteBuffer allocate(int bytes) {
		return ByteBuffer.allocateDirect(bytes).order(ByteOrder.nativeOrder());
	}

	/**
	 * Allocates every buffer the mesh uses that has not been set yet.
	 */
	public void allocateBuffers() {
		if (positions == null) {
			positions = allocate(vertexCount * 2 * 4).asFloatBuffer();
		}
		if (textured && texCoords == null) {
			createTexCoordBuffer();
		}
		if (colored && colors == null) {
			colors = allocate(vertexCount * 4 * 4).asFloatBuffer();
		}
		if (indices == null) {
			indices = allocate(triangleCount * 3 * 2).asCharBuffer();
		}
	}

	public void createTexCoordBuffer() {
		texCoords = allocate(vertexCount * 2 * 4).asFloatBuffer();
	}

	/**
	 * Rewinds the vertex buffers that exist so far.
	 */
	public void initVertices() {
		if (positions != null) {
			positions.position(0);
		}
		if (texCoords != null) {
			texCoords.position(0);
		}
		if (colors != null) {
			colors.position(0);
		}
	}

	/**
	 * Rewinds the index buffer if it exists.
	 */
	public void initIndices() {
		if (indices != null) {
			indices.position(0);
		}
	}

	public CharBuffer getIndexBuffer() {
		return indices;
	}

	public void setIndexBuffer(CharBuffer indices) {
		this.indices = indices;
	}

	public FloatBuffer getPositionBuffer() {
		return positions;
	}

	public void setPositionBuffer(FloatBuffer positions) {
		this.positions = positions;
	}

	public void setVertexBuffer(FloatBuffer positions) {
		this.positions = positions;
	}

	public FloatBuffer getColorBuffer() {
		return colors;
	}

	public void setColorBuffer(FloatBuffer colors) {
		this.colors = colors;
	}

	public boolean hasColors() {
		return colors != null;
	}

	public void setPosition(int vertex, float x, float y) {
		positions.put(vertex * 2, x);
		positions.put(vertex * 2 + 1, y);
	}

	public void setTexCoord(int vertex, float u, float v) {
		texCoords.put(vertex * 2, u);
		texCoords.put(vertex * 2 + 1, v);
	}

	public void setColor(int vertex, float r, float g, float b, float a) {
		final int i = vertex * 4;
		colors.put(i, r);
		colors.put(i + 1, g);
		colors.put(i + 2, b);
		colors.put(i + 3, a);
	}

	public void setTriangle(int triangle, int v1, int v2, int v3) {
		final int i = triangle * 3;
		indices.put(i, (char) v1);
		indices.put(i + 1, (char) v2);
		indices.put(i + 2, (char) v3);
	}

	/**
	 * Draws every triangle.
	 *
	 * @param textured use the texture coordinates, if the mesh has them
	 */
	public void draw(GL10 gl, boolean textured) {
		prepareDraw(gl, textured);
		drawRange(gl, 0, triangleCount);
		finishDraw();
	}

	/**
	 * Points GL at the buffers; drawRange then draws from them.
	 */
	protected void prepareDraw(GL10 gl, boolean textured) {
		GlStateCache.setVertexArrayEnabled(true);
		positions.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, positions);
		final boolean useTexCoords = textured && texCoords != null;
		GlStateCache.setTexCoordArrayEnabled(useTexCoords);
		if (useTexCoords) {
			texCoords.position(0);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		}
		GlStateCache.setColorArrayEnabled(colors != null);
		if (colors != null) {
			colors.position(0);
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, colors);
		}
	}

	public void drawRange(GL10 gl, int firstTriangle, int triangleCount) {
		indices.position(firstTriangle * 3);
		gl.glDrawElements(GL10.GL_TRIANGLES, triangleCount * 3, GL10.GL_UNSIGNED_SHORT, indices);
		indices.position(0);
	}

	/**
	 * Turns the color array off again, so a later glColor4f tint applies.
	 */
	protected void finishDraw() {
		GlStateCache.setColorArrayEnabled(false);
	}
}
