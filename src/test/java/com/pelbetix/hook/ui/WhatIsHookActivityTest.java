/*
 * Checks the two-slide "What is Hook" screen. open resets the app, starts the screen from the
 * application context and opens the started intent. The first test drags the pager by hand to
 * check that the second picture fades in with the drag and that the page indicators follow the
 * current page. The second test counts taps on the indicators: every tenth tap opens a mail
 * chooser carrying the push token, the app name and the version.
 */
package com.pelbetix.hook.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelbetix.hook.R;
import com.pelbetix.hook.TestSupport;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WhatIsHookActivityTest {

    WhatIsHookActivity open() throws Exception {
        TestSupport.reset();
        Application app = RuntimeEnvironment.getApplication();
        WhatIsHookActivity.start(app);
        // The activity is started from the application, so the application's shadow records the
        // started intent.
        return TestSupport.open(WhatIsHookActivity.class, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void twoSlidesCrossFadeAndIndicatorsFollowThePage() throws Exception {
        WhatIsHookActivity activity = open();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.what_is_hook_container);
        View indicator1 = activity.findViewById(R.id.what_is_hook_indicator_1);
        View indicator2 = activity.findViewById(R.id.what_is_hook_indicator_2);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof WhatIsHookSlide1Fragment);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1) instanceof WhatIsHookSlide2Fragment);
        assertTrue(activity.slide1.getDrawable() instanceof BitmapDrawable);
        assertTrue(((BitmapDrawable) activity.slide2.getDrawable()).getBitmap().getWidth() > 0);
        assertTrue(indicator1.isSelected());
        assertFalse(indicator2.isSelected());

        // Before any drag, the second slide's picture is fully transparent.
        assertEquals(0, activity.slide2.getImageAlpha());
        // a quarter of the way to the second slide, its picture shows through at a quarter
        pager.beginFakeDrag();
        // A negative drag moves toward the next page; a quarter of the pager's width is a quarter
        // of the way there.
        pager.fakeDragBy(-pager.getWidth() / 4f);
        assertEquals(255, activity.slide1.getImageAlpha());
        // Alpha is 255 scaled by the progress: 255 × 0.25 = 63.75, which is stored as 63. The
        // first slide stays opaque.
        assertEquals(63, activity.slide2.getImageAlpha());
        pager.fakeDragBy(-pager.getWidth() / 2f);
        pager.endFakeDrag();
        // After three quarters of the width in total, ending the drag lands on the second page and
        // the indicators switch over.
        assertEquals(1, pager.getCurrentItem());
        assertFalse(indicator1.isSelected());
        assertTrue(indicator2.isSelected());
        // the settling scroll (run by drawing on a device) ends on the second slide, fully shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Tests don't draw, so computeScroll is called directly to run the settling scroll to its
        // end.
        pager.computeScroll();
        assertEquals(255, activity.slide2.getImageAlpha());
    }

    @Test
    public void everyTenthTapOnTheIndicatorsMailsThePushToken() throws Exception {
        WhatIsHookActivity activity = open();
        Application app = RuntimeEnvironment.getApplication();
        // The push token arrives asynchronously, so this waits until it is non-empty.
        TestSupport.await("push token", () -> !activity.preferences.getGcmToken().isEmpty());
        String token = activity.preferences.getGcmToken();
        View[] indicators = {activity.findViewById(R.id.what_is_hook_indicator_1), activity.findViewById(R.id.what_is_hook_indicator_2)};
        for (int round = 0; round < 2; round++) {
            for (int tap = 1; tap < 10; tap++) {
                // tap % 2 alternates between the two indicators, so nine taps fall on both of them
                // and open nothing.
                indicators[tap % 2].performClick();
            }
            assertNull(shadowOf(app).getNextStartedActivity());
            // The tenth tap opens the mail. The second round shows that the count starts over
            // after each mail.
            indicators[0].performClick();
            Intent chooser = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertArrayEquals(new String[]{"dev@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
            assertEquals("Jeton de notification", mail.getStringExtra(Intent.EXTRA_SUBJECT));
            // The body gives the token, the app name and the version with its build code, in
            // French labels.
            assertEquals("Jeton : " + token + " Application : Hook Version : 2.0.0 (230)",
                    mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim());
        }
    }
}
