/*
 * Global switches for drawing the frame rate and hit boxes, both off until set at runtime.
 */
package garralin.core;

public final class DebugFlags
{
	public static boolean showFps = false;
	public static boolean showHitBoxes = false;
}
