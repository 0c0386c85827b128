/*
 * Static reactions to skier collisions. steerSkier and bounceSkier bend the heading, cut speed,
 * and knock the skier down. Knocking down brakes the skier, counts a fall and attaches a pooled
 * CollisionMarker, and crash or near-hit effects are then emitted halfway to the hit point. All of
 * these work on GameState.skier and on shared scratch vectors.
 */
package garralin.core;

public final class CollisionResponse{

	public static final CollisionResponse INSTANCE = new CollisionResponse();
	/**
	 * Reused vectors, so collisions allocate none. Each call overwrites their contents.
	 */
	private static final Vector2 scratchA = new Vector2(), scratchB = new Vector2();
	
	public static void brakeSkier() {
		Skier skier = GameState.skier;
		skier.setMode(SkierMode.SKIING);
		SoundController.pauseEffects();
		// Direction becomes perpendicular to heading. Heading (1,0) gives (0,1).
		skier.direction.set(-skier.heading.y, skier.heading.x);
		skier.direction.normalize();
	}

	public static void knockDownSkier() {
		brakeSkier();
		GameState.raceState.onFall();
		GameState.skier.add(GameState.poolRegistry.obtain(CollisionMarker.class));
	}
	/**
	 * Emits the near-hit effect and sound halfway between the skier and the
	 * given point.
	 * 
	 * @param skier
	 * @param entityX
	 * @param entityY
	 */
	public static void emitNearHit(Skier skier, int entityX, int entityY) {
		Vector2 vec = scratchA;
		vec.set(entityX, entityY);
		vec.subtract(skier.position);
		// Midpoint between skier and entity: skier (100,200) and entity (140,260) give (120,230).
		float x = skier.position.x + vec.x / 2, y = skier.position.y + vec.y / 2;
		// Converts world y to a position relative to the camera's top edge.
		int translatedY = (int) y - GameState.camera.getTop();
		float skierTop = y - 20.0F;
		TreeBranchEffect.emitTreeBranch(x, skierTop, skier.heading, translatedY, GameState.particles);
		SoundEffects.playNoLoop(SoundEffects.nearHitTreeSound);
	}

	public static void emitCrash(Skier skier, int entityX, int entityY) {
		Vector2 vec = scratchA;
		vec.set(entityX, entityY);
		SoundEffects.playNoLoop(SoundEffects.crashSound);
		vec.subtract(skier.position);
		float x = skier.position.x + vec.x / 2, y = skier.position.y + vec.y / 2;
		int translatedY = (int) y - GameState.camera.getTop();
		float skierTop = y - 20.0F;
		StarBurst.emitStars(x, skierTop, translatedY + 1, GameState.particles);
	}

	public static void steerSkier(float hitX, float hitY, Vector2 contact, int radius) {
		Skier skier = GameState.skier;
		Vector2 coor = scratchB;
		coor.set(hitX, hitY);
		Vector2 intersection = CircleLineIntersection.lineCircleIntersection(contact, skier.position, coor,
				radius);
		coor.set(hitX, hitY);
		intersection.subtract(coor);
		intersection.perpendicular();
		// Flips the tangent when it is more than 90 degrees from the heading, so it points roughly
		// the way the skier travels.
		if (Math.abs(Geometry.angleBetween(0, 0, intersection.x, intersection.y, 0, 0,
				skier.heading.x, skier.heading.y)) > Math.PI / 2) {
			intersection.set(-intersection.x, -intersection.y);
		}
		float speed = skier.speed, angle = Geometry.angleBetween(0, 0, intersection.x, intersection.y, 0, 0,
				skier.heading.x, skier.heading.y);
		Geometry.reflect(skier.heading, intersection);
		// A glancing hit keeps more speed. An angle of 0 keeps 100%, PI/4 keeps 65%, and PI/2
		// keeps 30%.
		float divisor = (float) (1 - Math.abs(angle) * 2 / Math.PI);
		skier.setSpeed(speed * ((0.7f) * divisor + (0.3f)));
		// Moves the skier to the contact point before knockdown and crash effects.
		skier.position.set(contact);
		knockDownSkier();
		emitCrash(skier, (int) hitX, (int) hitY);
	}

	public static void bounceSkier(Skier skier,
			Vector2 position, BlockingLine l) {
		float speed = skier.speed;
		scratchA.set(l.start);
		// The heading is reflected about the line's start vector.
		Geometry.reflect(skier.heading, scratchA);
		skier.setSpeed(speed * 0.8F);
		knockDownSkier();
		// Effects are emitted at the position before the move to the given position.
		emitCrash(skier, (int) skier.position.x, (int) skier.position.y);
		skier.position.set(position);
	}

}
