/*
 * Draws a fading effect sprite at both ends of a BlockingLine in the draw phase, for 550 time
 * units after start is called. Opacity rises linearly from 0 to 0.75 over the first 275 units and
 * falls back to 0 over the last 275. Once the timer drops below zero, the system removes itself
 * from the SkierState it is updated with. update() sets the timer to -1, which forces that removal
 * on the next tick.
 */
package garralin.core;

import dk.lantevik.opengl.DrawableBitmap;

public class PoleEffect extends PhaseSystem
{
	private final dk.lantevik.opengl.Texture effectTexture;
	private final dk.lantevik.opengl.Texture poleTexture;


	private long timeLeft = -1;

	private BlockingLine target;

	public PoleEffect()
	{
		priority = UpdatePhase.DRAW.ordinal();
		effectTexture = DrawableRegistry.getTextureOrThrow(DrawableId.poleeffect);
		poleTexture = DrawableRegistry.getTextureOrThrow(DrawableId.pole);
	}

	@Override
	public final void update()
	{
		this.timeLeft = -1;
	}

	@Override
	public final void updateSystem(float deltaTime, SkierState state)
	{
		timeLeft -= deltaTime;
		if (timeLeft < 0)
		{
			state.remove(this);
		}
		else
		{
			float opacity;
			// At timeLeft 100 the opacity is 100/275*0.75 ≈ 0.27; at 412 it is 0.75*138/275 ≈
			// 0.38. Both branches give 0.75 at 275.
			if (timeLeft < 275)
			{
				opacity = timeLeft / 275f * 0.75f;
			}
			else
			{
				opacity = 0.75f * (550 - timeLeft) / 275;
			}
			float halfHeight = poleTexture.heightInModel / 2f;
			DrawableBitmap bitmap = (DrawableBitmap) dk.lantevik.opengl.GameState.pools.spritePool.acquire();
			bitmap.setTexture(effectTexture);
			bitmap.setCentered();
			bitmap.setOpacity(opacity);
			dk.lantevik.opengl.GameState.drawQueue.add(bitmap, this.target.position.x, this.target.position.y - halfHeight, (int) this.target.position.y - (int) poleTexture.heightInModel / 2 - GameState.camera.getTop() - 1, true);
			bitmap = (DrawableBitmap) dk.lantevik.opengl.GameState.pools.spritePool.acquire();
			bitmap.setTexture(effectTexture);
			bitmap.setCentered();
			bitmap.setOpacity(opacity);
			dk.lantevik.opengl.GameState.drawQueue.add(bitmap, this.target.end.x, this.target.end.y - halfHeight, (int) this.target.end.y - (int) poleTexture.heightInModel / 2 - GameState.camera.getTop() - 1, true);
		}
	}

	public final void start(BlockingLine target)
	{
		this.timeLeft = 550;
		this.target = target;
	}
}
