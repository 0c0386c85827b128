/*
 * Static slots for the shared game objects that other classes reach directly; each stays null
 * until assigned.
 */
package garralin.core;

public final class GameState {
	public static AccelerometerInput sensorInput;
	public static RaceState raceState;
	public static ObjectPoolRegistry poolRegistry;
	public static SpeedHud hud;
	public static Skier skier;
	public static Camera camera;
	public static TrackCollider collider;
	public static ActorGroup actors;
	public static ParticleSystem particles;
	public static Recorder recorder;
	public static Slope slope;
	public static Skier[] skiers;
	/**
	 * Adds to actors, then copies skiers into an array one longer with the new skier last; skiers
	 * must already be non-null.
	 */
	public static void addSkier(Skier skier) {
		actors.add(skier);
		Skier[] array = new Skier[skiers.length + 1];
		int i = 0;
		for (; i < skiers.length; i++) {
			array[i] = skiers[i];
		}
		array[i] = skier;
		skiers = array;
	}

}
