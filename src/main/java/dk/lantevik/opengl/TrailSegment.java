package dk.lantevik.opengl;

import garralin.core.Actor;
import garralin.core.PrioritizedEntity;

/**
 * Placed drawable with a sort priority; the timed update does nothing, so it stays where init put
 * it.
 */
public class TrailSegment 
	extends PrioritizedEntity {
	final TrailSegmentPool owner;
	
	public Drawable source;
	
	public float posX;
	public float posY;
	public boolean flipped;

	public TrailSegment(TrailSegmentPool poolOwner) {
		super();
		owner = poolOwner;
	}

	public final void init(Drawable aSource, float x, float y, int zDelta, boolean aFlip) {
		source = aSource;
		posX = x;
		posY = y;
		flipped = aFlip;
		priority = zDelta;
	}
	
	@Override
	public final void update(float aDelta, Actor gameState) {
		//nothing to do
	}

	/**
	 * Clears the segment for reuse (Actor's reset hook). priority is left as is; init always
	 * sets it again.
	 */
	@Override
	public final void update()
	{
		source = null;
		posX = 0f;
		posY = 0f;
		flipped = false;
	}
}
