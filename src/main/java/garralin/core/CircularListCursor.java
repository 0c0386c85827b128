/*
 * Walks a CircularList endlessly in either direction, wrapping past head so that the first element
 * follows the last. lastNode is the element most recently returned, and nextNode and previousNode
 * cache its neighbours, refreshed by advanceTo on every step; current and remove act on lastNode.
 * hasNext only reports whether the list has any element, so a loop driven by it runs until the
 * caller stops or the list empties.
 */
package garralin.core;

import java.util.Iterator;

@SuppressWarnings("unchecked")
public final class CircularListCursor<E> implements Iterator<E>
{
    private final CircularList<E> list;
    private final ListNode sentinel;

    ListNode nextNode;
    ListNode previousNode;
    ListNode lastNode;

    /**
     * Starts before the first element: next() gives the first, previous() the last.
     */
    public CircularListCursor(CircularList<E> list, ListNode head)
    {
        // Neighbours come from the node passed in, while the wrap target is always list.head.
        previousNode = head.prev;
        nextNode = head.next;
        this.list = list;
        this.sentinel = list.head;
    }

    public boolean hasNext()
    {
        return list.size != 0;
    }

    public E next()
    {
        if (list.size == 0)
        {
            throw new IllegalStateException("list is empty");
        }
        // If the cached neighbour is head, jump over it to the first element; on a one-element
        // list every call returns that same element.
        return advanceTo(nextNode != sentinel ? nextNode : sentinel.next);
    }

    public E previous()
    {
        if (list.size == 0)
        {
            throw new IllegalStateException("list is empty");
        }
        return advanceTo(previousNode != sentinel ? previousNode : sentinel.prev);
    }

    public E peekPrevious()
    {
        if (list.size == 0)
        {
            throw new IllegalStateException("list is empty");
        }
        return (E) (previousNode != sentinel ? previousNode : sentinel.prev).value;
    }

    public E current()
    {
        if (lastNode == null)
        {
            throw new IllegalStateException("next() or previous() has not been called yet or element removed");
        }
        return (E) lastNode.value;
    }

    public E peekNext()
    {
        return (E) (nextNode != sentinel ? nextNode : sentinel.next).value;
    }

    // moves to the node, wrapping around the sentinel
    private E advanceTo(ListNode node)
    {
        lastNode = node;
        // Cached neighbours skip head already; the head checks in next and previous cover the
        // constructor's values, which are head itself when the list was empty at creation.
        nextNode = node.next != sentinel ? node.next : sentinel.next;
        previousNode = node.prev != sentinel ? node.prev : sentinel.prev;
        return (E) node.value;
    }

    public void remove()
    {
        if (lastNode == null)
        {
            throw new IllegalStateException("Remove may only be called after returning an element");
        }
        // nextNode and previousNode still point at the removed node's neighbours, so the walk
        // carries on from there; clearing lastNode makes a second remove or current throw.
        list.removeNode(lastNode);
        lastNode = null;
    }
}
