/*
 * Checks that events given to the shared tracker registry reach every Flurry tracker, read back
 * from the log lines written under the FlurryAgent tag. The registry is a singleton for the whole
 * process, and each app created in the JVM adds a tracker, so expected line counts grow with the
 * number of Flurry trackers.
 */
package com.pelbetix.hook.analytic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.pelbetix.hook.TestSupport;
import com.landelor.core.analytic.EventTrackers;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import com.pelbetix.hook.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends BackendTest {

    static List<String> flurryLines() {
        return ShadowLog.getLogsForTag("FlurryAgent").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void trackedEventsReachFlurryWithTheirParameters() throws Exception {
        TestSupport.reset();
        // the app start initialised Flurry with the manifest's key
        assertTrue(flurryLines().contains("Initialized, version 2.0.0"));
        EventTrackers trackers = EventTrackers.getInstance();
        // The last tracker in the list is the one added by this test's app start.
        assertTrue(trackers.trackers.get(trackers.trackers.size() - 1) instanceof FlurryTracker);

        // Clearing the log drops the startup lines, so the indexes below count only the two
        // events.
        ShadowLog.reset();
        HashMap<String, String> params = new HashMap<>();
        // The trailing space in the key shows up in the logged text as "Article_ID =301".
        params.put("Article_ID ", "301");
        trackers.trackEvent("Show_more_informations", params);
        trackers.trackEvent("Bookmark_action", new HashMap<String, String>());
        // each tracker (one per app created in this JVM) got both events
        int count = (int) trackers.trackers.stream().filter(t -> t instanceof FlurryTracker).count();
        List<String> lines = flurryLines();
        assertEquals(2 * count, lines.size());
        assertEquals("Event: Show_more_informations {Article_ID =301}", lines.get(0));
        // Index count holds only if every tracker logs the first event before any tracker logs the
        // second.
        assertEquals("Event: Bookmark_action", lines.get(count));
        assertEquals(Log.VERBOSE, ShadowLog.getLogsForTag("FlurryAgent").get(0).type);
    }
}
