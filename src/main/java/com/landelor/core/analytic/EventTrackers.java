/*
 * Lazily created singleton that forwards each event to every tracker in the public list, in list
 * order.
 */
package com.landelor.core.analytic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventTrackers {

    private static EventTrackers instance;

    public static synchronized EventTrackers getInstance() {
        if (instance == null) {
            instance = new EventTrackers();
        }
        return instance;
    }

    public final List<EventTracker> trackers = new ArrayList<EventTracker>();


    public final void trackEvent(String eventName, HashMap<String, String> params) {
        // A tracker that throws stops delivery to the trackers after it.
        for(EventTracker tracker : trackers){
            tracker.trackEvent(eventName, params);
        }
    }

}
