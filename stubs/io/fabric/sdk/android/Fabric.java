/* Stand-in for Fabric (not served on any reachable registry): with(Context, Kit...) is done once
 * and notes the kits it was given in logcat. */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    static final String TAG = "Fabric";

    private static Fabric singleton;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }
        if (singleton == null) {
            singleton = new Fabric();
            StringBuilder names = new StringBuilder();
            if (kits != null) {
                // Kits are only named here; Fabric starts each one.
                for (Kit kit : kits) {
                    if (names.length() > 0) {
                        names.append(", ");
                    }
                    names.append(kit.getIdentifier());
                }
            }
            Log.i(TAG, "Initialized with kits: [" + names + "]");
        }
        return singleton;
    }
}
