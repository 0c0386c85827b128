package garralin.core;

import dk.lantevik.opengl.GridShape;
import dk.lantevik.opengl.TrailMesh;

/**
 * The ski trail: a track in the snow behind each end of the board, kept in the slope's two trail
 * meshes (leftTrail behind the left tip, rightTrail behind the right tip). A point is added each
 * time the board has moved TRACE_STEP units on the ground; in the air the tips are not set and
 * no point is added. A full mesh takes no more points.
 */
public final class TraceBehavior extends PhaseSystem {
    static final int TRACE_POINTS = 600;
    static final float TRACE_STEP = 15f;
    private static final int TRACE_COLOR = 0xff9fb0c8;
    /**
     * Above the background (-10) and below the surfaces (-7 and up).
     */
    private static final int TRACE_Z = -8;

    private final Point2 point = new Point2();
    private final Vector2 lastPoint = new Vector2();
    private boolean started;

    public TraceBehavior() {
        priority = UpdatePhase.DRAW.ordinal();
    }

    @Override
    public final void updateSystem(float deltaTime, SkierState state) {
        Skier skier = (Skier) state;
        Slope slope = GameState.slope;
        if (slope.leftTrail == null) {
            // Slope.update clears the meshes at the start of every run.
            slope.leftTrail = newMesh();
            slope.rightTrail = newMesh();
            started = false;
        }
        // Skier.update zeroes the tips every frame; SurfaceBehavior sets them on the ground.
        boolean tipsSet = skier.leftSkiTip.x != 0f || skier.leftSkiTip.y != 0f;
        if (tipsSet && (!started || skier.position.distance(lastPoint) >= TRACE_STEP)) {
            started = true;
            slope.leftTrail.addPoint(point.setXY(skier.leftSkiTip.x, skier.leftSkiTip.y));
            slope.rightTrail.addPoint(point.setXY(skier.rightSkiTip.x, skier.rightSkiTip.y));
            lastPoint.set(skier.position);
        }
        draw(slope.leftTrail);
        draw(slope.rightTrail);
    }

    private static TrailMesh newMesh() {
        return new TrailMesh(TRACE_POINTS, TRACE_COLOR, 0.6f, 4, 2, false, dk.lantevik.opengl.GameState.meshOptions, true, false, true);
    }

    private static void draw(TrailMesh mesh) {
        GridShape shape = (GridShape) dk.lantevik.opengl.GameState.pools.gridPool.acquire();
        shape.setColors(mesh);
        // The mesh holds world positions, so it is drawn at the world origin.
        dk.lantevik.opengl.GameState.drawQueue.add(shape, 0f, 0f, TRACE_Z, true);
    }

    @Override
    public final void update() {
        started = false;
    }
}
