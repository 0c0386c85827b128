package garralin.core;

public class Entity {

	public Vector2 position = new Vector2();
	public ObjectType type;
	public float width, height;
	int layer;
	public Entity(float x, float y, ObjectType type) {
		position.set(x, y);
		this.type = type;
	}
	public Entity() {
	}
	/**
	 * Receives Slope's running frame counter.
	 */
	public void onFrame(int frame) {
	}
	public void translate(float dx, float dy) {
		position.add(dx, dy);
	}

	/**
	 * Base depth is 0. Slope sorts by this value and takes finishY from it.
	 */
	public float getDepth() {
		return 0;
	}

	public void reset() {
	}
}
