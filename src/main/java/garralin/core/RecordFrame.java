package garralin.core;

/**
 * One sample of a tape.
 */
public final class RecordFrame {
	public float time;
	public Vector2 direction;
	public Vector2 position;
	public boolean fallen;
}
