package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/*
 * Stand-in for the Google Maps Android API, which cannot be had here: an image on the map over an area.
 */
public final class GroundOverlay {
    private final GroundOverlayOptions options;

    public GroundOverlay(GroundOverlayOptions options) {
        this.options = options;
    }

    public LatLngBounds getBounds() {
        return options.bounds;
    }

    public Bitmap getImage() {
        return options.image.bitmap;
    }
}
