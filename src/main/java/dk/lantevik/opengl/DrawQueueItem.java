package dk.lantevik.opengl;

import garralin.core.Actor;
import garralin.core.PrioritizedEntity;

/**
 * Placed drawable with a sort priority; the timed update does nothing, so it stays where init put
 * it.
 */
public class DrawQueueItem 
	extends PrioritizedEntity {
	final DrawQueue owner;
	
	public Drawable source;
	
	public float posX;
	public float posY;
	public boolean inWorld;

	public DrawQueueItem(DrawQueue poolOwner) {
		super();
		owner = poolOwner;
	}

	public final void init(Drawable aSource, float x, float y, int zOrder, boolean aInWorld) {
		source = aSource;
		posX = x;
		posY = y;
		inWorld = aInWorld;
		priority = zOrder;
	}
	
	@Override
	public final void update(float aDelta, Actor gameState) {
		//nothing to do
	}

	/**
	 * Clears the item for reuse (Actor's reset hook). priority is left as is; init always
	 * sets it again.
	 */
	@Override
	public final void update()
	{
		source = null;
		posX = 0f;
		posY = 0f;
		inWorld = false;
	}
}
