package garralin.core;

public abstract class PrioritizedEntity extends Entity2
{
  /**
   * The comparator sorts lower values first.
   */
  public int priority;
}
