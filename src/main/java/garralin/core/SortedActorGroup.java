/*
 * ActorGroup kept in priority order. The actor and pending-add lists both use the priority
 * comparator, and any add marks the group dirty so that the next flush re-sorts the actor list.
 * add accepts only PrioritizedEntity instances and ignores any other actor, which keeps the
 * comparator's casts from failing.
 */
package garralin.core;

public class SortedActorGroup extends ActorGroup
{
  private static final PriorityComparator PRIORITY_ORDER;
  private PrioritizedEntity idleEntity;
  private boolean dirty;
  
  static
  {
    PRIORITY_ORDER = new PriorityComparator();
  }
  
  public SortedActorGroup()
  {
    init();
  }
  
  public SortedActorGroup(final int size)
  {
    super(size);
    init();
  }
  
  private void init()
  {
    dirty = false;
    getActors().setComparator(PRIORITY_ORDER);
    getPendingAdds().setComparator(PRIORITY_ORDER);
   
    idleEntity = new IdleEntity();
  }
  
  @Override
  public final void flushPending()
  {
    super.flushPending();
    
    if(dirty) {
      this.getActors().sort();
      dirty = false;
    }
  }
  
  @Override
  public final void add(Actor entity)
  {
    if(entity instanceof PrioritizedEntity) {
      super.add(entity);
      dirty = true;
    }
  }
}
