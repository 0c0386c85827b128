package dk.lantevik.opengl;

import garralin.core.MemoryUtil;

import java.util.Comparator;

/**
 * Growable array of objects. Removal keeps the order of the remaining elements, and sort is stable,
 * so elements that compare equal stay in the order they were added.
 */
public final class ObjectArray {
	private static final MergeSorter sorter = new MergeSorter();

	private Object[] array;
	private int count;
	private Comparator comparator;

	public ObjectArray(int capacity) {
		array = new Object[capacity];
	}

	public final int getCount() {
		return count;
	}

	/**
	 * The backing array; only the first getCount() entries are in use.
	 */
	public final Object[] getArray() {
		return array;
	}

	public final Object get(int index) {
		return array[index];
	}

	public final void add(Object object) {
		if (count == array.length) {
			array = (Object[]) MemoryUtil.growArray(array);
		}
		array[count++] = object;
	}

	public final void clear() {
		for (int i = 0; i < count; i++) {
			array[i] = null;
		}
		count = 0;
	}

	/**
	 * @return the index of the object, or -1 when it is not in the array
	 */
	public final int find(Object object) {
		for (int i = 0; i < count; i++) {
			if (array[i] == object) {
				return i;
			}
		}
		return -1;
	}

	public final void remove(int index) {
		System.arraycopy(array, index + 1, array, index, count - index - 1);
		array[--count] = null;
	}

	public final void removeLast() {
		if (count > 0) {
			array[--count] = null;
		}
	}

	public final void setComparator(Comparator comparator) {
		this.comparator = comparator;
	}

	/**
	 * Sorts with the comparator set by setComparator; the MergeSorter is shared, so sorting is
	 * serialised.
	 */
	public final void sort() {
		synchronized (sorter) {
			sorter.sort(array, count, comparator);
		}
	}
}
