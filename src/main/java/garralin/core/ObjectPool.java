package garralin.core;

import android.util.Log;

import java.lang.reflect.Array;
import java.nio.BufferOverflowException;

/**
 * Cheap way to recycle objects.
 *
 */
public class ObjectPool {

    /** The class type in the pool */
    protected final Class type;

    /** The pool */
    private Object[] pool;

    /** Index to next borrowable instance */
    private int nextIndex;

    /** Constructs a pool with room for 32 instances */
    public ObjectPool(Class type) {
        this(type, 32);
    }

    /**
     * Constructs an object pool capable of handling instances of a given type and with a given size.
     * Every instance of the pool will be populated with a new instance of the target type.
     */
    public ObjectPool(Class type, int size) {
        this.type = type;
        // type must be a reference type with an accessible no-arg constructor. Creation failures
        // surface as RuntimeException.
        pool = (Object[]) Array.newInstance(type, size);
        populate(size, 0);
    }

    /**
     * Acquires an object from the pool.
     * Pool will grow if size is exhausted.
     *
     * @return the object
     */
    public final Object acquire() {

        // nextIndex counts handed-out instances, and acquire and release work like a stack.
        if (nextIndex == pool.length) {

            if (DebugFlags.showHitBoxes) {
                String message = "Object pool of type exhausted! You may want to call the allocation trace methods in this class. Size was: "
                        + pool.length;
                Class poolType = type;
            }

            // Capacity doubles, for example from 32 to 64, and indices 32..63 get new instances.
            int newSize = pool.length * 2;
            int oldSize = pool.length;
            pool = new Object[newSize];
            populate(newSize - oldSize, oldSize);
            // The exception is attached only so the log shows a stack trace of the caller that
            // triggered growth.
            Log.w("FourPixels",
                    "Enlarged pool of class " + type + " to size: " + pool.length, new BufferOverflowException());

        }

        final Object instance = pool[nextIndex];
        ++nextIndex;
        return instance;
    }

    /**
     * Releases an object back into the pool
     * @param object the object
     */
    public void release(final Object object) {

        if (DebugFlags.showFps) {
            int count = nextIndex;
        }

        // A release with nothing acquired is ignored. Otherwise the released object takes the slot
        // of the last instance handed out.
        if (nextIndex > 0) {
            --nextIndex;
            pool[nextIndex] = object;
        }
    }

    protected void populate(int size, int start) {

        final Object[] pool = this.pool;

        for (int i = start; i < (size + start); ++i) {
            try {
                final Object object;
                pool[i] = object = createInstance();
                // Actor instances record the pool that created them.
                if (object instanceof Actor) {
                    ((Actor)object).parent = this;
                }
            } catch (Exception e) {
                throw new RuntimeException("Unable to instantiate object with class: " + type.getName(), e);
            }
        }
    }

    protected Object createInstance() throws IllegalAccessException, InstantiationException {
        return type.newInstance();
    }

    /**
     * Gets the pool array.
     *
     * @return the pool
     */
    public final Object[] getPool() {
        // The array is replaced when the pool grows, so callers should not keep a reference to it.
        return pool;
    }
}
