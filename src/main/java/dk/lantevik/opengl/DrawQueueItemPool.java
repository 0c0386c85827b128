package dk.lantevik.opengl;

import garralin.core.ObjectPool;

public final class DrawQueueItemPool extends ObjectPool {
	final DrawQueue owner;

	DrawQueueItemPool(DrawQueue poolOwner, int size)
	{
		super(DrawQueueItem.class, size);
		owner = poolOwner;
	}

	/**
	 * source must be set. It goes back to its own pool before update clears the reference.
	 */
	@Override
	public void release(Object releasedObject)
	{
		final DrawQueueItem item = (DrawQueueItem)releasedObject;
		
		// Return the source drawable to its own pool
		final Drawable source = item.source;
		ObjectPool pool = source.getPool();
		if(pool != null) {
			pool.release(source);
		}
		
		item.update();
		super.release(item);
	}

	@Override
	protected void populate(int iMaxObjects, int iOffset)
	{
		final Object[] pool = getPool();
		for(int i = iOffset; i < iOffset + iMaxObjects; i++)
		{
			pool[i] = new DrawQueueItem(owner);
		}
	}
}
