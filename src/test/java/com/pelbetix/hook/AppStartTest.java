/*
 * Starts a test server loaded with the sample data file before the class runs and stops it
 * afterwards. The test launches the splash activity, waits until it has started the home activity,
 * and opens that activity from the recorded intent. On the home screen it waits for the tabs,
 * shows each pager page so that its fragment has a view, and prints each tab label with its offer
 * title. Only the first two tab labels and the tab count are asserted.
 */
package com.pelbetix.hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import backend.HookBackend;

import com.pelbetix.hook.ui.HomeActivity;
import com.pelbetix.hook.ui.SplashActivity;

import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the replacement server with the sample data, the manifest's application, its launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Static because JUnit's class hooks are static; this class does not extend BackendTest, so it
     * starts its own server with data.
     */
    static HookBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = HookBackend.withData(Paths.get("stubs/sample-data.json"));
        backend.pointApp();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void launcherGetsToHomeWithTheOffers() throws Exception {
        TestSupport.reset();
        assertTrue(RuntimeEnvironment.getApplication() instanceof HookApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splashscreen_progressbar).getVisibility());
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity on the
        // next line can still take it.
        TestSupport.await("Home started", () -> shadowOf(splash).peekNextStartedActivity() != null);

        HomeActivity home = TestSupport.open(HomeActivity.class, shadowOf(splash).getNextStartedActivity());
        TabLayout tabs = (TabLayout) home.findViewById(R.id.home_tabs);
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_pager);
        TestSupport.await("tabs", () -> tabs.getTabCount() > 0);
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Switching pages without smooth scrolling, then waiting for child views, gives the
            // pager time to lay out the page before its title view is read.
            pager.setCurrentItem(i, false);
            TestSupport.await("page " + i, () -> pager.getChildCount() > 0);
            View page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            String title = ((TextView) page.findViewById(R.id.offer_title)).getText().toString();
            System.out.println("Home tab " + i + ": " + tabs.getTabAt(i).getText() + " - " + title);
        }
        // Only the first two labels are checked against string resources; the third is only
        // printed.
        assertEquals(home.getString(R.string.home_tabstrip_today_title), tabs.getTabAt(0).getText());
        assertEquals(home.getString(R.string.home_tabstrip_today_extra_title), tabs.getTabAt(1).getText());
    }
}
