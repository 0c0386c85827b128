/*
 * Base for sorts over the first numElements entries by a comparator.
 */
package dk.lantevik.opengl;

import java.util.Comparator;

public abstract class Sorter
{
  public Sorter() {
    super();
  }

  @SuppressWarnings("unchecked")
  public abstract void sort(Object[] elements, int numElements, Comparator c);
}
