package dk.lantevik.trace;

/**
 * Unchecked exception implementation, which allows exceptions to be thrown,
 * and still be handled by
 * {@link CrashHandler#uncaughtException(Thread, Throwable)}.
 * 
 * This class is final, and cannot be extended.
 */
public final class TraceException extends RuntimeException {
    /**
     * CrashHandler searches the whole cause chain, so this still counts when it is wrapped as the
     * cause of another exception.
     */
    public TraceException() {
        super();
    }

    public TraceException(String message, Throwable cause) {
        super(message, cause);
    }

    public TraceException(String message) {
        super(message);
    }

    public TraceException(Throwable cause) {
        super(cause);
    }
}
