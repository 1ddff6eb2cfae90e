// Stand-in for Fabric (crash-report service, not served): takes the kits it is given, keeps none and reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /**
     * Returns nothing, unlike Fabric, which returns its instance.
     */
    public static void with(Context context, Kit... given_kits) {
    }
}
