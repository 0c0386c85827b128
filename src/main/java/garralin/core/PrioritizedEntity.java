/*
 * Actor with a public integer priority, which PriorityComparator sorts in ascending order.
 */
package garralin.core;

public abstract class PrioritizedEntity extends Actor
{
  public int priority;
}
