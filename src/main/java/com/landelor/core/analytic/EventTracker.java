/*
 * Receiver for a named analytics event and its string parameters.
 */
package com.landelor.core.analytic;

import java.util.HashMap;

public interface EventTracker {
    void trackEvent(String eventName, HashMap<String, String> params);
}
