/* Stand-in for Google Play services' GoogleApiAvailability (not served on any reachable registry):
 * it stands for Play services that are always present, so the check answers SUCCESS. */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Fixed SUCCESS; Play services checks the device.
        return ConnectionResult.SUCCESS;
    }
}
