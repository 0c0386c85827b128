package garralin.core;

/**
 * The drawing of a rider whose input is a tape (a ghost), like RenderBehavior; blue selects the
 * ghost's blue body parts.
 */
public final class GhostRenderBehavior extends RenderBehavior {

    public GhostRenderBehavior(boolean blue) {
        super(blue);
    }
}
