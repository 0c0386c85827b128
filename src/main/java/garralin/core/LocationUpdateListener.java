/*
 * LocationInfo registers this listener for location updates. It passes the first new fix to
 * LocationInfo.updateLocation with the stored geocoder, so address details are resolved again.
 */
package garralin.core;

import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener {

    final LocationInfo owner;
    final Geocoder geocoder;
    final LocationManager locationManager;

    LocationUpdateListener(LocationInfo locationInfo, Geocoder geocoder, LocationManager locationService) {
        this.owner = locationInfo;
        this.geocoder = geocoder;
        this.locationManager = locationService;
    }

    @Override
    public void onLocationChanged(Location location) {
        owner.updateLocation(location, geocoder);
        // Unregistering after the first fix means each registration delivers at most one update.
        // The provider callbacks below deliberately do nothing.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
