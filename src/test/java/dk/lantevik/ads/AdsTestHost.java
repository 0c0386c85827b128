package dk.lantevik.ads;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.google.ads.AdView;

import garralin.core.AppPrefs;
import garralin.core.LocationInfo;
import garralin.core.OnlineProperties;
import garralin.core.ResourceUtil;
import garralin.core.ScreenMetrics;

import dk.lantevik.garralin.R;
import dk.lantevik.views.GameEventActivity;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test host for the ads: an activity with the adstub ViewStub, as the main view has it, and the
 * start-up the main activity does before it builds the ads.
 */
public class AdsTestHost extends GameEventActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final RelativeLayout root = new RelativeLayout(this);
		final ViewStub stub = new ViewStub(this, R.layout.adstub);
		stub.setId(R.id.adstub);
		root.addView(stub);
		setContentView(root);
	}

	/**
	 * What GarraLinActivity and InitRunnable set up before the ads, with these cached online
	 * properties (a fresh OnlineProperties, as in a new process).
	 */
	static void prepare(Context context, String properties) throws Exception {
		AppPrefs.setContext(context);
		ResourceUtil.init(context.getResources());
		AppPrefs.putStringRes(R.string.prefKeyLastCachedOnlineProperties, properties);
		final Field instance = OnlineProperties.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		OnlineProperties.init(context);
		LocationInfo.initialize((LocationManager) context.getSystemService(Context.LOCATION_SERVICE), null, context);
		ScreenMetrics.init(context.getResources().getDisplayMetrics());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AdView findAdView(ViewGroup container) {
		for (int i = 0; i < container.getChildCount(); i++) {
			if (container.getChildAt(i) instanceof AdView) {
				return (AdView) container.getChildAt(i);
			}
		}
		return null;
	}
}
