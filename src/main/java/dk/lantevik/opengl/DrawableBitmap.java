/*
 * Draws one texture as a sprite with its own scale, tint, opacity, rotation about a pivot and
 * flips, on top of the caller's position and scale. Setters only store state; draw reads it and
 * takes one of two routes. It uses a textured mesh under modelview transforms, or a direct
 * glDrawTexfOES blit when the screen supports it and no rotation, flip or mesh mode is asked for.
 * reset restores the defaults for pooled reuse.
 */
package dk.lantevik.opengl;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11Ext;

public class DrawableBitmap extends Drawable {
	protected int viewHeight;
	protected int viewWidth;
	protected boolean horzFlip;
	protected boolean vertFlip;

	protected boolean centered;
	protected Texture texture;
	protected float opacity;
	protected float scaleX;
	protected float scaleY;

	protected float pivotX;
	protected float pivotY;

	private int color;

	private float rotation;

	public DrawableBitmap() {
		super();
		// View size is copied once from GameState.screenInfo, so that must be filled in before any
		// instance is built.
		ScreenInfo screenInfo = GameState.screenInfo;
		this.viewWidth = screenInfo.viewWidth;
		this.viewHeight = screenInfo.viewHeight;
		reset();
	}

	@Override
	public final void reset() {
		super.reset();
		texture = null;
		scaleX = 1.0f;
		scaleY = 1.0f;
		pivotX = 0.5f;
		pivotY = 0.5f;
		opacity = 1.0f;
		centered = false;
		horzFlip = false;
		vertFlip = false;
		rotation = 0.0f;
		color = 0xffffffff;
	}

	public final void setColor(int color) {
		this.color = color;
	}

	public final void setRotation(float degrees) {
		this.rotation = degrees;
	}

	public final void setCentered() {
		this.centered = true;
	}

	public final void setPivot(float pivotX, float pivotY) {
		this.pivotX = pivotX;
		this.pivotY = pivotY;
	}

	public final void setOpacity(float opacity) {
		this.opacity = opacity;
	}

	@Override
	public final void draw(float x, float y, final float scaleX, final float scaleY) {
		final GL10 gl = GlStateCache.getGl();
		if (gl == null) {
			return;
		}

		final Texture texture = this.texture;
		final float opacity = this.opacity;
		final int color = this.color;

		final float ownScaleX = this.scaleX;
		final float ownScaleY = this.scaleY;
		// A texture must be set, since it is used unchecked. When centered, half the own-scaled
		// size is taken off x and y before the caller's scale is applied.
		float tmpW = texture.widthInModel * ownScaleX;
		float tmpH = texture.heightInModel * ownScaleY;
		if (centered) {
			x = (x - tmpW / 2) * scaleX;
			y = (y - tmpH / 2) * scaleY;
		} else {
			x = x * scaleX;
			y = y * scaleY;
		}

		// A ready texture's drawn size comes from its cropped size and own scale only; otherwise
		// the model size is scaled by the caller's scale as well.
		float width = texture.ready ? texture.croppedWidth * ownScaleX : tmpW * scaleX;
		float height = texture.ready ? ownScaleY * texture.croppedHeight : tmpH * scaleY;
		boolean hasColor = ( opacity < 1.0f || (color != 0xffffffff));
		
		if (hasColor) {
			// Channels are premultiplied by opacity: color 0xff808080 at opacity 0.5 gives about
			// 0.25 for red, green and blue and 0.5 for alpha.
			gl.glColor4f((color >> 16 & 0xff) * opacity / 255f, (color >> 8 & 0xff) * opacity / 255f, (color & 0xff) * opacity / 255f, opacity);
		}
		boolean drawTextureSupported = GameState.screenInfo.drawTexture;
		if (rotation != 0.0f || !drawTextureSupported || MeshBuffer.enabled ||
				vertFlip || horzFlip) {
			final GridMesh mesh = texture.mesh;
			GlStateCache.setTextureEnabled(true);
			GlStateCache.bindTexture(texture.glName);
			// small pixel offset adjustment
			gl.glTranslatef(0.375f, 0.375f, 0);
			final float rotation = this.rotation;
			if (rotation != 0) {
				// Rotation turns around the pivot, given as a fraction of the drawn size: the
				// default 0.5,0.5 on a 64x32 sprite spins about 32,16 from its corner.
				float px = pivotX * width, py = pivotY * height;
				gl.glTranslatef(x + px, y + py, 0);
				gl.glRotatef(rotation, 0, 0, 1);
				gl.glTranslatef(-px, -py, 0);
			} else {
				gl.glTranslatef(x, y, 0);
			}
			if (vertFlip || horzFlip) {
				// Shifting by the full size before the -1 scale mirrors the image back into the
				// same box instead of beside it.
				gl.glTranslatef(horzFlip ? width : 0, vertFlip ? height : 0, 0);
				gl.glScalef(horzFlip ? -1.0f : 1.0f, vertFlip ? -1.0f : 1.0f, 1.0f);
			}
			gl.glScalef(width, height, 1);
			mesh.draw(gl, true);
			// The modelview is reset to identity afterwards, so each mesh draw leaves an identity
			// matrix behind.
			gl.glLoadIdentity();
		} else {
			// The blit path turns off the vertex, texture-coordinate and color arrays and sets the
			// texture crop to the cropped size before drawing.
			GlStateCache.setTextureEnabled(true);
			GlStateCache.setTexCoordArrayEnabled(false);
			GlStateCache.setVertexArrayEnabled(false);
			GlStateCache.setColorArrayEnabled(false);

			GlStateCache.bindTexture(texture.glName);
			GlStateCache.setCrop(gl, texture, texture.croppedWidth, texture.croppedHeight);
			// glDrawTexfOES takes window coordinates with the origin at the bottom
			((GL11Ext) gl).glDrawTexfOES(x, GameState.screenInfo.height - y - height, getAlpha(), width, height);
		}
		if (hasColor) {
			// Only a draw that changed the color restores opaque white for the next drawable.
			gl.glColor4f(1, 1, 1, 1);
		}
	}

	public final void setScale(final float scale) {
		scaleX = scale;
		scaleY = scale;
	}

	public final void setScaleXY(final float scaleX, final float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public final void setFlips(boolean horzFlip, boolean vertFlip) {
		this.horzFlip = horzFlip;
		this.vertFlip = vertFlip;
	}

	public final void setTexture(Texture texture) {
		this.texture = texture;
	}

	@Override
	public String toString() {
		return "DrawableBitmap [horzFlip=" + horzFlip + ", mIsCentered=" + centered + ", mOpacity=" + opacity + ", mScaleX="
				+ scaleX + ", mScaleY=" + scaleY + ", mTexture=" + texture + ", mViewHeight=" + viewHeight + ", mViewWidth="
				+ viewWidth + ", vertFlip=" + vertFlip + "]";
	}
}
