package garralin.core;

import android.content.Context;
import android.graphics.Bitmap;

import dk.lantevik.opengl.GameState;
import dk.lantevik.opengl.TextureSource;

/**
 * Scaled bitmap texture read from an application resource. Scaling is applied when the bitmap is loaded.
 */
final class ScaledResourceBitmap implements TextureSource {

    private final int resId;
    private final float scale;

    public ScaledResourceBitmap(int resId, float scale) {
        this.resId = resId;
        this.scale = scale;
    }

    @Override
    public Bitmap createBitmap(Context context, int storeMode) {
        Bitmap b = ResourceUtil.loadBitmap(resId);
        if (scale != 1.0f) {
            int scaledWidth = (int)(b.getWidth() * scale);
            int scaledHeight = (int)(b.getHeight() * scale);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(b, scaledWidth, scaledHeight, true);
            // A size that rounds back to the original gives the source bitmap itself.
            if (scaledBitmap != b) {
                b.recycle();
            }
            b = scaledBitmap;
        }
        return b;
    }

    @Override
    public float getWidth() {
        return GameState.screenInfo.textureScale;
    }

    @Override
    public float getHeight() {
        return GameState.screenInfo.textureScale;
    }

}
