/*
 * Object pool of Drawables. Each new instance is made reflectively from the pool's type and given
 * a link back to this pool, and each released one is reset to its defaults before it goes back.
 */
package dk.lantevik.opengl;

import garralin.core.ObjectPool;

public final class DrawablePool extends ObjectPool {
	final ObjectPools owner;

	@Override
	protected final Object createInstance() throws IllegalAccessException, InstantiationException {
		Drawable d = (Drawable) type.newInstance();
		d.setPool(this);
		return d;
	}
	
	public DrawablePool(ObjectPools pools, Class type, int poolSize ) {
		super( type, poolSize );
		this.owner = pools;
	}

	@Override
	public final void release(Object object) {
		((Drawable) object).reset();
		super.release(object);
	}
}
