package garralin.core;

/**
 * Entity that does nothing when updated.
 */
public final class IdleEntity extends PrioritizedEntity
{
  /**
   * Has no behaviour; SortedActorGroup creates one.
   */
  @Override
  public final void update(float delta, Actor entity)
  {
    // Not used
  }
  
  @Override
  public final void update()
  {
    // Not used
  }
}
