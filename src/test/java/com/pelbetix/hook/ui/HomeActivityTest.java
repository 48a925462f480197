/*
 * Tests Home's pager tabs, options menu and update check against offers served by the test
 * backend. setUp puts five dtw offers, starting today back to five days ago, and a latest version
 * on the backend. openHome refreshes application data and waits until tabs exist. Tab titles
 * depend on how many days before the reference date an offer starts. The account menu item depends
 * on the one-click user id in shared preferences, and the update dialog depends on the version the
 * backend reports.
 */
package com.pelbetix.hook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import backend.HookBackend;

import com.pelbetix.hook.HookApplication;
import com.pelbetix.hook.R;
import com.pelbetix.hook.TestSupport;
import com.pelbetix.hook.model.OfferMapper;
import com.pelbetix.hook.ui.adapter.HomeSectionsPagerAdapater;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import com.pelbetix.hook.BackendTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends BackendTest {

    /** An offer starting `daysAgo` days before today, at `hour`. */
    static String offer(int id, int daysAgo, int hour) {
        // Starts from the device's current time, so every offer is dated relative to the day the
        // test runs.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, -daysAgo);
        start.set(Calendar.HOUR_OF_DAY, hour);
        // Seconds keep the current value; the format decides whether they appear in the output.
        start.set(Calendar.MINUTE, 0);
        SimpleDateFormat format = new SimpleDateFormat(HookBackend.DATE_FORMAT);
        String startAt = format.format(start.getTime());
        // The same Calendar is moved one day on after the start was formatted, so each end is
        // exactly one day after its start.
        start.add(Calendar.DAY_OF_YEAR, 1);
        return "{\"id\":\"" + id + "\",\"type\":\"dtw\",\"title\":\"Offer " + id + "\",\"date_debut\":\"" + startAt
                + "\",\"date_fin\":\"" + format.format(start.getTime()) + "\",\"picture\":\"{server}img/" + id + ".png\",\"url_site\":\"{server}shop/offer/" + id + "\"}";
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Two offers start today, at 01:00 and 00:00, then one each 1, 2 and 5 days ago, listed
        // newest first.
        backend.setOffers("[" + offer(5, 0, 1) + "," + offer(4, 0, 0) + "," + offer(3, 1, 0) + ","
                + offer(2, 2, 0) + "," + offer(1, 5, 0) + "]");
        // With this version the update test expects no dialog; with 231 it expects one.
        backend.setLatestVersion(230, "Mise à jour", "Déjà à jour", false);
    }

    HomeActivity openHome() throws InterruptedException {
        // Data is refreshed before the activity is built, so Home sees the offers just set.
        HookApplication.refreshData();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = (TabLayout) home.findViewById(R.id.home_tabs);
        TestSupport.await("tabs", () -> tabs.getTabCount() > 0);
        return home;
    }

    @Test
    public void onePagePerOfferTitledAfterTheServerDay() throws Exception {
        HomeActivity home = openHome();
        TabLayout tabs = (TabLayout) home.findViewById(R.id.home_tabs);
        Calendar fiveDaysAgo = Calendar.getInstance();
        fiveDaysAgo.add(Calendar.DAY_OF_YEAR, -5);
        // Expected tabs: today, a second title for the second offer of the same day, yesterday,
        // the day before, then a plain day-and-month date for the offer 5 days old.
        String[] expected = {home.getString(R.string.home_tabstrip_today_title),
                home.getString(R.string.home_tabstrip_today_extra_title),
                home.getString(R.string.home_tabstrip_yesterday_title),
                home.getString(R.string.home_tabstrip_before_yesterday_title),
                new SimpleDateFormat("dd MMMM").format(fiveDaysAgo.getTime())};
        assertEquals(expected.length, tabs.getTabCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], tabs.getTabAt(i).getText().toString());
        }
        // The first fragment is page 0, which shows the newest offer.
        Fragment first = home.getSupportFragmentManager().getFragments().get(0);
        assertEquals("Offer 5", ((TextView) first.getView().findViewById(R.id.offer_title)).getText().toString());
    }

    @Test
    public void titleAskedOutOfOrderIsThatOffersOwn() throws Exception {
        HomeActivity home = openHome();
        // A separate adapter over two offers, one today and one yesterday, uses the current date
        // as its reference.
        HomeSectionsPagerAdapater adapter = new HomeSectionsPagerAdapater(home.getSupportFragmentManager(), home,
                OfferMapper.mapOffers(new com.google.gson.GsonBuilder()
                        .registerTypeAdapter(com.pelbetix.hook.api.dto.offer.OfferDto.class,
                                new com.pelbetix.hook.api.dto.deserializer.OfferDeserializer())
                        .setDateFormat(HookBackend.DATE_FORMAT).create()
                        .fromJson("[" + offer(2, 0, 0) + "," + offer(1, 1, 0) + "]",
                                new com.google.gson.reflect.TypeToken<java.util.List<com.pelbetix.hook.api.dto.offer.OfferDto>>() {
                                }.getType())), new Date());
        // Asking for position 1 before 0 checks that a title comes from its own offer, not from
        // the page requested before it.
        assertEquals(home.getString(R.string.home_tabstrip_yesterday_title), adapter.getPageTitle(1));
        assertEquals(home.getString(R.string.home_tabstrip_today_title), adapter.getPageTitle(0));
    }

    @Test
    public void menuOpensEachScreenAndAccountOnlyWhenSignedIn() throws Exception {
        HomeActivity home = openHome();
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        // The menu has four items once built, and the account item stays hidden while no one-click
        // user id is stored.
        TestSupport.await("menu", () -> toolbar.getMenu().size() == 4);
        assertFalse(toolbar.getMenu().findItem(R.id.action_oneclick_account).isVisible());

        shadowOf(home).clickMenuItem(R.id.action_favorite);
        assertEquals(FavoriteActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.action_what_is_hook);
        assertEquals(WhatIsHookActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.action_legal_notice);
        Intent legal = shadowOf(home).getNextStartedActivity();
        assertEquals(LegalNoticeActivity.class.getName(), legal.getComponent().getClassName());
        // The legal notice is started without a URL extra.
        assertNull(legal.getStringExtra("legale_notice_url"));

        // signed in (as the one-click sign-in stores it), then back from the web view
        RuntimeEnvironment.getApplication().getSharedPreferences("com.landelor.oneclick_prefs", Context.MODE_PRIVATE)
                .edit().putString("com.landelor.oneclick.userID", "42").commit();
        // Result code 2 from the web view makes Home show the account item, now that a user id is
        // stored.
        home.startActivityForResult(new Intent(home, WebviewActivity.class), 1);
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), 2, null);
        TestSupport.await("account shown", () -> toolbar.getMenu().findItem(R.id.action_oneclick_account).isVisible());
        shadowOf(home).clickMenuItem(R.id.action_oneclick_account);
        Intent account = shadowOf(home).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), account.getComponent().getClassName());

        // signed out in the Account screen
        RuntimeEnvironment.getApplication().getSharedPreferences("com.landelor.oneclick_prefs", Context.MODE_PRIVATE)
                .edit().remove("com.landelor.oneclick.userID").commit();
        // Result 1 from the Account screen, after the user id was removed, hides the item again.
        shadowOf(home).receiveResult(account, 1, null);
        TestSupport.await("account hidden", () -> !toolbar.getMenu().findItem(R.id.action_oneclick_account).isVisible());
    }

    @Test
    public void newerVersionShowsUpdateDialogOpeningTheStore() throws Exception {
        // Recorded requests are cleared first, so the wait below sees this Home's own version
        // request.
        backend.requests.clear();
        HomeActivity current = openHome();
        TestSupport.await("version checked", () -> backend.requests.contains("GET /hook/ws/versions.json"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The update dialog is looked up by an empty tag, and with the current version none is
        // shown.
        assertNull(current.getSupportFragmentManager().findFragmentByTag(""));

        backend.setLatestVersion(231, "Mise à jour disponible", "Installez la version 2.1", false);
        HomeActivity home = openHome();
        TestSupport.await("dialog", () -> home.getSupportFragmentManager().findFragmentByTag("") != null);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("");
        assertEquals("Mise à jour disponible", ((TextView) dialog.getView().findViewById(R.id.dialog_update_title)).getText().toString());
        assertEquals("Installez la version 2.1", ((TextView) dialog.getView().findViewById(R.id.dialog_update_message)).getText().toString());
        // Back is ignored, and the next line confirms the dialog is still showing.
        dialog.getDialog().onBackPressed();
        assertTrue(dialog.getDialog().isShowing());
        dialog.getView().findViewById(R.id.update_button_ok).performClick();
        // The store intent is read from the application's shadow rather than the activity's.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.pelbetix.hook", store.getDataString());
    }
}
