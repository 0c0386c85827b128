/*
 * Checked exception that carries only a detail message.
 */
package dk.lantevik.opengl;

public final class GLException extends Exception {

        public GLException(final String detailMessage) {
            super(detailMessage);
        }
    }
