/*
 * Draws a loading image that is decoded from a raw resource on every draw. The image is stretched
 * to the view's size when its width differs, drawn at the left edge centred vertically, and
 * recycled at the end of the draw, so no bitmap is kept between frames.
 */
package dk.lantevik.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import garralin.core.BitmapUtil;
import garralin.core.SdkVersion;

import dk.lantevik.garralin.R;

import java.lang.reflect.InvocationTargetException;

public class LoadingImageView extends View {
    private int imageResId;
    private int viewWidth;
    private int viewHeight;
    private final Context context;

    public LoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LoadingImageView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != 0 && h != 0) {
            viewHeight = h;
            viewWidth = w;
            // The resource id is assigned only once the view has a non-zero size.
            imageResId = R.raw.loadingimage_480;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        final Resources resources = context.getResources();
        Bitmap loadBitmap = BitmapUtil.decodeResource(resources, imageResId);
        if (viewWidth != loadBitmap.getWidth() && viewWidth != 0) {
            // The image is stretched to exactly viewWidth x viewHeight without filtering, so its
            // aspect ratio is not kept. While viewWidth is still 0, the decoded image is drawn at
            // its own size.
            final Bitmap scaledLoadBitmap = Bitmap.createScaledBitmap(
                    loadBitmap, viewWidth, viewHeight, false);
            loadBitmap.recycle();
            loadBitmap = scaledLoadBitmap;
        }
        if( SdkVersion.sdkVersion >= 4 ) {
            // Turn off density scaling of the canvas through reflection
            try {
                // setDensity is looked up by reflection. Passing DENSITY_NONE stops the canvas
                // from rescaling bitmaps for density; any failure is only logged and drawing
                // continues.
                final java.lang.reflect.Method setDensity = canvas.getClass().getMethod( "setDensity", new Class[]{ Integer.TYPE } );
                setDensity.invoke( canvas, new Object[]{ new Integer( Bitmap.DENSITY_NONE ) } );
            } catch (SecurityException e) {
                Log.e("FourPixels", "Unable to get method setDensity on canvas", e);
            } catch (IllegalArgumentException e) {
                Log.e("FourPixels", "Unable to invoke setDensity on Canvas", e);
            } catch (IllegalAccessException e) {
                Log.e("FourPixels", "Unable to invoke setDensity on Canvas", e);
            } catch (InvocationTargetException e) {
                Log.e("FourPixels", "Unable to invoke setDensity on Canvas", e);
            } catch (NoSuchMethodException e) {
                Log.e("FourPixels", "Unable to invoke setDensity on Canvas", e);
            }
        }
        // The vertical offset centres the bitmap; after stretching to viewHeight it is 0 when
        // getHeight() equals that height.
        canvas.drawBitmap(loadBitmap, 0, (getHeight() - loadBitmap.getHeight()) / 2, null);
        loadBitmap.recycle();
    }
}
