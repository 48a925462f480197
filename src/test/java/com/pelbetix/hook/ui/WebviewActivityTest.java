/*
 * Tests the offer web view screen. It uses one HookBackend per test class instead of BackendTest,
 * holding three offers: 501 is a web-site offer with two Facebook and two Twitter entries, 502 is
 * rich text with inline HTML, and 503 is a web-site offer whose URL is the one-click shop. Before
 * each test, setUp resets the app's state. fromHome then refreshes the data, starts a new Home and
 * taps the call to action on one page to obtain the started WebviewActivity. web, menu and
 * oneClickPrefs give tests that activity's shadow web view, its two-item toolbar menu, and the
 * shared preferences the one-click manager writes.
 */
package com.pelbetix.hook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import backend.HookBackend;

import com.landelor.oneclick.OneClickManager;
import com.landelor.oneclick.UserTokensSignInCallback;
import com.pelbetix.hook.HookApplication;
import com.pelbetix.hook.R;
import com.pelbetix.hook.TestSupport;
import com.pelbetix.hook.model.offer.Offer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    /**
     * An external host, not the backend, so the tests observe loads of it only through the shadow
     * web view.
     */
    static final String ONE_CLICK_URL = "https://oneclick.partner-shop.example/offer/503";
    static HookBackend backend;

    static String offer(int id, String type, String fields) {
        // Each offer starts at midnight of {today} and ends at 23:59:59 of {today}. fields must be
        // non-empty JSON members, because a comma is always written before them.
        return "{\"id\":\"" + id + "\",\"type\":\"" + type + "\",\"title\":\"Offer " + id + "\",\"date_debut\":\"{today} 00:00:00\","
                + "\"date_fin\":\"{today} 23:59:59\",\"picture\":\"{server}img/" + id + ".png\"," + fields + "}";
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new HookBackend();
        backend.load("{\"offers\":[" + offer(501, "dtw", "\"url_site\":\"{server}shop/offer/501\",\"fb\":[{\"link\":\"{server}fb1\"},"
                + "{\"link\":\"{server}fb2\"}],\"tw\":[{\"message\":\"tw one\"},{\"message\":\"tw two\"}]") + ","
                + offer(502, "richtext", "\"content\":\"<p>Inline 502</p>\"") + ","
                + offer(503, "dtw", "\"url_site\":\"" + ONE_CLICK_URL + "\"") + "]}");
        // Points the app at this backend for every test in the class.
        backend.pointApp();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /** The call to action of Home's page `index` (501 Dtw, 502 Rich text, 503 one-click): the web view it starts. */
    static WebviewActivity fromHome(int index) throws Exception {
        // Because setUp resets state before each test, the data is fetched again on every call.
        HookApplication.refreshData();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_pager);
        TestSupport.await("pages", () -> pager.getAdapter() != null);
        // Switches page without animation, so no scroll has to settle.
        pager.setCurrentItem(index, false);
        TestSupport.await("page", () -> ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView() != null);
        ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.offer_button_call_to_action).performClick();
        // The call to action's click starts WebviewActivity from Home, and that intent is opened
        // here.
        return TestSupport.open(WebviewActivity.class, shadowOf(home).getNextStartedActivity());
    }

    static ShadowWebView web(WebviewActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview));
    }

    static Menu menu(WebviewActivity activity) throws InterruptedException {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The toolbar menu fills in after creation, so this waits for both of its items: add
        // favorite and open external.
        TestSupport.await("menu", () -> toolbar.getMenu().size() == 2);
        return toolbar.getMenu();
    }

    static SharedPreferences oneClickPrefs() {
        // The one-click manager stores its device ID, user ID, token and user-info URL in this
        // preferences file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.landelor.oneclick_prefs", Context.MODE_PRIVATE);
    }

    @Test
    public void offerOpensWithItsTitleAndProgressUntilLoaded() throws Exception {
        WebviewActivity dtw = fromHome(0);
        assertEquals("Offer 501", dtw.getTitle().toString());
        assertEquals(backend.url() + "shop/offer/501", web(dtw).getLastLoadedUrl());
        View progress = dtw.findViewById(R.id.webview_progressbar);
        // At 60 percent the progress bar stays visible; at 100 it is hidden.
        web(dtw).getWebChromeClient().onProgressChanged(null, 60);
        assertEquals(View.VISIBLE, progress.getVisibility());
        web(dtw).getWebChromeClient().onProgressChanged(null, 100);
        assertEquals(View.GONE, progress.getVisibility());

        WebviewActivity rich = fromHome(1);
        assertEquals("Offer 502", rich.getTitle().toString());
        // A rich-text offer loads its inline content as data and never loads a URL.
        assertEquals("<p>Inline 502</p>", web(rich).getLastLoadDataWithBaseURL().data);
        assertNull(web(rich).getLastLoadedUrl());
    }

    @Test
    public void linksDialMailShareTheNthEntryOrLoadInPlace() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // Internet access and an unreachable advertising-id service, as openHome sets up in the
        // Home tests.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        // With Twitter installed, the Twitter routes start a direct intent instead of showing a
        // snackbar.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(twitter);
        WebviewActivity activity = fromHome(0);
        String page = web(activity).getLastLoadedUrl();
        // Each route pairs a link with its expected result. tel: dials the number. mailto: goes
        // inside a chooser. share/facebook/2 shares the second Facebook link, while a facebook.com
        // link shares the first. share/twitter/2 tweets the second message, while a bare
        // share/twitter or a twitter.com link tweets the first.
        String[][] routes = {{"tel:0102030405", "tel:0102030405"}, {"mailto:a@example.com", "mailto:a@example.com"},
                {"hook-app://share/facebook/2", backend.url() + "fb2"}, {"https://www.facebook.com/hook", backend.url() + "fb1"},
                {"hook-app://share/twitter/2", "tw two"}, {"hook-app://share/twitter", "tw one"}, {"https://twitter.com/hook", "tw one"}};
        for (String[] route : routes) {
            assertTrue(web(activity).getWebViewClient().shouldOverrideUrlLoading((WebView) activity.findViewById(R.id.webview), route[0]));
            Intent started = shadowOf(activity).getNextStartedActivity();
            String got = route[0].startsWith("tel:") ? started.getDataString()
                    : route[0].startsWith("mailto:") ? ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString()
                    : route[1].startsWith("tw") ? started.getPackage() + " " + started.getStringExtra(Intent.EXTRA_TEXT)
                    : started.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params").getString("link");
            // Twitter results are compared as the target package followed by the tweet text.
            assertEquals(route[0], (route[1].startsWith("tw") ? "com.twitter.android " : "") + route[1], got);
            // Every handled route leaves the web view on the page it was showing.
            assertEquals(route[0], page, web(activity).getLastLoadedUrl());
        }
        // A link on the backend's own site loads in place and starts no activity.
        web(activity).getWebViewClient().shouldOverrideUrlLoading((WebView) activity.findViewById(R.id.webview), backend.url() + "shop/next");
        assertEquals(backend.url() + "shop/next", web(activity).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void menuTogglesFavoriteAndOpensTheBrowserOnlyForAPlainDtwOffer() throws Exception {
        WebviewActivity dtw = fromHome(0);
        Menu menu = menu(dtw);
        // The offer starts out not favorite, and the open-external item is visible for a web-site
        // offer.
        assertFalse(menu.findItem(R.id.action_add_favorite).isChecked());
        assertTrue(menu.findItem(R.id.action_open_external).isVisible());
        menu.performIdentifierAction(R.id.action_open_external, 0);
        Intent browser = shadowOf(dtw).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(backend.url() + "shop/offer/501", browser.getDataString());
        menu.performIdentifierAction(R.id.action_add_favorite, 0);
        assertTrue(menu.findItem(R.id.action_add_favorite).isChecked());
        // Checking the favorite item stores exactly one favorite.
        assertEquals(1, HookApplication.getFavoriteManager().count());

        // The rich-text offer and the one-click offer both hide the open-external item.
        assertFalse(menu(fromHome(1)).findItem(R.id.action_open_external).isVisible());
        assertFalse(menu(fromHome(2)).findItem(R.id.action_open_external).isVisible());

        // from the Favorites screen: checked, and un-checking hands the offer back
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) favorites.findViewById(R.id.favorites_list);
        TestSupport.await("favorite listed", () -> list.getChildCount() == 1);
        // Tapping the listed favorite opens it in a new WebviewActivity.
        list.getChildAt(0).findViewById(R.id.favorites_swipe).performClick();
        WebviewActivity fromFavorites = TestSupport.open(WebviewActivity.class, shadowOf(favorites).getNextStartedActivity());
        menu = menu(fromFavorites);
        assertTrue(menu.findItem(R.id.action_add_favorite).isChecked());
        menu.performIdentifierAction(R.id.action_add_favorite, 0);
        assertTrue(fromFavorites.isFinishing());
        // Unchecking from the Favorites screen finishes the activity with result code 3, returning
        // offer 501 in the "offer" extra.
        assertEquals(3, shadowOf(fromFavorites).getResultCode());
        assertEquals("501", ((Offer) shadowOf(fromFavorites).getResultIntent().getSerializableExtra("offer")).getId());
    }

    @Test
    public void backLeavesTheVideoThenTheHistoryThenCloses() throws Exception {
        WebviewActivity activity = fromHome(0);
        ShadowWebView web = web(activity);
        boolean[] videoHidden = {false};
        // While a video is in full screen, the first back press calls the callback that hides it.
        web.getWebChromeClient().onShowCustomView(new View(activity), () -> videoHidden[0] = true);
        activity.onBackPressed();
        assertTrue(videoHidden[0]);
        web.setCanGoBack(true);
        activity.onBackPressed();
        // When the web view can go back, back goes back once and the activity stays open.
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // With no history left, back finishes the activity. Without a signed-in user, the result
        // code is not 2.
        assertNotEquals(2, shadowOf(activity).getResultCode());

        // A stored one-click user ID makes back finish the activity with result code 2.
        oneClickPrefs().edit().putString("com.landelor.oneclick.userID", "42").commit();
        WebviewActivity signedIn = fromHome(0);
        signedIn.onBackPressed();
        assertEquals(2, shadowOf(signedIn).getResultCode());
    }

    @Test
    public void oneClickOfferSignsInAndLoadsWithTheUserHeaders() throws Exception {
        WebviewActivity activity = fromHome(2);
        ShadowWebView web = web(activity);
        // The one-click page loads only after sign-in, so this waits for any URL to be loaded.
        TestSupport.await("page loaded", () -> web.getLastLoadedUrl() != null);
        assertEquals(ONE_CLICK_URL, web.getLastLoadedUrl());
        String userId = oneClickPrefs().getString("com.landelor.oneclick.userID", "");
        String token = oneClickPrefs().getString("com.landelor.oneclick.userToken", "");
        // backend.users maps each user ID to an array whose index 1 holds the token issued to that
        // user.
        assertEquals(token, backend.users.get(userId)[1]);
        assertEquals(backend.oneClickUrl() + "users/" + userId + ".json", oneClickPrefs().getString("com.landelor.oneclick.userInfoUrl", ""));
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        // The user ID and token travel as URL-safe Base64 in these headers, alongside headers that
        // disable caching.
        assertEquals(userId, new String(Base64.decode(headers.get("x-mlp-uid"), Base64.URL_SAFE)));
        assertEquals(token, new String(Base64.decode(headers.get("x-mlp-utk"), Base64.URL_SAFE)));
        assertEquals("no-cache, no-store, max-age=0, must-revalidate", headers.get("Cache-Control"));
        assertEquals("no-cache", headers.get("Pragma"));

        // The recorded requests are cleared so that only sign-ins caused by the confirmation page
        // are counted.
        backend.requests.clear();
        web.getWebViewClient().shouldOverrideUrlLoading((WebView) activity.findViewById(R.id.webview),
                "https://oneclick.partner-shop.example/order/confirmation");
        // The confirmation URL is loaded with query parameters added, beginning with screen_width.
        assertTrue(web.getLastLoadedUrl().startsWith("https://oneclick.partner-shop.example/order/confirmation?screen_width="));
        TestSupport.await("signed in again", () -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("[OneClick] Sign in complete")));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("[OneClick] Confirmation page caught")));
        // Exactly one new sign-in request follows the confirmation page.
        assertEquals(1, java.util.Collections.frequency(backend.requests, "POST /api/1/signin.json"));
    }

    @Test
    public void signInSendsTheDefaultParametersMd5AndOneKeptDeviceId() throws Exception {
        WebviewActivity activity = fromHome(2);
        TestSupport.await("signed in", () -> web(activity).getLastLoadedUrl() != null);
        String deviceId = oneClickPrefs().getString("com.landelor.oneclick.deviceID", "");
        // The device ID is 64 lowercase hex characters.
        assertTrue(deviceId, deviceId.matches("[0-9a-f]{64}"));
        String userId = oneClickPrefs().getString("com.landelor.oneclick.userID", "");
        // Index 2 of the user's backend record holds the device ID sent at sign-in.
        assertEquals(deviceId, backend.users.get(userId)[2]);
        Map<String, String> parameters = activity.oneClickManager.getDefaultParameters();
        assertEquals(deviceId, parameters.get("deviceId"));
        assertEquals(userId, parameters.get("userId"));
        assertEquals(backend.users.get(userId)[1], parameters.get("userToken"));
        // Four default parameters are joined with spaces so that all four can be compared at once.
        assertEquals("ONECLICK_GUID_PLACEHOLDER android com.pelbetix.hook 2.0.0",
                parameters.get("appToken") + " " + parameters.get("osName") + " " + parameters.get("appName") + " " + parameters.get("appVersion"));

        // signing in again (the confirmation page) sends the same device: the same user
        int users = backend.users.size();
        boolean[] done = {false};
        // The callback sets done only when sign-in ends without an error.
        activity.oneClickManager.signIn("503", new UserTokensSignInCallback(activity.oneClickManager, error -> done[0] = error == null));
        TestSupport.await("signed in again", () -> done[0]);
        assertEquals(deviceId, oneClickPrefs().getString("com.landelor.oneclick.deviceID", ""));
        assertEquals(userId, oneClickPrefs().getString("com.landelor.oneclick.userID", ""));
        // Signing in again with the stored device ID keeps the same user ID and adds no user to
        // the backend.
        assertEquals(users, backend.users.size());

        // the md5 is taken over the values in the map's order
        Map<String, String> ordered = new LinkedHashMap<>();
        ordered.put("b", "jk8");
        ordered.put("a", "ssl");
        // computeMD5 returns "jk8ssl" here: the values joined in the map's insertion order ("jk8"
        // then "ssl"), not sorted by key.
        assertEquals("jk8ssl", OneClickManager.computeMD5(ordered));
    }
}
