// Stand-in for Google Maps (a renderer; served only for AndroidX): a marker icon, as a drawable resource.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

    public final int resource_id;

    BitmapDescriptor(int resource_id) {
        this.resource_id = resource_id;
    }
}
