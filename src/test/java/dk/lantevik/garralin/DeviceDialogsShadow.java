package dk.lantevik.garralin;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host part: managed dialogs shown as a device shows them (onCreateDialog, the dialog's own
 * onCreate, then onPrepareDialog, then show). Robolectric's ShadowActivity calls onPrepareDialog
 * before the dialog has made its views, so onPrepareDialog finds none.
 */
@Implements(Activity.class)
public class DeviceDialogsShadow extends ShadowActivity {
	@RealObject
	private Activity realActivity;

	@Implementation
	protected boolean showDialog(int id, Bundle args) {
		return reflector(ActivityReflector.class, realActivity).showDialog(id, args);
	}

	@ForType(Activity.class)
	interface ActivityReflector {
		@Direct
		boolean showDialog(int id, Bundle args);
	}
}
