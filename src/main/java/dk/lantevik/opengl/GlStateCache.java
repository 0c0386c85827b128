/*
 * Keeps a static copy of OpenGL ES state so that texture binds, capability toggles and
 * client-array switches reach GL only when the requested value differs from the cached one.
 * initState must run first with the live GL object. It issues the GL calls and sets the matching
 * flags, so the cache and the driver start out in agreement. Every other method uses the stored GL
 * object, and release drops it. setCrop keeps its cache per texture, in each Texture's cropKey,
 * rather than here.
 */
package dk.lantevik.opengl;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public final class GlStateCache
{
  static final GlStateCache               INSTANCE        = new GlStateCache();
  private static GL10                     gl              = null;
  public static GL11                      gl11;
  /**
   * Cached GL texture name. initState sets it to 0, so the first bind of any other name always
   * reaches GL.
   */
  private static int                      boundTexture;
  private static int                      boundBuffer;
  private static int                      boundVertexBuffer;
  private static int                      boundIndexBuffer;
  private static int                      boundFrame;
  private static boolean textureEnabled      = false;
  private static boolean vertexArrayEnabled  = false;
  private static boolean texCoordArrayEnabled = false;
  private static boolean colorArrayEnabled    = false;
  public final static int[]                      cropRect        = new int[4];
  
  private GlStateCache()
  {
    super();
  }
  
  public static final void initState(GL10 aGl)
  {
  	gl = aGl;
  	// gl11 is only set when the context implements GL11; otherwise it keeps its previous value.
  	if(gl instanceof GL11) {
  		gl11 = (GL11)gl;
  	}
    boundTexture = 0;
    boundBuffer = 0;
    boundIndexBuffer = 0;
    boundVertexBuffer = 0;
    boundFrame = 0;
    textureEnabled = true;
    aGl.glEnable(GL10.GL_TEXTURE_2D);
    vertexArrayEnabled = false;
    aGl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    texCoordArrayEnabled = false;
    aGl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    colorArrayEnabled = false;
    aGl.glDisableClientState(GL10.GL_COLOR_ARRAY);
    aGl.glShadeModel(GL10.GL_FLAT);
  }
  
  public static final void release()
  {
    // Only the GL references are dropped; the cached flags stay as they were until the next
    // initState resets them.
    gl = null;
    gl11 = null;
  }

  public static final GL10 getGl()
  {
    return gl;
  }
  public static final void bindTexture(int aNewTexture)
  {
    if(boundTexture != aNewTexture)
    {
      gl.glBindTexture(GL10.GL_TEXTURE_2D, aNewTexture);
      boundTexture = aNewTexture;
    }
  }
  
  /**
   * The crop rectangle is a parameter of the currently bound texture, so aTexture must be bound
   * before this call. The rectangle starts at row aHeight with a negative height, which selects
   * the image rows in reverse order. The call casts to GL11, so it needs a GL11 context.
   */
  public static final void setCrop(GL10 gl, Texture aTexture, int aWidth, int aHeight)
  {
    cropRect[0] = 0;
    cropRect[1] = aHeight;
    cropRect[2] = aWidth;
    cropRect[3] = -aHeight;
    // + binds tighter than << and &, so this is (height << 16) | ((width - height) & 0xffff):
    // width 64 and height 32 give 0x200020.
    final int cropHash = (cropRect[0] + cropRect[1] << 16) | (cropRect[2] + cropRect[3] & 0xffff);

  	// cropKey 0 is Texture's reset value, so a texture whose crop was never applied always gets
  	// it, as does any size whose hash happens to be 0.
  	if(cropHash != aTexture.cropKey || aTexture.cropKey == 0)
    {
    	((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, cropRect, 0);
      aTexture.cropKey = cropHash;
    }
  }
  
  public static void setTextureEnabled(boolean aEnabled)
  {
    if(aEnabled != textureEnabled)
    {
      if (aEnabled) {
        gl.glEnable(GL10.GL_TEXTURE_2D); 
      } else {
        gl.glDisable(GL10.GL_TEXTURE_2D);
      }
      textureEnabled = aEnabled;
    }
  }
  
  public static void setVertexArrayEnabled(boolean aEnabled)
  {
    if(aEnabled != vertexArrayEnabled)
    {
      if (aEnabled) {
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
      } else {
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
      }
      vertexArrayEnabled = aEnabled;
    }
  }
  
  public static void setTexCoordArrayEnabled(boolean aEnabled)
  {
    if(aEnabled != texCoordArrayEnabled)
    {
      if (aEnabled) {
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
      } else {
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
      }
      texCoordArrayEnabled = aEnabled;
    }
  }
  
  public static void setColorArrayEnabled(boolean aEnabled)
  {
    if(aEnabled != colorArrayEnabled)
    {
      if (aEnabled) {
        // Per-vertex colours only blend across a triangle under smooth shading, so the shade model
        // follows the colour array; flat matches the initState default.
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        gl.glShadeModel(GL10.GL_SMOOTH);
      } else {
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glShadeModel(GL10.GL_FLAT);
      }
      colorArrayEnabled = aEnabled;
    }
  }
}
