/*
 * Checks that ObjectArray's sort keeps equal elements in the order they were added, and that
 * remove by index and removeLast keep the order of the remaining elements.
 */
package dk.lantevik.opengl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Comparator;

import org.junit.Test;

public class ObjectArraySortTest {
	/**
	 * Compares only the first character, so "2a" and "2d" are equal. Their suffix letters show
	 * whether add order survived the sort. A difference of two chars cannot overflow an int.
	 */
	private static final Comparator<Object> BY_FIRST_CHAR = (a, b) -> ((String) a).charAt(0) - ((String) b).charAt(0);

	/**
	 * Copies only the first getCount() slots of the backing array, so any spare capacity is left
	 * out.
	 */
	private static Object[] contents(ObjectArray array) {
		final Object[] result = new Object[array.getCount()];
		System.arraycopy(array.getArray(), 0, result, 0, result.length);
		return result;
	}

	@Test
	public void sortKeepsTheAddOrderOfEqualElements() {
		final ObjectArray array = new ObjectArray(2);
		// Each group's letters run a, b, c, d in add order, while the groups themselves are
		// interleaved.
		final String[] added = { "2a", "1a", "2b", "0a", "1b", "2c", "0b", "1c", "2d", "0c", "1d" };
		for (String s : added) {
			array.add(s);
		}
		array.setComparator(BY_FIRST_CHAR);
		array.sort();
		assertArrayEquals(new Object[] { "0a", "0b", "0c", "1a", "1b", "1c", "1d", "2a", "2b", "2c", "2d" }, contents(array));
	}

	@Test
	public void removeKeepsTheOrderOfTheRest() {
		final ObjectArray array = new ObjectArray(4);
		for (String s : new String[] { "a", "b", "c", "d", "e" }) {
			array.add(s);
		}
		// find gives index 1 for "b". removeLast then drops "e", so find on "e" must give -1.
		array.remove(array.find("b"));
		array.removeLast();
		assertArrayEquals(new Object[] { "a", "c", "d" }, contents(array));
		assertEquals(-1, array.find("e"));
	}
}
