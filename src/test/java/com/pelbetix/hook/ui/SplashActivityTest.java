/*
 * Exercises the splash screen's failure path against the backend inherited from BackendTest. The
 * backend is made to fail, either because it is down or because it answers with an error status.
 * The test checks that the progress bar gives way to a retry button. It then checks that retrying,
 * once the backend is up, starts Home exactly once.
 */
package com.pelbetix.hook.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.pelbetix.hook.R;
import com.pelbetix.hook.TestSupport;

import com.pelbetix.hook.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends BackendTest {

    @Test
    public void failureShowsRetryAndRetryLoadsAgain() throws Exception {
        TestSupport.reset();
        // While down is set, the splash screen's data load fails.
        backend.down = true;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View progress = splash.findViewById(R.id.splashscreen_progressbar);
        View retry = splash.findViewById(R.id.splashscreen_retry_button);
        TestSupport.await("retry", () -> retry.getVisibility() == View.VISIBLE);
        // When the retry button shows, the progress bar is gone; the two never show at the same
        // time.
        assertEquals(View.GONE, progress.getVisibility());

        backend.down = false;
        // The swap back to the progress bar happens right on the click, before the new load
        // finishes.
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());
        TestSupport.await("Home started", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A second started activity would appear here, so null proves that Home was started only
        // once.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void anErrorAnswerShowsRetry() throws Exception {
        TestSupport.reset();
        // An HTTP 503 answer counts as a failure just as an unreachable backend does.
        backend.failWith = 503;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View retry = splash.findViewById(R.id.splashscreen_retry_button);
        TestSupport.await("retry", () -> retry.getVisibility() == View.VISIBLE);
    }
}
