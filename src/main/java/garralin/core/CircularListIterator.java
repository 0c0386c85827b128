/*
 * Walks a CircularList once from first to last, starting at head and stopping when the next node
 * would be head again. remove unlinks the node last returned; because removeNode leaves that
 * node's own links in place, the following next still moves on to its successor.
 */
package garralin.core;

import java.util.Iterator;

public final class CircularListIterator<E> implements Iterator<E>
{
    private final CircularList<E> list;
    private final ListNode sentinel;
    private ListNode current;

    public CircularListIterator(CircularList<E> list)
    {
        this.list = list;
        current = list.head;
        this.sentinel = list.head;
    }

    public boolean hasNext()
    {
        return current.next != sentinel;
    }

    @SuppressWarnings("unchecked")
    public E next()
    {
        current = current.next;
        if (current == sentinel)
        {
            throw new IllegalStateException("list exhausted");
        }
        return (E) current.value;
    }

    @SuppressWarnings("unchecked")
    public E peekNext()
    {
        return (E) (current.next != sentinel ? current.next : sentinel.next).value;
    }

    @SuppressWarnings("unchecked")
    public E peekPrevious()
    {
        return (E) (current.prev != sentinel ? current.prev : sentinel.prev).value;
    }

    public void remove()
    {
        list.removeNode(current);
    }
}
