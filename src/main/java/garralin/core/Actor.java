package garralin.core;

import dk.lantevik.opengl.AllocGuard;

/**
 * Entities that can be updated in a synchronized manner together with other entities.
 * 
 */
public abstract class Actor extends AllocGuard
{
  /**
   * The owning pool. When null, notifyParent does nothing.
   */
  public ObjectPool parent;
  
  /**
   * Release the entity back into the pool. 
   */
  public void notifyParent()
  {
    if(parent != null) parent.release(this);
  }
  
  public abstract void update();
  /**
   * ActorGroup passes itself as entity.
   */
  public abstract void update(float delta, Actor entity);
}
