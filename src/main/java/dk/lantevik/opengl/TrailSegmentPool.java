package dk.lantevik.opengl;

import garralin.core.ActorGroup;
import garralin.core.SortedActorGroup;

/**
 * Single shared pool: 1024 recyclable segments and the sorted group of segments currently active.
 */
public final class TrailSegmentPool
	extends AllocGuard
{
	static final TrailSegmentPool		INSTANCE			= new TrailSegmentPool();
	private final TrailSegmentRecycler	segmentPool			= new TrailSegmentRecycler(this, 1024);
	private final SortedActorGroup		activePool			= new SortedActorGroup(1024);
	private float posX;
	private float posY;

	private TrailSegmentPool()
	{
		super();
	}
	
	public final void spawnSegment(Drawable source, float aX, float aY,
			int zDelta, boolean aFlip) {
		// The segment's priority, taken from zDelta, decides its place in the sorted group.
		TrailSegment spawned = (TrailSegment)segmentPool.acquire();
		spawned.init(source, aX, aY, zDelta, aFlip);
		activePool.add(spawned);
	}
	
	public final void setPosition(float x, float y)
	{
		posX = x;
		posY = y;
	}
	
	public final float getPosX() {
		return posX;
	}

	public final float getPosY() {
		return posY;
	}

	/**
	 * Pending additions are flushed first so the list includes segments spawned since the last
	 * flush.
	 */
	public final ActorGroup getActiveList() {
		activePool.flushPending();
		return activePool;
	}

	/**
	 * Releases every active segment, and through the recycler its source drawable. It walks from
	 * the end so removeLast keeps the indexes valid.
	 */
	public final void recycle() {
		activePool.flushPending();
		ObjectArray actorsInUse = activePool.getActors();
		final int usedSegmentCount = actorsInUse.getCount();
		final Object[] elements = actorsInUse.getArray();
		final TrailSegmentRecycler recycler = segmentPool;
		for(int segmentIndex = usedSegmentCount - 1; segmentIndex >= 0; segmentIndex--) {
			TrailSegment segment = (TrailSegment)elements[segmentIndex];
			recycler.release(segment);
			actorsInUse.removeLast();
		}
	}
}
