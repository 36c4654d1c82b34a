package com.google.android.gms.maps.model;

/*
 * Stand-in for the Google Maps Android API, which cannot be had here: an area between two corners.
 */
public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
