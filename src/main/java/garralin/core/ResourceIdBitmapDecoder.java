/*
 * BitmapSource that decodes one resource id; on SDK 4 and above it passes BitmapUtil's shared
 * options with density scaling off, otherwise it uses the default decode.
 */
package garralin.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

final class ResourceIdBitmapDecoder implements BitmapSource {

    final Resources resources;
    final int resId;

    ResourceIdBitmapDecoder(final Resources resources, final int resId) {
        this.resources = resources;
        this.resId = resId;
    }

    @Override
    public final Bitmap create() {
        if (SdkVersion.sdkVersion >= 4)
            return BitmapFactory.decodeResource(resources, resId, BitmapUtil.DEFAULT_OPTIONS);
        else
            return BitmapFactory.decodeResource(resources, resId);
    }
}
