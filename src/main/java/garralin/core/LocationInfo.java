package garralin.core;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.io.IOException;
import java.util.List;

/**
 * Looks up the user's coordinates through the location service and resolves country, city and postal code with the
 * geocoder.
 */
public final class LocationInfo {

  private static LocationInfo instance;
  private String city;
  private String country = null;
  private double latitude;
  private double longitude;
  private String postalCode;
  private Location location;

  /**
   * Fields are filled from a provider when possible. Missing values are then taken from
   * preferences.
   */
  private LocationInfo(final LocationManager locationService, final Geocoder geocoder, final Context context) {
    // Always true here, since country starts as null.
    if (country == null) {
      try {
        final Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_MEDIUM);
        criteria.setCostAllowed(false);

        // getting our provider
        if (locationService != null && geocoder != null) {
          // Disabled providers are included too; only the first one listed is used.
          final List<String> providers = locationService.getProviders(criteria, false);
          if (providers != null && providers.size() > 0) {
            final String provider = providers.get(0);
            if (provider != null) {
              // The last known location may be null; updateLocation then changes nothing but the
              // stored location.
              updateLocation(locationService.getLastKnownLocation(provider), geocoder);

              // Zero time and distance ask for the next fix. The listener removes itself after it,
              // on the main looper.
              locationService.requestLocationUpdates(provider, 0, 0, new LocationUpdateListener(this, geocoder, locationService), context.getMainLooper());
            }
          }
        }
      } catch (final RuntimeException e) {
        Log.e("SlopeLog", "Runtime exception bug", e);
      } finally {
        // Runs even after a failure, so missing fields still get their saved values.
        saveToPreferences();
      }
    }
  }

  /**
   * Initializes the instance if required.
   */
  public static void initialize(final LocationManager locationService, final Geocoder geocoder, final Context context) {
    // A null geocoder is accepted; then no lookup happens and only saved values are used.
    if (locationService == null) {
      throw new IllegalArgumentException("Location service not found");
    }

    // The first successful call wins; later arguments are ignored.
    if (instance == null) {
      instance = new LocationInfo(locationService, geocoder, context);
    }
  }

  public static LocationInfo getInstance() {
    if (instance == null) {
      throw new IllegalStateException("Not initialized");
    }

    return instance;
  }

  public String getCountry() {
    return country;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public Location getLocation() {
    return location;
  }

  /**
   * Persists the known location details, or falls back to the saved ones where they are missing.
   */
  private void saveToPreferences() {
    // save to our preferences if we have something
    if (country != null && !country.equals("N/A")) {
      AppPrefs.putString("COUNTRY", country);
    } else {
      country = AppPrefs.getString("COUNTRY", "N/A");
    }

    if (city != null && !city.equals("")) {
      AppPrefs.putString("CITY", city);
    } else {
      city = AppPrefs.getString("CITY", "");
    }

    if (postalCode != null && !postalCode.equals("")) {
      AppPrefs.putString("POSTAL", postalCode);
    } else {
      postalCode = AppPrefs.getString("POSTAL", "");
    }
  }

  /**
   * Translates a location into useful details.
   */
  void updateLocation(final Location location, final Geocoder geocoder) {
    // Stored even when null, replacing any earlier location.
    this.location = location;

    try {
      if (location != null) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();

        final List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 3);
        // Up to three addresses are checked; the geocoder gives null without a backend. The first
        // with a country name stops the loop, after it has set city and postal code.
        for (int i = 0; list != null && i < list.size(); i++) {
          final Address address = list.get(i);
          city = address.getLocality();
          postalCode = address.getPostalCode();
          if (address.getCountryName() != null) {
            country = address.getCountryName();
            break;
          } else if (address.getCountryCode() != null) {
            country = address.getCountryCode();
          }
        }

        // Saves new values and fills the still-missing ones from preferences.
        saveToPreferences();
      }
    } catch (final IOException e) {
      // address lookup failed; the coordinates are kept
    }
  }
}
