/*
 * Checked throwable for level loading that carries a message plus a numeric code and a detail
 * string, each set once in private fields.
 */
package garralin.core;

public final class LevelLoadException extends Throwable {
    private int code;
    private String detail;

    public LevelLoadException(String message, int code, String detail) {
        super(message);
        this.code = code;
        this.detail = detail;
    }
}
