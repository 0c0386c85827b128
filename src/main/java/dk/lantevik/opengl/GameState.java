package dk.lantevik.opengl;

import android.app.Activity;
import garralin.core.MessageHandler;
import garralin.core.ResourceUtil;

/**
 * Static holders for global game objects; init() must run before screenInfo sizes are read.
 */
public final class GameState {

	public static final ScreenInfo screenInfo = ScreenInfo.INSTANCE;

	public static Activity activity;
	public static MessageHandler messageHandler;
	public static final ObjectPools pools = ObjectPools.instance;

	public static HudTextures hudTextures;
	public static final DrawQueue drawQueue = DrawQueue.INSTANCE;

	
	public static final GlStateCache glState = GlStateCache.INSTANCE;
	
	public static MeshOptions meshOptions;
	public static TextureCache textureCache;
	public static TextureCache reloadableTextureCache;

	public static void init(Activity activity, MessageHandler handler, int width, int height, int viewWidth, int viewHeight) {
		GameState.activity = activity;
		GameState.messageHandler = handler;
		
		ScreenInfo screenInfo = GameState.screenInfo;

		screenInfo.width = width;
		screenInfo.height = height;
		screenInfo.viewWidth = viewWidth;
		screenInfo.viewHeight = viewHeight;
		// The scale is screen size over view size, e.g. 960 / 480 = 2.0.
		screenInfo.scaleX = width / (float) viewWidth;
		screenInfo.scaleY = height / (float) viewHeight;
		// Model units per pixel, the inverse scale: text textures measure across and down, bitmap
		// textures, which are scaled along the width, by the width alone.
		screenInfo.widthInModel = viewWidth / (float) width;
		screenInfo.heightInModel = viewHeight / (float) height;
		screenInfo.textureScale = viewWidth / (float) width;
	}

	/**
	 * Tracks whether anything has been started
	 */
	public static volatile boolean started;

	public static boolean isStarted() {
		return started;
	}

	public static void markStarted(boolean wasSuccess) {
		// Once true, started stays true; a later false does not clear it.
		started |= wasSuccess;
	}

	/**
	 * Active unless the full version is in use.
	 * 
	 * @return
	 */
	public static boolean isActive() {
		return !ResourceUtil.fullVersion; 
		
	}
}
