/*
 * Runs whole races under Robolectric by stepping a RaceScreen in fixed 16 ms frames over the
 * engine's static GameState. setUp boots the engine through startEngine with a handler that
 * records every target the engine posts. The first test feeds one steady accelerometer reading,
 * rides the test level to the end, and checks the race counters, the speed changes per surface and
 * the single posted result. The second test runs a boarder-cross race on the first catalog map and
 * checks that every ghost moves down along its decoded tape. startEngine, loadTestLevel and frame
 * are static, and RaceRulesTest calls them as well.
 */
package garralin.core;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import dk.lantevik.garralin.GameConfig;
import dk.lantevik.garralin.R;
import dk.lantevik.opengl.HudTextures;
import dk.lantevik.opengl.TextureCache;
import dk.lantevik.opengl.MeshOptions;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Whole races driven frame by frame the way the renderer drives a RaceScreen (without the
 * wall-clock pacing of FrameTicker), with the tilt coming in through the accelerometer.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RaceLevelTest {
    /**
     * Holds every target passed to the handler, in arrival order; a finished race is expected to
     * have posted exactly one, a GameConfig.
     */
    private final ArrayList<DispatchTarget> posted = new ArrayList<DispatchTarget>();
    private Activity activity;

    @Before
    public void setUp() {
        // The engine lives in static fields that outlast a test, so it is booted afresh before
        // each one.
        activity = startEngine(new MessageHandler() {
            @Override
            public void dispatch(int key, DispatchTarget target) {
                // The key is dropped; only the posted targets are checked.
                posted.add(target);
            }
        });
    }

    /** What AbstractRenderer.bootstrap does for an 800x480 surface, plus the preferences of a race. */
    static Activity startEngine(MessageHandler ui) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The mesh options and texture cache are set before init, and the HUD textures below are
        // built from this same cache, so this order must hold.
        dk.lantevik.opengl.GameState.meshOptions = new MeshOptions();
        dk.lantevik.opengl.GameState.textureCache = new TextureCache(activity);
        // 800 by 480 is the pixel size that the w800dp-h480dp mdpi qualifiers give the test
        // screen.
        dk.lantevik.opengl.GameState.init(activity, ui, 800, 480, 650, 390);
        AppPrefs.setContext(activity);
        ResourceUtil.init(activity.getResources());
        SoundEffects.initialize(activity);
        dk.lantevik.opengl.GameState.hudTextures = new HudTextures(dk.lantevik.opengl.GameState.textureCache);
        // Replaces the sensor input with an accelerometer reader; the first test registers a
        // shadow sensor before starting it.
        GameState.sensorInput = new AccelerometerInput();
        DrawableRegistry.preloadTextures();
        // The preferences are stored before any RaceScreen is built, so the race reads these
        // values.
        AppPrefs.putBooleanRes(R.string.prefKeyTraceEnabled, true);
        AppPrefs.putBooleanRes(R.string.prefKeyDrawBackground, true);
        AppPrefs.putBooleanRes(R.string.prefKeyShowSpeed, true);
        AppPrefs.putStringRes(R.string.prefKeyMphOrKmh, "1");
        AppPrefs.putIntRes(R.string.prefKeyTiltSensitivityInt, 0);
        return activity;
    }

    /** The level of src/test/resources/race_level.xml, as a downloaded map. */
    static Slope loadTestLevel() throws Exception {
        MapFile map = new MapFile(77);
        map.name = "RaceTest";
        // getResource returns null when the file is not on the test classpath, so a missing level
        // fails here with a NullPointerException.
        map.path = RaceLevelTest.class.getResource("/race_level.xml").getFile();
        return new SlopeLoader(map).load();
    }

    /** One frame as FrameTicker.tick runs it once shouldRender holds. */
    static void frame(RaceScreen race) {
        dk.lantevik.opengl.GameState.drawQueue.recycle();
        // A fixed 16 ms step keeps every run identical, whatever the speed of the host machine.
        race.onFrameTime(16);
        // The camera is read after the step, so the draw queue gets the camera position as this
        // frame moved it.
        dk.lantevik.opengl.GameState.drawQueue.setCameraPosition(GameState.camera.x, GameState.camera.y);
    }

    @Test
    public void steadyTiltRidesTheLevelThroughGatesTreeIceAndPebblesToTheFinish() throws Exception {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor is registered before start, so start can find an accelerometer to listen to.
        shadowOf(sensors).addSensor(accelerometer);
        GameState.sensorInput.start();
        // The right side of the screen held 1 m/s² lower (in portrait or landscape): the board
        // turns about 18° to the right.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {-1f, 1f, 9.7f}).setTimestamp(0).build());
        Vector3 tilt = new Vector3();
        GameState.sensorInput.copyOrientation(tilt);
        // The reading of -1 on the first axis comes back as a tilt of +1 on x.
        assertEquals(1f, tilt.x, 0f);

        Slope slope = loadTestLevel();
        RaceScreen race = new RaceScreen(slope, GameMode.Race, 0);
        // onTick runs once before the first frame; the loop below reads GameState.skier and
        // raceState from its first pass.
        race.onTick();

        float iceGain = 0, pebblesGain = 0, speedBeforeHit = 0, speedAfterHit = 0;
        int iceFrames = 0, pebblesFrames = 0, frames = 0;
        // The cap of 4000 frames is 64 s of simulated time, so a race that never ends stops the
        // loop and then fails the finished check instead of hanging.
        while (race.shouldRender(false) && frames < 4000) {
            // Speed and falls are read before the step, so the differences below are the change
            // made by this one frame.
            float speed = GameState.skier.speed;
            int hits = GameState.raceState.falls;
            frame(race);
            frames++;
            // Codes 2 and 3 are the ice and pebble surfaces that the assertions below compare.
            if (GameState.raceState.surfaceCode == 2) {
                iceGain += GameState.skier.speed - speed;
                iceFrames++;
            } else if (GameState.raceState.surfaceCode == 3) {
                pebblesGain += GameState.skier.speed - speed;
                pebblesFrames++;
            }
            // Only the step from 0 to 1 falls matches, so the speeds are those around the first
            // hit.
            if (hits == 0 && GameState.raceState.falls == 1) {
                speedBeforeHit = speed;
                speedAfterHit = GameState.skier.speed;
            }
        }
        // Runs any tasks the race left on the main looper before the results are checked.
        shadowOf(Looper.getMainLooper()).idle();

        RaceState state = GameState.raceState;
        assertTrue(state.finished && state.isCountdownDone());
        // gate 1 passed, gate 2 missed, the tree hit once at full speed
        assertEquals(1, state.gatesPassed);
        assertEquals(1, state.gatesMissed);
        assertEquals(1, state.falls);
        assertTrue(speedBeforeHit > Config.maxSpeed && speedAfterHit < speedBeforeHit);
        // per ms, the board gains speed faster on ice than on pebbles
        assertTrue(iceFrames > 20 && pebblesFrames > 20);
        // Every frame is 16 ms, so the mean gain per frame compares the gain per ms.
        assertTrue(iceGain / iceFrames > pebblesGain / pebblesFrames);
        // the rider stops after the line
        assertEquals(0f, GameState.skier.speed, 0.01f);

        assertEquals(1, posted.size());
        // The cast fails with a ClassCastException if the single posted target is not a
        // GameConfig.
        GameConfig result = (GameConfig) posted.get(0);
        assertEquals(1, result.gatesPassed);
        assertEquals(1, result.gatesMissed);
        assertEquals(1, result.falls);
        assertEquals(state.elapsedTime, result.elapsedTime);
        assertTrue(result.elapsedTime > 5000 && result.elapsedTime < 30000);
        // metres ridden down to the finish line
        assertEquals(slope.finishY * Config.distanceScale * 1000, result.finishDistance, 5);
    }

    @Test
    public void boarderCrossGhostsRideAlongTheirTapes() throws Exception {
        // Uses the first catalog map; its preset tapes are the ghosts_1_greatview_mountain array
        // read below.
        MapFile map = MapCatalog.maps.get(0);
        Slope slope = new SlopeLoader(map).load();
        RaceScreen race = new RaceScreen(slope, GameMode.BoarderCross, 0);
        race.onTick();
        ArrayList<Skier> ghosts = new ArrayList<Skier>();
        for (Skier skier : GameState.skiers) {
            // Every skier except the player, compared by identity, counts as a ghost.
            if (skier != GameState.skier) {
                ghosts.add(skier);
            }
        }
        assertTrue(ghosts.size() >= 4 && ghosts.size() <= 8);
        // One frame runs before startY is taken, so every ghost already stands at its first tape
        // position.
        frame(race);
        float[] startY = new float[ghosts.size()];
        for (int i = 0; i < ghosts.size(); i++) {
            startY[i] = ghosts.get(i).position.y;
        }
        // 125 frames of 16 ms is 2000 ms of race.
        for (int i = 0; i < 125; i++) {
            frame(race);
        }
        ArrayList<Tape> tapes = new ArrayList<Tape>();
        for (String data : ResourceUtil.getStringArray(R.array.ghosts_1_greatview_mountain)) {
            Tape tape = new Tape(data, 0);
            tape.decode();
            tapes.add(tape);
        }
        for (int i = 0; i < ghosts.size(); i++) {
            Skier ghost = ghosts.get(i);
            assertTrue(ghost.position.y > startY[i] + 150);
            assertTrue(onATape(ghost.position, tapes));
        }
        int rank = GameState.raceState.rank;
        // The player is one of ghosts.size() + 1 riders, which bounds the rank.
        assertTrue(rank >= 1 && rank <= ghosts.size() + 1);
    }

    /** Whether the point lies on the straight path between two frames of one of the tapes. */
    private static boolean onATape(Vector2 p, ArrayList<Tape> tapes) {
        // A tape with fewer than two frames has no segment and matches nothing.
        for (Tape tape : tapes) {
            for (int f = 1; f < tape.frames.size(); f++) {
                Vector2 a = ((RecordFrame) tape.frames.get(f - 1)).position;
                Vector2 b = ((RecordFrame) tape.frames.get(f)).position;
                // t is the projection of p onto segment a-b as a fraction of its length; the floor
                // of 1e-6 keeps two equal frames from dividing by zero and gives t = 0, so p is
                // measured against a. With a (0,0), b (10,0) and p (4,0.3), t is 0.4, the nearest
                // point is (4,0), and the distance of 0.3 passes.
                float t = ((p.x - a.x) * (b.x - a.x) + (p.y - a.y) * (b.y - a.y)) / Math.max(1e-6f, a.distanceSquared(b));
                if (t >= 0 && t <= 1 && new Vector2(a.x + t * (b.x - a.x), a.y + t * (b.y - a.y)).distance(p) < 0.5f) {
                    return true;
                }
            }
        }
        return false;
    }
}
