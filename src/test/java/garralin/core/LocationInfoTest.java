/*
 * Tests LocationInfo under Robolectric by pushing one fix at latitude 55.68, longitude 12.57
 * through the shadow location manager and reading what LocationInfo makes of it. Before each test
 * the static instance is cleared, so each test's own initialize call builds a new one. The main
 * looper is drained before any assert. One test gives the English geocoder a canned address and
 * checks the country, and the city and postal code as read from AppPrefs. The other swaps in a
 * geocoder shadow that answers null and checks that the coordinates survive while the country
 * reads "N/A".
 */
package garralin.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** What LocationInfo resolves from the location service's fixes through the geocoder, as the start sets it up. */
@RunWith(RobolectricTestRunner.class)
public class LocationInfoTest {
	/** A geocoder without a backend service, which answers null. */
	@Implements(Geocoder.class)
	public static class NoBackendGeocoder {
		/**
		 * Takes effect only in tests whose Config lists this shadow, and then every reverse lookup
		 * yields null rather than a list.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return null;
		}
	}

	private final Context context = RuntimeEnvironment.getApplication();
	private final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	private final Geocoder geocoder = new Geocoder(context, Locale.ENGLISH);

	@Before
	public void setUp() throws Exception {
		// AppPrefs needs a context before the first test reads the CITY and POSTAL keys from it.
		AppPrefs.setContext(context);
		// LocationInfo keeps a static instance, so without nulling it here a test would reuse the
		// object built by an earlier test.
		Field instance = LocationInfo.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** The start's set-up, then one fix from whichever provider it listens to. */
	private void startAndDeliverFix() {
		LocationInfo.initialize(locationManager, geocoder, context);
		// The same fix goes to every provider, so the listener gets it whichever provider
		// initialize registered for.
		for (String provider : locationManager.getAllProviders()) {
			Location location = new Location(provider);
			location.setLatitude(55.68);
			location.setLongitude(12.57);
			shadowOf(locationManager).simulateLocation(location);
		}
		// Idling runs whatever the simulated fixes posted to the main looper, so the asserts below
		// see the handled fix.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void addressWithCountryNameGivesCityAndPostalCode() {
		Address address = new Address(Locale.ENGLISH);
		address.setCountryName("Denmark");
		address.setLocality("Copenhagen");
		address.setPostalCode("1050");
		// From now on the shadow geocoder answers any coordinates with this one-address list.
		shadowOf(geocoder).setFromLocation(Arrays.asList(address));
		startAndDeliverFix();

		assertEquals("Denmark", LocationInfo.getInstance().getCountry());
		assertEquals("Copenhagen", AppPrefs.getString("CITY", ""));
		assertEquals("1050", AppPrefs.getString("POSTAL", ""));
	}

	@Test
	@Config(shadows = NoBackendGeocoder.class)
	public void fixWithoutGeocoderBackendKeepsTheCoordinates() {
		startAndDeliverFix();

		// The 1e-9 tolerance checks that the latitude came through unchanged even though no
		// address was found.
		assertEquals(55.68, LocationInfo.getInstance().getLatitude(), 1e-9);
		assertEquals("N/A", LocationInfo.getInstance().getCountry());
	}
}
