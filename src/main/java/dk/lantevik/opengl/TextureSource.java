package dk.lantevik.opengl;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Makes the bitmap of a texture. getWidth and getHeight give the model units per pixel, which
 * turn the bitmap's size into the texture's size in model space.
 */
public interface TextureSource {
	Bitmap createBitmap(Context context, int maxTextureSide);

	float getWidth();

	float getHeight();
}
