/*
 * Modes that AppRenderer maps to view render mode and clock pause.
 */
package dk.lantevik.opengl;

public enum RenderState {
    PAUSED_PHYSICS,
    DISCONTINUOUS,
    CONTINUOUS
}
