package dk.lantevik.opengl;

import garralin.core.ActorGroup;
import garralin.core.SortedActorGroup;

/**
 * Single shared queue: 1024 recyclable items and the sorted group of items currently queued.
 */
public final class DrawQueue
	extends AllocGuard
{
	static final DrawQueue		INSTANCE			= new DrawQueue();
	private final DrawQueueItemPool	itemPool			= new DrawQueueItemPool(this, 1024);
	private final SortedActorGroup		activeItems			= new SortedActorGroup(1024);
	private float cameraX;
	private float cameraY;

	private DrawQueue()
	{
		super();
	}
	
	public final void add(Drawable source, float aX, float aY,
			int zOrder, boolean aInWorld) {
		// The item's priority, taken from zOrder, decides its place in the sorted group.
		DrawQueueItem item = (DrawQueueItem)itemPool.acquire();
		item.init(source, aX, aY, zOrder, aInWorld);
		activeItems.add(item);
	}
	
	public final void setCameraPosition(float x, float y)
	{
		cameraX = x;
		cameraY = y;
	}
	
	public final float getCameraX() {
		return cameraX;
	}

	public final float getCameraY() {
		return cameraY;
	}

	/**
	 * Pending additions are flushed first so the list includes items added since the last
	 * flush.
	 */
	public final ActorGroup getActiveList() {
		activeItems.flushPending();
		return activeItems;
	}

	/**
	 * Releases every queued item, and through the item pool its source drawable. It walks from
	 * the end so removeLast keeps the indexes valid.
	 */
	public final void recycle() {
		activeItems.flushPending();
		ObjectArray actorsInUse = activeItems.getActors();
		final int usedItemCount = actorsInUse.getCount();
		final Object[] elements = actorsInUse.getArray();
		final DrawQueueItemPool recycler = itemPool;
		for(int itemIndex = usedItemCount - 1; itemIndex >= 0; itemIndex--) {
			DrawQueueItem item = (DrawQueueItem)elements[itemIndex];
			recycler.release(item);
			actorsInUse.removeLast();
		}
	}
}
