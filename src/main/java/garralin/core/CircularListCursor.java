package garralin.core;

import java.util.Iterator;

/**
 * Cycles endlessly over the list in both directions, skipping the sentinel.
 */
public final class CircularListCursor implements Iterator
{
    private final CircularList list;
    private final ListNode sentinel;

    ListNode nextNode;
    ListNode previousNode;
    ListNode lastNode;

    /**
     * Starts before the first element: next() gives the first, previous2() the last.
     */
    public CircularListCursor(CircularList list, ListNode head)
    {
        previousNode = head.prev;
        nextNode = head.next;
        this.list = list;
        this.sentinel = list.head;
    }

    public boolean hasNext()
    {
        // True whenever the list is non-empty, so a loop on hasNext never ends by itself.
        return list.size != 0;
    }

    public Object next()
    {
        if (list.size == 0)
        {
            throw new IllegalStateException("list is empty");
        }
        return advanceTo(nextNode);
    }

    public Object previous2()
    {
        if (list.size == 0)
        {
            throw new IllegalStateException("list is empty");
        }
        return advanceTo(previousNode);
    }

    public Object peekPrevious()
    {
        if (list.size == 0)
        {
            throw new IllegalStateException("list is empty");
        }
        return previousNode.value;
    }

    public Object current()
    {
        if (lastNode == null)
        {
            throw new IllegalStateException("next() or previous() has not been called yet or element removed");
        }
        return lastNode.value;
    }

    public Object peekNext()
    {
        // No empty check; on a fresh cursor over an empty list this returns the sentinel's null.
        return nextNode.value;
    }

    // moves to the node, wrapping around the sentinel
    private Object advanceTo(ListNode node)
    {
        lastNode = node;
        nextNode = node.next != sentinel ? node.next : sentinel.next;
        previousNode = node.prev != sentinel ? node.prev : sentinel.prev;
        return node.value;
    }

    /**
     * Neighbour links stay valid after removal, so stepping goes on, but current() throws until
     * the next step.
     */
    public void remove()
    {
        if (lastNode == null)
        {
            throw new IllegalStateException("Remove may only be called after returning an element");
        }
        list.removeNode(lastNode);
        lastNode = null;
    }
}
