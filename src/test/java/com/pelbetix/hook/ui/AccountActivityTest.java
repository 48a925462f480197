/*
 * Tests the one-click Account screen. signedInHome loads a user into the test backend, opens Home
 * and signs in. openAccount reveals and taps the toolbar's account item. clickedUrl reads the URL
 * handed to the web view. Sign-in state lives in the one-click shared preferences, so the tests
 * read that file to check sign-out. The three tests cover the user's rows, pages and removal,
 * failing sign-in and user-info calls, and a failed sign-out that keeps the user.
 */
package com.pelbetix.hook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.landelor.oneclick.UserTokensSignInCallback;
import com.pelbetix.hook.R;
import com.pelbetix.hook.TestSupport;

import com.pelbetix.hook.BackendTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so each one starts from TestSupport's reset state.
        TestSupport.reset();
    }

    /**
     * The file name here and the keys read below belong to the one-click library; reading them
     * directly shows whether a user id is stored.
     */
    static SharedPreferences oneClickPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.landelor.oneclick_prefs", Context.MODE_PRIVATE);
    }

    /** Home, its user signed in to one-click through the replacement server. */
    static HomeActivity signedInHome(String userFields) throws Exception {
        // userFields is spliced into the user object after the fixed fields, so it must be
        // comma-separated JSON pairs without braces, such as "modifyUrl":"{server}shop/profile".
        backend.load("{\"user\":{\"name\":\"Camille Martin\",\"email\":\"camille@example.com\",\"adresse\":\"12 rue des Lilas\","
                + "\"cbName\":\"VISA 4242\"," + userFields + "}}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The sign-in callback ignores errors here; readiness is detected instead by polling
        // userIsLog.
        home.oneClickManager.signIn("1", new UserTokensSignInCallback(home.oneClickManager, error -> { }));
        TestSupport.await("signed in", () -> home.oneClickManager.userIsLog());
        return home;
    }

    static AccountActivity openAccount(HomeActivity home, int shownButton) throws Exception {
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        // Rebuilding the options menu makes Home re-evaluate it. The wait needs all four items
        // present and the account item visible before tapping it.
        home.supportInvalidateOptionsMenu();
        TestSupport.await("account in menu", () -> toolbar.getMenu().size() == 4
                && toolbar.getMenu().findItem(R.id.action_oneclick_account).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.action_oneclick_account, 0);
        AccountActivity account = TestSupport.open(AccountActivity.class, shadowOf(home).getNextStartedActivity());
        // shownButton is a button the caller expects to become visible once user info has arrived,
        // so its visibility marks the end of loading.
        TestSupport.await("user info", () -> account.findViewById(shownButton).getVisibility() == View.VISIBLE);
        return account;
    }

    /**
     * Clicks the button and returns the extra_url of the intent it started, asserting that the
     * target is WebviewActivity.
     */
    static String clickedUrl(AccountActivity account, int button) {
        account.findViewById(button).performClick();
        Intent started = shadowOf(account).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("extra_url");
    }

    @Test
    public void accountShowsTheUserOpensItsPagesAndRemovesIt() throws Exception {
        AccountActivity account = openAccount(signedInHome("\"ordersUrl\":\"{server}shop/orders\",\"modifyUrl\":\"{server}shop/profile\""),
                R.id.account_orders);
        RecyclerView.Adapter adapter = ((RecyclerView) account.findViewById(R.id.account_list)).getAdapter();
        // Each row pairs a string resource name, resolved at runtime for the title, with the value
        // it should show, in display order.
        String[][] expected = {{"oneclick_account_title_name", "Camille Martin"}, {"oneclick_account_title_email", "camille@example.com"},
                {"oneclick_account_title_address", "12 rue des Lilas"}, {"oneclick_account_title_cb", "VISA 4242"}};
        assertEquals(expected.length, adapter.getItemCount());
        for (int i = 0; i < expected.length; i++) {
            // Rows are created and bound through the adapter by hand, so every position is checked
            // whether or not the RecyclerView has laid it out.
            RecyclerView.ViewHolder row = adapter.createViewHolder((RecyclerView) account.findViewById(R.id.account_list), 0);
            adapter.bindViewHolder(row, i);
            assertEquals(account.getString(account.getResources().getIdentifier(expected[i][0], "string", account.getPackageName())),
                    ((TextView) row.itemView.findViewById(R.id.item_account_title)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.itemView.findViewById(R.id.item_account_value)).getText().toString());
        }
        assertEquals(backend.url() + "shop/orders", clickedUrl(account, R.id.account_orders));
        // Unlike orders, the profile page is actually opened, to check the URL the web view loads
        // and its menu.
        account.findViewById(R.id.account_edit_profile).performClick();
        WebviewActivity profile = TestSupport.open(WebviewActivity.class, shadowOf(account).getNextStartedActivity());
        assertEquals(backend.url() + "shop/profile", shadowOf((WebView) profile.findViewById(R.id.webview)).getLastLoadedUrl());
        assertFalse(WebviewActivityTest.menu(profile).findItem(R.id.action_add_favorite).isVisible());
        // with no offer, an ordinary social link loads in place
        WebView page = (WebView) profile.findViewById(R.id.webview);
        // shouldOverrideUrlLoading returns true, yet the next assertion shows the link still loads
        // in this same web view.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.facebook.com/hook"));
        assertEquals("https://www.facebook.com/hook", shadowOf(page).getLastLoadedUrl());

        // The user id is read before removal so the backend can be checked for it afterwards.
        String userId = oneClickPrefs().getString("com.landelor.oneclick.userID", "");
        account.findViewById(R.id.account_remove).performClick();
        TestSupport.await("closed", account::isFinishing);
        // Result code 1 is the code HomeActivityTest sends back from the Account screen after
        // sign-out, which hides the account menu item.
        assertEquals(1, shadowOf(account).getResultCode());
        assertFalse(backend.users.containsKey(userId));
        // After removal only the device id key remains in the one-click preferences.
        assertEquals("[com.landelor.oneclick.deviceID]", oneClickPrefs().getAll().keySet().toString());
    }

    @Test
    public void failedSignInAndUserInfoReachTheirCallbacks() throws Exception {
        HomeActivity home = signedInHome("\"modifyUrl\":\"{server}shop/profile\"");
        Throwable[] signIn = {null};
        // A 500 status makes this second sign-in fail, so the callback receives an error. failWith
        // is set back to 0 before the user-info checks.
        backend.failWith = 500;
        home.oneClickManager.signIn("1", new UserTokensSignInCallback(home.oneClickManager, error -> signIn[0] = error));
        TestSupport.await("sign-in error", () -> signIn[0] != null);
        backend.failWith = 0;
        // the server no longer knows the user, then can't be reached: the Account screen is told and shows no page
        backend.users.clear();
        // The first pass has the backend up but the user unknown; the second has the backend down.
        // Both must log the same failure and leave the profile button hidden.
        for (boolean down : new boolean[]{false, true}) {
            backend.down = down;
            ShadowLog.clear();
            AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
            TestSupport.await("told", () -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("Impossible to get one click user infos")));
            assertEquals(View.GONE, account.findViewById(R.id.account_edit_profile).getVisibility());
        }
    }

    @Test
    public void pagesShowOnlyWhenGivenAndAFailedSignOutKeepsTheUser() throws Exception {
        AccountActivity account = openAccount(signedInHome("\"modifyUrl\":\"{server}shop/profile\""), R.id.account_edit_profile);
        assertEquals(View.GONE, account.findViewById(R.id.account_orders).getVisibility());
        assertEquals(backend.url() + "shop/profile", clickedUrl(account, R.id.account_edit_profile));

        // With the backend down, the removal request cannot succeed.
        backend.down = true;
        View remove = account.findViewById(R.id.account_remove);
        remove.performClick();
        // The button is disabled while the request is pending and enabled again once it fails. The
        // activity stays open and the user id stays stored.
        assertFalse(remove.isEnabled());
        TestSupport.await("button enabled again", remove::isEnabled);
        assertFalse(account.isFinishing());
        assertFalse(oneClickPrefs().getString("com.landelor.oneclick.userID", "").isEmpty());
    }
}
