/*
 * Emits one snow-cloud particle at a random point on the segment from start to end. It drifts with
 * a small random velocity and has a random lifetime.
 */
package garralin.core;

public final class SnowCloudEffect {
	public static void emitSnow(float startX, float startY, float endX, float endY, int zOffset, ParticleSystem ps) {
			Particle p = ps.acquireParticle();
			p.lifetime = ParticleSystem.randomLifetime();
			p.moveTime = p.lifetime;
			p.z = zOffset;
			p.alpha = 1.0f;
			p.kind = 2;

			float sizeX = (endX - startX);
			float sizeY = (endY - startY);
			p.x = startX + sizeX / 2;
			p.y = startY + sizeY / 2;

			// One random r sets both coordinates, so the point stays on the segment: p.x = startX
			// + r * sizeX. r = 0.25 on 0 to 40 gives 10.
			float rx = XorShiftRandom.DEFAULT.nextFloat();
			p.x += rx * sizeX - sizeX / 2;
			p.y += rx * sizeY - sizeY / 2;

			p.velocityX = (XorShiftRandom.DEFAULT.nextFloat() - 0.5f) * 0.03f;
			p.velocityY = (XorShiftRandom.DEFAULT.nextFloat() - 1.0f) * 0.03f;

			p.texture = DrawableRegistry.getTexture(DrawableId.snowcloud);
	}
}
