/*
 * Drives Home's offer pages through Robolectric against the backend inherited from BackendTest.
 * offer builds one offer's JSON with dates relative to the current time. openHome loads a list of
 * those offers into the backend, refreshes the app's data and starts HomeActivity, waiting until
 * there is one tab per offer. page, tap and snackbar then select pages, click views and read
 * snackbars, each advancing the main looper so posted work runs. page reads the tabs and pager of
 * the activity that openHome returned, so openHome must run first. sharingTracked reads the log
 * and then clears it, so each call sees only the events logged since the previous call.
 */
package com.pelbetix.hook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import backend.HookBackend;

import com.bumptech.glide.request.RequestOptions;
import com.pelbetix.hook.BackendTest;
import com.pelbetix.hook.HookApplication;
import com.pelbetix.hook.R;
import com.pelbetix.hook.TestSupport;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/** The offer page (job 5) and its sharing buttons (job 7), tapped on Home's pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends BackendTest {

    /** An offer of the type, started and ending these hours from now, with more JSON fields. */
    public static String offer(int id, String type, int startHours, int endHours, String more) {
        // Dates use the backend's own date pattern, so the offer's start and end are written the
        // same way the backend formats dates.
        SimpleDateFormat format = new SimpleDateFormat(HookBackend.DATE_FORMAT);
        long now = System.currentTimeMillis();
        // Hours become milliseconds through the long literal 3600000L, so hour counts above 596
        // don't overflow int. For example, offer(7, "dtw", -2, 22, "") started two hours ago and
        // ends in 22 hours. `more` goes just before the closing brace, so it must be empty or
        // begin with a comma.
        return "{\"id\":\"" + id + "\",\"type\":\"" + type + "\",\"title\":\"Offer " + id + "\",\"label\":\"Go " + id
                + "\",\"picture\":\"{server}img/" + id + ".png\",\"date_debut\":\"" + format.format(new Date(now + startHours * 3600000L))
                + "\",\"date_fin\":\"" + format.format(new Date(now + endHours * 3600000L)) + "\"" + more + "}";
    }

    /** Home showing these offers, the app installed as from the manifest (network allowed, no ad-id service). */
    public static HomeActivity openHome(String... offers) throws Exception {
        // Clears state left by earlier tests before the backend and app are set up again.
        TestSupport.reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET);
        // Binding to the advertising-id service fails, as it would on a device without that
        // service.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // The offers are joined into a JSON array; with no offers this is "[]", and the later wait
        // expects zero tabs.
        backend.setOffers("[" + String.join(",", offers) + "]");
        // The data is refreshed before the activity is built, so Home starts with this list of
        // offers.
        HookApplication.refreshData();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = (TabLayout) home.findViewById(R.id.home_tabs);
        // Tabs appear only after the data arrives, so this waits until their count matches the
        // number of offers.
        TestSupport.await("tabs", () -> tabs.getTabCount() == offers.length);
        return home;
    }

    /** Selects the tab and gives the view of its page. */
    public static View page(HomeActivity home, int position) {
        ((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(position).select();
        // Idling one second lets the tab selection switch the pager and lets the page's fragment
        // create its view.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_pager);
        // getItem gives the fragment for that position. getView returns null if that fragment has
        // no view yet.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** Taps the view and lets the main looper run (ButterKnife's debouncer, snackbars). */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** A view of the snackbar shown last in the layout. */
    public static TextView snackbar(ViewGroup layout, int id) {
        // Expects the snackbar to be the layout's last child, meaning the most recently added
        // view.
        return (TextView) layout.getChildAt(layout.getChildCount() - 1).findViewById(id);
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static int visibility(View page, int id) {
        return page.findViewById(id).getVisibility();
    }

    static boolean sharingTracked() {
        // Only this exact event message counts as a tracked share.
        boolean found = ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(log -> log.msg.equals("Event: Share_Action_from_details"));
        // Clearing the log means a second call returns false unless another share was logged in
        // between.
        ShadowLog.clear();
        return found;
    }

    static boolean memoryCacheable(ImageView header) throws Exception {
        // The drawable is set once Glide has loaded the image, so the request and its options
        // exist by the time the tag is read.
        TestSupport.await("picture", () -> header.getDrawable() != null);
        // getDeclaredField finds only fields declared on the tag's own class, not on its
        // superclasses.
        Field options = header.getTag().getClass().getDeclaredField("requestOptions");
        options.setAccessible(true);
        return ((RequestOptions) options.get(header.getTag())).isMemoryCacheable();
    }

    @Test
    public void offerPageShowsTheOfferWhileItLasts() throws Exception {
        // This offer is running (it started two hours ago and ends in 22 hours) and sets every
        // optional field, including an animated picture.
        View page = page(openHome(offer(7, "dtw", -2, 22, ",\"subtitle\":\"Sub\",\"old_price\":\"59 €\",\"new_price\":\"29 €\""
                + ",\"conditions\":\"While stocks last\",\"picture_animated\":true,\"description\":\"<style>p{}</style><p>Shoes</p>\"")), 0);
        assertEquals("Offer 7", text(page, R.id.offer_title));
        assertEquals("Sub", text(page, R.id.offer_subtitle));
        assertEquals("59 €", text(page, R.id.offer_crossed_out_price));
        // The old price is shown crossed out through the paint's strike-through flag.
        assertTrue((((TextView) page.findViewById(R.id.offer_crossed_out_price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("29 €", text(page, R.id.offer_final_price));
        assertEquals(View.VISIBLE, visibility(page, R.id.offer_price_layout));
        assertEquals("While stocks last", text(page, R.id.offer_conditions));
        assertEquals(View.VISIBLE, visibility(page, R.id.offer_conditions));
        ShadowWebView.LoadDataWithBaseURL html = shadowOf((WebView) page.findViewById(R.id.offer_webview_description)).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/", html.baseUrl);
        // The offer's own style block is kept, a @font-face rule is added before </style>, and the
        // body follows unchanged.
        assertTrue(html.data, html.data.matches("<style>p\\{}.*@font-face.*</style><p>Shoes</p>"));
        assertEquals("Go 7", text(page, R.id.offer_button_call_to_action));
        assertTrue(page.findViewById(R.id.offer_button_call_to_action).isEnabled());
        assertEquals(View.VISIBLE, visibility(page, R.id.offer_favorite_button));
        assertFalse("a GIF skips the memory cache", memoryCacheable((ImageView) page.findViewById(R.id.offer_header)));
        // The header image is requested from the backend, with {server} replaced by the backend's
        // address.
        assertTrue(backend.requests.contains("GET /img/7.png"));
    }

    @Test
    public void emptyRowsHiddenAndEndedOfferExpired() throws Exception {
        // Offer 9 is running with a price of "0 €" and empty conditions. Offer 8 ended two hours
        // ago and has both prices empty.
        HomeActivity home = openHome(offer(9, "dtw", -1, 1, ",\"new_price\":\"0 €\",\"conditions\":\"\""),
                offer(8, "richtext", -26, -2, ",\"old_price\":\"\",\"new_price\":\"\""));
        View page = page(home, 0);
        // A zero price still counts as a price, so the price row stays visible; empty conditions
        // hide their row.
        assertEquals(View.VISIBLE, visibility(page, R.id.offer_price_layout));
        assertEquals(View.GONE, visibility(page, R.id.offer_conditions));
        assertTrue(memoryCacheable((ImageView) page.findViewById(R.id.offer_header)));

        page = page(home, 1);
        // With both prices empty, the whole price row is hidden.
        assertEquals(View.GONE, visibility(page, R.id.offer_price_layout));
        assertEquals(View.GONE, visibility(page, R.id.offer_conditions));
        // An ended offer replaces the call-to-action label with the expired text, disables the
        // button and hides the favorite button.
        assertEquals(home.getString(R.string.home_offer_expired), text(page, R.id.offer_button_call_to_action));
        assertFalse(page.findViewById(R.id.offer_button_call_to_action).isEnabled());
        assertEquals(View.GONE, visibility(page, R.id.offer_favorite_button));
    }

    @Test
    public void sharingOpensFacebookTwitterSmsAndMail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ready SIM makes the SMS share button show. The end of this test sets the SIM absent to
        // check the opposite case.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        // The offer has two Facebook links, and only the first is shared. Its tweet carries an
        // image, and its mail body contains HTML.
        HomeActivity home = openHome(offer(6, "dtw", -1, 23, ",\"fb\":[{\"link\":\"{server}shop/6\"},{\"link\":\"{server}shop/x\"}]"
                + ",\"tw\":[{\"message\":\"Tweet 6\",\"image\":\"{server}img/tw6.png\"}],\"sms\":{\"content\":\"Sms 6\"}"
                + ",\"mail\":{\"title\":\"Mail 6\",\"content\":\"<b>Body</b> 6\"}"));
        View page = page(home, 0);
        // The log is cleared so the first sharingTracked call sees only the Facebook tap.
        ShadowLog.clear();
        tap(page.findViewById(R.id.offer_share_fb));
        Intent facebook = shadowOf(home).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        assertEquals(backend.url() + "shop/6", facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS")
                .getBundle("params").getString("link"));
        assertTrue(sharingTracked());

        // Twitter missing: a snackbar whose action opens its store page
        tap(page.findViewById(R.id.offer_share_twitter));
        // No Twitter package is installed yet, so tapping shows a snackbar (in French) instead of
        // starting Twitter.
        assertEquals("L'application Twitter n'est pas installée", snackbar(home.getRootLayout(), R.id.snackbar_text).getText().toString());
        tap(snackbar(home.getRootLayout(), R.id.snackbar_action));
        assertEquals("market://details?id=com.twitter.android", shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(sharingTracked());

        // Once the package is installed, the same tap builds a tweet intent aimed at that package.
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        shadowOf(app.getPackageManager()).installPackage(twitter);
        tap(page.findViewById(R.id.offer_share_twitter));
        // The tweet's image is fetched before the intent starts, so this waits for it. The image
        // is then attached through the app's image file provider.
        TestSupport.await("tweet", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent tweet = shadowOf(home).getNextStartedActivity();
        assertEquals("com.twitter.android", tweet.getPackage());
        assertEquals("Tweet 6", tweet.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(backend.requests.contains("GET /img/tw6.png"));
        assertEquals("com.pelbetix.hook.imageFileProvider", ((Uri) tweet.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        assertTrue(sharingTracked());

        tap(page.findViewById(R.id.offer_share_sms));
        // The SMS intent is wrapped in the started intent's EXTRA_INTENT extra.
        Intent sms = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sms.getAction());
        assertEquals("Sms 6", sms.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(sharingTracked());

        tap(page.findViewById(R.id.offer_share_mail));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(home.getString(R.string.tool_intent_chooser_email), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Mail 6", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The mail body's HTML is rendered to text, so "<b>Body</b> 6" arrives as "Body 6".
        assertEquals("Body 6", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

        // With no SIM, a freshly opened Home hides the SMS button and its label's container.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        View noSim = page(openHome(offer(6, "dtw", -1, 23, "")), 0);
        assertEquals(View.GONE, visibility(noSim, R.id.offer_share_sms));
        // its label with it
        assertEquals(View.GONE, ((View) noSim.findViewById(R.id.offer_share_sms).getParent()).getVisibility());
    }
}
