/*
 * Surface categories for polygon objects; PolygonObject builds no track mesh for FOREST or DROP.
 */
package garralin.core;

public enum SurfaceType {
    ICE,
    PEBBLES,
    DOWNHILL,
    FOREST,
    DROP
}
