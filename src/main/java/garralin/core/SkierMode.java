package garralin.core;

/**
 * SKIING is riding on the snow; JUMPING is flying over a drop, drawn with the tuck pose.
 */
public enum SkierMode {
    SKIING,
    JUMPING
}
