/*
 * Renders one line of text into a new bitmap of the configured format, sized to the measured width
 * and the ascent plus descent, with the rest transparent.
 */
package dk.lantevik.opengl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import garralin.core.BitmapUtil;

public final class TextBitmapRenderer
  extends AllocGuard
{
  private final Bitmap.Config config;

  public TextBitmapRenderer(Bitmap.Config aConfig)
  {
    config = aConfig;
  }

  public Bitmap renderText(String aString, Paint aPaint)
  {
    // A null string or paint leaves every size at zero and skips drawing.
    final boolean canDrawText = aString != null && aPaint != null;
    final Rect bounds = new Rect();
    // Metrics are rounded up, and ascent is negated because Paint reports it as negative: -11.2
    // becomes 12, and with a descent of 2.9 rounded to 3 the bitmap is 15 pixels tall.
    final int ascent = canDrawText ? (int)Math.ceil(-aPaint.ascent()) : 0;
    final int descent = canDrawText ? (int)Math.ceil(aPaint.descent()) : 0;
    final int width = canDrawText ? (int)Math.ceil(aPaint.measureText(aString)) : 0;
    final int height = ascent + descent;
    final int vPadding = bounds.top + bounds.bottom;
    final int hPadding = bounds.left + bounds.right;

    final int bitmapHeight = Math.max(0, height + vPadding);
    final int bitmapWidth = Math.max(0, width + hPadding);

    final int centerY = (bitmapHeight - vPadding - height) / 2;
    final int centerX = (bitmapWidth - hPadding - width) / 2;

    final Bitmap bitmap = BitmapUtil.createBitmap(bitmapWidth, bitmapHeight, config);
    final Canvas canvas = new Canvas(bitmap);
    BitmapUtil.disableCanvasDensity(canvas);
    bitmap.eraseColor(Color.TRANSPARENT);
    if(canDrawText)
    {
      canvas.drawText(aString, bounds.left + centerX, bounds.top + ascent + centerY, aPaint);
    }
    return bitmap;
  }
}
