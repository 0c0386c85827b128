package garralin.core;

public final class CircleLineIntersection {

    /**
     * The returned point is one of these shared scratch vectors and is overwritten by the next
     * call. Callers must copy it and must not call this from several threads.
     */
    private static Vector2 p1 = new Vector2();
    private static Vector2 p2 = new Vector2();
    private static Vector2 p3 = new Vector2();
    private static Vector2 p4 = new Vector2();

    /**
     * Finds the intersection point of the line through lineStart and lineEnd
     * with a circle centered at originOfCircle that lies closest to lineStart.
     * 
     * @param lineStart
     * @param lineEnd
     * @param originOfCircle
     * @param radius of circle
     * @return the intersection point, or null if the line misses the circle
     */
    public static Vector2 lineCircleIntersection(Vector2 lineStart, Vector2 lineEnd, Vector2 originOfCircle,
            float radius) {
        // The maths works with the circle centred at the origin, then shifts both solutions back.
        p1.set(lineStart);
        p2.set(lineEnd);
        p1.subtract(originOfCircle);
        p2.subtract(originOfCircle);

        float dx = p2.x - p1.x;
        float dy = p2.y - p1.y;
        float dr = (float) Math.sqrt(dx * dx + dy * dy);
        float D = p1.x * p2.y - p2.x * p1.y;

        float sgn = (dy < 0 ? -1f : 1f);
        float dyAbs = dy < 0 ? -1f * dy : dy;

        float radiusTimesDSquared = radius * radius * dr * dr;
        // This is r^2 * |d|^2 - D^2. At zero the line is tangent and both points coincide.
        float radicand = radiusTimesDSquared - D * D;
        if (radicand < 0) {
            // the line does not intersect the circle
            return null;
        } else {
            radicand = (float) Math.sqrt(radicand);
            float drsq = dr * dr;

            p3.set((D * dy + sgn * dx * radicand) / drsq, (-D * dx + dyAbs * radicand) / drsq);

            p4.set((dy * D - sgn * dx * radicand) / drsq, (-D * dx - dyAbs * radicand) / drsq);

            p3.add(originOfCircle);
            p4.add(originOfCircle);

            // The line is treated as infinite, so the chosen point may lie behind lineStart or
            // beyond lineEnd.
            if (lineStart.distanceSquared(p3) < lineStart.distanceSquared(p4)) {
                return p3;
            }
            return p4;
        }
    }
}
