/*
 * Gives callers a fresh ScaledUpdate, typed as an ActorGroup, each time create is called.
 */
package garralin.core;

public final class ActionFactory {
    public static ActorGroup create() {
        return new ScaledUpdate();
    }
}
