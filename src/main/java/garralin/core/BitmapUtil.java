/*
 * Creates and decodes bitmaps through BitmapSource objects, sending every attempt through
 * decodeWithRetry, which repeats creation after garbage collection when memory runs out. It also
 * turns off density scaling on decode options and canvases via reflection on SDK 4 and above.
 * Public decode methods turn null resources and null decode results into exceptions.
 */
package garralin.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;

import dk.lantevik.garralin.R;

import java.lang.reflect.InvocationTargetException;

public class BitmapUtil {

    /**
     * One shared options instance with density scaling off; ResourceIdBitmapDecoder passes this
     * same object on every SDK 4+ decode.
     */
    static final BitmapFactory.Options DEFAULT_OPTIONS = disableDensityScaling(new BitmapFactory.Options());
    
    public static final Bitmap.Config ARGB_CONFIG = Bitmap.Config.ARGB_8888;
    public static final Bitmap.Config RGB_CONFIG = Bitmap.Config.RGB_565;
    
    /**
     * Sets the public inScaled field to false by name through reflection, only when
     * SdkVersion.sdkVersion is at least 4. Each reflection failure is logged and swallowed, so the
     * same options object comes back whether or not it was changed.
     */
    public static BitmapFactory.Options disableDensityScaling(BitmapFactory.Options options) { 
        if (SdkVersion.sdkVersion >= 4) {
            try {
                Class class1 = options.getClass();
                java.lang.reflect.Field field = class1.getField("inScaled");
                field.set(options, new Boolean(false));
            } catch (SecurityException e) {
                Log.e(ResourceUtil.class.getSimpleName(), 
                        "Unable to get field inTargetDensity on BitmapFactory.Options", e);
            } catch (NoSuchFieldException e) {
                Log.e(ResourceUtil.class.getSimpleName(), 
                "Unable to get field inTargetDensity on BitmapFactory.Options", e);
            } catch (IllegalArgumentException e) {
                Log.e(ResourceUtil.class.getSimpleName(), 
                "Unable to set field value on inTargetDensity on BitmapFactory.Options", e);
            } catch (IllegalAccessException e) {
                Log.e(ResourceUtil.class.getSimpleName(), 
                "Unable to set field value on inTargetDensity on BitmapFactory.Options", e);
            }
        }
        return options;
    }
    
    /**
     * Invokes Canvas.setDensity(0) by reflection on SDK 4 and above; failures are logged and the
     * same canvas is returned either way.
     */
    public static Canvas disableCanvasDensity(Canvas canvas) {
        if (SdkVersion.sdkVersion >= 4) {
            try {
                Class class1 = canvas.getClass();
                java.lang.reflect.Method method = class1.getMethod("setDensity", Integer.TYPE);
                Object arglist[] = new Object[] {new Integer(0)};
                method.invoke(canvas, arglist);
            } catch (SecurityException e) {
                Log.e(BitmapUtil.class.getSimpleName(), "Unable to get method setDensity on canvas", e);
            } catch (IllegalArgumentException e) {
                Log.e(BitmapUtil.class.getSimpleName(), "Unable to invoke setDensity on Canvas", e);
            } catch (IllegalAccessException e) {
                Log.e(BitmapUtil.class.getSimpleName(), "Unable to invoke setDensity on Canvas", e);
            } catch (InvocationTargetException e) {
                Log.e(BitmapUtil.class.getSimpleName(), "Unable to invoke setDensity on Canvas", e);
            } catch (NoSuchMethodException e) {
                Log.e(BitmapUtil.class.getSimpleName(), "Unable to invoke setDensity on Canvas", e);
            }
        }
        return canvas;
    }
    
    /**
     * Makes up to three attempts: one plain, one after a single System.gc(), and one after two
     * more. Only OutOfMemoryError triggers a retry; an error from the third attempt is not caught
     * and reaches the caller. A null from the source is returned as is.
     */
    private static Bitmap decodeWithRetry(BitmapSource source) {
        Bitmap bitmap = null;
        try {
            bitmap = source.create();
        } catch (OutOfMemoryError e) {
            Log.w("FourPixels", "Was out of memory, will retry bitmap allocation after GC: ", e);
            System.gc();
            try {
                bitmap = source.create();
            } catch (OutOfMemoryError e2) {
                Log.w("FourPixels", "Was STILL out of memory, will retry bitmap allocation after two GCs: ", e2);
                System.gc();
                System.gc();
                bitmap = source.create();
            }
        }
        return bitmap;
    }

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return decodeWithRetry(new BitmapCreator(width, height, config));
    }

    /**
     * Null resources raise IllegalStateException before any attempt; a null decode result raises
     * IllegalArgumentException, so a returned bitmap is never null.
     */
    public static Bitmap decodeOwnAdImage(Resources resources, BitmapFactory.Options options) {
        if (resources == null) {
            throw new IllegalStateException("Resources was null");
        }
        Bitmap bitmap = decodeWithRetry(new ResourceOptionsBitmapDecoder(resources, R.drawable.own_ad_image, options));
        if (bitmap == null) {
            throw new IllegalArgumentException("resource 2130837523 decoded to a null bitmap");
        }
        return bitmap;
    }
    
    /**
     * Same null checks as decodeOwnAdImage, for any resource id, using ResourceIdBitmapDecoder's
     * SDK-dependent options.
     */
    public static Bitmap decodeResource(Resources resources, int resourceId) {
        if (resources == null) {
            throw new IllegalStateException("Resources was null");
        }
        Bitmap bitmap = decodeWithRetry(new ResourceIdBitmapDecoder(resources, resourceId));
        if (bitmap == null) {
            throw new IllegalArgumentException("resource " + resourceId + " decoded to a null bitmap");
        }
        return bitmap;
    }
}
