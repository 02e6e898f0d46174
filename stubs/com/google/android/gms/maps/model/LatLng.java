/* Stand-in for play-services-maps' LatLng, which no registry here serves: a latitude and longitude pair. */
package com.google.android.gms.maps.model;

public class LatLng {

    public final double latitude, longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
