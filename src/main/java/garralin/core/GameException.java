/*
 * Checked exception for game failures. Each constructor passes its message and cause straight to
 * Exception, and the no-argument form sets neither.
 */
package garralin.core;

/**
 * Exception class for code thrown by this game.
 */
public final class GameException extends Exception {

    public GameException() {
    }

    public GameException(final String detailMessage, final Throwable throwable) {
        super(detailMessage, throwable);
    }

    public GameException(final String detailMessage) {
        super(detailMessage);
    }

    public GameException(final Throwable throwable) {
        super(throwable);
    }
}
