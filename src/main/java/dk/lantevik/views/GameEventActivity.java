/*
 * Activity base that owns a list of Destroyable listeners and calls destroy on each of them when
 * the activity is destroyed. On SDK 10 and up it also widens a fixed landscape orientation to
 * sensor landscape.
 */
package dk.lantevik.views;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import garralin.core.SdkVersion;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity that keeps a list of listeners which are destroyed together with it.
 */
public abstract class GameEventActivity extends GameActivity {

    private final List listeners = new ArrayList();

    private boolean listenersActive;

    @Override
    protected void onCreate( final Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        listenersActive = false;
        // Allow both landscape orientations
        if( SdkVersion.sdkVersion >= 10 ) {
            if( getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ) {
                setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE );
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if( listenersActive ) {
            for( Object obj : new ArrayList( listeners ) ) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if( listenersActive ) {
            for( Object obj : new ArrayList( listeners ) ) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first. Listeners are then destroyed from a copy of the list, so a
        // destroy call that adds a listener does not break the iteration.
        super.onDestroy();
        // Destroy all listeners
        for( Destroyable d : new ArrayList<Destroyable>( listeners ) ) {
            d.destroy();
        }
    }

    /**
     * Listeners are kept until onDestroy; adding the same one twice makes it get destroyed twice.
     */
    public final void addListener( Destroyable ev ) {
        listeners.add( ev );
    }
}
