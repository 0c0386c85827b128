package garralin.core;

import dk.lantevik.opengl.GameState;
import dk.lantevik.opengl.TextureCache;

/**
 * Scaled texture definition. Each instance of <code>ScaledTexture</code> has a unique texture id as well as
 * a scale factor indicating the scalability of this texture.
 */
public final class ScaledTexture {

    final int resId;
    final float scale;
    final int textureId;

    public ScaledTexture(Axis axis, ResolutionEntry... entries) {
        int scaledResolution = axis == Axis.WIDTH ? GameState.screenInfo.width : GameState.screenInfo.height;
        ResolutionEntry resource = findResolution(entries, scaledResolution);
        resId = resource.resId;
        scale = scaledResolution == resource.screenSize ? 1.0f : (float)scaledResolution / resource.screenSize;
        textureId = TextureCache.nextId();
    }

    /**
     * Get the resolution entry matching the resolution of the current screen resolution or a default resolution
     * entry.
     * @param entries resolution entries to choose from
     * @param scaledResolution the resolution used for selecting resolution entry
     * @return exact matching resolution entry or the first entry if no matching resolution is available
     */
    private static ResolutionEntry findResolution(ResolutionEntry[] entries, int scaledResolution) {
        for (int i = 0; i < entries.length; i++) {
            if (entries[i].screenSize == scaledResolution) {
                return entries[i];
            }
        }
        return entries[0];
    }

}
