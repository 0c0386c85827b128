package garralin.core;

import dk.lantevik.opengl.DrawableBitmap;
import dk.lantevik.opengl.Texture;

public final class BackgroundDrawer extends PhaseSystem
{
	private final Texture backgroundTexture;

	public BackgroundDrawer()
	{
		priority = UpdatePhase.DRAW.ordinal();
		backgroundTexture = DrawableRegistry.getTexture(DrawableId.background);
	}

	@Override
	public final void update()
	{

	}

	@Override
	public final void updateSystem(float deltaTime, SkierState target)
	{
		// Snaps the tile grid to the camera. Integer division floors top to a tile multiple, e.g.
		// top 700 with tileHeight 256 gives tileTop = 512. The 2x2 block from that corner covers a view
		// up to one tile wide and high.
		int tileWidth = (int) backgroundTexture.widthInModel;
		int tileHeight = (int) backgroundTexture.heightInModel;

		Camera camera = GameState.camera;

		int top = camera.getTop();
		float left = tileWidth * (camera.getLeft() / tileWidth);
		int tileTop = tileHeight * (top / tileHeight);

		drawTile(left, tileTop);
		drawTile(tileWidth + left, tileTop);
		drawTile(left, tileHeight + tileTop);
		drawTile(tileWidth + left, tileHeight + tileTop);
	}

	private void drawTile(float x, float y)
	{
		DrawableBitmap drawableBitmap = (DrawableBitmap) dk.lantevik.opengl.GameState.pools.spritePool.acquire();
		drawableBitmap.setTexture(backgroundTexture);
		drawableBitmap.setOpacity(0.5f);
		dk.lantevik.opengl.GameState.drawQueue.add(drawableBitmap, x, y, -10, true);
	}

}
