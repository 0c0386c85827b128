/*
 * Kinds of map entity; Slope.addEntity and connectGates branch on them.
 */
package garralin.core;

public enum ObjectType {

	TREE, PLAYER, GATE, FINISH_MARKER, POLYGON, ROCK, START_MARKER, SUBFOREST, GATE_LINE, BARRIER , BLOCKING_LINE, BLOCKING_LINE_NOT_SLOW, BLOCKING_LINE_ONLY_LEFT, BLOCKING_CIRCLE
}
