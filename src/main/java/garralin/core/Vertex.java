/*
 * Pairs a Point2 with an integer index; Triangle holds three of these.
 */
package garralin.core;

public final class Vertex {

	public final int index;

	public final Point2 point; 
	public Vertex(int index, Point2 point) {
		this.index = index;
		this.point = point;
	}

	@Override
	public final String toString() {
		return "Vertex [index=" + index + ", point=" + point + "]";
	}

}
