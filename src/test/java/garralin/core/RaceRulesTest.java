package garralin.core;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules a race rests on, on the level of RaceLevelTest: what trees and lines do to the rider,
 * how gates count, what the surfaces do to the board, and how ghosts replay their tapes.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RaceRulesTest {
    private Slope slope;

    @Before
    public void setUp() throws Exception {
        RaceLevelTest.startEngine(null);
        slope = RaceLevelTest.loadTestLevel();
    }

    private RaceScreen start(GameMode mode) {
        RaceScreen race = new RaceScreen(slope, mode, 0);
        race.onTick();
        return race;
    }

    /** A rider of the race placed at (x, y), moving straight down at the given speed. */
    private static Skier rider(float x, float y, float speed) {
        Skier skier = PlayerFactory.createTunedPlayer((int) x, (int) y);
        skier.position.set(x, y);
        skier.direction.set(0f, 1f);
        skier.heading.set(0f, speed);
        skier.speed = speed;
        GameState.skier = skier;
        skier.flushPending();
        return skier;
    }

    private static void ride(Skier skier, int ms) {
        for (int t = 0; t < ms; t += 16) {
            skier.update(16, GameState.actors);
        }
    }

    @Test
    public void treesSteerFastRidersSlowMiddlingOnesAndLinesBounce() {
        start(GameMode.Race);
        // the tree of the level: a Ball at (501, 988.6) with radius 34
        Skier skier = rider(501f, 960f, 0.3f);
        Vector2 before = new Vector2(501f, 940f);
        GameState.collider.handleCollisions(skier, before);
        assertEquals(before, skier.position);
        // head on: 30% of the speed is kept, and the rider goes back up
        assertEquals(0.09f, skier.speed, 0.01f);
        assertTrue(skier.heading.y < 0f);
        assertEquals(1, GameState.raceState.falls);
        assertTrue(skier.isFallen());
        ride(skier, 992);
        assertTrue(skier.isFallen());
        ride(skier, 32);
        assertFalse(skier.isFallen());

        skier = rider(501f, 960f, 0.12f);
        GameState.collider.handleCollisions(skier, new Vector2(501f, 940f));
        assertEquals(Config.maxSpeed / 1.5f, skier.speed, 1e-5f);
        assertEquals(new Vector2(501f, 960f), skier.position);

        // the left fence runs down x = 0: the rider comes back off it with 80% of the speed
        skier = rider(-5f, 510f, 0f);
        skier.heading.set(-0.3f, 0.3f);
        skier.speed = skier.heading.length();
        GameState.collider.handleCollisions(skier, new Vector2(5f, 500f));
        assertEquals(new Vector2(5f, 500f), skier.position);
        assertEquals(0.8f * 0.3f * (float) Math.sqrt(2), skier.speed, 1e-4f);
        assertTrue(skier.heading.x > 0f && skier.heading.y > 0f);
        assertEquals(2, GameState.raceState.falls);
    }

    @Test
    public void aRiderDrivenIntoTheEdgeFenceFallsOnceAndRidesAwayAfterTheDownTime() {
        start(GameMode.Race);
        // held tilted to the left, into the fence down x = 0
        GameState.sensorInput.orientation.set(-3f, 0f, 9.3f);
        Skier skier = rider(2f, 500f, 0.05f);
        skier.direction.set(-0.8f, 0.6f);
        skier.heading.set(-0.04f, 0.03f);
        ride(skier, 4000);
        // each time it meets the fence the rider falls once and lies still for the down time
        int falls = GameState.raceState.falls;
        assertTrue(falls >= 2 && falls <= 4 && skier.position.x > 0f);

        // steered back toward the middle: up again, off the fence and on down the slope
        GameState.sensorInput.orientation.set(3f, 0f, 9.3f);
        float downAt = skier.position.x;
        ride(skier, 1500);
        assertEquals(falls, GameState.raceState.falls);
        assertFalse(skier.isFallen());
        assertTrue(skier.position.x > downAt + 20f && skier.heading.y > 0f);
    }

    @Test
    public void aGateCountsOnceWhenPassedAndAsMissedWhenRiddenBy() {
        start(GameMode.Race);
        // gate 1 runs from x 271 to 488 at y 641.9; gate 2 from x 135 to 339 at y 1386.7
        Skier skier = rider(380f, 650f, 0.2f);
        TrackCollider collider = GameState.collider;
        collider.handleCollisions(skier, new Vector2(380f, 630f));
        skier.position.set(380f, 630f);
        collider.handleCollisions(skier, new Vector2(380f, 650f));
        skier.position.set(380f, 650f);
        collider.handleCollisions(skier, new Vector2(380f, 630f));
        assertEquals(1, GameState.raceState.gatesPassed);
        assertEquals(0, GameState.raceState.gatesMissed);

        skier.position.set(600f, 1400f);
        collider.handleCollisions(skier, new Vector2(380f, 650f));
        assertEquals(1, GameState.raceState.gatesPassed);
        assertEquals(1, GameState.raceState.gatesMissed);

        // past the finish line the race is over and the rider's own steering and pull are gone
        skier.position.set(1000f, 3000f);
        collider.handleCollisions(skier, new Vector2(1000f, 2900f));
        assertTrue(GameState.raceState.finished);
        skier.flushPending();
        assertTrue(skier.getActors().getCount() > 0);
        for (int i = 0; i < skier.getActors().getCount(); i++) {
            Object component = skier.getActors().get(i);
            assertFalse(component instanceof TiltControl || component instanceof SteeringBehavior
                    || component instanceof GravityBehavior);
        }
        // past the finish the rider is done; a new run on it starts afresh
        ride(skier, 16);
        assertTrue(skier.hasFinished());
        skier.init();
        assertFalse(skier.hasFinished());
    }

    @Test
    public void aGateLessThanAUnitAboveAnotherIsMissedOnceTheRiderIsPastIt() {
        start(GameMode.Race);
        // a second gate across the right half, half a unit above gate 1 (y 641.9)
        GateLine gate = new GateLine(new SpriteObject(600f, 0f, ObjectType.GATE, DrawableId.pole),
                new SpriteObject(800f, 0f, ObjectType.GATE, DrawableId.pole));
        gate.translate(0f, 641.4f - gate.getDepth());
        slope.addEntity(gate);
        // ridden by on the left, past the new gate's depth but not yet gate 1's
        Skier skier = rider(100f, 641.6f, 0.2f);
        GameState.collider.handleCollisions(skier, new Vector2(100f, 630f));
        assertEquals(1, GameState.raceState.gatesMissed);
    }

    @Test
    public void theEdgeHoldsOnSnowLetsGoOnIceAndBrakesAcrossTheMotion() {
        start(GameMode.Race);
        // tilted 3 m/s² to the right: the board turns 0.96 rad from the fall line
        GameState.sensorInput.orientation.set(3f, 0f, 9.3f);
        float target = 0.96f;
        Skier snow = rider(300f, 250f, 0.3f);
        ride(snow, 800);
        assertEquals(1, GameState.raceState.surfaceCode);
        assertEquals(target, Math.atan2(snow.direction.x, snow.direction.y), 0.001f);
        assertEquals(target, Math.atan2(snow.heading.x, snow.heading.y), 0.02f);

        // the ice patch lies at x 541-1083, y 1557-1963
        Skier ice = rider(700f, 1600f, 0.3f);
        ride(ice, 800);
        assertEquals(2, GameState.raceState.surfaceCode);
        assertTrue(Math.atan2(ice.heading.x, ice.heading.y) < target - 0.3f);

        // a rider who is down keeps the board across the motion: the edge stops it on snow, it
        // stops even sooner on pebbles (x 677-1191, y 2098-2505) and slides on over ice
        float[] speeds = new float[3];
        float[][] places = {{300f, 250f}, {700f, 1600f}, {800f, 2150f}};
        for (int i = 0; i < 3; i++) {
            Skier down = rider(places[i][0], places[i][1], 0.3f);
            down.direction.set(1f, 0f);
            down.setFallen(true);
            ride(down, 500);
            speeds[i] = down.speed;
        }
        assertTrue(speeds[2] < speeds[0] && speeds[0] < 0.15f && speeds[1] > 0.2f);
    }

    private static Skier ghost(String tapeData) {
        Tape tape = new Tape(tapeData, 2000);
        tape.decode();
        Skier ghost = GameState.poolRegistry.obtain(Skier.class);
        ghost.add(new GhostRenderBehavior(true));
        ghost.add(new PhysicsBehavior(true));
        ghost.add(new TapeBehavior(tape, ghost));
        GameState.addSkier(ghost);
        return ghost;
    }

    @Test
    public void aGhostRidesItsTapeAndAKnockHoldsItBack() {
        RaceScreen race = start(GameMode.BoarderCross);
        // the test level has no preset tapes, so this is the only ghost
        Skier ghost = ghost("0.0:100.0:200.0:1.0:0.0:0:1000.0:100.0:500.0:0.0:1.0:1:2000.0:100.0:800.0:0.0:1.0:0:");
        TapeBehavior tapePlayer = (TapeBehavior) ghost.getPendingAdds().get(2);

        for (int t = 0; t < 496; t += 16) {
            RaceLevelTest.frame(race);
        }
        assertEquals(100f, ghost.position.x, 1e-4f);
        assertEquals(200f + 0.3f * 496, ghost.position.y, 1e-3f);
        assertEquals(0.3f, ghost.speed, 1e-3f);
        assertEquals(1f - 0.496f, ghost.direction.x, 1e-4f);
        assertFalse(ghost.isFallen());

        // knocked at 496 ms: down for a second with its tape stopped, then on from where it fell
        tapePlayer.reset();
        for (int t = 0; t < 992; t += 16) {
            RaceLevelTest.frame(race);
        }
        assertEquals(200f + 0.3f * 496, ghost.position.y, 1e-3f);
        assertTrue(ghost.isFallen());
        for (int t = 0; t < 544; t += 16) {
            RaceLevelTest.frame(race);
        }
        // 528 ms of tape since the knock: 1024 ms in, where the recorded rider was down
        assertEquals(500f + 0.3f * 24, ghost.position.y, 1e-3f);
        assertTrue(ghost.isFallen());

        // once riders can touch, a ghost and the player closer than 20 units knock one of them over
        Skier other = ghost("0.0:400.0:1000.0:1.0:0.0:0:1000.0:400.0:1300.0:0.0:1.0:0:");
        RaceLevelTest.frame(race);
        GameState.collider.contactOn = true;
        GameState.skier.position.set(other.position.x + 5f, other.position.y + 5f);
        GameState.skier.setFallen(false);
        GameState.collider.handleCollisions(GameState.skier, GameState.skier.position);
        other.update(16, GameState.actors);
        assertTrue(GameState.skier.isFallen() != other.isFallen());
    }
}
