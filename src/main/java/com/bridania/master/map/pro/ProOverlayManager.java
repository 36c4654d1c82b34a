/*
 * Places one ground overlay image on the map, decoded from an app asset that the configuration
 * names. The image is sized as a square in degrees around the configuration's centre, and the
 * square shrinks as the zoom grows.
 */
package com.bridania.master.map.pro;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.bridania.master.map.MapConfiguration;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lays the festival site's image (an asset named by the configuration) over the configuration's
 * area of the map.
 */
public class ProOverlayManager {

    private final AssetManager assets;
    private final MapConfiguration configuration;
    private final GoogleMap map;

    public ProOverlayManager(AssetManager assets, MapConfiguration configuration, GoogleMap map) {
        this.assets = assets;
        this.configuration = configuration;
        this.map = map;
    }

    /** Adds the site image, covering what the configuration's zoom shows around its centre. */
    public void addSiteImage() {
        // Nothing is drawn when no image is named.
        if (configuration.imageName == null || configuration.imageName.isEmpty()) {
            return;
        }
        final Bitmap image;
        try (InputStream in = assets.open(configuration.imageName)) {
            image = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e("ProOverlayManager", "No site image " + configuration.imageName, e);
            return;
        }
        // Each zoom step halves the span: zoom 15 gives 180 / 32768, about 0.0055 degrees either
        // side of the centre, for latitude and longitude alike.
        final double halfSpan = 180 / Math.pow(2, configuration.zoom);
        map.addGroundOverlay(new GroundOverlayOptions().image(BitmapDescriptorFactory.fromBitmap(image)).positionFromBounds(
                new LatLngBounds(new LatLng(configuration.latitude - halfSpan, configuration.longitude - halfSpan),
                        new LatLng(configuration.latitude + halfSpan, configuration.longitude + halfSpan))));
    }
}
