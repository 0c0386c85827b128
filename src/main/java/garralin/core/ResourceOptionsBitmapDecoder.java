/*
 * BitmapSource that decodes one resource id with caller-given options kept by reference, so
 * changes to that options object before create affect the decode.
 */
package garralin.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

final class ResourceOptionsBitmapDecoder implements BitmapSource {

    final Resources resources;
    final int resId;
    final BitmapFactory.Options options;

    ResourceOptionsBitmapDecoder(final Resources resources, final int resId, final BitmapFactory.Options options) {
        this.resources = resources;
        this.resId = resId;
        this.options = options;
    }

    @Override
    public final Bitmap create() {
        return BitmapFactory.decodeResource(resources, resId, options);
    }
}
