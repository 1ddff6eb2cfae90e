// Stand-in for Google Maps (a renderer; served only for AndroidX): a plain map-coloured area with
// each marker's icon where the camera puts it (Web Mercator, 256 px tiles).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Draws a plain background and each marker's icon, bottom-centred at its Web Mercator offset from
 * the camera; onCreate, onResume and the other lifecycle methods are empty here, whereas Google
 * Maps needs them forwarded.
 */
public class MapView extends FrameLayout {

    private final GoogleMap google_map = new GoogleMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(232, 240, 216));
    }

    public void onCreate(Bundle saved_state) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(google_map);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double[] camera = worldPixel(google_map.camera_target, google_map.camera_zoom);
        for (MarkerOptions marker : google_map.markers) {
            if (marker.icon == null || marker.position == null) {
                continue;
            }
            double[] point = worldPixel(marker.position, google_map.camera_zoom);
            int x = (int) (point[0] - camera[0]) + getWidth() / 2;
            int y = (int) (point[1] - camera[1]) + getHeight() / 2;
            Drawable icon = getResources().getDrawable(marker.icon.resource_id);
            int w = icon.getIntrinsicWidth(), h = icon.getIntrinsicHeight();
            icon.setBounds(x - w / 2, y - h, x + w / 2, y);
            icon.draw(canvas);
        }
    }

    private static double[] worldPixel(LatLng position, float zoom) {
        double scale = 256 * Math.pow(2, zoom);
        double sin = Math.sin(Math.toRadians(position.latitude));
        return new double[]{(position.longitude + 180) / 360 * scale,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale};
    }
}
