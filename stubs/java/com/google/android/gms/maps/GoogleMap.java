// Stand-in for Google Maps (a renderer; served only for AndroidX): keeps the markers added and the
// camera, and has its view drawn again when they change.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    final List<MarkerOptions> markers = new ArrayList<>();
    LatLng camera_target = new LatLng(0, 0);
    float camera_zoom = 2;
    private final MapView map_view;

    GoogleMap(MapView map_view) {
        this.map_view = map_view;
    }

    /**
     * Returns nothing here, unlike Google Maps, which returns the added Marker.
     */
    public void addMarker(MarkerOptions marker) {
        markers.add(marker);
        map_view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        camera_target = update.target;
        camera_zoom = update.zoom;
        map_view.invalidate();
    }
}
