/*
 * Scatters a burst of twenty exclamation particles. Each particle takes the next ring slot from
 * the given ParticleSystem and a random point on the line. Its position is start plus t times
 * finish, so finish acts as an offset scaled by t. Each particle also gets a random outward
 * direction and speed.
 */
package garralin.core;

public final class ExclamationBurst {
	private static Vector2 tmp = new Vector2();

	public static void emitExclamations(Vector2 start, Vector2 finish, int zOffSet, ParticleSystem ps) {
		for (int i = 0; i < 20; i++) {

			float t = XorShiftRandom.DEFAULT.nextFloat();
			float xPos = (start.x + t * finish.x);
			float yPos = (start.y + t * finish.y);

			final Particle particle = ps.acquireParticle();
			particle.lifetime = ParticleSystem.randomLifetime();
			particle.moveTime = particle.lifetime;
			particle.z = zOffSet;
			particle.alpha = 1.0f;
			particle.kind = 1;

			// The angle is a full turn times a random float. The speed l is (r + 1) / 20, so r =
			// 0.5 gives 0.075.
			final float a = (float) (XorShiftRandom.DEFAULT.nextFloat() * Math.PI * 2);
			float l = (XorShiftRandom.DEFAULT.nextFloat() + 1) / 20f;

			particle.velocityX = (float) (Math.cos(a));
			particle.velocityY = (float) (Math.sin(a));
			tmp.set(particle.velocityX, particle.velocityY);
			tmp.scale(l);
			particle.velocityX = tmp.x;
			particle.velocityY = tmp.y;

			// The particle starts 50 units of its own travel out from the line point, so velocity
			// (0.075, 0) places it 3.75 to the right.
			particle.x = xPos + particle.velocityX * 50f;
			particle.y = yPos + particle.velocityY * 50f;

			particle.texture = DrawableRegistry.getTextureOrThrow(DrawableId.exclamation);
		}

	}
}
