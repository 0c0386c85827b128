package dk.lantevik.opengl;

import android.content.Context;
import android.graphics.Bitmap;

import garralin.core.BitmapUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Texture store. A texture's bitmap is decoded when the texture is created, so its size in model
 * space is known at once on any thread; loadGl uploads the bitmaps on the render thread and builds
 * each texture's drawing mesh. Ids from nextId share one key space with resource ids.
 */
public final class TextureCache {
	/** Largest texture side asked of a TextureSource. */
	private static final int MAX_TEXTURE_SIDE = 1024;
	/** Corners of the unit square in the order GridMesh.setCellPositions takes them. */
	private static final float[][] UNIT_CELL = { { 0f, 0f }, { 1f, 0f }, { 0f, 1f }, { 1f, 1f } };
	private static int lastId;

	private final Context context;
	private final HashMap<Integer, Texture> byId = new HashMap<Integer, Texture>();
	private final ArrayList<Texture> textures = new ArrayList<Texture>();
	/** Bitmaps decoded at creation and not uploaded yet. */
	private final HashMap<Texture, Bitmap> decoded = new HashMap<Texture, Bitmap>();
	private final int[] name = new int[1];

	public TextureCache(Context context) {
		this.context = context;
	}

	/**
	 * Ids start at 1, far below resource ids (0x7f......).
	 */
	public static synchronized int nextId() {
		return ++lastId;
	}

	/**
	 * @return the texture stored under id, or null
	 */
	public synchronized Texture get(int id) {
		return byId.get(id);
	}

	public Texture createTexture(TextureSource source) {
		return create(nextId(), source);
	}

	public Texture create(int id, TextureSource source) {
		final Texture texture = new Texture();
		texture.source = source;
		return add(id, texture, source.createBitmap(context, MAX_TEXTURE_SIDE), source.getWidth(), source.getHeight());
	}

	/**
	 * Stores the bitmap resource under its own id. These textures repeat when drawn past their
	 * edge.
	 */
	public Texture load(int resId) {
		final Texture texture = new Texture();
		texture.resource = resId;
		texture.tiled = true;
		final float scale = GameState.screenInfo.textureScale;
		return add(resId, texture, decode(texture), scale, scale);
	}

	private Bitmap decode(Texture texture) {
		if (texture.source != null) {
			return texture.source.createBitmap(context, MAX_TEXTURE_SIDE);
		}
		return BitmapUtil.decodeResource(context.getResources(), texture.resource);
	}

	private synchronized Texture add(int id, Texture texture, Bitmap bitmap, float modelPerPixelX, float modelPerPixelY) {
		texture.croppedWidth = bitmap.getWidth();
		texture.croppedHeight = bitmap.getHeight();
		texture.widthInModel = bitmap.getWidth() * modelPerPixelX;
		texture.heightInModel = bitmap.getHeight() * modelPerPixelY;
		byId.put(id, texture);
		textures.add(texture);
		decoded.put(texture, bitmap);
		return texture;
	}

	/**
	 * Uploads every texture that is not loaded in the current context.
	 */
	public synchronized void loadGl(GL10 gl) {
		for (int i = 0; i < textures.size(); i++) {
			final Texture texture = textures.get(i);
			if (!texture.loaded) {
				upload(gl, texture);
			}
		}
	}

	/**
	 * Deletes the loaded textures and uploads them again.
	 */
	public synchronized void reloadGl(GL10 gl) {
		for (int i = 0; i < textures.size(); i++) {
			final Texture texture = textures.get(i);
			if (texture.loaded) {
				name[0] = texture.glName;
				gl.glDeleteTextures(1, name, 0);
			}
		}
		release();
		loadGl(gl);
	}

	/**
	 * Forgets the GL names after the context is gone; the next loadGl uploads everything again.
	 */
	public synchronized void release() {
		for (int i = 0; i < textures.size(); i++) {
			final Texture texture = textures.get(i);
			texture.loaded = false;
			texture.glName = -1;
			texture.cropKey = 0;
		}
	}

	private void upload(GL10 gl, Texture texture) {
		Bitmap bitmap = decoded.remove(texture);
		if (bitmap == null) {
			bitmap = decode(texture);
		}
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		// Without non-power-of-two support the image sits in the top-left of a power-of-two texture.
		final boolean npot = GameState.screenInfo.npot;
		final int textureWidth = npot ? width : powerOfTwo(width);
		final int textureHeight = npot ? height : powerOfTwo(height);
		final int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		bitmap.recycle();
		// RGBA bytes with the colour premultiplied by alpha, as the renderer's blend function expects.
		final ByteBuffer data = ByteBuffer.allocateDirect(textureWidth * textureHeight * 4);
		for (int y = 0; y < height; y++) {
			data.position(y * textureWidth * 4);
			for (int x = 0; x < width; x++) {
				final int color = pixels[y * width + x];
				final int alpha = color >>> 24;
				data.put((byte) ((color >> 16 & 0xff) * alpha / 255));
				data.put((byte) ((color >> 8 & 0xff) * alpha / 255));
				data.put((byte) ((color & 0xff) * alpha / 255));
				data.put((byte) alpha);
			}
		}
		data.position(0);

		gl.glGenTextures(1, name, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, name[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		final int wrap = texture.tiled ? GL10.GL_REPEAT : GL10.GL_CLAMP_TO_EDGE;
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, wrap);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, wrap);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, textureWidth, textureHeight, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, data);
		// GlStateCache keeps track of bindings while drawing; it resets at the start of each frame.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);

		texture.glName = name[0];
		texture.cropX = width / (float) textureWidth;
		texture.cropY = height / (float) textureHeight;
		texture.cropKey = 0;
		if (texture.mesh == null) {
			texture.mesh = new GridMesh(1, 1, true, true, true);
			texture.mesh.setCellPositions(0, 0, UNIT_CELL);
		}
		texture.mesh.setFullTexture(texture);
		texture.loaded = true;
		texture.ready = true;
	}

	private static int powerOfTwo(int size) {
		int result = 1;
		while (result < size) {
			result <<= 1;
		}
		return result;
	}
}
