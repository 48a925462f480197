/*
 * Drives Home's call-to-action button on four pages built from app, dtw and richtext offers, and
 * checks which activity each tap starts. It then repeats a tap with no active network. Each
 * started intent is taken from the activity shadow in turn, so the assertions must follow the tap
 * order. The offline tap reuses page 3 after the network is cleared.
 */
package com.pelbetix.hook.internal.callback;

import static com.pelbetix.hook.ui.HomeFragmentTest.offer;
import static com.pelbetix.hook.ui.HomeFragmentTest.page;
import static com.pelbetix.hook.ui.HomeFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.pelbetix.hook.BackendTest;
import com.pelbetix.hook.R;
import com.pelbetix.hook.TestSupport;
import com.pelbetix.hook.ui.HomeActivity;
import com.pelbetix.hook.ui.HomeFragmentTest;
import com.pelbetix.hook.ui.NoInternetActivity;
import com.pelbetix.hook.ui.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The call-to-action button of Home's pages (job 6), per offer type, and offline. */
@RunWith(RobolectricTestRunner.class)
public class CallToActionTest extends BackendTest {

    @Test
    public void eachOfferTypeOpensItsTargetAndOfflineTheNoInternetScreen() throws Exception {
        // Page order follows argument order: page 0 has a direct store link, page 1 a tracking
        // link, page 2 a site URL and page 3 inline HTML. The later assertions against
        // backend.url() show that {server} in the extra JSON ends up replaced by the test
        // backend's URL.
        HomeActivity home = HomeFragmentTest.openHome(offer(4, "app", -1, 23, ",\"store_android\":\"market://details?id=com.example.a\""),
                offer(3, "app", -2, 22, ",\"store_android\":\"{server}hook/ws/track/com.example.b\""),
                offer(2, "dtw", -25, 1, ",\"url_site\":\"{server}shop/offer/2\""),
                offer(1, "richtext", -49, 1, ",\"content\":\"<h1>Win</h1>\""));
        // Logs are cleared first, so the analytics event checked below can only come from this
        // tap.
        ShadowLog.clear();
        tap(page(home, 0).findViewById(R.id.offer_button_call_to_action));
        assertEquals("market://details?id=com.example.a", shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(log -> log.msg.startsWith("Event: Show_more_informations")));

        // resolved through the tracking link's redirect
        tap(page(home, 1).findViewById(R.id.offer_button_call_to_action));
        // The tracking link needs a backend round trip, so the store intent appears
        // asynchronously. peek waits without consuming it, and the next line takes it.
        TestSupport.await("store page", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The expected URL is the backend's redirect target, so the app opened where the tracking
        // link led, not the link itself.
        assertEquals(backend.url() + "store/apps/details?id=com.example.b", store.getDataString());
        assertTrue(backend.requests.contains("GET /hook/ws/track/com.example.b"));

        tap(page(home, 2).findViewById(R.id.offer_button_call_to_action));
        WebviewActivity web = TestSupport.open(WebviewActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals(backend.url() + "shop/offer/2", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        tap(page(home, 3).findViewById(R.id.offer_button_call_to_action));
        web = TestSupport.open(WebviewActivity.class, shadowOf(home).getNextStartedActivity());
        // Rich text has no URL, so its HTML arrives through loadDataWithBaseURL rather than as a
        // loaded URL.
        assertEquals("<h1>Win</h1>", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);

        // With no active network info, the next tap takes the offline path.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        tap(page(home, 3).findViewById(R.id.offer_button_call_to_action));
        NoInternetActivity noInternet = TestSupport.open(NoInternetActivity.class, shadowOf(home).getNextStartedActivity());
        // Only the no-internet screen may be started; a second intent here would mean the offer
        // opened as well.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(noInternet.isFinishing());
        tap(noInternet.findViewById(R.id.no_network_button_ok));
        assertTrue(noInternet.isFinishing());
    }
}
