package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/*
 * Stand-in for the Google Maps Android API, which cannot be had here: makes images for markers and ground overlays.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }
}
