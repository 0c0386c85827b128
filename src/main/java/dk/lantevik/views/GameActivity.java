/*
 * Base activity that can rescale the app's resources to a density derived from screen size instead
 * of the density the device reports. applyDensity builds patched DisplayMetrics and pushes them
 * into the Resources configuration. It runs on resume, before layout inflation, when dialogs are
 * created or prepared, and after activity results, so views built at those points see the patched
 * values. It also tracks a paused flag and runs queued runnables on resume.
 */
package dk.lantevik.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;

import garralin.core.ActivityTransitions;
import garralin.core.AppConfig;
import garralin.core.MathUtil;
import garralin.core.SdkVersion;

import dk.lantevik.opengl.GameState;
import dk.lantevik.trace.CrashReporter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Base for all activities in this apk
 */
public abstract class GameActivity extends Activity {

    /**
     * Candidate dpi values (120, 160, 240, 320, 480) that DENSITY_BY_RESOLUTION snaps its computed
     * density to.
     */
    public static final float densityBuckets[] = {
            DisplayMetrics.DENSITY_LOW,
            DisplayMetrics.DENSITY_MEDIUM,
            DisplayMetrics.DENSITY_HIGH,
            DisplayMetrics.DENSITY_XHIGH,
            DisplayMetrics.DENSITY_XXHIGH };

    public static String prefKeyFirstVersionCode = "prefKeyFirstVersioncodeOfThisAppSeen";

    private boolean paused;

    /**
     * Starts as DENSITY_BY_RESOLUTION, so subclasses get resolution-based scaling unless they call
     * setDensityMode with DENSITY_DEFAULT.
     */
    private DensityMode densityMode = DensityMode.DENSITY_BY_RESOLUTION;

    private DisplayMetrics metrics;

    private final Set pendingRunnables = new HashSet();

    /**
     * Static and false here; finish and startActivityForResult call
     * ActivityTransitions.removeTransition only when it is set.
     */
    private static boolean leakCheckEnabled = false;

    @Override
    protected void onCreate( final Bundle savedInstanceState ) {
        // Only install crash tracing when it is enabled
        if( AppConfig.getTraceLevel( this ) > 0 ) {
            CrashReporter.install( this );
        }
        // Records the id of the thread running onCreate, the UI thread, in shared GameState before
        // the superclass setup runs.
        GameState.screenInfo.mainThreadId = Thread.currentThread().getId();
        super.onCreate( savedInstanceState );
    }

    /**
     * Set the density of the drawable context this activity's views are drawn into.
     * @param mode the mode to use when scaling.
     */
    public final void setDensityMode( DensityMode mode ) {
        densityMode = mode;
        applyDensity();
    }

    /**
     * Applies the current density mode to the resources of this activity.
     */
    public final void applyDensity() {
        final Resources res = getResources();
        final DensityMode mode = densityMode;
        final Display display = getWindowManager().getDefaultDisplay();
        final DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics( metrics );
        if( SdkVersion.sdkVersion >= 11 ) {
            switch(mode) {
            case DENSITY_DEFAULT:
                // Do nothing, it is already set
                break;
            case DENSITY_BY_RESOLUTION:
                // The shortest screen side is scaled so that 320 px maps to 160 dpi. For a
                // 720x1280 screen that is 720 / 320 * 160 = 360, which closestValue then snaps to
                // one of densityBuckets.
                final int bucket = (int) MathUtil.closestValue(Math.min(metrics.widthPixels, metrics.heightPixels) / 320f * 160, densityBuckets);
                if( SdkVersion.sdkVersion >= 4 ) {
                    metrics.densityDpi = bucket;
                }
                metrics.xdpi = bucket;
                metrics.ydpi = bucket;
                // Density is the dpi over the 160 baseline, so a bucket of 320 gives 2.0.
                // scaledDensity is set equal to it, so text is scaled without the user's font-size
                // factor.
                metrics.density = bucket / 160f;
                metrics.scaledDensity = metrics.density;
                break;
            }
            final int dpi;
            if( SdkVersion.sdkVersion >= 4 ) {
                dpi = metrics.densityDpi;
            } else {
                dpi = 0; // Zero is default
            }
            // Patch configuration
            final Configuration config = res.getConfiguration();
            // densityDpi and the dp screen sizes are set only on SDK levels that have those
            // Configuration fields. The dp sizes are pixels over the new density, e.g. 1280 / 2.0
            // = 640.
            if( SdkVersion.sdkVersion >= 17 ) {
                config.densityDpi = dpi;
            }
            if( SdkVersion.sdkVersion >= 13 ) {
                config.screenWidthDp = (int) (metrics.widthPixels / metrics.density);
            }
            if( SdkVersion.sdkVersion >= 13 ) {
                config.screenHeightDp = (int) (metrics.heightPixels / metrics.density);
            }
            res.updateConfiguration( config, metrics );
        }
        this.metrics = metrics;
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        // Re-applies density before inflating, and likewise around dialog creation and
        // preparation, so anything built there uses the patched resources.
        applyDensity();
        return super.getLayoutInflater();
    }

    @Override
    protected Dialog onCreateDialog( int id ) {
        applyDensity();
        return super.onCreateDialog(id);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        applyDensity();
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Density is re-applied before any queued runnable runs. The set is copied and cleared
        // first, so the loop never iterates a set that is changing and each queued item runs once.
        applyDensity();
        paused = false;
        if( pendingRunnables.size() > 0 ) {
            final ArrayList items = new ArrayList( pendingRunnables );
            pendingRunnables.clear();
            for( Runnable runnable : (ArrayList<Runnable>) items ) {
                runnable.run();
            }
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        applyDensity();
    }

    @Override
    public void finish() {
        super.finish();
        if( leakCheckEnabled ) {
            ActivityTransitions.removeTransition( this );
        }
    }

    @Override
    public void startActivityForResult( Intent intent, int requestCode ) {
        super.startActivityForResult( intent, requestCode );
        if( leakCheckEnabled ) {
            ActivityTransitions.removeTransition( this );
        }
    }

    @Override
    protected void onSaveInstanceState( Bundle outState ) {
        // On SDK levels 11 to 16, a fixed key/value pair is put into the bundle before the
        // superclass saves, so the saved state is never empty on those versions.
        if( SdkVersion.sdkVersion >= 11 && SdkVersion.sdkVersion < 17 )
        {
            outState.putString( "WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE" );
        }
        super.onSaveInstanceState( outState );
    }

    public final boolean isPaused() {
        return paused;
    }

}
