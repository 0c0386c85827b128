/*
 * Produces a bitmap on demand, so a caller can repeat creation after a failure.
 */
package garralin.core;

import android.graphics.Bitmap;

interface BitmapSource {

    public Bitmap create();
}
