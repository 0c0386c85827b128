package dk.lantevik.opengl;

import garralin.core.ObjectPool;

/**
 * Base of pooled drawables. Overrides of reset() call super.reset().
 */
public abstract class Drawable extends AllocGuard {
	private float alpha;
	private ObjectPool pool;
	public int mode;

	public final float getAlpha() {
		return alpha;
	}

	/**
	 * Clears mode to 0.
	 */
	public void reset() {
		mode = 0;
	}

	public final void setPool(ObjectPool pool) {
		this.pool = pool;
	}

	public final ObjectPool getPool() {
		return this.pool;
	}

	public void setMode(int i) {
		this.mode = i;
	}

	/**
	 * Draws the drawable at x,y scaled by scaleX and scaleY.
	 * 
	 * @param x
	 * @param y
	 * @param scaleX
	 * @param scaleY
	 */
	public abstract void draw(float x, float y, float scaleX, float scaleY);
}
