package dk.lantevik.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextureCacheTest {

	/** A 100x50 half-transparent red bitmap measured in the screen's model units per pixel. */
	private static final class RedSource implements TextureSource {
		@Override
		public Bitmap createBitmap(Context context, int maxTextureSide) {
			final Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(0x80ff0000);
			return bitmap;
		}

		@Override
		public float getWidth() {
			return GameState.screenInfo.textureScale;
		}

		@Override
		public float getHeight() {
			return GameState.screenInfo.textureScale;
		}
	}

	@Test
	public void modelSizeIsKnownAtCreationAndUploadPadsToPowerOfTwo() {
		// An 800 pixel wide screen drawn from a 650 unit wide design: 650/800 model units per pixel.
		GameState.init(null, null, 800, 480, 650, 390);
		final TextureCache scene = new TextureCache(RuntimeEnvironment.getApplication());
		final Texture texture = scene.createTexture(new RedSource());
		assertEquals(81.25f, texture.widthInModel, 1e-4f);
		assertEquals(40.625f, texture.heightInModel, 1e-4f);
		assertFalse(texture.loaded);

		final List<Object[]> calls = new ArrayList<Object[]>();
		final GL10 gl = RecordingGl.wrap((GL10) ((EGL10) EGLContext.getEGL()).eglCreateContext(null, null, null, null).getGL(),
				calls, "glTexImage2D");
		GameState.screenInfo.npot = false;
		scene.loadGl(gl);
		assertTrue(texture.loaded);
		assertEquals(100 / 128f, texture.cropX, 0f);
		assertEquals(50 / 64f, texture.cropY, 0f);
		assertNotNull(texture.mesh);
		final Object[] upload = calls.get(0);
		assertEquals(128, upload[4]);
		assertEquals(64, upload[5]);
		final ByteBuffer pixels = (ByteBuffer) upload[9];
		// Premultiplied: red 255 at alpha 128 is stored as 128.
		assertEquals(0x80, pixels.get(0) & 0xff, 1);
		assertEquals(0, pixels.get(1));
		assertEquals(0x80, pixels.get(3) & 0xff);
		// Padding right of the image is transparent.
		assertEquals(0, pixels.get(100 * 4 + 3));

		// After the context is lost every texture is uploaded again, under a new name.
		final int firstName = texture.glName;
		scene.release();
		assertFalse(texture.loaded);
		scene.loadGl(gl);
		assertTrue(texture.loaded);
		assertEquals(2, calls.size());
		assertNotEquals(firstName, texture.glName);
	}
}
