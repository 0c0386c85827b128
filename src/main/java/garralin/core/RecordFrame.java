package garralin.core;

/**
 * One sample of a tape. handlePosition holds the skier's direction, not a position.
 */
public final class RecordFrame {
	public float time;
	public Vector2 handlePosition;
	public Vector2 sledPosition;
	public boolean onSlope;
}
