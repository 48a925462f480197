/* Stand-in for AndroidSwipeLayout's Attributes (not served on any reachable registry):
 * the modes of a swipe item manager. */
package com.daimajia.swipe.util;

public final class Attributes {

    /**
     * Single: opening an item closes the others. Multiple: items open and close on their own.
     */
    public enum Mode {
        Single,
        Multiple
    }

    private Attributes() {
    }
}
