package dk.lantevik.opengl;

import garralin.core.ObjectPool;

public final class TrailSegmentRecycler extends ObjectPool {
	final TrailSegmentPool owner;

	TrailSegmentRecycler(TrailSegmentPool poolOwner, int size)
	{
		super(TrailSegment.class, size);
		owner = poolOwner;
	}

	/**
	 * source must be set. It goes back to its own pool before update clears the reference.
	 */
	@Override
	public void release(Object releasedObject)
	{
		final TrailSegment object = (TrailSegment)releasedObject;
		
		// Return the source drawable to its own pool
		final Drawable texture = object.source;
		ObjectPool pool = texture.getPool();
		if(pool != null) {
			pool.release(texture);
		}
		
		object.update();
		super.release(object);
	}

	@Override
	protected void populate(int iMaxObjects, int iOffset)
	{
		final Object[] pool = getPool();
		for(int i = iOffset; i < iOffset + iMaxObjects; i++)
		{
			pool[i] = new TrailSegment(owner);
		}
	}
}
