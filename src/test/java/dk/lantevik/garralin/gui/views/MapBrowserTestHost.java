package dk.lantevik.garralin.gui.views;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import dk.lantevik.garralin.R;

import garralin.core.AppPrefs;
import garralin.core.ResourceUtil;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.ShadowEmbeddedActivityGroup;

/**
 * Opens the map browser the way the play panel's Change level does, with the maps folder given.
 * Its tests run with @Config(shadows = ShadowEmbeddedActivityGroup.class).
 */
final class MapBrowserTestHost {
    static void useMapsFolder(File mapsDir) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEmbeddedActivityGroup.allowLocalActivities();
        ResourceUtil.resources = app.getResources();
        AppPrefs.setContext(app);
        AppPrefs.putStringRes(R.string.prefKeyMapsLocation, mapsDir.getPath());
    }

    static MapBrowserSelectorActivity openBrowser() {
        return Robolectric.buildActivity(MapBrowserSelectorActivity.class).setup().get();
    }

    /** Clicks tab i of the selector (0 built-in, 1 downloaded, 2 online) and gives its activity. */
    static Activity openTab(MapBrowserSelectorActivity selector, int i, Class<?> cls) {
        ((TabView) selector.findViewById(R.id.tab_view)).getChildAt(i).performClick();
        idle();
        return selector.getLocalActivityManager().getActivity(cls.toString());
    }

    static ListView list(Activity tab) {
        return (ListView) tab.findViewById(R.id.list_view);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the tasks' results have come in. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
