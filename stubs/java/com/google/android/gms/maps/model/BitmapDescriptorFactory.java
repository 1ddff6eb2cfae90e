// Stand-in for Google Maps (a renderer; served only for AndroidX).
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resource_id) {
        return new BitmapDescriptor(resource_id);
    }
}
