/*
 * Supplies BitmapUtil with a fresh blank bitmap of the stored width, height and config on every
 * create call, so a failed allocation can be retried.
 */
package garralin.core;

import android.graphics.Bitmap;

final class BitmapCreator implements BitmapSource {

    final int width;
    final int height;
    final Bitmap.Config config;

    BitmapCreator(final int width, final int height, final Bitmap.Config config) {
        this.width = width;
        this.height = height;
        this.config = config;
    }

    @Override
    public final Bitmap create() {
        return Bitmap.createBitmap(width, height, config);
    }
}
