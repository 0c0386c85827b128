package garralin.core;

import dk.lantevik.opengl.Texture;
import dk.lantevik.opengl.TextureCache;

/**
 * Factory providing access to {@link ScaledResourceBitmap} textures.
 */
public final class TextureFactory {

    /**
     * Get or create the specified texture.
     *
     * @param textureCache
     *            the texture cache to use for fetching or creating the texture
     * @param st
     *            the scaled texture specification to use as key
     * @return the specified scaled bitmap texture
     */
    public static Texture getOrCreateTexture(TextureCache textureCache, ScaledTexture st) {
        Texture t = textureCache.get(st.textureId);
        return t == null ? textureCache.create(st.textureId, new ScaledResourceBitmap(st.resId, st.scale)) : t;
    }

}
