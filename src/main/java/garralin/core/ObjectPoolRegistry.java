/*
 * Keeps one ObjectPool per class. register replaces any earlier pool for that class; obtain lazily
 * creates a 10-slot pool and returns an acquired, cast instance.
 */
package garralin.core;

import java.util.HashMap;

public final class ObjectPoolRegistry {

    private final HashMap pools 
            = new HashMap();

    public final void register(Class type, int initialSize) {
        ObjectPool pool = new ObjectPool(type, initialSize);
        pools.put(type, pool);
    }

    public final <T> T obtain(Class<T> type) {
        ObjectPool pool = (ObjectPool) pools.get(type);
        if (pool == null) {
            pool = new ObjectPool(type, 10);
            pools.put(type, pool);
        }
        return type.cast(pool.acquire());
    }

}
