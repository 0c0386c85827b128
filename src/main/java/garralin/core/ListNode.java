package garralin.core;

/**
 * A single node in the circular list.
 */
public final class ListNode
{
	/**
	 * Links are set by CircularList; a new node starts with null next and prev.
	 */
	Object value;
	ListNode next;
	ListNode prev;
	private final boolean sentinel;

	public ListNode(Object value_)
	{
		sentinel = false;
		value = value_;
	}
}
