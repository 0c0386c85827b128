package dk.lantevik.opengl;

import dk.lantevik.trace.ReportInfo;

/**
 * Sizes of the screen and of the design (view) space, the model units per pixel that textures are
 * measured in, and the GL capabilities found when the surface is created.
 */
public final class ScreenInfo {
	public static final ScreenInfo INSTANCE = new ScreenInfo();

	/** Surface size in pixels. */
	public int width;
	public int height;

	/** Design size the renderer scales from. */
	public int viewWidth;
	public int viewHeight;

	/** Pixels per design unit. */
	public float scaleX;
	public float scaleY;

	/** Model units per pixel of a text texture, across and down. */
	public float widthInModel;
	public float heightInModel;

	/** Model units per pixel of a bitmap texture. */
	public float textureScale;

	public long mainThreadId;

	public boolean drawTexture;
	public boolean useVbo;
	public boolean npot;
	public boolean notPixelFlinger;
	public boolean ready;

	private ScreenInfo() {
	}

	/**
	 * Records the GL_RENDERER string for crash reports, which then also say that OpenGL is in use.
	 */
	public void setRenderer(String renderer) {
		ReportInfo.glRenderer = renderer;
		ReportInfo.usesOpenGl = true;
	}
}
