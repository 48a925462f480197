/*
 * Shares a link to Facebook from an activity. performFBPublish takes a pending action and a data
 * map. For POST_STATUS_UPDATE it builds link content and shows the share dialog, or posts directly
 * through the API when the dialog can't show but a profile with publish permission exists, or
 * otherwise keeps the action pending. The pending action survives recreation through
 * onSaveInstanceState and the constructor's saved-state bundle. Results from either publishing
 * path reach one callback that only logs them.
 */
package com.landelor.core;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.HashMap;

import timber.log.Timber;

public class SharingFacebook {
    private PendingAction pendingAction = PendingAction.NONE;
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private final ShareDialog shareDialog;
    /**
     * Evaluated once, when the object is created.
     */
    private final boolean canPresentShareDialog = ShareDialog.canShow(ShareLinkContent.class);

    private HashMap<FacebookSharingData, String> pendingData;

    public static void initFacebookSdk(Context context){
        FacebookSdk.sdkInitialize(context);
    }

    /**
     * A non-null bundle must hold the action name written by onSaveInstanceState.
     */
    public SharingFacebook(Activity activity, Bundle savedInstanceState) {
        shareDialog = new ShareDialog(activity);
        if (savedInstanceState != null) {
            String name = savedInstanceState.getString("com.landelor:Facebook.PendingAction");
            pendingAction = PendingAction.valueOf(name);
        }
    }

    /**
     * Any action other than POST_STATUS_UPDATE is only stored with its data and nothing is
     * published.
     */
    public final void performFBPublish(PendingAction action,HashMap<FacebookSharingData, String> data) {
        pendingData = data;
        pendingAction = action;
        if (pendingAction == PendingAction.POST_STATUS_UPDATE) {
            // Cleared before the link check, so a map without LINK leaves no action pending; only
            // the fallback branch below sets it again.
            pendingAction = PendingAction.NONE;
            Profile profile = Profile.getCurrentProfile();
            ShareLinkContent shareLinkContent;

            if (!data.containsKey(FacebookSharingData.LINK)) {
                Timber.e("Cancelled. data must contain a link");
                return;
            }
            shareLinkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(data.get(FacebookSharingData.LINK)))
                    .build();

            // From here the data is dropped even when the action stays pending.
            pendingData = null;
            if (canPresentShareDialog) {
                shareDialog.registerCallback(callbackManager, sharerCallback);
                shareDialog.show(shareLinkContent);
            } else if (profile != null && hasPublishPermission()) {
                ShareApi.share(shareLinkContent, sharerCallback);
            } else {
                // Keep the action pending until publishing is possible
                pendingAction = PendingAction.POST_STATUS_UPDATE;
            }
        }
    }

    public final void onSaveInstanceState(Bundle outState) {
        outState.putString("com.landelor:Facebook.PendingAction", pendingAction.name());
    }

    private boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains("publish_actions");
    }

    /**
     * Shared by the dialog and the direct API path; every outcome is only logged at info level.
     */
    private final FacebookCallback<Sharer.Result> sharerCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public final void onSuccess(Sharer.Result result) {
            Timber.i("Success");
        }

        @Override
        public final void onCancel() {
            Timber.i("Cancel");
        }

        @Override
        public final void onError(FacebookException error) {
            Timber.i("Error");
        }
    };


    public enum PendingAction {
        NONE,
        POST_STATUS_UPDATE
    }

    public enum FacebookSharingData {
        LINK,
        IMAGE, // Not managed
        DESCRIPTION // Not managed
    }

}
