package com.google.android.gms.maps.model;

/*
 * Stand-in for the Google Maps Android API, which cannot be had here: an image laid on the map over an area.
 */
public final class GroundOverlayOptions {
    BitmapDescriptor image;
    LatLngBounds bounds;

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }
}
