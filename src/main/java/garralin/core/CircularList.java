/*
 * Keeps elements in a ring of ListNode objects closed by a head node that holds null and is never
 * removed, so an empty list is head linked to itself. Elements go in only at the end through
 * addLast, which add, addAll and the copy constructor all use, and come out only through
 * removeNode with a node handle from addLast or from an iterator. The iterator and cursor classes
 * read head and size directly. The index, search, array and ListIterator members of List throw
 * UnsupportedOperationException.
 */
package garralin.core;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A circular doubly linked list that supports adding at the end, removing nodes, clearing and size queries.
 * Index and search operations are unsupported.
 */
public final class CircularList<E> implements List<E>
{
    /**
     * Ring anchor: head.next is the first element and head.prev the last, and its own value stays
     * null.
     */
    final ListNode head = new ListNode(null);
    /**
     * Number of nodes other than head, kept in step by addLast, removeNode and clear.
     */
    int size;

    public Iterator<E> iterator()
    {
        return nodeIterator();
    }

    public CircularList()
    {
        // Self-links let addLast and peekFirst work on an empty list without null checks.
        head.next = head.prev = head;
        size = 0;
    }

    public CircularList(Collection<? extends E> c)
    {
        this();
        Iterator<? extends E> i = c.iterator();
        while (i.hasNext())
        {
            addLast(i.next());
        }
    }

    /**
     * Splices a new node between the current last node and head and returns it, so the caller can
     * later hand it to removeNode. Example: on an empty list tail is head, so the new node gets
     * next and prev both equal to head, and head.next and head.prev both point at it.
     */
    public ListNode addLast(E e)
    {
        ListNode tail = head.prev;
        ListNode result = new ListNode(e);
        // Order matters: tail.next is read on this line and the next one before the last step
        // overwrites it.
        result.next = tail.next;
        tail.next.prev = result;
        result.prev = tail;
        tail.next = result;
        size++;
        return result;
    }

    /**
     * Unlinks the node from its neighbours in constant time. The removed node keeps its own next
     * and prev, so an iterator standing on it can still step on to the following element.
     */
    @SuppressWarnings("unchecked")
    public E removeNode(ListNode toRemove)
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
        return (E) toRemove.value;
    }

    @SuppressWarnings("unchecked")
    public E peekFirst()
    {
        // head.next is the first element; on an empty list this returns the sentinel's null.
        return (E) head.next.value;
    }

    /**
     * Resets only head's links and the count; earlier nodes are no longer reachable from head.
     */
    public void clear()
    {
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

    public CircularListIterator<E> nodeIterator()
    {
        return new CircularListIterator<E>(this);
    }

    public CircularListCursor<E> cursor()
    {
        return new CircularListCursor<E>(this, head);
    }

    public boolean add(E e)
    {
        addLast(e);
        return true;
    }

    public void add(int index, E element)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns true exactly when c had elements, since each one is appended.
     */
    public boolean addAll(Collection<? extends E> c)
    {
        Iterator<? extends E> i = c.iterator();
        while (i.hasNext())
        {
            addLast(i.next());
        }
        return !c.isEmpty();
    }

    public boolean addAll(int index, Collection<? extends E> c)
    {
        return false;
    }

    public boolean contains(Object o)
    {
        throw new UnsupportedOperationException();
    }

    public boolean containsAll(Collection<?> c)
    {
        throw new UnsupportedOperationException();
    }

    public E get(int index)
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

    public ListIterator<E> listIterator()
    {
        throw new UnsupportedOperationException();
    }

    public ListIterator<E> listIterator(int index)
    {
        throw new UnsupportedOperationException();
    }

    public E remove(int index)
    {
        throw new UnsupportedOperationException();
    }

    public boolean remove(Object o)
    {
        throw new UnsupportedOperationException();
    }

    public boolean removeAll(Collection<?> c)
    {
        throw new UnsupportedOperationException();
    }

    public boolean retainAll(Collection<?> c)
    {
        throw new UnsupportedOperationException();
    }

    public E set(int index, E element)
    {
        throw new UnsupportedOperationException();
    }

    public List<E> subList(int fromIndex, int toIndex)
    {
        throw new UnsupportedOperationException();
    }

    public Object[] toArray()
    {
        throw new UnsupportedOperationException();
    }

    public <T> T[] toArray(T[] a)
    {
        throw new UnsupportedOperationException();
    }
}
