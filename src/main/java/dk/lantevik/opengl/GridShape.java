/*
 * Every transform it sets is undone once the mesh has drawn. The texture matrix goes back to
 * identity, the modelview to identity when it was moved, and the color to opaque white when it was
 * changed, so the next drawable starts from those states. Position and scale come from the caller;
 * tint, alpha, texture and texture transform come from this object's setters.
 */
package dk.lantevik.opengl;

import garralin.core.ElementNames;
import garralin.core.ProfilerStub;
import garralin.core.TraceIds;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a MeshBuffer mesh, optionally textured and tinted, with an optional texture-matrix offset
 * and scale.
 */
public class GridShape extends Drawable {

	private int gridColor = 0xffffffff;
	private float colorAlpha = 1.0f;
	private Texture texture = null;
	private MeshBuffer colors = null;
	private float offsetX = 0.0f, offsetY = 0.0f;
	private float scale = 1.0f;

	@Override
	public final void reset() {
		super.reset();
		gridColor = 0xffffffff;
		colorAlpha = 1.0f;
		texture = null;
		colors = null;
		offsetX = 0f;
		offsetY = 0f;
		scale = 1.0f;
	}

	@Override
	public final void setMode(int mode ) {
		this.mode = mode;
	}
	
	public final void setColors(MeshBuffer colors) {
		this.colors = colors;
	}

	public final void setTexture(Texture texture) {
		this.texture = texture;
	}

	public final void setOffset(float x, float y) {
		this.offsetX = x;
		this.offsetY = y;
	}
	
	public final void setSmallScale(){
		scale = 0.25f;
	}

	public final void setColorAlpha(float alpha) {
		// Alpha is stored before the check, so it stays set even when the exception is thrown for
		// a mesh that carries its own colors; a mesh set after this call is not checked.
		this.colorAlpha = alpha;		
		if (colors != null && colors.hasColors() )
			throw new IllegalStateException("The grid has colors so setting the 'global' color for the " +
					"grid won't have any effect");
	}

	public final void setGridGray(){
		gridColor = 0xffEEEEEE;
	}
	
	@Override
	public final void draw(float x, float y, float scaleX, float scaleY) {
		if( ElementNames.skierTraceName.equals(mode) ) {
			int traceId = TraceIds.gridDraw;
			ProfilerStub.sample();
		}
		
		final GL10 gl = GlStateCache.getGl();

		boolean usesTexture = texture != null;		
		boolean transformTexture = (offsetX != 0.0f || offsetY != 0.0f || scale != 1.0f);
		GlStateCache.setTextureEnabled(usesTexture);
		
		// apply texture offset and scale; reset after drawing
 		if( transformTexture ) {
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glLoadIdentity();
			// In coordinate terms the translate applies first and the scale second, so a texture
			// coordinate t becomes scale*(t+offset): with setSmallScale and an offset of 1,0, u=0
			// maps to 0.25.
			gl.glScalef( scale, scale, 0 );
			gl.glTranslatef( offsetX, offsetY, 0 );
			gl.glMatrixMode(GL10.GL_MODELVIEW);	
		}
		
		if( usesTexture )
			GlStateCache.bindTexture( texture.glName );
		
		boolean useAlpha = colorAlpha < 1;
		boolean changedColor = false;
		
		if( useAlpha || gridColor != 0xffffffff ) {
			changedColor = true;
			// Premultiplied like the other drawables: setGridGray's 0xffEEEEEE at alpha 1 gives
			// 238/255, about 0.93, per channel.
			gl.glColor4f((gridColor >> 16 & 0xff) * colorAlpha / 255f, (gridColor >> 8 & 0xff) * colorAlpha / 255f, (gridColor & 0xff) * colorAlpha / 255f, colorAlpha);
		}
		boolean isAtOrigo = x == 0.0f && y == 0.0f;
		boolean isUnscaled = scaleX == 1 && scaleY == 1;
		// The modelview is changed only when the grid is moved or scaled, and only then is it
		// reset afterwards.
		boolean centerModels = !(isAtOrigo && isUnscaled);
		if( centerModels ) {
			gl.glTranslatef(x*scaleX,y*scaleY,0);
			gl.glScalef(scaleX, scaleY, 1f);
		}
	
		// Colors must be set before drawing; a null MeshBuffer fails here.
		colors.draw(gl, usesTexture);

		if( transformTexture ) {
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glLoadIdentity();
			gl.glMatrixMode(GL10.GL_MODELVIEW);	
		}
		
		if( centerModels ) {
			gl.glLoadIdentity();
		}
		
		if( changedColor )
			gl.glColor4f(1,1,1,1);
		
		if( ElementNames.skierTraceName.equals(this.mode) ) {
			int traceId = TraceIds.gridDraw;
			ProfilerStub.noop();
		}
	}
}
