/*
 * Checks CircularList's peekFirst, and that a cursor taken while the list was empty still walks
 * elements added later, wrapping in both directions and surviving a remove.
 */
package garralin.core;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The list EarClipper cuts polygons with: its first element and its wrapping cursor. */
public class CircularListTest {

    @Test
    public void peekFirstGivesTheFirstElement() {
        assertEquals("a", new CircularList<String>(Arrays.asList("a", "b", "c")).peekFirst());
    }

    @Test
    public void aCursorMadeOnAnEmptyListStepsOverWhatIsAddedLater() {
        CircularList<String> list = new CircularList<String>();
        CircularListCursor<String> cursor = list.cursor();
        list.add("a");
        list.add("b");
        // From its starting place the cursor's next is the first element. Its previous wraps round
        // to the last, "b".
        assertEquals("a", cursor.peekNext());
        assertEquals("b", cursor.peekPrevious());
        assertEquals("a", cursor.next());
        // Removes "a", the element next() just returned. The one element left, "b", is then what
        // previous() gives.
        cursor.remove();
        assertEquals(1, list.size());
        assertEquals("b", cursor.previous());
    }
}
