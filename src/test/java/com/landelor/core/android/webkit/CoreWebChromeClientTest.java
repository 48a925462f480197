package com.landelor.core.android.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreWebChromeClientTest {

    static final int FLAGS = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

    /** Window flags, system UI, volume stream, orientation. */
    static String state(Activity activity) {
        return (activity.getWindow().getAttributes().flags & FLAGS) + " " + activity.getWindow().getDecorView().getSystemUiVisibility()
                + " " + activity.getVolumeControlStream() + " " + activity.getRequestedOrientation();
    }

    @Test
    public void videoIsFullScreenUntilBackOrHide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoreWebChromeClient client = new CoreWebChromeClient(activity);
        int[] hidden = {0};
        for (int round = 0; round < 2; round++) {
            View video = new View(activity);
            client.onShowCustomView(video, () -> hidden[0]++);
            ViewGroup videoLayout = (ViewGroup) video.getParent();
            assertEquals(activity.getWindow().getDecorView(), videoLayout.getParent());
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, videoLayout.getLayoutParams().width);
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, videoLayout.getLayoutParams().height);
            assertEquals(FLAGS + " " + (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                    + " " + AudioManager.STREAM_MUSIC + " " + ActivityInfo.SCREEN_ORIENTATION_SENSOR, state(activity));
            if (round == 0) {
                // the back key, released
                videoLayout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                assertEquals(0, hidden[0]);
                videoLayout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else {
                client.hideVideoView();
            }
            assertEquals(round + 1, hidden[0]);
            assertNull(videoLayout.getParent());
            assertEquals("0 " + View.SYSTEM_UI_FLAG_VISIBLE + " " + AudioManager.USE_DEFAULT_STREAM_TYPE + " "
                    + ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, state(activity));
        }
        client.hideVideoView();
        assertEquals(2, hidden[0]);
    }
}
