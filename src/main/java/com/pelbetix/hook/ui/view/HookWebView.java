/*
 * Provides a WebView that enables JavaScript, lets media autoplay on API 17 and later, and
 * receives its OneClickManager and MLApiProvider through the application's injection component
 * during construction. In one-click mode, loadUrl appends HTTP parameters to the URL and loads it.
 * When the URL is an https confirmation page on the partner-shop domain, it then starts a sign-in
 * for the manager's current offer and logs the outcome through a callback.
 */
package com.pelbetix.hook.ui.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelbetix.hook.HookApplication;
import com.pelbetix.hook.api.HookHttpParameters;
import com.landelor.api.MLApiProvider;
import com.landelor.core.android.webkit.CoreWebChromeClient;
import com.landelor.oneclick.OneClickManager;
import com.landelor.oneclick.RelogSignInCallback;
import com.landelor.oneclick.callback.OnRelogCallback;

import javax.inject.Inject;

import timber.log.Timber;

public class HookWebView extends WebView {

    @Inject
    OneClickManager oneClickManager;
    @Inject
    MLApiProvider apiProvider;

    public CoreWebChromeClient webChromeClient;

    private WebSettings settings;
    private boolean isOneClick = false;

    public HookWebView(Context context) {
        super(context);
        init();
    }

    public HookWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HookWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        settings = getSettings();

        settings.setJavaScriptEnabled(true);
        // setMediaPlaybackRequiresUserGesture exists only from API 17, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        ((HookApplication) HookApplication.from(getContext())).component.inject(this);
    }

    /**
     * Only CoreWebChromeClient instances are accepted; any other client, including null, is
     * ignored with a warning and the previous client stays in place.
     */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        if (client instanceof CoreWebChromeClient) {
            webChromeClient = (CoreWebChromeClient) client;
            super.setWebChromeClient(client);
        } else {
            Timber.w("WebChromeClient must be an instance of CoreWebChromeClient => webChromeClient not set");
        }
    }

    public void setIsOneClick(boolean isOneClick) {
        this.isOneClick = isOneClick;
    }

    @Override
    public void loadUrl(String url) {
        if (isOneClick) {
            // Add parameters
            if (!TextUtils.isEmpty(url)) {
                url = HookHttpParameters.addParametersToUrl(getContext(), url).toString();
            }
            // The page starts loading before the confirmation check, even if that check later
            // throws; a null URL reaches here unchanged and then makes url.matches throw into the
            // catch.
            super.loadUrl(url);

            // OneClick - Track confirmation page and start sign in completion
            OnRelogCallback callback = new OnRelogCallback() {
                @Override
                public final void onCaught() {
                    Timber.i("[OneClick] Confirmation page caught");
                }

                @Override
                public final void onSignInComplete(Throwable signInException) {
                    if (signInException != null) {
                        Timber.e(signInException, "[OneClick] Error during sign in completion");
                    } else {
                        Timber.i("[OneClick] Sign in complete");
                    }
                }
            };
            try {
                if (url.matches("^https://.*\\.partner-shop\\.example.*confirmation.*")) {
                    callback.onCaught();
                    oneClickManager.signIn(oneClickManager.offerId, new RelogSignInCallback(oneClickManager, callback));
                }
            } catch (Exception e) {
                Timber.e(e.getMessage());
            }
        } else {
            super.loadUrl(url);
        }
        // Logs the final URL, which in one-click mode includes the appended parameters.
        Timber.i("Load url %s", url);
    }
}
