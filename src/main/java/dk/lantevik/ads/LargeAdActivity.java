/*
 * Full-screen activity that shows a large ad taken from the AdRegistry. onCreate sets up location
 * info and online properties, picks one of three layouts from the "adBtnPlace" property, and may
 * widen the close button's margins. onStart adds the registry's ad container and shows it, and it
 * finishes the activity when that is not possible. onStop removes the container again, because
 * Android will not add a view that still has a parent, so the next onStart can add it once more.
 */
package dk.lantevik.ads;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import dk.lantevik.garralin.R;
import dk.lantevik.trace.CrashHandler;

import garralin.core.LocationInfo;
import garralin.core.MathUtil;
import garralin.core.OnlineProperties;
import garralin.core.ScreenMetrics;
import garralin.core.SdkVersion;

import java.util.Locale;

public class LargeAdActivity extends Activity {
	/** count of different layouts */
	public static int LAYOUT_COUNT = 3;

	public static int MAX_MARGIN_FACTOR = 10;

	private static AdRotator largeAd;

	private ViewGroup adContainer;

	public static int DEFAULT_PLACEMENT = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocationInfo.initialize((LocationManager) getSystemService(LOCATION_SERVICE),
				new Geocoder(this, Locale.ENGLISH), this);

		if (OnlineProperties.getInstance() == null) {
			OnlineProperties.init(getApplicationContext());
		}


		final OnlineProperties onlineProperties = OnlineProperties.getInstance();
		int placement = onlineProperties.getInt("adBtnPlace", DEFAULT_PLACEMENT);
		// Math.abs then modulo 3 picks the layout: 1, the default, gives the above variant, 2 the
		// below variant and 0 the plain one. For example, -5 gives 5 % 3 = 2, the below layout.
		switch (Math.abs(placement) % LAYOUT_COUNT) {
			case 1:
				setContentView(R.layout.largeadinterstitial_above);
				break;
			case 2:
				setContentView(R.layout.largeadinterstitial_below);
				break;
			case 0:
			default:
				setContentView(R.layout.largeadinterstitial);
				break;
		}

		adContainer = findViewById(R.id.adparent);
		Button close = findViewById(R.id.btnAdClose);
		close.setOnClickListener(new LargeAdCloseListener(this));
		// Only a negative value changes the margins. Absolute values under 3 use factor 5, and
		// larger ones use the value / 3 clamped to 1..10, applied in dp. For example, -7 gives 7 /
		// 3 = 2, a margin of 2 * density px on every side.
		if (placement < 0) {
			final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) close.getLayoutParams();
			placement = Math.abs(placement);
			int marginFactor;
			if (placement < LAYOUT_COUNT) {
				marginFactor = 5;
			} else {
				marginFactor = placement / LAYOUT_COUNT;
				marginFactor = MathUtil.clampInt(marginFactor, 1, MAX_MARGIN_FACTOR);
			}
			int margin = (int) (marginFactor * ScreenMetrics.density);
			layoutParams.setMargins(margin, margin, margin, margin);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		AdRegistry registry = AdRegistry.getInstance();
		// Each path that does not return reaches finish(): a missing registry, a registry whose
		// activity is not running, or an IllegalStateException from adding or showing the ad,
		// which is written to the crash log first.
		if (registry != null && registry.isActivityRunning()) {
			largeAd = registry.getLargeAd();
			try {
				adContainer.addView(largeAd.getContainer());
				largeAd.show();
				largeAd.setOnClickListener(new LargeAdFinishListener(this));
				return;
			} catch (IllegalStateException e) {
				CrashHandler.writeStacktrace(e);
			}
		}
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// devices without a touchscreen can only close the ad with the back key
		if ((SdkVersion.sdkVersion >= Build.VERSION_CODES.ECLAIR && !getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN))
				|| OnlineProperties.getInstance().getInt("adLargeBack", 0) != 0) {
			finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		adContainer.removeAllViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
