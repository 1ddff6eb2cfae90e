// Stand-in for Fabric's Kit (crash-report service, not served): a part handed to Fabric.
package io.fabric.sdk.android;

/**
 * Not generic here, unlike Fabric's Kit<Result>.
 */
public abstract class Kit {
}
