/*
 * Mutable float pair whose package-private coordinates the level parser writes directly.
 */
package garralin.core;

public class PointF {
    float x;
    float y;
}
