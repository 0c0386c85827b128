/*
 * Stable merge sort over the first numElements slots of an array. It ping-pongs between the array
 * and a reusable scratch array instead of copying back after every merge. sortRange reports which
 * array holds each sorted range, and sort copies the result back only when the whole range ends up
 * in scratch.
 */
package dk.lantevik.opengl;

import garralin.core.XorShiftRandom;

import java.util.Comparator;

public final class MergeSorter
  extends Sorter
{
  XorShiftRandom random = new XorShiftRandom();
  int[] pairBuffer = new int[2];
  Object[] scratch = new Object[200];
    
  @Override
  @SuppressWarnings("unchecked")
  public void sort(Object[] elements, int numElements, Comparator c) {
    // Scratch only grows, to the full length of elements, and is kept for later calls.
    if (scratch.length < elements.length) {
        scratch = new Object[elements.length];
    }

    if (!sortRange(elements, scratch, 0, numElements - 1, c)) {
        Object[] swap = scratch;
        for (int i=0; i < numElements; i++) {
            elements[i] = swap[i];
        }
    }
  }

  // Returns true if the sorted range ends up in elements, false if in temporary
  @SuppressWarnings("unchecked")
  private boolean sortRange(Object[] elements, Object[] temporary, int start,
          int end, Comparator c) {
      int middle;
      boolean inPlace;
      if (start >= end) {
          inPlace = true;
      } else {
          middle = (start+end) / 2;
          inPlace = sortRange(elements, temporary, start, middle, c);
          // When the two halves end up in different arrays, one half is copied so that both sit in
          // the same array before merging into the other. Two elements, for example, are each in
          // place, so they merge into temporary and the call returns false.
          if (inPlace != sortRange(elements, temporary, middle+1, end, c)) {
              if (inPlace) {
                  for (int i = start; i <= middle; i++) {
                      temporary[i] = elements[i];
                  }
                  inPlace = false;
              } else {
                  for (int i = middle + 1; i <= end; i++) {
                      temporary[i] = elements[i];
                  }
              }
          }
          if (inPlace) {
              mergeRuns(elements, temporary, start, middle+1, end, c);
              inPlace = false;
          } else {
              mergeRuns(temporary, elements, start, middle+1, end, c);
              inPlace = true;
          }
      }
      return inPlace;
  }

  @SuppressWarnings("unchecked")
  private static void mergeRuns(Object[] source, Object[] dest, int start1,
          int start2, int end2, Comparator c) {
      int end1 = start2-1;
      int out = start1;
      while (true) {
          if (start1 > end1 || start2 > end2)
              break;
          // Ties take from the first run, which keeps equal elements in their original order.
          if (0 >= c.compare(source[start1], source[start2])) {
              dest[out++] = source[start1++];
          } else {
              dest[out++] = source[start2++];
          }
      }
      while (start1 <= end1)
          dest[out++] = source[start1++];
      while (start2 <= end2)
          dest[out++] = source[start2++];
  }
}
