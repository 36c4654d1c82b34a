package com.google.android.gms.maps.model;

/*
 * Stand-in for the Google Maps Android API, which cannot be had here: a point on the earth.
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
