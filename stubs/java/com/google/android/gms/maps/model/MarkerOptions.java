// Stand-in for Google Maps (a renderer; served only for AndroidX): where a marker stands and its icon.
package com.google.android.gms.maps.model;

public class MarkerOptions {

    public LatLng position;
    public BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** The stand-in's map is flat, so every marker is drawn flat already. */
    public MarkerOptions flat(boolean flat) {
        return this;
    }
}
