/*
 * Single package-wide holder of five Drawable pools, one per drawable type. Sprites get 200 slots,
 * grids 100, and circles, numbers and line shapes 10 each.
 */
package dk.lantevik.opengl;

public final class ObjectPools {
	
	final static ObjectPools instance = new ObjectPools();
	
	public final DrawablePool spritePool = new DrawablePool( this,  DrawableBitmap.class, 200);
	
	public final DrawablePool circlePool =  new DrawablePool( this,  CircleShape.class, 10);
	public final DrawablePool numberPool = new DrawablePool( this, NumberDrawable.class, 10 );
	
	public final DrawablePool shapePool =  new DrawablePool( this,  VertexShape.class, 10);
	public final DrawablePool gridPool = new DrawablePool( this, GridShape.class, 100 );
	
	ObjectPools() {}
}
