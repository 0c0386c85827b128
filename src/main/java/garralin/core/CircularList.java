package garralin.core;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A circular doubly linked list that supports adding at the end, removing nodes, clearing and size queries.
 * Index and search operations are unsupported.
 */
public final class CircularList implements Iterable, List
{
    /**
     * The sentinel holds null; an empty list links head to itself, so next and prev are never
     * null.
     */
    final ListNode head = new ListNode(null);
    int size;

    public Iterator iterator()
    {
        return nodeIterator();
    }

    public CircularList()
    {
        head.next = head.prev = head;
        size = 0;
    }

    public CircularList(Collection c)
    {
        this();
        Iterator i = c.iterator();
        while (i.hasNext())
        {
            addLast(i.next());
        }
    }

    /**
     * Inserts between the last node and head and returns the node so removeNode can unlink it in
     * constant time.
     */
    public ListNode addLast(Object e)
    {
        ListNode tail = head.prev;
        ListNode result = new ListNode(e);
        result.next = tail.next;
        tail.next.prev = result;
        result.prev = tail;
        tail.next = result;
        size++;
        return result;
    }

    /**
     * The node must belong to this list; its own next and prev are kept, so a cursor on it can
     * still step on.
     */
    public Object removeNode(ListNode toRemove)
    {
        if (size == 0)
        {
            throw new IllegalArgumentException("List is empty, cannot remove anything");
        }
        if (toRemove == head)
        {
            throw new IllegalArgumentException("Cannot remove the head");
        }
        toRemove.prev.next = toRemove.next;
        toRemove.next.prev = toRemove.prev;
        size--;
        return toRemove.value;
    }

    public Object peekFirst()
    {
        // head.prev is the last added element; on an empty list this returns the sentinel's null.
        return head.prev.value;
    }

    public void clear()
    {
        // Only the sentinel is relinked; the old nodes are left as they are.
        head.next = head.prev = head;
        size = 0;
    }

    public boolean isEmpty()
    {
        return size == 0;
    }

    public int size()
    {
        return size;
    }

    public CircularListIterator nodeIterator()
    {
        return new CircularListIterator(this);
    }

    /**
     * The cursor wraps around and never stops at the end.
     */
    public CircularListCursor cursor()
    {
        return new CircularListCursor(this, head);
    }

    public boolean add(Object e)
    {
        addLast(e);
        return true;
    }

    public void add(int index, Object element)
    {
        throw new UnsupportedOperationException();
    }

    public boolean addAll(Collection c)
    {
        Iterator i = c.iterator();
        while (i.hasNext())
        {
            addLast(i.next());
        }
        // Returns true whenever c is non-empty.
        return !c.isEmpty();
    }

    public boolean addAll(int index, Collection c)
    {
        // Indexed insert is not done; the list is unchanged.
        return false;
    }

    public boolean contains(Object o)
    {
        throw new UnsupportedOperationException();
    }

    public boolean containsAll(Collection c)
    {
        throw new UnsupportedOperationException();
    }

    public Object get(int index)
    {
        throw new UnsupportedOperationException();
    }

    public int indexOf(Object o)
    {
        throw new UnsupportedOperationException();
    }

    public int lastIndexOf(Object o)
    {
        throw new UnsupportedOperationException();
    }

    public ListIterator listIterator()
    {
        throw new UnsupportedOperationException();
    }

    public ListIterator listIterator(int index)
    {
        throw new UnsupportedOperationException();
    }

    public Object remove(int index)
    {
        throw new UnsupportedOperationException();
    }

    public boolean remove(Object o)
    {
        throw new UnsupportedOperationException();
    }

    public boolean removeAll(Collection c)
    {
        throw new UnsupportedOperationException();
    }

    public boolean retainAll(Collection c)
    {
        throw new UnsupportedOperationException();
    }

    public Object set(int index, Object element)
    {
        throw new UnsupportedOperationException();
    }

    public List subList(int fromIndex, int toIndex)
    {
        throw new UnsupportedOperationException();
    }

    public Object[] toArray()
    {
        throw new UnsupportedOperationException();
    }

    public Object[] toArray(Object[] a)
    {
        throw new UnsupportedOperationException();
    }
}
