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
import dk.lantevik.opengl.Scene;
import dk.lantevik.opengl.ViewHolder;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Whole races driven frame by frame the way the renderer drives a RaceScreen (without the
 * wall-clock pacing of FpsCounter2), with the tilt coming in through the accelerometer.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RaceLevelTest {
    private final ArrayList<DispatchTarget> posted = new ArrayList<DispatchTarget>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageHandler ui = new MessageHandler() {
            @Override
            public void dispatch(int key, DispatchTarget target) {
                posted.add(target);
            }
        };
        // What AbstractRenderer.bootstrap does for an 800x480 surface.
        dk.lantevik.opengl.GameState.viewHolder = new ViewHolder();
        dk.lantevik.opengl.GameState.sceneA = new Scene(activity);
        dk.lantevik.opengl.GameState.init(activity, ui, 800, 480, 650, 390);
        AppPrefs.setContext(activity);
        ResourceUtil.init(activity.getResources());
        SoundEffects.initialize(activity);
        dk.lantevik.opengl.GameState.textureLoader = new HudTextures(dk.lantevik.opengl.GameState.sceneA);
        GameState.sensorInput = new AccelerometerInput();
        DrawableRegistry.preloadTextures();
        AppPrefs.putBooleanRes(R.string.prefKeyTraceEnabled, true);
        AppPrefs.putBooleanRes(R.string.prefKeyDrawBackground, true);
        AppPrefs.putBooleanRes(R.string.prefKeyShowSpeed, true);
        AppPrefs.putStringRes(R.string.prefKeyMphOrKmh, "1");
        AppPrefs.putIntRes(R.string.prefKeyTiltSensitivityInt, 0);
    }

    /** One frame as FpsCounter2.tick runs it once shouldRender holds. */
    private static void frame(RaceScreen race) {
        dk.lantevik.opengl.GameState.textures.recycle();
        race.onFrameTime(16);
        dk.lantevik.opengl.GameState.textures.setPosition(GameState.camera.x, GameState.camera.y);
    }

    @Test
    public void steadyTiltRidesTheLevelThroughGatesTreeIceAndPebblesToTheFinish() throws Exception {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        GameState.sensorInput.start();
        // The right side of the screen held 1 m/s² lower (in portrait or landscape): the board
        // turns about 18° to the right.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {-1f, 1f, 9.7f}).setTimestamp(0).build());
        Vector3 tilt = new Vector3();
        GameState.sensorInput.copyOrientation(tilt);
        assertEquals(1f, tilt.x, 0f);

        MapFile map = new MapFile(77);
        map.name = "RaceTest";
        map.path = getClass().getResource("/race_level.xml").getFile();
        Slope slope = new SlopeLoader(map).load();
        RaceScreen race = new RaceScreen(slope, GameMode.Race, 0);
        race.onTick();

        float iceGain = 0, pebblesGain = 0, speedBeforeHit = 0, speedAfterHit = 0;
        int iceFrames = 0, pebblesFrames = 0, frames = 0;
        while (race.shouldRender(false) && frames < 4000) {
            float speed = GameState.skier.speed;
            int hits = GameState.raceState.gatesPassed;
            frame(race);
            frames++;
            if (frames % 25 == 0 || GameState.raceState.gatesPassed != hits) System.out.println("DBG " + frames + " pos=" + GameState.skier.position + " v=" + GameState.skier.speed + " board=" + GameState.skier.velocity + " turns=" + GameState.raceState.turns + " passed=" + GameState.raceState.speed + " missed=" + GameState.raceState.distance + " hits=" + GameState.raceState.gatesPassed + " fin=" + GameState.raceState.finished);
            if (GameState.raceState.turns == 2) {
                iceGain += GameState.skier.speed - speed;
                iceFrames++;
            } else if (GameState.raceState.turns == 3) {
                pebblesGain += GameState.skier.speed - speed;
                pebblesFrames++;
            }
            if (hits == 0 && GameState.raceState.gatesPassed == 1) {
                speedBeforeHit = speed;
                speedAfterHit = GameState.skier.speed;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        RaceState state = GameState.raceState;
        for (Object o : slope.objects) System.out.println("DBG obj " + ((Entity) o).type + " " + ((Entity) o).position + " w=" + ((Entity) o).width + " h=" + ((Entity) o).height);
        assertTrue(state.finished && state.isCountdownDone());
        // gate 1 passed, gate 2 missed, the tree hit once at full speed
        assertEquals(1, state.speed);
        assertEquals(1, state.distance);
        assertEquals(1, state.gatesPassed);
        assertTrue(speedBeforeHit > Config.maxSpeed && speedAfterHit < speedBeforeHit);
        // per ms, the board gains speed faster on ice than on pebbles
        assertTrue(iceFrames > 20 && pebblesFrames > 20);
        assertTrue(iceGain / iceFrames > pebblesGain / pebblesFrames);
        // the rider stops after the line
        assertEquals(0f, GameState.skier.speed, 0.01f);

        assertEquals(1, posted.size());
        GameConfig result = (GameConfig) posted.get(0);
        assertEquals(1, result.endZ);
        assertEquals(1, result.endY);
        assertEquals(1, result.speed);
        assertEquals(state.elapsedTime, result.startY);
        assertTrue(result.startY > 5000 && result.startY < 30000);
        // metres ridden down to the finish line
        assertEquals(slope.finishTime * Config.distanceScale * 1000, result.endX, 5);
    }
}
