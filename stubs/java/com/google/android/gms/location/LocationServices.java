/*
 * Stand-in for Google Play services' LocationServices (play-services-location): the fused last location is the
 * platform's last known GPS or network location; null while the client is not connected or none is known.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            if (!client.isConnected()) {
                return null;
            }
            LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            try {
                Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } catch (SecurityException e) {
                return null;
            }
        }
    };

    private LocationServices() {
    }
}
