package dk.lantevik.views;

/**
 * Utility interface for handy disposal of objects
 */
public interface Destroyable {

    /**
     * GameEventActivity calls this once per registered entry in onDestroy.
     */
    void destroy();
}
