package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/*
 * Stand-in for the Google Maps Android API, which cannot be had here: a pin on the map; the map view draws it while it is visible.
 */
public final class Marker {
    private final MarkerOptions options;
    private boolean visible = true;
    private boolean removed;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public Bitmap getIcon() {
        return options.icon == null ? null : options.icon.bitmap;
    }

    public boolean isVisible() {
        return visible && !removed;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        removed = true;
    }
}
