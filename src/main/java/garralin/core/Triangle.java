package garralin.core;

public final class Triangle {
	public Vertex vertex1, vertex2, vertex3;
	public Triangle(Vertex p1, Vertex p2, Vertex p3) {
		this.vertex1 = p1;
		this.vertex2 = p2;
		this.vertex3 = p3;
	}
	/**
	 * Returns whether the assigned point is located within the assigned
	 * triangle.
	 * 
	 * @param p
	 *            the point to be tested
	 * @param t1
	 *            the first vertex of the triangle
	 * @param t2
	 *            the second vertex of the triangle
	 * @param t3
	 *            the third vertex of the triangle
	 * @return true if the point lies on the same side of all three edges
	 */
	public static boolean pointInTriangle(Point2 p, Point2 t1, Point2 t2, Point2 t3) {
		// The point is inside when all three edge tests give the same orientation, for either
		// winding. The test returns early on the first mismatch.
		boolean side = Geometry.isCounterClockwise(p, t1, t2);
		if (side != Geometry.isCounterClockwise(p, t2, t3))
			return false;
		return side == Geometry.isCounterClockwise(p, t3, t1);
	}
	
	
}
