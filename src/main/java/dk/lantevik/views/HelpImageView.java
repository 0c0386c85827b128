/*
 * Renders a help picture as the view's background. A resource image is scaled to the view height
 * and centred horizontally, optionally overlaid with a second bitmap at the left edge, and
 * darkened toward the bottom by two black gradient bands. The composed bitmap is rebuilt when the
 * image is set, when the size changes or when the window regains focus. It is recycled when focus
 * is lost, so it only occupies memory while the window is focused.
 */
package dk.lantevik.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import garralin.core.BitmapUtil;

public class HelpImageView extends View {
    private int imageResId;
    private boolean hasImage;

    private int leftBitmapResId;
    private boolean hasLeftBitmap;

    /**
     * Zero until onSizeChanged reports a non-zero size. redrawBitmap does nothing while either is
     * zero, so setImage before layout only records the id.
     */
    private int viewWidth;
    private int viewHeight;

    private Bitmap cachedBitmap;
    private final Context context;

    public HelpImageView(Context context) {
        super(context);
        this.context = context;
    }

    public HelpImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HelpImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setLeftCenteredBitmap(int leftCenteredBitmapId) {
        leftBitmapResId = leftCenteredBitmapId;
        hasLeftBitmap = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            // The background is cleared before the bitmap it draws is recycled, so the view does
            // not draw from a recycled bitmap.
            setBackgroundDrawable(null);
            recycleBitmap();
        } else {
            redrawBitmap();
        }
    }

    private void recycleBitmap() {
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }

    }

    public void setImage(int imgResId) {
        imageResId = imgResId;
        hasImage = true;
        redrawBitmap();
    }

    private void redrawBitmap() {
        if (!hasImage || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        final int resId = imageResId;
        final int width = viewWidth;
        final int height = viewHeight;
        recycleBitmap();
        final Options options = BitmapUtil.disableDensityScaling(new Options());
        final Bitmap initialBitmap = BitmapFactory.decodeResource(
                context.getResources(), resId, options);
        final Bitmap destImg = BitmapUtil.createBitmap(width, height, Config.RGB_565);
        final Canvas canvas = new Canvas(destImg);
        // Scale is fitted to the height only. For an 800x480 view and a 640x400 image, scale is
        // 1.2, the scaled width is 768 and x = (800 - 768) / 2 = 16. A wider image gives a
        // negative x and is cropped equally on both sides.
        final float scale = (float) height / (float) initialBitmap.getHeight();
        final float x = (width - initialBitmap.getWidth() * scale) / 2;

        final Paint paint = new Paint();
        paint.setFilterBitmap(true);
        canvas.drawBitmap(initialBitmap, buildScaleMatrix(x, 0, scale, scale),
                paint);
        initialBitmap.recycle();

        final Canvas drawCanvas = new Canvas(destImg);

        if (hasLeftBitmap) {
            // The overlay is scaled by height / 480 and placed with its top-left at x 0 and half
            // the view height. For a 720-pixel-high view that is a scale of 1.5 and y 360.
            final float leftScale = height / 480f;
            final Bitmap leftBm = BitmapFactory.decodeResource(
                    context.getResources(), leftBitmapResId, options);
            drawCanvas.drawBitmap(leftBm, buildScaleMatrix(0, height / 2,
                    leftScale, leftScale), null);
            leftBm.recycle();
        }

        // The first band fades the black in from alpha 0 to 153 (255 * 3 / 5) between 9/16 and
        // 10/16 of the height, and the second stays at 153 down to the bottom. For height 480
        // these are rows 270-300 and 300-480.
        drawGradient(drawCanvas, new Rect(0, height * 9 / 16, width, height * 10 / 16), 0);
        drawGradient(drawCanvas, new Rect(0, height * 10 / 16, width, height), 255 * 3 / 5);

        setBackgroundDrawable(new BitmapDrawable(destImg));
        cachedBitmap = destImg;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != 0 && h != 0) {
            viewWidth = w;
            viewHeight = h;
            redrawBitmap();
        }
        System.gc();
    }

    /**
     * Scale is applied before translate, so x and y are where the scaled image's top-left lands,
     * in destination pixels.
     */
    private static Matrix buildScaleMatrix(float x, float y, float sX,
            float sY) {
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.setScale(sX, sY);
        matrix.postTranslate(x, y);
        return matrix;
    }

    private static void drawGradient(Canvas drawCanvas, Rect bounds, int alpha) {
        final int baseRed = Color.red(Color.BLACK);
        final int baseGreen = Color.green(Color.BLACK);
        final int baseBlue = Color.blue(Color.BLACK);
        final int colors[] = { Color.argb(alpha, baseRed, baseGreen, baseBlue),
                Color.argb(255 * 3 / 5, baseRed, baseGreen, baseBlue) };
        final GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradientDrawable.setBounds(bounds.left, bounds.top, bounds.right,
                bounds.bottom);
        gradientDrawable.draw(drawCanvas);

    }

}
