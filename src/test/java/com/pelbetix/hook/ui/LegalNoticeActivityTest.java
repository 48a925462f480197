/*
 * Checks the legal notice screen. It loads backend data holding a terms URL and one offer, starts
 * Home, and waits for a tab. It then opens the legal notice from Home's menu. The test checks that
 * the notice's web view loads the terms URL with {server} replaced, that the version label reads
 * name and build code, and what the screen's title is.
 */
package com.pelbetix.hook.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelbetix.hook.HookApplication;
import com.pelbetix.hook.R;
import com.pelbetix.hook.TestSupport;

import com.pelbetix.hook.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LegalNoticeActivityTest extends BackendTest {

    @Test
    public void showsTheTermsOfNewsAndTheVersion() throws Exception {
        TestSupport.reset();
        backend.load("{\"cgv_url\":\"{server}shop/cgv.html\",\"offers\":[" + HomeActivityTest.offer(1, 0, 0) + "]}");
        HookApplication.refreshData();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = (TabLayout) home.findViewById(R.id.home_tabs);
        // The menu item is clicked only after a tab exists, which means Home has received its
        // data.
        TestSupport.await("news", () -> tabs.getTabCount() > 0);

        shadowOf(home).clickMenuItem(R.id.action_legal_notice);
        LegalNoticeActivity legal = TestSupport.open(LegalNoticeActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals(backend.url() + "shop/cgv.html",
                shadowOf((WebView) legal.findViewById(R.id.legal_notice_webview)).getLastLoadedUrl());
        // The version label has the form "v", then the version name, then the build code in
        // parentheses.
        assertEquals("v2.0.0 (230)", ((TextView) legal.findViewById(R.id.version_number)).getText().toString());
        assertEquals(legal.getString(R.string.action_legal_notice), legal.getTitle().toString());
    }
}
