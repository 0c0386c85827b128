/*
 * Keeps a fixed pool of 100 particles that the effect emitters fill through acquireParticle. Slots
 * are reused in round-robin order, so once 100 have been taken the oldest is overwritten. Each
 * update(delta, parent) first queues a sprite for every live particle (age below lifetime), then
 * advances age, position and rotation. A particle is therefore drawn at its state from before this
 * frame's step. A freshly reset slot has lifetime 0 and is not live, so callers must set lifetime
 * after acquiring.
 */
package garralin.core;

import dk.lantevik.opengl.DrawableBitmap;

public final class ParticleSystem extends Actor {
	private final Particle[] particles = new Particle[100];
	private int nextIndex = 0;

	public ParticleSystem() {
		for (int i = 0; i < particles.length; i++) {
			particles[i] = new Particle();
		}
	}

	@Override
	public final void update() {

	}

	@Override
	public final void update(final float delta, final Actor parent) {
		for (int i = 0; i < particles.length; i++) {
			final Particle p = particles[i];
			if (p.age < p.lifetime) {
				DrawableBitmap bitmap = (DrawableBitmap) dk.lantevik.opengl.GameState.pools.spritePool.acquire();
				bitmap.setCentered();
				bitmap.setTexture(p.texture);
				if (p.fades) {
					// A fading particle grows from scale 1 to 3.5 and its opacity falls to 0 over
					// its lifetime. At age 200 of 400 the scale is 2.25 and the opacity 0.5.
					float scale = 1f + 2.5f * p.age / p.lifetime;
					float opacity = 1.0f - (p.age / p.lifetime);
					bitmap.setScale(scale);
					bitmap.setOpacity(opacity);
				}
				if (p.rotates) {
					bitmap.setRotation(p.rotation);
				}
				dk.lantevik.opengl.GameState.drawQueue.add(bitmap, p.x, p.y, p.z, true);
			}
		}
		for (int i = 0; i < particles.length; i++) {
			final Particle p = particles[i];
			if (p.age < p.lifetime) {
				p.age = p.age + delta;
				// Movement and rotation stop once moveTime runs out. ExclamationBurst, StarBurst,
				// SnowCloudEffect and TreeBranchEffect set moveTime equal to lifetime.
				if (p.moveTime > 0) {
					p.moveTime -= delta;
					p.x += p.velocityX * delta;
					p.y += p.velocityY * delta;
					p.rotation += delta * p.rotationSpeed;
				}
			}
		}
	}

	final Particle acquireParticle() {
		Particle p = particles[nextIndex];
		p.x = 0;
		p.y = 0;
		p.velocityX = 0;
		p.velocityY = 0;
		p.lifetime = 0;
		p.alpha = 0;
		p.moveTime = 0;
		p.z = 0;
		p.age = 0;
		p.rotates = false;
		p.rotation = 0;
		p.rotationSpeed = 0;
		// fades is reset to true. TreeBranchEffect turns it off after acquiring.
		p.fades = true;
		nextIndex = (nextIndex + 1) % particles.length;
		return p;
	}

	public static int randomLifetime() {
		return 400 + XorShiftRandom.DEFAULT.nextInt(400);
	}

}
