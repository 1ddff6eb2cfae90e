// Stand-in for Crashlytics (crash-report service, not served): a kit handed to Fabric.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Records and sends nothing, unlike the real Crashlytics kit.
 */
public class Crashlytics extends Kit {
}
