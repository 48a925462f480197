/*
 * Shows a single Offer: its header image, texts, prices, HTML description, a call-to-action
 * button, a favorite toggle and sharing buttons. create stores the offer in the arguments, and
 * onCreateView inflates and binds the views and sizes the header. onActivityCreated then reads the
 * offer back, from saved state when present, fills every view and uses OfferValidator with the
 * server date to decide whether the offer is still active. onSaveInstanceState writes the offer,
 * the Facebook sharing state and the WebView state into the bundle that onActivityCreated reads on
 * recreation. The click handlers all read the offer field, so they assume onActivityCreated has
 * already run.
 */
package com.pelbetix.hook.ui;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.pelbetix.hook.BuildConfig;
import com.pelbetix.hook.HookApplication;
import com.pelbetix.hook.HookUtil;
import com.pelbetix.hook.R;
import com.pelbetix.hook.api.dto.offer.OfferDto;
import com.pelbetix.hook.internal.validator.OfferValidator;
import com.pelbetix.hook.model.offer.Offer;
import com.landelor.core.SharingFacebook;
import com.landelor.core.analytic.EventTrackers;
import com.landelor.core.image.GlideWrapper;
import com.landelor.core.tool.AppTool;
import com.landelor.core.tool.IntentTool;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends Fragment {


    /**
     * Use this factory rather than the constructor: on first creation onActivityCreated reads the
     * offer from the "offer" argument and dereferences it.
     */
    public static HomeFragment create(Offer offer) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("offer", offer);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(arguments);
        return fragment;

    }


    @Bind(R.id.offer_webview_description)
    protected WebView webviewDescription;

    @Bind(R.id.offer_header)
    protected ImageView header;
    @Bind(R.id.offer_title)
    protected TextView title;
    @Bind(R.id.offer_subtitle)
    protected TextView subtitle;
    @Bind(R.id.offer_price_layout)
    protected LinearLayout priceLayout;
    @Bind(R.id.offer_crossed_out_price)
    protected TextView crossedOutPrice;
    @Bind(R.id.offer_final_price)
    protected TextView finalPrice;
    @Bind(R.id.offer_conditions)
    protected TextView conditions;
    @Bind(R.id.offer_button_call_to_action)
    protected Button callToAction;

    @Bind(R.id.offer_share_sms)
    protected ImageButton smsSharingButton;

    @Bind(R.id.offer_favorite_button)
    protected ToggleButton favoriteButton;

    /**
     * Set in onActivityCreated and kept across recreation through the "offer" key; offerDto caches
     * its getDto() result, which fills the views.
     */
    private Offer offer;
    private OfferDto offerDto;
    private Point screenSize;
    private SharingFacebook sharingFacebook;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root is inflated without attaching it (false), leaving that to the container;
        // binding right after makes every @Bind field usable for the rest of this method.
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, rootView);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);

        // The header takes 40% of the display height in pixels, rounded; for a 1920 px tall screen
        // that is Math.round(768.0) = 768. The long from Math.round is narrowed to int.
        header.getLayoutParams().height = (int) Math.round(screenSize.y * 0.4);

        crossedOutPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Without a SIM, SMS sharing is unavailable, so the button is disabled and removed from
        // layout along with its parent container.
        if (!AppTool.isSimInstalled(getContext())) {
            smsSharingButton.setEnabled(false);
            smsSharingButton.setVisibility(View.GONE);
            // and its label
            ((View) smsSharingButton.getParent()).setVisibility(View.GONE);
        }


        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // init fields
        if (savedInstanceState != null) {
            // A recreated fragment takes the offer from its own saved state, written by
            // onSaveInstanceState, instead of the original arguments.
            offer = (Offer) savedInstanceState.getSerializable("offer");
        } else {
            offer = (Offer) getArguments().getSerializable("offer");
        }
        offerDto = offer.getDto();


        // savedInstanceState is passed on so the Facebook helper can restore what its own
        // onSaveInstanceState stored.
        sharingFacebook = new SharingFacebook(getActivity(), savedInstanceState);


        // bind data with UI

        final RequestBuilder<Drawable> requestBuilder = GlideWrapper.load(getActivity(), offerDto.getPicture());

        // Animated GIF pictures are kept out of Glide's memory cache; other pictures use the
        // default caching. The request is then cross-faded and center-cropped into the header.
        if (offerDto.isGifPicture()) {
            requestBuilder.apply(RequestOptions.skipMemoryCacheOf(true));
        }

        requestBuilder
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(RequestOptions.centerCropTransform())
                .into(header);


        title.setText(offerDto.getTitle());
        subtitle.setText(offerDto.getSubtitle());
        conditions.setText(offerDto.getConditions());


        crossedOutPrice.setText(offerDto.getOldPrice());
        finalPrice.setText(offerDto.getNewPrice());

        // On recreation the WebView restores its saved state instead of reloading the inline HTML
        // description.
        if (savedInstanceState != null) {
            webviewDescription.restoreState(savedInstanceState);
        } else {
            HookUtil.loadInlineHtmlIntoWebview(webviewDescription, offerDto.getDescription());
        }

        // price

        if (TextUtils.isEmpty(offerDto.getOldPrice()) && TextUtils.isEmpty(offerDto.getNewPrice())) {
            // The price row disappears only when both the old and the new price are empty; with
            // one of them set, the other TextView just stays empty.
            priceLayout.setVisibility(View.GONE);
        }


        // conditions hide
        if (TextUtils.isEmpty(offerDto.getConditions())) {
            conditions.setVisibility(View.GONE);
        }


        Date currentDate = HookApplication.getServerDatetime();


        // Validity is judged against the server time from HookApplication, not the device clock. A
        // valid offer gets its own button label and a live favorite toggle; an invalid one gets
        // the expired label and no toggle.
        boolean isOfferValid = OfferValidator.isValid(offer, currentDate);
        if (isOfferValid) {
            callToAction.setText(offerDto.getLabel());

            boolean isFavorite = HookApplication.getFavoriteManager().has(offer);
            favoriteButton.setChecked(isFavorite);
            favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Assumes the host activity is a HomeActivity, whose root CoordinatorLayout
                    // anchors the snackbar; the toggle's new checked state decides between adding
                    // and removing the favorite.
                    CoordinatorLayout coordinatorLayout = ((HomeActivity) getActivity()).getRootLayout();

                    if (((ToggleButton) v).isChecked()) {
                        HookApplication.getFavoriteManager().addAndShowSnabackbar(getContext(), coordinatorLayout, offer);
                    } else {
                        HookApplication.getFavoriteManager().removeAndShowSnabackbar(getContext(), coordinatorLayout, offer);
                    }


                }
            });
        } else {


            // disable or not ?
            boolean enableButton = false;

            // For an expired offer the button stays clickable only in the preview and betaPreview
            // build flavors; in any other flavor it is disabled.
            if (BuildConfig.FLAVOR.equals("preview")) {
                enableButton = true;
            }
            if (BuildConfig.FLAVOR.equals("betaPreview")) {
                enableButton = true;
            }

            callToAction.setEnabled(enableButton);


            callToAction.setText(getString(R.string.home_offer_expired));
            favoriteButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // The favorite state is read again on each resume so a change made elsewhere shows on
        // return; the null check skips this when no offer has been loaded.
        if (offer != null) {
            boolean isFavorite = HookApplication.getFavoriteManager().has(offer);
            favoriteButton.setChecked(isFavorite);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the offer under the "offer" key that onActivityCreated reads back; the null
        // checks cover a save before the sharing helper or the views exist.
        outState.putSerializable("offer", offer);
        if (sharingFacebook != null) {
            sharingFacebook.onSaveInstanceState(outState);
        }

        if (webviewDescription != null) {
            webviewDescription.saveState(outState);
        }
    }


    @OnClick(R.id.offer_button_call_to_action)
    protected void onCallToActionButtonClicked() {

        // Hands the click, with the offer and activity, to the configured register, then records a
        // "Show_more_informations" event carrying the offer's title and id.
        HookApplication.from(this).appConfig.callToActionButtonRegister.buttonClicked(offer, getActivity());

        HashMap<String, String> map = new HashMap<>();
        map.put("Article_Title", offerDto.getTitle());
        map.put("Article_ID ", offerDto.getId());
        EventTrackers.getInstance().trackEvent("Show_more_informations", map);
    }


    @OnClick(R.id.offer_share_fb)
    protected void onFacebookSharing() {


        // Only the first Facebook entry is used, so the offer must supply at least one; its link
        // and image go to the helper as a status update.
        List<OfferDto.Facebook> facebooksSharingMessages = offer.getDto().getFacebook();
        String imageUrl = facebooksSharingMessages.get(0).getImage();
        String link = facebooksSharingMessages.get(0).getLink();

        HashMap<SharingFacebook.FacebookSharingData, String> map = new HashMap<>();
        map.put(SharingFacebook.FacebookSharingData.LINK, link);
        map.put(SharingFacebook.FacebookSharingData.IMAGE, imageUrl);


        sharingFacebook.performFBPublish(SharingFacebook.PendingAction.POST_STATUS_UPDATE, map);

        trackSharing();
    }

    @OnClick(R.id.offer_share_twitter)
    protected void onTwitterSharing() {

        String twitterPageageId = getString(R.string.package_uri_twitter);

        // Twitter sharing needs the Twitter app, whose package id comes from a string resource;
        // when it is not installed a snackbar offers to install it instead.
        if (AppTool.isPackageExist(getContext(), twitterPageageId)) {
            List<OfferDto.Twitter> twitterSharingMessages = offer.getDto().getTwitter();
            String imageUrl = twitterSharingMessages.get(0).getImage();
            String message = twitterSharingMessages.get(0).getMessage();
            IntentTool.openTwitterIntent(getActivity(), message, imageUrl);
        } else {
            CoordinatorLayout coordinatorLayout = ((HomeActivity) getActivity()).getRootLayout();
            HookUtil.showInstallSnackbar(getActivity(), coordinatorLayout, getString(R.string.snackbar_app_not_installed, "Twitter"), twitterPageageId);
        }
        // we track even though the app is not installed
        trackSharing();
    }


    @OnClick(R.id.offer_share_sms)
    protected void onSmsSharing() {
        OfferDto.Sms sms = offer.getDto().getSms();
        // KitKat and later use the default SMS intent; older versions go through the compatibility
        // variant, both with the offer's SMS text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            IntentTool.openSmsIntent(getContext(), sms.getContent());
        } else {
            IntentTool.openSmsIntentCompat(getContext(), sms.getContent());
        }
        trackSharing();
    }

    @OnClick(R.id.offer_share_mail)
    protected void onMailSharing() {


        // Opens a mail composer with the offer's mail title as subject and its content as body;
        // unlike the other share handlers, no sharing event is tracked here.
        OfferDto.Mail mail = offer.getDto().getMail();
        String subject = mail.getTitle();
        String content = mail.getContent();
        IntentTool.openEmailIntent(getContext(), null, subject, content);
    }


    /**
     * Sends the "Share_Action_from_details" event with no parameters; Facebook, Twitter and SMS
     * sharing call it.
     */
    private static void trackSharing() {
        EventTrackers.getInstance().trackEvent("Share_Action_from_details", new HashMap<String, String>());
    }


    /**
     * Removes any checked-change listener, then unchecks the favorite toggle; the click listener
     * set in onActivityCreated is left in place.
     */
    public final void clean() {
        favoriteButton.setOnCheckedChangeListener(null);
        favoriteButton.setChecked(false);
    }


}
