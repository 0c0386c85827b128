/*
 * Texture source that renders a fixed string through a shared TextBitmapRenderer; a resource id is
 * resolved to its string once, at construction.
 */
package dk.lantevik.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

import garralin.core.ResourceUtil;

public final class TextTexture
  implements TextureSource
{
  private final TextBitmapRenderer renderer;
	private final String text;
  private final Paint paint;
	
	public TextTexture(TextBitmapRenderer aRenderer, Paint aPaint, int aStringResource)
	{
	  this(aRenderer, aPaint, ResourceUtil.getString(aStringResource));
	}
	
	public TextTexture(TextBitmapRenderer aRenderer, Paint aPaint, String aString)
	{
	  renderer = aRenderer;
		paint = aPaint;
		text = aString;
	}
	
  /**
   * The context and the size limit are not used.
   */
  @Override
  public Bitmap createBitmap(Context aContext, int aMaxTextureSide)
  {
    return renderer.renderText(text, paint);
  }

  @Override
  public float getWidth()
  {
    // Reports the screen's model size, not the size of the rendered text.
    return GameState.screenInfo.widthInModel;
  }

  @Override
  public float getHeight()
  {
    return GameState.screenInfo.heightInModel;
  }
}
