package garralin.core;

/**
 * Computes the corners of a rectangle rotated along a skier's velocity.
 */
public final class SpriteCorners
{
	static Vector2 scratchVector = new Vector2();

	/**
	 * Velocity is not normalized, so the rectangle grows with speed; a unit velocity gives exactly
	 * the outline size and zero velocity collapses all corners onto the position.
	 */
	public static void computeCorners(Vector2 corner1, Vector2 corner2, Vector2 corner3, Vector2 corner4, Skier skier, float outlineWidth, float outlineHeight)
	{
		Vector2 position = skier.position;
		Vector2 velocity = skier.velocity;

		float hw = outlineWidth / 2;
		float hh = outlineHeight / 2;
		// (-vy, vx) is perpendicular to the velocity.
		float anx = -velocity.y * hh; // normal scaled by half height
		float any = velocity.x * hh;

		float ax = velocity.x * hw; // direction scaled by half width
		float ay = velocity.y * hw;

		corner2.set(position.x - ax - anx, position.y - ay - any);
		corner1.set(position.x - ax + anx, position.y - ay + any);
		corner4.set(position.x + ax - anx, position.y + ay - any);
		corner3.set(position.x + ax + anx, position.y + ay + any);
	}
}
