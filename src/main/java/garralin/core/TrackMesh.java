/*
 * Turns one polygon track piece into a textured triangle mesh and queues it for drawing. The
 * constructor picks the texture, depth and edge treatment from the surface type. For ice and
 * pebbles, computeNodes builds a second ring of points beyond the outline, and strip triangles
 * join that ring to the outline so alpha fades from 1 to 0 across the edge. Ice also gets a
 * reflection layer. draw queues the base shape and, for ice, the reflection one depth above it,
 * shifted with the camera.
 */
package garralin.core;

import dk.lantevik.opengl.GameState;
import dk.lantevik.opengl.GridShape;
import dk.lantevik.opengl.MeshBuffer;
import dk.lantevik.opengl.Texture;
import dk.lantevik.garralin.R;

public final class TrackMesh
{
	private final PolygonObject trackDef;
	private final SurfaceType type;
	private final Texture texture;
	private final MeshBuffer mesh;

	private final boolean reflective;
	private final Texture reflectionTexture;
	private final MeshBuffer reflectMesh;

	private int zOrder;
	private boolean shadowed;

	public TrackMesh(PolygonObject trackDef)
	{
		this.trackDef = trackDef;
		type = trackDef.surface;

		Vertex[] nodes = computeNodes(trackDef.data);
		boolean gradient;
		if (type == SurfaceType.ICE)
		{
			texture = GameState.textureCache.get(R.raw.ice);
			reflective = true;
			reflectionTexture = GameState.textureCache.get(R.raw.icereflections);
			zOrder = -6;
			shadowed = true;
			gradient = false;
		}
		else if (type == SurfaceType.PEBBLES)
		{
			texture = GameState.textureCache.get(R.raw.pebbles);
			reflective = false;
			reflectionTexture = null;
			zOrder = -7;
			shadowed = true;
			gradient = false;
		}
		else
		{
			texture = GameState.textureCache.get(R.raw.fall);
			reflective = false;
			reflectionTexture = null;
			zOrder = 9999;
			shadowed = false;
			gradient = true;
		}
		Vertex[] vertices = trackDef.data.points;
		Triangle[] triangles = trackDef.data.triangles;
		int vertexCount = vertices.length;
		int triangleCount = triangles.length;
		// Only shadowed surfaces get the outer ring: one extra vertex per outline point and two
		// triangles per edge. Vertex indices run 0..n-1 for the outline and n..2n-1 for the ring,
		// matching the index each node gets in computeNodes.
		int nodeCount = shadowed ? vertexCount : 0;
		int shadowTriangleCount = shadowed ? vertexCount * 2: 0;
		mesh = new MeshBuffer(true, vertexCount + nodeCount, triangleCount + shadowTriangleCount, true, true, GameState.meshOptions);

		int fringe = shadowed ? 45 : 0;
		int width = (int) (trackDef.width + (fringe << 1));
		int height = (int) (trackDef.height + (fringe << 1));
		boolean cutWidth = width > texture.widthInModel;
		boolean cutHeight = height > texture.heightInModel;
		// If the piece plus fringe fits inside the texture and is not the gradient surface,
		// texture coordinates are positions divided by texture size; otherwise they span 0 to 1
		// across the padded box. E.g. width 300 with fringe 45 gives 390, and on a 512-wide
		// texture x=100 maps to 145/512 ≈ 0.28.
		float xMultiplier = !cutWidth && !gradient ? 1 / texture.widthInModel : 1f / width;
		float yMultiplier = !cutHeight && !gradient ? 1 / texture.heightInModel : 1f / height;
		for (int c = 0; c < vertexCount; c++)
		{
			Point2 point = vertices[c].point;
			mesh.setPosition(c, point.x, point.y);
			mesh.setTexCoord(c, (fringe + point.x) * xMultiplier, (point.y + fringe) * yMultiplier);
			mesh.setColor(c, 1, 1, 1, 1);
		}
		for (int c = 0; c < nodeCount; c++)
		{
			Point2 point = nodes[c].point;
			mesh.setPosition(c + vertexCount, point.x, point.y);
			mesh.setTexCoord(c + vertexCount, (point.x + fringe) * xMultiplier, (point.y + fringe) * yMultiplier);
			// Ring vertices have alpha 0 against alpha 1 on the outline, which produces the faded
			// edge.
			mesh.setColor(c + vertexCount, 0, 0, 0, 0);
		}
		for (int c = 0; c < triangleCount; c++)
		{
			Triangle triangle = triangles[c];
			mesh.setTriangle(c, triangle.vertex1.index, triangle.vertex2.index, triangle.vertex3.index);
		}
		if (shadowed)
		{
			for (int c = 0; c < nodeCount; c++)
			{
				// For the edge from prev to c, the two triangles fill the quad between outline
				// points prev and c and ring points prev+n and c+n. The first set is stored after
				// the polygon's own triangles, and the second set n slots later.
				int prev = c == 0 ? vertexCount - 1 : c - 1;
				mesh.setTriangle(c + triangleCount, prev + vertexCount, c + vertexCount, prev);
				mesh.setTriangle(c + triangleCount + vertexCount, c + vertexCount, c, prev);
			}
		}

		if (reflective)
		{
			Texture texture = this.texture;
			// When the base coordinates already use texture-size scale, the reflection reuses the
			// base mesh. Otherwise a second buffer shares positions, colours and indices and holds
			// its own coordinates at that scale.
			if (xMultiplier != 1 / texture.widthInModel || yMultiplier != 1 / texture.heightInModel)
			{
				reflectMesh = new MeshBuffer(false, vertexCount * 2, vertexCount * 2 + triangleCount, true, true,
											 GameState.meshOptions);
				reflectMesh.setPositionBuffer(mesh.getPositionBuffer());
				reflectMesh.setColorBuffer(mesh.getColorBuffer());
				reflectMesh.setIndexBuffer(mesh.getIndexBuffer());
				reflectMesh.createTexCoordBuffer();

				xMultiplier = 1 / texture.widthInModel;
				yMultiplier = 1 / texture.heightInModel;
				for (int c = 0; c < vertexCount; c++)
				{
					Point2 point = vertices[c].point;
					reflectMesh.setTexCoord(c, (fringe + point.x) * xMultiplier, (point.y + fringe) * yMultiplier);
				}
				for (int c = 0; c < nodeCount; c++)
				{
					Point2 point = nodes[c].point;
					reflectMesh.setTexCoord(c + vertexCount, (point.x + fringe) * xMultiplier, (point.y + fringe) * yMultiplier);
				}
			}
			else
			{
				this.reflectMesh = mesh;
			}
		}
		else
		{
			this.reflectMesh = null;
		}
	}

	private static Vertex[] computeNodes(PolygonData polygonData)
	{
		int count = polygonData.points.length;
		Vertex[] nodes = new Vertex[count];
		Vertex[] points = polygonData.points;
		Vector2 nextVector = new Vector2();
		Vector2 prevVector = new Vector2();
		Point2 r2 = new Point2();
		Point2 s2 = new Point2();
		Point2 r3 = new Point2();
		Point2 s3 = new Point2();
		Vector2 result = new Vector2();

		for (int c = 0; c < count; c++)
		{
			Vertex prev = points[c == 0 ? count - 1 : c - 1];
			Vertex next = points[c == count - 1 ? 0 : c + 1];
			Point2 pos = points[c].point;
			Point2 nextPos = next.point;
			Point2 prevPos = prev.point;

			// Each edge normal is scaled to 15 units. The ring point is where the two neighbouring
			// edges, each shifted by its normal, meet.
			nextVector.setToDifference(nextPos, pos).perpendicular().scaleToLength(15);
			prevVector.setToDifference(pos, prevPos).perpendicular().scaleToLength(15);

			Point2 expandedProjPoint = new Point2();
			try
			{
				r2.set(prevPos).add(prevVector);
				s2.set(pos).add(prevVector);

				r3.set(pos).add(nextVector);
				s3.set(nextPos).add(nextVector);

				Geometry.lineIntersection(r2, s2, r3, s3, expandedProjPoint);
			}
			catch (IllegalArgumentException e)
			{
				// When lineIntersection throws IllegalArgumentException, the point falls back to
				// pos offset by the next edge's 15-unit normal.
				expandedProjPoint.set(pos).add(nextVector);
			}

			// 2025 is 45 squared. An intersection more than 45 units from the point is replaced by
			// a point 45 units away along the line through both, which matches the 45-unit fringe.
			if (expandedProjPoint.distanceSquared(pos) > 2025)
			{
				result.setToDifference(pos, expandedProjPoint).scaleToLength(45);
				expandedProjPoint.set(pos).add(result);
			}

			nodes[c] = new Vertex(c + count, expandedProjPoint);
		}

		return nodes;
	}

	public final void draw()
	{
		PolygonObject trackDef = this.trackDef;
		GridShape shape = (GridShape) GameState.pools.gridPool.acquire();
		shape.setColors(mesh);
		shape.setTexture(texture);
		GameState.drawQueue.add(shape, trackDef.position.x, trackDef.position.y, zOrder, true);

		if (reflective)
		{
			shape = (GridShape) GameState.pools.gridPool.acquire();
			shape.setColors(reflectMesh);

			// The reflection scrolls by half the camera's offset from the piece, measured in
			// texture widths: camera x 1000, piece x 488 and reflection width 256 give 512*0.5/256
			// = 1.0.
			float offsetX = (garralin.core.GameState.camera.x - trackDef.position.x) * 0.5f / reflectionTexture.widthInModel;
			float offsetY = (garralin.core.GameState.camera.y - trackDef.position.y) * 0.5f / reflectionTexture.heightInModel;

			shape.setOffset(offsetX, offsetY);
			shape.setSmallScale();
			shape.setTexture(reflectionTexture);
			GameState.drawQueue.add(shape, trackDef.position.x, trackDef.position.y,
						zOrder + 1, true);
		}
	}
}
