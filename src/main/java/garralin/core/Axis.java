package garralin.core;

/**
 * A scaled texture scales along a resolution axis and for this reason we have a named axis.
 */
public enum Axis {

    WIDTH,
    HEIGHT

}
