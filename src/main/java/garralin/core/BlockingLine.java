/*
 * Line segment entity that decides whether a movement from one point to another is stopped, with
 * rules picked by its ObjectType. The segment runs from position to end. translate keeps both ends
 * in step, getDepth sorts it by its lower end, and reset clears the blocking flag.
 */
package garralin.core;

public class BlockingLine extends Entity {
    public Vector2 start = new Vector2();
    public Vector2 end = new Vector2();
    public boolean blocking;

    public BlockingLine(float x1, float y1, float x2, float y2, ObjectType type) {
        this.width = x2 - x1;
        this.height = y2 - y1;
        this.position.set(x1, y1);
        // start is not a point: it holds the offset from the first point to the second, while
        // position and end hold the real endpoints.
        this.start.set(x2 - x1, y2 - y1);
        this.end.set(x2, y2);
        this.type = type;
        this.layer = 0;
        this.blocking = false;
    }

    @Override
    public final void onFrame(int frame) {
    }

    public final boolean collides(Vector2 from, Vector2 to, float speed) {
        // Returns false when the move does not cross the segment. BLOCKING_LINE_ONLY_LEFT lines
        // also let the move through when isCounterClockwise is false for position, end and from.
        // BLOCKING_LINE_NOT_SLOW lines block only at speeds of at least Config.slowSpeedThreshold.
        // Every other type blocks any crossing.
        return !Geometry.segmentsIntersect(from.x, from.y, to.x, to.y, this.position.x, this.position.y, this.end.x, this.end.y)?false:(this.type.equals(ObjectType.BLOCKING_LINE_ONLY_LEFT) && !Geometry.isCounterClockwise(this.position, this.end, from)?false:!this.type.equals(ObjectType.BLOCKING_LINE_NOT_SLOW) || !(speed < Config.slowSpeedThreshold));
    }

    @Override
    public final float getDepth() {
        // Uses the larger y of the two endpoints as the depth.
        return Math.max(this.position.y, this.end.y);
    }

    @Override
    public final void translate(float x, float y) {
        super.translate(x, y);
        // super.translate moves position; end must move too or the segment would stretch. The
        // start offset does not change under translation.
        this.end.add(x, y);
    }

    @Override
    public final void reset() {
        // Only the blocking flag returns to false; the geometry stays as built.
        this.blocking = false;
    }
}
