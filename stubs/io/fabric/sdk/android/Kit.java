/* Stand-in for Fabric's Kit (Fabric is not served on any reachable registry):
 * the base type of what Fabric.with(...) is given. */
package io.fabric.sdk.android;

public abstract class Kit {

    /**
     * @return a short name of the kit, used in logcat
     */
    public abstract String getIdentifier();
}
