/*
 * Triangulates a polygon outline by ear clipping. triangulate shifts the points by their truncated
 * minimum corner and drops repeated and collinear neighbours. It then picks the vertex order from
 * the sum of the corner angles and passes a circular Vertex list to clipEars, which makes one
 * Triangle per clipped vertex. The input Point2 objects are changed in place, and every call on an
 * instance shares the bounds field.
 */
package garralin.core;

import java.util.ArrayList;
import java.util.Iterator;

public final class EarClipper {

    private static final float PI = 3.14159265f;
    private static final float TWO_PI = 3.14159265f * 2;

    private final Vector2 bounds = new Vector2();

    /**
     * The returned bounds are the int-truncated minimum and maximum of the unshifted points, so a
     * point at x = 3.7 gives minX 3 and maxX 3. An empty list throws at get(size - 1).
     */
    public final PolygonData triangulate(ArrayList<Point2> vertices) {
        // Find min and max, then offset.
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
        int maxX = Integer.MIN_VALUE;

        Point2 point;

        for (int i = 0, l = vertices.size(); i < l; i++) {
            point = vertices.get(i);

            if (point.x < minX)
                minX = (int) point.x;
            if (point.x > maxX)
                maxX = (int) point.x;

            if (point.y < minY)
                minY = (int) point.y;
            if (point.y > maxY)
                maxY = (int) point.y;
        }

        bounds.set(minX, minY);

        for (int i = 0; i < vertices.size(); i++) {
            vertices.get(i).subtractPosition(bounds);
        }

        CircularList<Point2> poly = new CircularList<Point2>(vertices);
        Iterator<Point2> it = poly.nodeIterator();

        // Delete consecutive duplicates.
        Point2 last = vertices.get(vertices.size() - 1);
        Point2 current;
        // Because last starts as the final point, a first point equal to the final one is removed,
        // which covers the wrap-around duplicate.
        while (it.hasNext()) {
            current = it.next();
            if (current.equals(last)) {
                it.remove();
            } else
                last = current;
        }

        // Delete collinear adjacent positions.
        Point2 next, previous;
        CircularListIterator<Point2> nodeIterator = poly.nodeIterator();
        // The size guard stops removal at two nodes, so an all-collinear outline never empties the
        // list.
        while (nodeIterator.hasNext() && poly.size() > 2) {
            current = nodeIterator.next();
            previous = nodeIterator.peekPrevious();
            next = nodeIterator.peekNext();
            if (Geometry.areCollinear(current, previous, current, next)) {
                nodeIterator.remove();
            }
        }

        // Calculate direction of polygon.
        float shortVal = 0;

        ArrayList<Point2> path = new ArrayList<Point2>(poly.size());
        for (Point2 p : poly) {
            path.add(p);
        }

        // Fix the vertex order from the sum of the angles.
        Vertex[] vertex;
        int numVertices;
        {
            // Seeding with the final two points makes each pass measure the angle at the point
            // before current, between its two neighbours, so every corner is summed once. With
            // fewer than two points left, get(size - 2) throws.
            last = path.get(path.size() - 2);
            current = path.get(path.size() - 1);

            numVertices = path.size();
            for (int i = 0; i < numVertices; i++) {
                // Update previous position.
                previous = current;

                // Update current position.
                current = path.get(i);

                float angle = Geometry.angleBetween(previous.x, previous.y, last.x, last.y, previous.x, previous.y, current.x, current.y);
                if (angle < 0)
                    angle += TWO_PI;
                shortVal += angle;

                // Update next position.
                last = previous;
            }

            vertex = new Vertex[numVertices];

            float correct = (numVertices - 2) * PI;
            float diff = shortVal - correct;
            // The order is reversed when the sum lies π or more from (n - 2)π. For n = 4 the
            // target is 2π, so a sum of 2π keeps the order, while a sum of 6π gives a difference
            // of 4π and reverses it.
            final boolean reverseWinding = !(diff >= 0 ? diff < PI : -diff < PI);
            if (reverseWinding) {
                for (int i = 0; i < numVertices; i++) {
                    // Both branches give each Vertex its slot number as its index. Reversing puts
                    // path[i] in slot n - 1 - i, so for n = 3, path[0] becomes vertex[2] with
                    // index 2.
                    final int index = numVertices - 1 - i;
                    vertex[index] = new Vertex(index, path.get(i));
                }
            } else {
                for (int i = 0; i < numVertices; i++)
                    vertex[i] = new Vertex(i, path.get(i));
            }
        }

        // Need only count - 2 triangulations.
        Triangle[] triangles = new Triangle[vertex.length - 2];

        // Load vertices into list and clip ears.
        CircularList<Vertex> work = new CircularList<Vertex>();
        for (int i = 0; i < numVertices; i++)
            work.addLast(vertex[i]);
        clipEars(work, triangles);

        return new PolygonData(vertex, triangles, minY, maxY, minX, maxX);
    }

    /**
     * Each outer loop records previous, current and next at the cursor as one triangle and removes
     * current. The list shrinks by one per loop and tris fills from index 0 upward, giving n - 2
     * triangles.
     */
    private static void clipEars(CircularList<Vertex> list, Triangle[] tris) {
        CircularListCursor<Vertex> cursor = list.cursor();
        cursor.next();

        Vertex current, previous, next;
        int index = 0;

        // Attempt clipping ears.
        while (list.size() > 2) {
            updatePasses:
            {
                int size = list.size();
                // At most one lap is tried. If no ear is found in size steps, the loop ends
                // without breaking and the vertex under the cursor is clipped anyway, so every
                // outer loop still removes a vertex.
                for (int pass = 0; pass < size; pass++) {
                    current = cursor.current();
                    previous = cursor.peekPrevious();
                    next = cursor.peekNext();

                    Iterator<Vertex> testingOn = null;

                    if (!(Geometry.angleBetween(current.point.x, current.point.y, previous.point.x, previous.point.y, current.point.x, current.point.y, next.point.x, next.point.y) <= 0)) {
                        // Calculate baryocentric information.
                        testingOn = list.nodeIterator();

                        Vertex test;
                        boolean update = true;
                        while (testingOn.hasNext()) {
                            test = testingOn.next();
                            if (test == current || test == previous || test == next)
                                continue;

                            if (Triangle.pointInTriangle(test.point, previous.point, current.point, next.point)) {
                                update = false;
                                break;
                            }
                        }

                        if (update) {
                            break updatePasses;
                        }
                    }

                    cursor.next();
                }
            }

            previous = cursor.peekPrevious();
            current = cursor.current();
            next = cursor.peekNext();

            tris[index] = new Triangle(previous, current, next);

            cursor.remove();
            cursor.previous();

            index++;
        }
    }
}
