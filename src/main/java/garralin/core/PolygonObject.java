/*
 * Polygon-shaped surface entity that answers point-in-area questions and draws its mesh once per
 * frame. contains tests a bounding box first, then the polygon's triangles in local coordinates;
 * onFrame uses layer to remember the last frame drawn.
 */
package garralin.core;

public final class PolygonObject extends Entity {
    /**
     * Scratch point reused by each contains call to hold the query in local coordinates, so no
     * Point2 is created per test.
     */
    private final Point2 local;
    public final PolygonData data;
    public SurfaceType surface;
    private final TrackMesh mesh;

    public PolygonObject(PolygonData data, SurfaceType surface) {
        this.local = new Point2();
        this.data = data;
        this.position.set(data.originX, data.originY);
        this.height = data.height;
        this.width = data.width;
        this.type = ObjectType.POLYGON;
        this.surface = surface;
        // FOREST and DROP surfaces get no mesh, so onFrame never draws them, though contains still
        // works.
        if(!surface.equals(SurfaceType.FOREST) && !surface.equals(SurfaceType.DROP)) {
            this.mesh = new TrackMesh(this);
        } else {
            this.mesh = null;
        }

    }

    public final boolean contains(Vector2 point) {
        boolean inside = false;
        float px = point.x;
        float py = point.y;
        // The bounds test is strict, so points on the box edge count as outside without any
        // triangle test.
        if(py < this.position.y + this.height && py > this.position.y && px < this.position.x + this.width && px > this.position.x) {
            float dx = px - this.position.x;
            float dy = py - this.position.y;
            Point2 scratch = this.local;
            // The triangles are stored relative to the polygon origin, so the point is shifted by
            // position before testing. A point at (15, 30) with position (0, 10) becomes (15, 20).
            scratch.setXY(dx, dy);
            Triangle[] triangles = this.data.triangles;
            int number = triangles.length;

            for(int i = 0; i < number; ++i) {
                Triangle triangle = triangles[i];
                if(Triangle.pointInTriangle(scratch, triangle.vertex1.point, triangle.vertex2.point, triangle.vertex3.point)) {
                    return true;
                }
            }

            return inside;
        } else {
            return inside;
        }
    }

    @Override
    public final void onFrame(int frame) {
        // layer stores the frame number last drawn, so repeated onFrame calls in one frame draw
        // the mesh once.
        if(this.layer != frame && this.mesh != null) {
            this.layer = frame;
            this.mesh.draw();
        }

    }
}
