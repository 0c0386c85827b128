/*
 * Unchecked exception that keeps an OpenGL error code; its message is GLU's text for the code, or
 * "Unknown error 0x" and the hex code.
 */
package garralin.core;

import android.opengl.GLU;

public final class GlException extends RuntimeException {

    private final int errorCode;

    public GlException(int errorCode) {
        super(GLU.gluErrorString(errorCode) == null ? "Unknown error 0x" + Integer.toHexString(errorCode) : GLU.gluErrorString(errorCode));
        this.errorCode = errorCode;
    }

    /**
     * Takes the caller's message as given and skips the GLU lookup.
     */
    public GlException(int errorCode, String s) {
        super(s);
        this.errorCode = errorCode;
    }

}
