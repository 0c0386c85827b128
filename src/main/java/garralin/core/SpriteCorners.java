package garralin.core;

/**
 * Computes the corners of a rectangle rotated along a skier's direction.
 */
public final class SpriteCorners
{
	static Vector2 scratchVector = new Vector2();

	/**
	 * Direction is not normalized, so a longer one stretches the rectangle; a unit direction gives exactly
	 * the outline size and zero direction collapses all corners onto the position.
	 */
	public static void computeCorners(Vector2 corner1, Vector2 corner2, Vector2 corner3, Vector2 corner4, Skier skier, float outlineWidth, float outlineHeight)
	{
		Vector2 position = skier.position;
		Vector2 direction = skier.direction;

		float hw = outlineWidth / 2;
		float hh = outlineHeight / 2;
		// (-vy, vx) is perpendicular to the direction.
		float anx = -direction.y * hh; // normal scaled by half height
		float any = direction.x * hh;

		float ax = direction.x * hw; // direction scaled by half width
		float ay = direction.y * hw;

		corner2.set(position.x - ax - anx, position.y - ay - any);
		corner1.set(position.x - ax + anx, position.y - ay + any);
		corner4.set(position.x + ax - anx, position.y + ay - any);
		corner3.set(position.x + ax + anx, position.y + ay + any);
	}
}
