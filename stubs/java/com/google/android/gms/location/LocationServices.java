// Stands in for Google Play services' fused location provider: the locations come from Android's
// LocationManager (GPS, then network).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class LocationServices {
    public static final Object API = new Object();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static class FusedLocationProviderApi {
        private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

        private static LocationManager manager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }

        public Location getLastLocation(GoogleApiClient client) {
            LocationManager lm = manager(client);
            // The GPS fix is preferred even when the network's fix is newer, whereas the fused
            // provider returns its own best recent location.
            Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location != null ? location : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        // Calling it again for the same listener replaces its request, as the fused provider does.
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            android.location.LocationListener forward = listeners.get(listener);
            if (forward == null) {
                forward = new android.location.LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        listener.onLocationChanged(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                };
                listeners.put(listener, forward);
            }
            LocationManager lm = manager(client);
            // Unlike the fused provider's single merged stream, this stub registers the listener
            // with both GPS and network, so fixes from each reach it.
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, request.smallestDisplacement, forward);
            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, request.interval, request.smallestDisplacement, forward);
        }

        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener forward = listeners.remove(listener);
            if (forward != null) {
                manager(client).removeUpdates(forward);
            }
        }
    }
}
