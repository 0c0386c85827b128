/*
 * Orders actors by ascending priority, with nulls placed after all non-null entries and two nulls
 * comparing equal.
 */
package garralin.core;

import java.util.Comparator;

//------------------------------------------------------------------------
final class PriorityComparator implements Comparator
//------------------------------------------------------------------------
{
  @Override
  public final int compare(final Object a, final Object b)
  {
    final Actor m1 = (Actor) a;
    final Actor m2 = (Actor) b;
    int compare = 0;

    if (m1 != null && m2 != null)
    {
      // Both arguments must be PrioritizedEntity or the cast throws. Example: priorities 3 and 5
      // give -2, so the first sorts earlier.
      compare = ((PrioritizedEntity) m1).priority - ((PrioritizedEntity) m2).priority;
    }
    else
      if (m1 == null && m2 != null)
      {
        compare = +1;
      }
      else
        if (m2 == null && m1 != null)
        {
          compare = -1;
        }
      
    return compare;
  }
}
