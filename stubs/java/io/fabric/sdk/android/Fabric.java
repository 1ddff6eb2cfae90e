// Stand-in for Fabric (crash-report service, not served): keeps the kits it was given; reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static final List<Kit> kits = new ArrayList<>();

    public static synchronized void with(Context context, Kit... given_kits) {
        kits.addAll(Arrays.asList(given_kits));
    }
}
