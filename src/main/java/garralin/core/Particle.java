package garralin.core;

import dk.lantevik.opengl.Texture;

/**
 * One particle of the ParticleSystem ring. Times are in ms, positions in world units and
 * velocities in units per ms.
 */
public final class Particle {
    public float x, y;
    public float velocityX, velocityY;
    public float alpha;
    public float age;
    public int lifetime;
    /**
     * The particle moves while moveTime is above 0.
     */
    public float moveTime;
    public int z;
    public int kind;
    /**
     * Degrees, turning by rotationSpeed per ms when rotates is set.
     */
    public float rotation;
    public float rotationSpeed;
    public boolean fades, rotates;
    public Texture texture;
}
