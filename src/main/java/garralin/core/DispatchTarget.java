package garralin.core;

/**
 * Marks a message that DelayedDispatch hands to a MessageHandler.
 */
public interface DispatchTarget {
}
