/*
 * Decodes every raw resource not named as a map or audio through BitmapUtil, and requires each one
 * to have at least one visible pixel. It also requires at least 57 such images and that five level
 * badge drawables decode. It then pins image sizes that other classes compute with. A second test
 * scales an image by a factor that truncates back to its own width and checks that the result can
 * still be used. Native graphics mode gives real pixel decoding.
 */
package garralin.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import dk.lantevik.garralin.R;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Every raw image and drawable decodes, at the sizes the code's constants assume. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentImagesTest {

    @Test
    public void everyImageDecodesAtTheSizeTheCodeAssumes() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int images = 0;
        // Walks R.raw by reflection; each static field's int value is the resource id.
        for (Field field : R.raw.class.getFields()) {
            String name = field.getName();
            // Maps and audio are not images, so they are skipped by their name prefix.
            if (!name.startsWith("map_") && !name.startsWith("audio_")) {
                Bitmap bitmap = BitmapUtil.decodeResource(resources, field.getInt(null));
                int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                int visible = 0;
                for (int pixel : pixels) {
                    // Counts pixels with nonzero alpha, so a fully transparent image fails with
                    // its own name.
                    visible += Color.alpha(pixel) > 0 ? 1 : 0;
                }
                assertTrue(name, visible > 0);
                images++;
            }
        }
        // A floor on the count, so the loop cannot pass by decoding too few images.
        assertTrue(images >= 57);
        for (int badge : new int[]{R.drawable.btn_level_medal_gold, R.drawable.btn_level_medal_silver,
                R.drawable.btn_level_medal_bronze, R.drawable.btn_level_newunlocked, R.drawable.btn_level_locked}) {
            // The badges are drawables, decoded here with BitmapFactory rather than BitmapUtil.
            assertNotNull(BitmapFactory.decodeResource(resources, badge));
        }
        // SlopeTexture scales rock and forest outlines by rock1's width over 256
        assertEquals(256, BitmapUtil.decodeResource(resources, R.raw.rock1).getWidth());
        // SkierPose's texture sizes of the rider's parts
        assertSize(resources, R.raw.body, 16, 24);
        assertSize(resources, R.raw.bluebody, 16, 24);
        assertSize(resources, R.raw.arm_left_upper, 10, 8);
        assertSize(resources, R.raw.blue_arm_right_lower, 4, 12);
        // the 2x2 background tiles cover the 650-unit view: wider than 480 px at the 480 design
        assertTrue(BitmapUtil.decodeResource(resources, R.raw.background).getWidth() > 480);
        // OwnAdView centres its icon in a 48 dp bar
        assertEquals(48, BitmapUtil.decodeOwnAdImage(resources, new BitmapFactory.Options()).getHeight());
    }

    @Test
    public void aScaleThatRoundsBackToTheImageSizeKeepsTheBitmapUsable() {
        ResourceUtil.init(RuntimeEnvironment.getApplication().getResources());
        // a 481-pixel screen against the 480 design: 256 * 481 / 480 truncates to 256
        Bitmap bitmap = new ScaledResourceBitmap(R.raw.rock1, 481f / 480).createBitmap(null, 0);
        // isRecycled() being false means the bitmap that comes back can still be drawn.
        assertFalse(bitmap.isRecycled());
        assertEquals(256, bitmap.getWidth());
    }

    /**
     * Decodes through BitmapUtil and checks the exact pixel width and height.
     */
    private static void assertSize(Resources resources, int id, int width, int height) {
        Bitmap bitmap = BitmapUtil.decodeResource(resources, id);
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
    }
}
