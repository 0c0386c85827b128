/*
 * Keeps the view centred on the skier until the race is finished, clamped so the view stays inside
 * the slope. The getters turn the centre into integer view edges using the current screen size.
 */
package garralin.core;

public final class Camera extends Actor {

	public float x, y;
	private static float smoothing = 0.35f;
	private final float initialX;
	private static int margin = 0;
	private static float lookAhead = 0;

	public Camera() {
		this.initialX = 0;
		margin = dk.lantevik.opengl.GameState.screenInfo.viewWidth / 16;
		lookAhead = dk.lantevik.opengl.GameState.screenInfo.viewWidth / 2 * 1.25f * (1f / Config.scale);
		// Places the camera at once, so GameState.raceState, skier and slope must already be set.
		update(0, null);
	}

	@Override
	public final void update(float ms, Actor parent) {
		if (!GameState.raceState.finished) {
			Skier skier = GameState.skier;
			int slopeWidth = GameState.slope.width, slopeHeight = GameState.slope.height, screenWidth = dk.lantevik.opengl.GameState.screenInfo.viewWidth, screenHeight = dk.lantevik.opengl.GameState.screenInfo.viewHeight;
			float targetX = skier.position.x;
			// The centre sits screenHeight/2 - 100 below the skier, so getTop is skier.y - 100 and
			// the skier shows 100 units below the top edge.
			float targetY = skier.position.y + screenHeight / 2 - 100;
			// The left clamp runs before the right one. On a slope 400 wide with an 800-wide view,
			// the right clamp wins, x becomes 0, and getLeft is -400.
			if (targetX - screenWidth / 2 < 0)
				targetX = 0 + screenWidth / 2;
			if (targetX + screenWidth / 2 > slopeWidth)
				targetX = slopeWidth - screenWidth / 2;
			if (targetY - screenHeight / 2 < 0)
				targetY = screenHeight / 2;

			// This runs after the top clamp, so on a slope shorter than the view the bottom edge
			// wins.
			if (targetY + screenHeight / 2 > slopeHeight)
				targetY = slopeHeight - screenHeight / 2;
			x = targetX;
			y = targetY;
		}
	}

	public final int getTop() {
		return (int) (y - dk.lantevik.opengl.GameState.screenInfo.viewHeight / 2);
	}

	public final int getBottom() {
		return (int) (y + dk.lantevik.opengl.GameState.screenInfo.viewHeight / 2);
	}

	public final int getLeft() {
		return (int) (x - dk.lantevik.opengl.GameState.screenInfo.viewWidth / 2);
	}

	public final int getRight() {
		return (int) (x + dk.lantevik.opengl.GameState.screenInfo.viewWidth / 2);
	}
	@Override
	public final void update() {
	}
}
