/*
 * Builds, once at class load, a table that pairs drawable ids with ScaledTexture descriptors,
 * indexed by enum ordinal. Every lookup turns an id into a texture the same way: it passes that
 * id's descriptor and the shared texture cache to TextureFactory.getOrCreateTexture. The table is
 * therefore filled before any lookup runs, which the static initializer guarantees.
 * preloadTextures loads some raw resources that have no descriptor here and makes the same factory
 * call for a fixed subset of ids. BackgroundDrawer reads its texture through getTexture, and
 * PoleEffect reads its textures through getTextureOrThrow.
 */
package garralin.core;

import static garralin.core.DrawableId.*;

import dk.lantevik.opengl.Texture;
import dk.lantevik.opengl.TextureCache;
import dk.lantevik.garralin.R;

/**
 * Maps each DrawableId to the ScaledTexture that describes its resource. The Texture objects
 * themselves are created later, in textureCache, through TextureFactory.
 */
public final class DrawableRegistry
{
	/**
	 * Sized from DrawableId.values().length, so every ordinal is a valid index and the array grows
	 * with the enum. A slot that the static block does not assign stays null, and that null
	 * descriptor is what loadTexture would hand to the factory for that id.
	 */
	public static final ScaledTexture[] drawables = new ScaledTexture[DrawableId.values().length];
	/**
	 * Runs once when the class is initialized, which happens before the first call to any static
	 * method here, so no lookup sees a half-filled table.
	 */
	static
	{
		// Every entry follows one pattern: Axis.WIDTH plus a single ResolutionEntry of 480 naming
		// the raw resource. A new drawable needs a DrawableId constant and a line here at its
		// ordinal. Apart from this block, only preloadTextures names ids in this class.
		drawables[exclamation.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.exclamation));
		drawables[poleeffect.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.poleeffect));
		drawables[treebranch.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.treebranch));
		drawables[snowboard.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.snowboard));
		drawables[snowcloud.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.snowcloud));
		drawables[hudtime.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.hudtime));
		drawables[finish.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.finish));
		drawables[pole.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.pole));
		drawables[star.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.star));
		drawables[barrier1.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.barrier1));
		drawables[barrier2.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.barrier2));
		drawables[barrier3.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.barrier3));
		drawables[barrier4.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.barrier4));
		drawables[barrier5.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.barrier5));
		drawables[barrier6.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.barrier6));
		drawables[subforest1.ordinal()] = new ScaledTexture( Axis.WIDTH, new ResolutionEntry(480, R.raw.subforest1));

		// The arm and body ids each map to a resource of matching name, and the blue set below
		// repeats the same layout with its own resources.
		drawables[armLeftUpper.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.arm_left_upper));
		drawables[armRightUpper.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.arm_right_upper));
		drawables[armLeftLower.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.arm_left_lower));
		drawables[armRightLower.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.arm_right_lower));

		drawables[body.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.body));
		drawables[fallenBody.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.fallen_body));

		drawables[blueArmLeftUpper.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.blue_arm_left_upper));
		drawables[blueArmRightUpper.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.blue_arm_right_upper));
		drawables[blueArmLeftLower.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.blue_arm_left_lower));
		drawables[blueArmRightLower.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.blue_arm_right_lower));
		drawables[blueBody.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.bluebody));
		drawables[blueFallenBody.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.blue_fallen));


		drawables[tree1.ordinal()] = new ScaledTexture( Axis.WIDTH, new ResolutionEntry(480, R.raw.tree1));
		drawables[tree2.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.tree2));
		drawables[tree3.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.tree3));
		drawables[tree4.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480,R.raw.tree4));
		drawables[wtree1.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.wtree1));
		drawables[wtree2.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.wtree2));
		drawables[wtree3.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.wtree3));
		drawables[tree1.ordinal()] = new ScaledTexture( Axis.WIDTH, new ResolutionEntry(480, R.raw.tree1));
		drawables[tree2.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.tree2));
		drawables[tree3.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.tree3));
		drawables[tree4.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480,R.raw.tree4));
		drawables[wtree1.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.wtree1));
		drawables[wtree2.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.wtree2));
		drawables[wtree3.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.wtree3));


		drawables[rock1.ordinal()] = new ScaledTexture( Axis.WIDTH, new ResolutionEntry(480, R.raw.rock1));
		drawables[rock2.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.rock2));
		drawables[rock3.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.rock3));
		drawables[rock4.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.rock4));
		drawables[rock5.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.rock5));
		drawables[rock6.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.rock6));
		drawables[rock7.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480,R.raw.rock7));
		drawables[rock1.ordinal()] = new ScaledTexture( Axis.WIDTH, new ResolutionEntry(480, R.raw.rock1));
		drawables[rock2.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.rock2));
		drawables[rock3.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.rock3));
		drawables[rock4.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.rock4));
		drawables[rock5.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.rock5));
		drawables[rock6.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.rock6));
		drawables[rock7.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.rock7));


		drawables[subforest2.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.subforest2));
		drawables[subforest3.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.subforest3));


		//misc
		drawables[background.ordinal()] = new ScaledTexture(Axis.WIDTH, new ResolutionEntry(480, R.raw.background));
		drawables[triangle.ordinal()] = new ScaledTexture( Axis.WIDTH, new ResolutionEntry(480, R.raw.triangle));
	}

	/**
	 * Loads the raw surface textures up front, since TrackMesh reads ice, pebbles, fall and
	 * icereflections with textureCache.get instead of going through TextureFactory. Call this before any
	 * TrackMesh is built.
	 */
	public static void preloadTextures()
	{
		// This is the same cache object that getTexture and getTextureOrThrow pass to the factory
		// later, so everything made here lands where those lookups go.
		TextureCache scene = dk.lantevik.opengl.GameState.textureCache;
		// These five are loaded by resource id alone, without a ScaledTexture; of them, only
		// background also has a descriptor in drawables.
		scene.load(R.raw.ice);
		scene.load(R.raw.pebbles);
		scene.load(R.raw.background);
		scene.load(R.raw.fall);
		scene.load(R.raw.icereflections);
		// Each call makes the same factory request that getTexture would, for a fixed subset of
		// ids. The returned Texture is discarded, and ids not listed wait for their first lookup.
		loadTexture(scene, snowboard);
		loadTexture(scene, pole);
		loadTexture(scene, barrier1);
		loadTexture(scene, barrier2);
		loadTexture(scene, barrier3);
		loadTexture(scene, barrier4);
		loadTexture(scene, barrier5);
		loadTexture(scene, poleeffect);
		loadTexture(scene, hudtime);
		loadTexture(scene, finish);
		loadTexture(scene, DrawableId.snowcloud);
		loadTexture(scene, treebranch);
		loadTexture(scene, star);
		loadTexture(scene, exclamation);
		loadTexture(scene, subforest1);
	}


	/**
	 * Shared by preloadTextures and getTexture: indexes drawables by the id's ordinal and passes
	 * that descriptor with the given cache to the factory. A null id fails here with
	 * NullPointerException on ordinal().
	 */
	private static Texture loadTexture(TextureCache scene, DrawableId drawableId)
	{
		return TextureFactory.getOrCreateTexture(scene, drawables[drawableId.ordinal()]);
	}

	/**
	 * Always resolves against textureCache. The result is returned unchecked; getTextureOrThrow is the
	 * variant that rejects null.
	 */
	public static Texture getTexture(DrawableId drawableId)
	{
		return loadTexture(dk.lantevik.opengl.GameState.textureCache, drawableId);
	}

	/**
	 * Same as {@link #getTexture(DrawableId drawableId)} but throws an exception if no texture
	 * is found for the drawable id.
	 * @param drawableId the id to query.
	 * @return the texture for the drawable id.
	 */
	public static Texture getTextureOrThrow(DrawableId drawableId)
	{
		// Repeats the factory call directly instead of going through getTexture, then turns a null
		// result into an exception that names the id.
		Texture texture = TextureFactory.getOrCreateTexture(dk.lantevik.opengl.GameState.textureCache, drawables[drawableId.ordinal()]);
		if (texture == null)
		{
			// The concatenation uses the enum constant's name, e.g. "Unable to locate texture for
			// drawable: pole".
			throw new IllegalStateException("Unable to locate texture for drawable: " + drawableId);
		}
		return texture;
	}
}
