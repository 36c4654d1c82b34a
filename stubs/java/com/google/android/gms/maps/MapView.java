/*
 * Draws ground overlays, then visible markers, around the camera target with no map tiles, unlike
 * the Maps API.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/*
 * Stand-in for the Google Maps Android API, which cannot be had here: a plain view that draws its map's ground overlays and
 * visible markers around the camera's target, on a flat projection (no map tiles).
 */
public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(232, 240, 226));
    }

    public GoogleMap getMap() {
        return map;
    }

    private float x(LatLng point) {
        return getWidth() / 2f + (float) ((point.longitude - map.getCameraPosition().target.longitude) * pixelsPerDegree());
    }

    /**
     * Latitude scales linearly here, unlike the Maps API, which uses a Mercator projection.
     */
    private float y(LatLng point) {
        return getHeight() / 2f - (float) ((point.latitude - map.getCameraPosition().target.latitude) * pixelsPerDegree());
    }

    private double pixelsPerDegree() {
        return 256 * Math.pow(2, map.getCameraPosition().zoom) / 360;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (GroundOverlay overlay : map.getGroundOverlays()) {
            canvas.drawBitmap(overlay.getImage(), null, new RectF(x(overlay.getBounds().southwest),
                    y(overlay.getBounds().northeast), x(overlay.getBounds().northeast), y(overlay.getBounds().southwest)), null);
        }
        for (Marker marker : map.getMarkers()) {
            if (marker.isVisible() && marker.getIcon() != null) {
                canvas.drawBitmap(marker.getIcon(), x(marker.getPosition()) - marker.getIcon().getWidth() / 2f,
                        y(marker.getPosition()) - marker.getIcon().getHeight() / 2f, null);
            }
        }
    }
}
