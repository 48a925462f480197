/* Stand-in for Google Play services' ConnectionResult (not served on any reachable registry):
 * only the SUCCESS result code. */
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
