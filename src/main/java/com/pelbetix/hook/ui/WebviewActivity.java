/*
 * Shows an offer or a plain URL in a web view and turns some links clicked inside it into dial,
 * e-mail, Facebook or Twitter share actions. The static starters pack the extras that onCreate
 * reads back. Rich-text offers bring inline HTML. Other launches bring a URL, which is either
 * loaded directly or, for one-click shop URLs, loaded only after OneClickManager signs in and
 * supplies user headers. The offer field feeds both the share-link handlers and the favorite menu
 * item, and the result codes set on exit tell the caller whether to refresh orders or favorites.
 */
package com.pelbetix.hook.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelbetix.hook.BuildConfig;
import com.pelbetix.hook.HookApplication;
import com.pelbetix.hook.HookUtil;
import com.pelbetix.hook.R;
import com.pelbetix.hook.api.dto.offer.DtwOfferDto;
import com.pelbetix.hook.api.dto.offer.OfferDto;
import com.pelbetix.hook.api.dto.offer.RichTextOfferDto;
import com.pelbetix.hook.model.offer.DtwOffer;
import com.pelbetix.hook.model.offer.Offer;
import com.pelbetix.hook.model.offer.RichTextOffer;
import com.pelbetix.hook.ui.view.HookWebView;
import com.landelor.core.SharingFacebook;
import com.landelor.core.analytic.EventTrackers;
import com.landelor.core.android.webkit.CoreWebChromeClient;
import com.landelor.core.tool.AppTool;
import com.landelor.core.tool.IntentTool;
import com.landelor.oneclick.OneClickManager;
import com.landelor.oneclick.UserTokensSignInCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import timber.log.Timber;

public class WebviewActivity extends BaseActivity {

    /**
     * These are result codes passed to setResult on exit, not request codes: 2 when a one-click
     * user is logged in, 3 when a favorite opened from the favorites list is unchecked.
     */
    private static final int REQUEST_RFRESH_ORDERS = 2, REQUEST_RFRESH_FAVORITES = 3;

    /**
     * Set by the Dagger member injector, which is called near the top of onCreate.
     */
    @Inject OneClickManager oneClickManager;
    /**
     * Created in onCreate with the saved state and asked to write its own state in
     * onSaveInstanceState.
     */
    SharingFacebook sharingFacebook;

    @Bind(R.id.main_content) protected CoordinatorLayout layout;

    private String content;
    /**
     * A DtwOffer or RichTextOffer from the starters, or null when started with a bare URL; share
     * links and the favorite item depend on it.
     */
    Offer offer;
    String url;
    private boolean isInlineContent;
    /**
     * Set only for URL launches; when true the page load waits for the one-click sign-in and the
     * open-external item stays hidden.
     */
    private boolean isOneClickOffer;
    private boolean fromFavorite;

    @Bind(R.id.webview) protected HookWebView webView;
    @Bind(R.id.toolbar) protected Toolbar toolbar;
    @Bind(R.id.webview_progressbar) protected ProgressBar progressBar;

    /**
     * Launches for a link-based offer; extra_inline_content false makes onCreate load extra_url.
     * The request code is fixed at 1, so the caller receives 1 together with result code 2 or 3.
     */
    public static void startForResult(Activity context, DtwOffer offer, boolean fromFavorite) {
        Intent intent = new Intent(context, WebviewActivity.class);
        DtwOfferDto dto = offer.dtwOfferDto;
        intent.putExtra("extra_title", dto.getTitle());
        intent.putExtra("extra_url", dto.getUrl());
        intent.putExtra("extra_inline_content", false);
        intent.putExtra("extra_offer", offer);
        intent.putExtra("extra_from_favorite", fromFavorite);
        context.startActivityForResult(intent, 1);
    }

    /**
     * Launches for a rich-text offer; the HTML goes in extra_content and is rendered inline
     * instead of being fetched from a URL.
     */
    public static void startForResult(Activity context, RichTextOffer offer, boolean fromFavorite) {
        Intent intent = new Intent(context, WebviewActivity.class);
        RichTextOfferDto dto = offer.richTextOfferDto;
        intent.putExtra("extra_title", dto.getTitle());
        intent.putExtra("extra_content", dto.getContent());
        intent.putExtra("extra_inline_content", true);
        intent.putExtra("extra_offer", offer);
        intent.putExtra("extra_from_favorite", fromFavorite);
        context.startActivityForResult(intent, 1);
    }

    /**
     * Opens a bare URL with no offer and no result; the null title keeps the default activity
     * title, and the favorite item stays hidden.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("extra_title", (String) null);
        intent.putExtra("extra_url", url);
        context.startActivity(intent);
    }

    /**
     * Order matters here: layout, injection and view binding come first because every later step
     * uses oneClickManager or the bound views, and both web view clients are installed before any
     * load starts.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ((HookApplication) HookApplication.from(this)).component.inject(this);
        // View injection
        ButterKnife.bind(this);

        // Toolbar init
        setSupportActionBar(toolbar);
        // Shows the up arrow; its click arrives as android.R.id.home in onOptionsItemSelected.
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getDelegate().getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Progress bar
        progressBar.setVisibility(View.VISIBLE);
        // Starts visible at zero; the chrome client advances it and hides it at 100.
        progressBar.setProgress(0);

        // Webview init
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportMultipleWindows(true);
        // Zoom features
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);
        // Overview mode with a wide viewport lets wide pages open zoomed out to the screen width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Debugging for Kitkat
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (BuildConfig.FLAVOR.equals("preview") || BuildConfig.FLAVOR
                .equals("betaPreview"))) {
            // Remote debugging of page contents is turned on only for the preview and betaPreview
            // flavors, and only on KitKat or later.
            webView.setWebContentsDebuggingEnabled(true);
        }
        webView.setWebChromeClient(new CoreWebChromeClient(this) {
            @Override public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Reaching exactly 100 hides the bar, and nothing in this activity makes it
                // visible again for later page loads.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        webView.getSettings().setSupportMultipleWindows(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Every reported resource error shows the same short toast before the default
                // handling runs.
                Toast.makeText(getApplicationContext(), "Oops ! ", Toast.LENGTH_SHORT).show();
                super.onReceivedError(view, request, error);
            }

            // Every branch returns true, so the WebView never navigates on its own: special
            // schemes and share links become actions, and anything else is loaded into this same
            // view. The url parameter shadows the activity field of the same name.
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Matcher shareDeeplinkMatcher = Pattern.compile("^hook-app://share/(facebook|twitter)/?([\\d])?").matcher(url);
                Matcher socialLinkMatcher = Pattern.compile("^https://(www.)?(facebook|twitter).com/.*").matcher(url);
                // Phone links open the dialer with the number filled in rather than placing the
                // call.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("mailto:")) {
                    // Mail links go through a chooser so the user picks the mail app.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    String chooserEmailTitle = getString(R.string.chooser_intent_open_email);
                    startActivity(Intent.createChooser(intent, chooserEmailTitle));
                    return true;
                } else if (shareDeeplinkMatcher.find()) {
                    String channel = shareDeeplinkMatcher.group(1);
                    String idxString = shareDeeplinkMatcher.group(2);
                    // Without a digit the first entry is used; the index is 1-based and becomes a
                    // list position by subtracting 1 below.
                    int idx = idxString != null ? Integer.valueOf(idxString) : 1;

                    // Each intercepted share link is counted as one Share_Action event with no
                    // properties before the channel is handled.
                    EventTrackers.getInstance().trackEvent("Share_Action", new HashMap<>());
                    if (channel.equals("facebook")) {
                        // Facebook from deeplink
                        List<OfferDto.Facebook> facebookList = offer.getDto().getFacebook();
                        String imageUrl = facebookList.get(idx - 1).getImage();
                        String shareUrl = facebookList.get(idx - 1).getLink();

                        HashMap<SharingFacebook.FacebookSharingData, String> params = new HashMap<>();
                        params.put(SharingFacebook.FacebookSharingData.LINK, shareUrl);
                        params.put(SharingFacebook.FacebookSharingData.IMAGE, imageUrl);
                        // Posts the chosen entry's link and image as a status update through the
                        // Facebook helper.
                        sharingFacebook.performFBPublish(SharingFacebook.PendingAction.POST_STATUS_UPDATE, params);

                    } else if (channel.equals("twitter")) {
                        // Twitter from deeplink
                        String uri = getString(R.string.package_uri_twitter);
                        // Twitter sharing needs the app whose package is named by
                        // package_uri_twitter; if it is not installed, a snackbar offers to
                        // install it instead.
                        if (AppTool.isPackageExist(WebviewActivity.this, uri)) {
                            List<OfferDto.Twitter> twitterList = offer.getDto().getTwitter();
                            String image = twitterList.get(idx - 1).getImage();
                            String message = twitterList.get(idx - 1).getMessage();
                            IntentTool.openTwitterIntent(WebviewActivity.this, message, image);
                        } else {
                            HookUtil.showInstallSnackbar(WebviewActivity.this, layout,
                                    getString(R.string.snackbar_app_not_installed, "Twitter"), uri);
                        }

                    }

                    return true;
                } else if (offer != null && socialLinkMatcher.find()) {
                    String channel = socialLinkMatcher.group(2);
                    // Plain links carry no index, so the first share entry is always used.
                    int idx = 1;

                    EventTrackers.getInstance().trackEvent("Share_Action", new HashMap<>());
                    if (channel.equals("facebook")) {
                        // Facebook from link
                        List<OfferDto.Facebook> facebookList = offer.getDto().getFacebook();
                        String imageUrl = facebookList.get(idx - 1).getImage();
                        String shareUrl = facebookList.get(idx - 1).getLink();

                        HashMap<SharingFacebook.FacebookSharingData, String> params = new HashMap<>();
                        params.put(SharingFacebook.FacebookSharingData.LINK, shareUrl);
                        params.put(SharingFacebook.FacebookSharingData.IMAGE, imageUrl);
                        sharingFacebook.performFBPublish(SharingFacebook.PendingAction.POST_STATUS_UPDATE, params);
                    } else if (channel.equals("twitter")) {
                        // Twitter from link
                        String uri = getString(R.string.package_uri_twitter);
                        if (AppTool.isPackageExist(WebviewActivity.this, uri)) {
                            List<OfferDto.Twitter> twitterList = offer.getDto().getTwitter();
                            String image = twitterList.get(idx - 1).getImage();
                            String message = twitterList.get(idx - 1).getMessage();
                            IntentTool.openTwitterIntent(WebviewActivity.this, message, image);
                        } else {
                            HookUtil.showInstallSnackbar(WebviewActivity.this, layout,
                                    getString(R.string.snackbar_app_not_installed, "Twitter"), uri);
                        }

                    }
                    return true;
                }
                // Ordinary links load in this same view, which keeps navigation inside the
                // activity so back can step through it.
                view.loadUrl(url);
                return true;
            }
        });

        // Read extra
        isInlineContent = getIntent().getBooleanExtra("extra_inline_content", false);
        url = getIntent().getStringExtra("extra_url");
        content = getIntent().getStringExtra("extra_content");
        offer = (Offer) getIntent().getSerializableExtra("extra_offer");
        fromFavorite = getIntent().getBooleanExtra("extra_from_favorite", false);

        // An empty or missing title keeps the activity's default title.
        String title = (String) getIntent().getSerializableExtra("extra_title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        // Receives the saved state, which the helper writes back in onSaveInstanceState.
        sharingFacebook = new SharingFacebook(this, savedInstanceState);

        if (isInlineContent) {
            // Rich-text offers render their HTML directly, so isOneClickOffer stays false.
            HookUtil.loadInlineHtmlIntoWebview(webView, content);
        } else {
            // One-click is decided only by the URL pattern, with an optional staging- prefix; url
            // must be non-null on this path.
            isOneClickOffer = url.matches("https?://(staging-)?oneclick\\.partner-shop\\.example.*");
            webView.setIsOneClick(isOneClickOffer);
            if (isOneClickOffer) {
                // A one-click URL requires an offer; its DTO id is stored on the manager and then
                // used for the sign-in.
                oneClickManager.offerId = offer.getDto().getId();
                // The page loads only from this callback; on a sign-in error the error is logged
                // and the web view stays empty.
                oneClickManager.signIn(oneClickManager.offerId, new UserTokensSignInCallback(oneClickManager, throwable -> {
                    if (throwable != null) { Timber.e(throwable, "Error during getUserTokens"); return; }
                    // Authenticated one-click headers
                    Map<String, String> headers = new HashMap<>();
                    // These no-cache headers ask that the authenticated page is not served from a
                    // cache.
                    headers.put("Cache-Control", "no-cache, no-store, max-age=0, must-revalidate");
                    headers.put("Pragma", "no-cache");
                    if (oneClickManager.userId != null) {
                        // User id and token are sent as URL-safe Base64 of the string's
                        // default-charset bytes; a header is left out when its value is null.
                        headers.put("x-mlp-uid", Base64.encodeToString(oneClickManager.userId.getBytes(), Base64.URL_SAFE));
                    }
                    if (oneClickManager.userToken != null) {
                        headers.put("x-mlp-utk", Base64.encodeToString(oneClickManager.userToken.getBytes(), Base64.URL_SAFE));
                    }
                    // Only the header names are logged, not their values.
                    Timber.d("One click Headers: " + headers.keySet());
                    // This url is the activity field, read when the callback runs.
                    webView.loadUrl(url, headers);
                }));
            } else {
                webView.loadUrl(url);
            }
        }
    }

    @Override public void onResume() {
        super.onResume();
        // The web view is resumed and paused together with the activity.
        webView.onResume();
    }

    @Override public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        sharingFacebook.onSaveInstanceState(outState);
        // Saves the web view's back/forward state into the same bundle.
        webView.saveState(outState);
    }

    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_add_favorite);
        // The favorite item shows only when there is an offer, and it is checked when the favorite
        // manager already holds that offer; the pressed icon marks the checked state.
        item.setVisible(offer != null);
        item.setChecked(offer != null && HookApplication.getFavoriteManager().has(offer));
        if (item.isChecked()) {
            item.setIcon(getResources().getDrawable(R.drawable.ic_menu_favorite_pressed));
        }

        // Not expected for 1-click or Rich-text offers
        if (offer instanceof DtwOffer && !isOneClickOffer && !isInlineContent) {
            MenuItem openExternalItem = menu.findItem(R.id.action_open_external);
            openExternalItem.setVisible(true);
        }

        return true;
    }

    /**
     * Inflates the menu before onPrepareOptionsMenu adjusts the favorite and open-external items.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_webview, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Up finishes the activity; a logged-in one-click user makes it return result 2 so the
        // caller can refresh orders.
        if (item.getItemId() == android.R.id.home) {
            if (oneClickManager.userIsLog()) {
                setResult(REQUEST_RFRESH_ORDERS);
            }
            finish();
        } else if (item.getItemId() == R.id.action_add_favorite && item.isCheckable()) {
            if (item.isChecked()) {
                item.setIcon(getResources().getDrawable(R.drawable.ic_menu_favorite_normal));
                // When opened from the favorites list, unchecking does not remove the offer here;
                // it returns result 3 with the offer under "offer" and finishes.
                if (fromFavorite) { //Trigger fromFavorite to refresh favorite list
                    Intent intent = new Intent();
                    intent.putExtra("offer", offer);
                    setResult(REQUEST_RFRESH_FAVORITES, intent);
                    finish();
                } else {
                    HookApplication.getFavoriteManager().removeAndShowSnabackbar(this, layout, offer);
                }
            } else {
                item.setIcon(getResources().getDrawable(R.drawable.ic_menu_favorite_pressed));
                HookApplication.getFavoriteManager().addAndShowSnabackbar(this, layout, offer);
            }
            item.setChecked(!item.isChecked());
        } else {
            if (item.getItemId() == R.id.action_open_external) {
                // Hands the page's starting URL to another app; the click then still goes on to
                // the base class.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
            // Items other than up and favorite, including open-external, go to the base
            // implementation, whose return value becomes the result.
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override public void onBackPressed() {
        //If it's video player mode, make back button to exit from video instead of exit the activity
        boolean handled = false;
        // A full-screen video takes the back press to leave full screen.
        if (webView.webChromeClient != null) {
            if (webView.webChromeClient.isFullscreen) {
                webView.webChromeClient.hideVideoView();
                handled = true;
            } else {
                webView.loadUrl("");
            }
        }
        if (!handled) {
            // If no history, close activity
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                if (oneClickManager.userIsLog()) {
                    setResult(REQUEST_RFRESH_ORDERS);
                }
                super.onBackPressed();
            }

        }
    }
}
