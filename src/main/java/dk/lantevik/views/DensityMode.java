package dk.lantevik.views;

/**
 * Describes the type of density offered to the native drawing process.
 */
public enum DensityMode {
    /**
     * Default behaviour - use the density of the SDK.
     */
    DENSITY_DEFAULT,
    /**
     * Calculate the density based on drawable region.
     * This provides a uniform scaling of the user interface.
     * The density is calculated from the shortest side of the screen, where 320 pixels give 160 dpi.
     * The result is mapped to one of the values 120, 160, 240, 320, 480.
     */
    DENSITY_BY_RESOLUTION 
}
