/*
 * Loads each catalogued map through SlopeLoader. Setup prepares GameState for an 800x480 screen
 * drawn from a 650x390 design, adds a texture cache and mesh options, initialises the resources
 * and preloads the textures. The first test checks each map's finish line, start point, gate
 * count, and each gate's shape and depth. The second decodes each map's preset ghost tapes and
 * replays them segment by segment. It counts the gates crossed, forbids crossing blocking lines,
 * touching balls or entering solid polygons, and interpolates the finish crossing time to compare
 * with the stored time.
 */
package garralin.core;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dk.lantevik.garralin.R;
import dk.lantevik.opengl.TextureCache;
import dk.lantevik.opengl.MeshOptions;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The five built-in maps load through SlopeLoader, and their preset ghost tapes ride them. */
@RunWith(RobolectricTestRunner.class)
public class ContentMapsTest {
    /**
     * Indexed by map: entry m belongs to MapCatalog.maps.get(m). Each tape list has a finish time
     * list of the same length.
     */
    private static final int[] GHOSTS = {R.array.ghosts_1_greatview_mountain, R.array.ghosts_2_slalom_slope,
            R.array.ghosts_3_old_indian_trial, R.array.ghosts_4_white_peak, R.array.ghosts_5_off_piste};
    private static final int[] FINISH_TIMES = {R.array.ghosts_1_greatview_mountain_finishtimes,
            R.array.ghosts_2_slalom_slope_finishtimes, R.array.ghosts_3_old_indian_trial_finishtimes,
            R.array.ghosts_4_white_peak_finishtimes, R.array.ghosts_5_off_piste_finishtimes};

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dk.lantevik.opengl.GameState.init(activity, null, 800, 480, 650, 390);
        dk.lantevik.opengl.GameState.textureCache = new TextureCache(activity);
        dk.lantevik.opengl.GameState.meshOptions = new MeshOptions();
        ResourceUtil.init(activity.getResources());
        // Runs last in setUp, after ResourceUtil and the texture cache are in place.
        DrawableRegistry.preloadTextures();
    }

    /**
     * Keeps only the GateLine objects from the slope, in their stored order.
     */
    private static ArrayList<GateLine> gates(Slope slope) {
        ArrayList<GateLine> gates = new ArrayList<GateLine>();
        for (Object o : slope.objects) {
            if (o instanceof GateLine) {
                gates.add((GateLine) o);
            }
        }
        return gates;
    }

    @Test
    public void eachBuiltInMapLoadsWithStartFinishAndGatesAcrossTheSlope() throws Exception {
        assertEquals(5, MapCatalog.maps.size());
        for (MapFile map : MapCatalog.maps) {
            Slope slope = new SlopeLoader(map).load();
            assertNotNull(map.name, slope.finishLine);
            int startY = slope.getStartY(GameMode.Race);
            // The start needs a positive x and a smaller y than the finish line.
            assertTrue(map.name, 0 < slope.getStartX(GameMode.Race) && startY < slope.finishY);
            ArrayList<GateLine> gates = gates(slope);
            // The gates found among the objects must match the slope's own gate count.
            assertEquals(map.name, slope.gateCount, gates.size());
            assertTrue(map.name, gates.size() >= 5);
            for (GateLine gate : gates) {
                // each pole is paired with the one across the course, not with one further down
                assertEquals(map.name, 0f, gate.start.y, 1f);
                assertTrue(map.name, Math.abs(gate.start.x) > 150 && Math.abs(gate.start.x) < 300);
                // Every gate lies between the start and the finish line.
                assertTrue(map.name, startY < gate.getDepth() && gate.getDepth() < slope.finishY);
            }
        }
    }

    @Test
    public void presetTapesRideFromTheStartThroughEveryGateToPastTheFinish() throws Exception {
        for (int m = 0; m < 5; m++) {
            MapFile map = MapCatalog.maps.get(m);
            Slope slope = new SlopeLoader(map).load();
            String[] tapes = ResourceUtil.getStringArray(GHOSTS[m]);
            int[] times = ResourceUtil.getIntArray(FINISH_TIMES[m]);
            assertEquals(map.name, tapes.length, times.length);
            assertTrue(map.name, tapes.length >= 4);
            for (int t = 0; t < tapes.length; t++) {
                // The tape is built from its encoded string and its stored finish time; decode()
                // fills frames.
                Tape tape = new Tape(tapes[t], times[t]);
                tape.decode();
                ArrayList<RecordFrame> frames = tape.frames;
                RecordFrame first = frames.get(0);
                assertEquals(0f, first.time, 0f);
                // within the spread of a boarder-cross start (Slope.getStartX/Y)
                assertEquals(map.name, slope.getStartX(GameMode.Race), first.position.x, 100);
                assertEquals(map.name, slope.getStartY(GameMode.Race), first.position.y, 50);
                // The loop below stops before the last frame. The finish crossing must therefore
                // be found by the second to last frame, which has to lie past finishY.
                assertTrue(map.name, frames.get(frames.size() - 2).position.y > slope.finishY);
                float crossing = -1;
                int gatesPassed = 0;
                for (int f = 1; f < frames.size() - 1; f++) {
                    RecordFrame a = frames.get(f - 1), b = frames.get(f);
                    // Times must strictly increase, and the direction's x must stay within -1 to
                    // 1.
                    assertTrue(b.time > a.time && Math.abs(b.direction.x) <= 1f);
                    for (Object o : new ArrayList<Object>(slope.queryEntities(a.position, b.position))) {
                        if (o instanceof GateLine) {
                            // GateLine can be passed to crosses, which takes a BlockingLine, so a
                            // gate is also a BlockingLine. Testing GateLine first keeps gates out
                            // of the blocking branch.
                            gatesPassed += crosses(a, b, (GateLine) o) ? 1 : 0;
                        } else if (o instanceof BlockingLine) {
                            assertFalse(map.name + " tape " + t + " at " + b.time, crosses(a, b, (BlockingLine) o));
                        } else if (o instanceof Ball) {
                            // The moving segment must stay farther than the ball's radius from its
                            // centre.
                            assertTrue(map.name + " tape " + t + " at " + b.time,
                                    distance(a, b, ((Ball) o).position) > ((Ball) o).getRadius());
                        } else if (o instanceof PolygonObject && ((PolygonObject) o).surface != SurfaceType.ICE
                                && ((PolygonObject) o).surface != SurfaceType.PEBBLES) {
                            assertFalse(map.name + " tape " + t + " at " + b.time, ((PolygonObject) o).contains(b.position));
                        }
                    }
                    // Only the first crossing counts. Example: a at time 1000 and y 950, b at time
                    // 1100 and y 1050, finishY 1000 gives 1000 + 100 * 50 / 100 = 1050.
                    if (crossing < 0 && b.position.y >= slope.finishY) {
                        crossing = a.time + (b.time - a.time) * (slope.finishY - a.position.y)
                                / (b.position.y - a.position.y);
                    }
                }
                // Every tape must cross as many gates as the slope has.
                assertEquals(map.name + " tape " + t, slope.gateCount, gatesPassed);
                // The interpolated time must be within 100 of the tape's stored finish time.
                assertEquals(map.name + " tape " + t, times[t], crossing, 100);
            }
        }
    }

    /**
     * Tests the move from a to b against the line from its position to its end.
     */
    private static boolean crosses(RecordFrame a, RecordFrame b, BlockingLine line) {
        return Geometry.segmentsIntersect(a.position.x, a.position.y, b.position.x, b.position.y,
                line.position.x, line.position.y, line.end.x, line.end.y);
    }

    /**
     * Projects p onto the segment from a to b, clamping k to 0..1, and measures from that nearest
     * point. Example: a (0,0), b (10,0), p (5,3) gives k 0.5 and distance 3; p (-4,3) clamps k to
     * 0 and gives 5.
     */
    private static float distance(RecordFrame a, RecordFrame b, Vector2 p) {
        float dx = b.position.x - a.position.x, dy = b.position.y - a.position.y;
        float k = Math.max(0, Math.min(1, ((p.x - a.position.x) * dx + (p.y - a.position.y) * dy)
                / (dx * dx + dy * dy)));
        return (float) Math.hypot(a.position.x + k * dx - p.x, a.position.y + k * dy - p.y);
    }
}
