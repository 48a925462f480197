package com.pelbetix.hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.pelbetix.hook.ui.SplashActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the manifest's application and its launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsSplashThenRetryWhenNewsFail() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HookApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View progress = splash.findViewById(R.id.splashscreen_progressbar);
        View retry = splash.findViewById(R.id.splashscreen_retry_button);
        assertEquals(View.VISIBLE, progress.getVisibility());

        // no backend here: the news request fails, the splash shows the retry button after its 3 s
        long deadline = System.currentTimeMillis() + 20000;
        while (retry.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        }
        System.out.println("Splash: progress " + (progress.getVisibility() == View.VISIBLE ? "shown" : "hidden")
                + ", retry " + (retry.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, progress.getVisibility());
    }
}
