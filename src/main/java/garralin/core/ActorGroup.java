/*
 * Holds child actors and defers every add and remove into pending lists, which flushPending merges
 * in at the start of each update so the actor list does not change while it is being walked.
 * update(delta, entity) flushes and then passes the delta to each child, with this group as the
 * entity argument. update() instead drains the group: it flushes, runs each child's no-argument
 * update, releases each child to its pool and empties the list. notifyParent runs that drain
 * before releasing the group itself.
 */
package garralin.core;

import dk.lantevik.opengl.ObjectArray;

public class ActorGroup extends Actor
{
  private final ObjectArray actors;
  private final ObjectArray pendingAdds;
  private final ObjectArray pendingRemoves;
  
  public ActorGroup()
  {
    this.actors = new ObjectArray(64);
    this.pendingAdds = new ObjectArray(64);
    this.pendingRemoves = new ObjectArray(64);
  }
  
  public ActorGroup(int size)
  {
    this.actors = new ObjectArray(size);
    this.pendingAdds = new ObjectArray(size);
    this.pendingRemoves = new ObjectArray(size);
  }
  
  @Override
  public final void notifyParent()
  {
    // We force a final update to clean up and empty this one as well.
    this.update();
    
    super.notifyParent();
  }
  
  /**
   * Adds are applied before removes, so an actor added and then removed between two flushes ends
   * up outside the group. Every queued removal is passed to notifyParent whether or not it was
   * found in the list.
   */
  public void flushPending()
  {
    int numPendingAdd = pendingAdds.getCount();
    
    if(numPendingAdd > 0) {
      Object[] items = pendingAdds.getArray();
      
      for(int i = 0; i < numPendingAdd; i++) {      
        Actor entity = (Actor) (items[i]);
        actors.add(entity);        
      } 
      
      pendingAdds.clear();
    }
    
    int numPendingRemove = pendingRemoves.getCount();
    
    if(numPendingRemove > 0) {
      Object[] items = pendingRemoves.getArray();
      
      for(int i = 0; i < numPendingRemove; i++) {
        Actor entity = (Actor) (items[i]);
        
        final ObjectArray actorsTmp = this.actors;
        final int removeId = actorsTmp.find(entity);
        
        if(removeId != -1) {
          actorsTmp.remove(removeId);
        }
        
        entity.notifyParent();
      }

      pendingRemoves.clear();
    }
  }
  
  @Override
  public void update(final float delta, final Actor entity)
  {
    flushPending();
    
    final int numUnits = actors.getCount();

    if(numUnits > 0) {
    
      final Object[] units = actors.getArray();

      for (int i = 0; i < numUnits; i++) {
        ((Actor)units[i]).update(delta, this);
      }
    }
  }
  
  public final ObjectArray getActors()
  {
    return actors;
  }
  
  public void add(Actor entity)
  {
    pendingAdds.add(entity);
  }
  
  public final void remove(Actor entity)
  {
    pendingRemoves.add(entity);
  }
  
  /**
   * Only queues the matches; they leave the list and go back to their pools at the next flush.
   * isInstance also matches subclasses of type.
   */
  public final void removeAllOfType(Class<?> type)
  {
    int size = actors.getCount();
    
    for(int i = 0; i < size; i++) {
      // Just collect, commit when no other is to be removed
      Actor entity = (Actor) actors.get(i);

      if (type.isInstance(entity)) {
        pendingRemoves.add(entity);
      }
    }
  }

  protected final ObjectArray getPendingAdds()
  {
    return pendingAdds;
  }

  /**
   * Unlike the delta update, this leaves the actor list empty.
   */
  @Override
  public void update()
  {
    flushPending(); 
    
    final int numUnits = actors.getCount();

    for (int i = 0; i < numUnits; i++) {
      final Actor entity = (Actor) actors.get(i);
      entity.update();
      entity.notifyParent();
    }

    actors.clear();
  }
}
