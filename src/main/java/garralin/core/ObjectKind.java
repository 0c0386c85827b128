/*
 * Kinds of object that SkierState.type can take; the shown code sets only PLAYER.
 */
package garralin.core;

public enum ObjectKind {
    TREE,
    PLAYER,
    GATE,
    FINISH_MARKER,
    FOREST,
    POLYGON,
    ROCK,
    SLOPE
}
