/*
 * Callback for LevelLoadTask; slope is null when the load failed.
 */
package garralin.core;

interface LevelLoadListener {
    public abstract void onLevelLoaded(Slope slope, LevelDefinition level);
}
