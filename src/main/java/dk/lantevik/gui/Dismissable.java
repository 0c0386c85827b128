package dk.lantevik.gui;

/**
 * Describes the dismissable trait of a view
 */
public interface Dismissable
{
	/**
	 * Checks whether this view is dismissed or not
	 * @return true is the view is currently dismissed, false otherwise
	 */
	boolean isDismissed();
}
