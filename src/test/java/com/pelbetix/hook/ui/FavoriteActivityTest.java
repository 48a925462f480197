/*
 * Exercises favorites end to end. It toggles the favorite button on Home's pages and lists the
 * saved offers in FavoriteActivity. It removes one by unchecking it in the web view opened from
 * the list, then swipes and confirms the rest away until the empty view shows. The favorite
 * manager in HookApplication is the shared state; its count is checked alongside the list after
 * each step, so the two must stay in step.
 */
package com.pelbetix.hook.ui;

import static com.pelbetix.hook.ui.HomeFragmentTest.offer;
import static com.pelbetix.hook.ui.HomeFragmentTest.openHome;
import static com.pelbetix.hook.ui.HomeFragmentTest.page;
import static com.pelbetix.hook.ui.HomeFragmentTest.snackbar;
import static com.pelbetix.hook.ui.HomeFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.pelbetix.hook.BackendTest;
import com.pelbetix.hook.HookApplication;
import com.pelbetix.hook.R;
import com.pelbetix.hook.TestSupport;
import com.pelbetix.hook.ui.adapter.FavoriteAdapter;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Favorites (job 8): the toggle on Home's pages and the Favorites screen. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest extends BackendTest {

    /**
     * Reads the row that is currently laid out at that child index, so it only works for attached
     * rows.
     */
    static String title(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.favorites_list_item_title)).getText().toString();
    }

    /** A finger swiping the item from right to left. */
    static void swipe(View item) {
        // All events share one down time. Each of the 11 steps advances 20 ms and moves 25 px
        // left, a 250 px drag from 5 px to 255 px inside the right edge.
        long time = SystemClock.uptimeMillis();
        float y = item.getHeight() / 2f;
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            item.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, action, item.getWidth() - 5 - step * 25, y, 0));
        }
        // Idling the main looper for a second lets the swipe layout settle open before the caller
        // checks it.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @Test
    public void toggledOffersListedNewestFirstThenRemoved() throws Exception {
        HomeActivity home = openHome(offer(3, "dtw", -1, 23, ",\"url_site\":\"{server}shop/offer/3\""),
                offer(2, "richtext", -25, 1, ",\"content\":\"<p>2</p>\""), offer(1, "dtw", -49, 1, ",\"url_site\":\"{server}shop/offer/1\""));
        // Saving pages 2, 0, 1 stores Offer 1, then 3, then 2. The list below still reads 3, 2, 1,
        // so its order follows the offers, not the order they were saved in.
        for (int position : new int[]{2, 0, 1}) {
            tap(page(home, position).findViewById(R.id.offer_favorite_button));
            assertEquals(home.getString(R.string.favorite_added), snackbar(home.getRootLayout(), R.id.snackbar_text).getText().toString());
        }
        // Page 1 is already a favorite, so this tap removes it and the next tap adds it back.
        View toggle = page(home, 1).findViewById(R.id.offer_favorite_button);
        tap(toggle);
        assertEquals(home.getString(R.string.favorite_removed), snackbar(home.getRootLayout(), R.id.snackbar_text).getText().toString());
        assertEquals(2, HookApplication.getFavoriteManager().count());
        tap(toggle);
        assertEquals(3, HookApplication.getFavoriteManager().count());

        // a list shown from its last row binds that row first
        ActivityController<FavoriteActivity> fromLast = Robolectric.buildActivity(FavoriteActivity.class).create().start();
        RecyclerView fromLastList = (RecyclerView) fromLast.get().findViewById(R.id.favorites_list);
        fromLastList.scrollToPosition(2);
        fromLast.resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        // viewsAtPosition must hold the view bound at position 2 even when it was the first one
        // bound.
        assertEquals("Offer 1", ((FavoriteAdapter) fromLastList.getAdapter()).viewsAtPosition.get(2).title.getText().toString());

        shadowOf(home).clickMenuItem(R.id.action_favorite);
        FavoriteActivity favorites = TestSupport.open(FavoriteActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView list = (RecyclerView) favorites.findViewById(R.id.favorites_list);
        assertEquals("Offer 3", title(list, 0));
        assertEquals("Offer 2", title(list, 1));
        assertEquals("Offer 1", title(list, 2));

        // tap: the call to action; unchecking the favorite in the web view removes the offer here
        tap(list.getChildAt(0));
        Intent started = shadowOf(favorites).getNextStartedActivity();
        WebviewActivity web = TestSupport.open(WebviewActivity.class, started);
        // extra_from_favorite marks the web view as opened from the list. Unchecking the favorite
        // there ends with result 3, and after that result the list and the manager both drop to
        // two.
        assertTrue(started.getBooleanExtra("extra_from_favorite", false));
        Toolbar toolbar = (Toolbar) web.findViewById(R.id.toolbar);
        TestSupport.await("web view menu", () -> toolbar.getMenu().size() > 0);
        toolbar.getMenu().performIdentifierAction(R.id.action_add_favorite, 0);
        assertEquals(3, shadowOf(web).getResultCode());
        // The web view's result is handed back to the list explicitly through receiveResult.
        shadowOf(favorites).receiveResult(started, 3, shadowOf(web).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, HookApplication.getFavoriteManager().count());
        assertEquals("Offer 2", title(list, 0));

        // swipe + confirm, down to the last one
        for (int left = 1; left >= 0; left--) {
            View item = list.getChildAt(0);
            swipe(item);
            // A negative left edge means the surface slid left, uncovering the confirm button
            // beneath it.
            assertTrue("confirm revealed", ((SwipeLayout) item).getSurfaceView().getLeft() < 0);
            tap(item.findViewById(R.id.favorite_remove_confirm));
            assertEquals(left, list.getAdapter().getItemCount());
            assertEquals(left, HookApplication.getFavoriteManager().count());
        }
        assertEquals(View.INVISIBLE, list.getVisibility());
        // The empty-state text is the list parent's second child.
        View empty = ((ViewGroup) list.getParent()).getChildAt(1);
        assertEquals(favorites.getString(R.string.favorite_empty), ((TextView) empty).getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
