/*
 * Shows a WebView's fullscreen custom view over the activity's window and puts the window back
 * afterwards. onShowCustomView wraps the supplied view in a black, full-size layout, hides the
 * system bars, keeps the screen on and lets the sensor pick the orientation; hideVideoView undoes
 * those steps. Both ways of closing, the platform's onHideCustomView and a Back key release inside
 * the wrapper, end in hideVideoView. The callback and wrapper stored on show are what hide uses
 * later, and isFullscreen makes hide act once per show.
 */
package com.landelor.core.android.webkit;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * WebChromeClient handling fullscreen capability for WebView.
 */
public class CoreWebChromeClient extends WebChromeClient {

    /**
     * True from a show until the matching hide; public so a host can check it, for example before
     * handling Back itself.
     */
    public boolean isFullscreen = false;
    Activity context;
    /**
     * The cast assumes the window's decor view is a FrameLayout; adding the video there lets it
     * cover the whole window, action bar included.
     */
    private final FrameLayout rootLayout;
    private CustomViewCallback viewCallback;
    private FrameLayout videoLayout;

    public CoreWebChromeClient(Activity context) {
        this.context = context;
        rootLayout = (FrameLayout) context.getWindow().getDecorView();
    }

    @Override
    public View getVideoLoadingProgressView() {
        // WebView shows this large indeterminate spinner while video content is loading.
        ProgressBar result = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        result.setIndeterminate(true);
        return result;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        // While the video is up, the hardware volume keys change media volume; hide resets this to
        // the default stream.
        context.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        isFullscreen = true;

        // Kept so hideVideoView can tell WebView that its custom view is gone.
        viewCallback = callback;
        videoLayout = new FrameLayout(context) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent keyEvent) {
                boolean result = true;
                // Only the release of Back triggers hide, so one tap (press plus release) closes
                // the video once; every other key goes to the wrapped view as usual.
                if ((keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) &&
                    (keyEvent.getAction() == KeyEvent.ACTION_UP)) {
                    hideVideoView();
                } else {
                    result = super.dispatchKeyEvent(keyEvent);
                }
                return result;
            }
        };
        videoLayout.setBackgroundResource(android.R.color.black);
        videoLayout.addView(view);

        FrameLayout.LayoutParams layoutParam =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                             ViewGroup.LayoutParams.MATCH_PARENT);

        layoutParam.gravity = Gravity.CENTER;
        // MATCH_PARENT on both axes with centre gravity makes the wrapper fill the decor view, and
        // the black background fills the area the video leaves empty.
        rootLayout.addView(videoLayout, layoutParam);

        // set fullscreen
        isFullscreen = true;
        WindowManager.LayoutParams attr = context.getWindow().getAttributes();
        // OR-ing keeps the flags the window already had; hide clears just these two with AND NOT.
        attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        attr.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        context.getWindow().setAttributes(attr);
        // Hide the status bar
        int uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // Navigation hiding applies on every version, the fullscreen UI flag from ICS on, and
        // sticky immersive from KitKat on, so bars swiped into view hide again by themselves.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            uiOption |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Immersive full screen mode
            uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        context.getWindow().getDecorView().setSystemUiVisibility(uiOption);

        // Change orientation
        context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void onHideCustomView() {
        hideVideoView();
    }

    public final void hideVideoView() {
        // The guard turns a second hide (Back and onHideCustomView can both arrive) into a no-op
        // and keeps viewCallback from being used before any show.
        if (isFullscreen) {
            rootLayout.removeView(videoLayout);

            // WebView is told only after the wrapper is removed, so it takes its view back from a
            // layout that no longer holds it.
            viewCallback.onCustomViewHidden();

            context.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);

            isFullscreen = false;
            WindowManager.LayoutParams attr = context.getWindow().getAttributes();
            attr.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attr.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            context.getWindow().setAttributes(attr);
            // VISIBLE clears every system UI flag on the decor view, not only those set on show;
            // orientation is then set to portrait whatever it was before the show.
            context.getWindow()
                   .getDecorView()
                   .setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

            // Change orientation
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
    }
}
