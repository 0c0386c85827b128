/*
 * Emits one branch particle that keeps full size and opacity. It flies along a randomly scaled
 * copy of the given velocity with a small jitter, and spins from a random starting angle.
 */
package garralin.core;

public final class TreeBranchEffect {
	public static void emitTreeBranch(float posX, float posY, Vector2 velocity, int zOffset,
			ParticleSystem ps) {
		final Particle p = ps.acquireParticle();
		p.lifetime = ParticleSystem.randomLifetime();
		p.moveTime = p.lifetime;
		p.fades = false;
		p.z = zOffset;
		p.alpha = 1.0f;
		p.kind = 1;

		p.x = posX;
		p.y = posY;

		// speed is 0.5 plus half of r, so r = 0.6 gives 0.8. A velocity of (0.1, 0) then becomes
		// 0.08, before a jitter of (r - 0.5) * 0.05.
		float speed = (0.5f + XorShiftRandom.DEFAULT.nextFloat() * 0.5f) * 1f;
		p.velocityX = (velocity.x * speed + (XorShiftRandom.DEFAULT.nextFloat() - 0.5f) * 0.05f);
		p.velocityY = (velocity.y * speed + (XorShiftRandom.DEFAULT.nextFloat() - 0.5f) * 0.05f);

		p.texture = DrawableRegistry.getTextureOrThrow(DrawableId.treebranch);

		p.rotates = true;
		p.rotation = XorShiftRandom.DEFAULT.nextInt(360);
		p.rotationSpeed = XorShiftRandom.DEFAULT.nextInt(5) / 20f;

	}
}
