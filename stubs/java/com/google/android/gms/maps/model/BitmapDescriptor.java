package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/*
 * Stand-in for the Google Maps Android API, which cannot be had here: an image for a marker or a ground overlay.
 */
public final class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
