/*
 * Holds a polygon's vertices and triangles along with the bounding box, given as a minimum corner
 * plus width and height.
 */
package garralin.core;

public final class PolygonData {
    public final Vertex[] points;
    public final Triangle[] triangles;
    public float width;
    public float height;
    public float originX;
    public float originY;

    public PolygonData(Vertex[] points, Triangle[] triangles, int minY, int maxY, int minX, int maxX) {
        this.points = points;
        this.triangles = triangles;
        // The arguments come in Y-before-X order. For example, minY 10, maxY 50, minX 0 and maxX
        // 30 give width 30, height 40 and origin (0, 10).
        this.width = maxX - minX;
        this.height = maxY - minY;
        this.originX = minX;
        this.originY = minY;
    }
}
