/*
 * Emits ten star particles around a centre point. Each has a random direction and speed and starts
 * 50 units of its own travel out along that direction.
 */
package garralin.core;

public final class StarBurst {
	private static Vector2 tmp = new Vector2();

	public static void emitStars(float centerX, float centerY, int zOffSet, ParticleSystem ps) {
		for (int i = 0; i < 10; i++) {
			final Particle particle = ps.acquireParticle();
			particle.lifetime = ParticleSystem.randomLifetime();
			particle.moveTime = particle.lifetime;
			particle.z = zOffSet;
			particle.alpha = 1.0f;
			particle.kind = 1;

			final float a = (float) (XorShiftRandom.DEFAULT.nextFloat() * Math.PI * 2);
			// The speed l is (r + 1) / 20. r = 0.4 gives 0.07, which places the particle 3.5 from
			// the centre.
			float l = (XorShiftRandom.DEFAULT.nextFloat() + 1) / 20f;

			particle.velocityX = (float) (Math.cos(a));
			particle.velocityY = (float) (Math.sin(a));
			tmp.set(particle.velocityX, particle.velocityY);
			tmp.scale(l);
			particle.velocityX = tmp.x;
			particle.velocityY = tmp.y;
			particle.x = centerX + particle.velocityX * 50f;
			particle.y = centerY + particle.velocityY * 50f;
			particle.texture = DrawableRegistry.getTextureOrThrow(DrawableId.star);
		}

	}
}
