/*
 * Builds the HUD's text textures once and provides helpers that put numbers and textures on
 * screen. The constructor renders every label, each digit and the minus sign through one shared
 * ARGB_4444 text renderer and registers each result with the TextureCache. It uses a white bold
 * paint for normal labels and a red one for warnings. The draw helpers take a drawable from a
 * shared pool, set it up and queue it at priority 9999 with inWorld false. measureNumber and
 * getDigitWidth size numbers from the digit textures.
 */
package dk.lantevik.opengl;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import garralin.core.MathUtil;
import garralin.core.ResourceUtil;

import dk.lantevik.garralin.R;

public final class HudTextures
  extends AllocGuard
{
  public final Texture fps;
  public final Texture sliding;
  public final Texture speedKmh;
  public final Texture speedMph;
  public final Texture dot;
  public final Texture colon;
  /**
   * Filled from the string "0123456789-", one character per slot: indices 0 to 9 hold the digits
   * and index 10 the minus sign.
   */
  public final Texture[] digitTextures = new Texture[11];
  public final Texture penaltyOneMore;
  public final Texture penaltyNoMore;
  public final Texture missedGatePenalty;
  public final Texture collisionsOn;
  public final Texture collisionsActivating;
  
  public HudTextures(TextureCache textureCache)
  {
  	Paint hudTextPaint = new Paint();
    hudTextPaint.setColor(Color.WHITE);
    hudTextPaint.setTextSize(ResourceUtil.defaultTextSize);
    hudTextPaint.setAntiAlias(true);
    hudTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
    
  	TextBitmapRenderer hudTextureRenderer = new TextBitmapRenderer(Bitmap.Config.ARGB_4444);
  	
    fps = textureCache.createTexture(new TextTexture(hudTextureRenderer, hudTextPaint, R.string.hud_fps));
    sliding = textureCache.createTexture(new TextTexture(hudTextureRenderer, hudTextPaint, R.string.hud_sliding));
    speedKmh = textureCache.createTexture(new TextTexture(hudTextureRenderer, hudTextPaint, R.string.hud_speed_km_an_hour));
    speedMph = textureCache.createTexture(new TextTexture(hudTextureRenderer, hudTextPaint, R.string.hud_speed_mph));
    dot = textureCache.createTexture(new TextTexture(hudTextureRenderer, hudTextPaint, "."));
    colon = textureCache.createTexture(new TextTexture(hudTextureRenderer, hudTextPaint, ":"));
    for(int digitToConvert = 0; digitToConvert < 11; digitToConvert++)
    {
      digitTextures[digitToConvert] = textureCache.createTexture(new TextTexture(hudTextureRenderer, hudTextPaint, "0123456789-".substring(digitToConvert, digitToConvert + 1)));
    }
    
    Paint hudWarningTextPaint = new Paint();
    hudWarningTextPaint.setColor(Color.RED);
    hudWarningTextPaint.setTextSize(ResourceUtil.defaultTextSize);
    hudWarningTextPaint.setAntiAlias(true);
    hudWarningTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
    
    penaltyOneMore = textureCache.createTexture(new TextTexture(hudTextureRenderer, hudWarningTextPaint, "One more miss allowed"));
    penaltyNoMore = textureCache.createTexture(new TextTexture(hudTextureRenderer, hudWarningTextPaint, "No more misses allowed"));
    missedGatePenalty = textureCache.createTexture(new TextTexture(hudTextureRenderer, hudWarningTextPaint, "Missed Gate Penalty"));
    collisionsOn = textureCache.createTexture(new TextTexture(hudTextureRenderer, hudWarningTextPaint, "Collisions Activated"));
    collisionsActivating = textureCache.createTexture(new TextTexture(hudTextureRenderer, hudWarningTextPaint, "Collisions activating"));
  }
  
  /**
   * Queued at priority 9999 in the shared draw queue; the drawable goes back to its own pool
   * when the queue is recycled.
   */
  public final NumberDrawable drawNumber(int value, float aX, float aY)
  {
    final NumberDrawable numberDrawable = (NumberDrawable)GameState.pools.numberPool.acquire();
    numberDrawable.setDigitsAndValue(value, digitTextures);
    numberDrawable.setDefaultColor();
    GameState.drawQueue.add(numberDrawable, aX, aY, 9999, false);
    return numberDrawable;
  }
  
  public final NumberDrawable drawNumberSpaced(int value, int maxLength, float aSpaceX, float aSpaceY)
  {
    // Same as drawNumber, but also passes maxLength to setMaxDigits before queueing.
    final NumberDrawable numberDrawable = (NumberDrawable)GameState.pools.numberPool.acquire();
    numberDrawable.setDigitsAndValue(value, digitTextures);
    numberDrawable.setMaxDigits(maxLength);
    numberDrawable.setDefaultColor();
    GameState.drawQueue.add(numberDrawable, aSpaceX, aSpaceY, 9999, false);
    return numberDrawable;
  }

  /**
   * Tints the pooled sprite with the fully opaque ARGB colour 0xffb1e6ff and queues it the same
   * way as the number helpers.
   */
  public static DrawableBitmap drawTexture(final Texture aTexture, float aSpaceX, float aSpaceY)
  {
    final DrawableBitmap drawableBitmap = (DrawableBitmap)GameState.pools.spritePool.acquire();
    drawableBitmap.setTexture(aTexture);
    drawableBitmap.setColor(0xffb1e6ff);
    GameState.drawQueue.add(drawableBitmap, aSpaceX, aSpaceY, 9999, false);
    return drawableBitmap;
  }
  
  /**
   * Every digit is counted at the width of the 0 texture, so the result is exact only when all
   * digit textures share that width. A negative value adds the minus sign first, so for -305 the
   * result is the minus width plus three digit widths.
   */
  public final float measureNumber(int aNum)
  {
    float totalSize = 0f;
    if(aNum < 0)
    {
      totalSize = digitTextures[10].widthInModel;
    }
    int temp = MathUtil.absInt(aNum);
    // A do-while loop, so that 0 still counts as one digit.
    do
    {
      totalSize += digitTextures[0].widthInModel;
      temp /= 10;
    }
    while(temp > 0);
    return totalSize;
  }
  
  public final float getDigitWidth()
  {
    return digitTextures[0].widthInModel;
  }
  
}
