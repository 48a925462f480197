/*
 * Fetches server data and sets up app-wide services. onAppConfiguration builds the dependency
 * component, and its injection fills the static api, event bus, preferences and favorites fields.
 * onCreate then reads those fields to detect a version change, run a one-time migration of legacy
 * preferences and register for push messages. refreshData and checkAppVersion call the API
 * asynchronously and post their outcome as sticky events on the shared EventBus, so a screen gets
 * the latest result whenever it subscribes. Because the fields are static, this state is shared by
 * the whole process.
 */
package com.pelbetix.hook;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pelbetix.hook.analytic.FlurryTracker;
import com.pelbetix.hook.api.HookApi;
import com.pelbetix.hook.api.dto.deserializer.OfferDeserializer;
import com.pelbetix.hook.api.dto.offer.OfferDto;
import com.pelbetix.hook.api.response.NewsResponse;
import com.pelbetix.hook.api.response.VersionResponse;
import com.pelbetix.hook.di.DaggerHookComponent;
import com.pelbetix.hook.di.HookComponent;
import com.pelbetix.hook.di.HookModule;
import com.pelbetix.hook.internal.HookFavoriteManager;
import com.pelbetix.hook.internal.callback.AppCallToActionCallback;
import com.pelbetix.hook.internal.callback.DtwCallToActionCallback;
import com.pelbetix.hook.internal.callback.RichTextCallToActionCallback;
import com.pelbetix.hook.internal.validator.OfferValidator;
import com.pelbetix.hook.model.OfferMapper;
import com.pelbetix.hook.model.offer.AppOffer;
import com.pelbetix.hook.model.offer.DtwOffer;
import com.pelbetix.hook.model.offer.Offer;
import com.pelbetix.hook.model.offer.RichTextOffer;
import com.pelbetix.hook.ui.NoInternetActivity;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.landelor.api.MLApiProvider;
import com.landelor.core.AppConfig;
import com.landelor.core.CoreApplication;
import com.landelor.core.SharingFacebook;
import com.landelor.core.analytic.EventTrackers;
import com.landelor.core.internal.ActionInterceptor;
import com.landelor.core.internal.register.CallToActionButtonActionRegister;
import com.landelor.core.tool.AppTool;
import com.landelor.gcm.GcmInstanceIDListenerService;
import com.landelor.gcm.GcmManager;
import com.landelor.gcm.di.GcmModule;
import com.landelor.oneclick.di.OneClickModule;

import io.fabric.sdk.android.Fabric;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class HookApplication extends CoreApplication {
	/**
	 * These static fields are assigned by HookApplication_MembersInjector when component.inject
	 * runs in onAppConfiguration. Until then they are null, and any static method here that uses
	 * them fails with a NullPointerException.
	 */
	static HookApi api;
	static MLApiProvider apiProvider;
	static HookFavoriteManager favoriteManager;
	static EventBus eventBus;
	static HookSharedPreference hookSharedPreference;
	/**
	 * Null until the first successful refreshData response, and overwritten by each later one.
	 */
	private static Date serverDatetime;
	/**
	 * Set in onCreate. checkAppVersion reads it, so calling that method earlier passes a null
	 * context to AppTool.
	 */
	private static Context appContext;

	public HookComponent component;

	public static HookApi getApi() {
		return api;
	}

	/**
	 * Instance field set by injection. It is used in onCreate and on a token refresh to register
	 * for push messages.
	 */
	GcmManager gcmManager;

	/**
	 * Starts an asynchronous news request and returns at once. The outcome arrives as a sticky
	 * NewsResponseEvent, with success false and a null response both for an unsuccessful HTTP
	 * status and for a network failure.
	 */
	public static void refreshData() {
		api.getNews().enqueue(new Callback<NewsResponse>() {
			@Override
			public void onResponse(Call<NewsResponse> call,
			                       Response<NewsResponse> response) {
				if (response.isSuccess()) {
					Timber.i("Successfully init data");
					List<Offer> sales = OfferMapper.mapOffers(response.body().offers);
					HookFavoriteManager favoriteManager = getFavoriteManager();
					//Replace favorite models with the fresh server data
					if(favoriteManager.count() > 0) {
						// Only offers present in this response are touched, so favorites the
						// server no longer returns stay as they were stored.
						for (Offer sale : sales) {
							if (favoriteManager.has(sale)) {
								Timber.i("Replace from favorite [%s]", sale.getId());
								favoriteManager.remove(sale);
								favoriteManager.add(sale);
							}
						}
					}

					// Taken from the response tokens, so getServerDatetime reports the server's
					// time rather than the device clock.
					serverDatetime = response.body().tokens.getCurrentDatetime();
					// Posting sticky keeps this as the latest event, so a subscriber that
					// registers after the response still receives it.
					eventBus.postSticky(new NewsResponseEvent(true, response.body()));
				} else {
					eventBus.postSticky(new NewsResponseEvent(false, null));
				}
			}

			@Override
			public void onFailure(Call<NewsResponse> call, Throwable t) {
				Timber.e(t, "Failed to get news.json");
				eventBus.postSticky(new NewsResponseEvent(false, null));
			}
		});
	}

	/**
	 * Sends the installed version code asynchronously. A VersionResponseEvent is posted when a
	 * body comes back or when the call fails outright; an unsuccessful HTTP status posts nothing.
	 */
	public static void checkAppVersion() {
		int versionCode = AppTool.getVersionCode(appContext);
		api.checkVersion(versionCode, false).enqueue(new Callback<VersionResponse>() {
			@Override
			public void onResponse(Call<VersionResponse> call,
			                       Response<VersionResponse> response) {
				if (response.isSuccess()) {
					Timber.i("Successfully get versions");
					// A successful call with a non-null body is treated as an update being
					// required. A null body posts no event.
					if (response.body() != null) {
						Timber.i("App must be updated !");
						eventBus.postSticky(new VersionResponseEvent(response.body()));
					}

				}
			}

			@Override
			public void onFailure(Call<VersionResponse> call, Throwable t) {
				Timber.e(t, "Failed to get versions.json");
				// The null response makes the event's success false.
				eventBus.postSticky(new VersionResponseEvent(null));
			}
		});
	}

	public static Date getServerDatetime() {
		return serverDatetime;
	}

	public static HookFavoriteManager getFavoriteManager() {
		return favoriteManager;
	}

	@Override
	public void onCreate() {
		// hookSharedPreference, favoriteManager and gcmManager are read below, so the injection
		// done in onAppConfiguration must already have happened when these lines run.
		super.onCreate();

		// Make context global
		appContext = getApplicationContext();

		// Check version is updated
		int currentVersionCode = AppTool.getVersionCode(getApplicationContext());
		// Defaulting the last seen code to the current one means a first install, with nothing
		// stored, is not treated as an update.
		int lastSeenVersionCode = currentVersionCode;

		SharedPreferences sharedPreferences = hookSharedPreference.getSharedPrefences();
		lastSeenVersionCode = sharedPreferences.getInt(HookSharedPreference.APP_CURRENT_VERSION_CODE, lastSeenVersionCode);
		// Update app current version
		sharedPreferences = hookSharedPreference.getSharedPrefences();
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putInt(HookSharedPreference.APP_CURRENT_VERSION_CODE, currentVersionCode);
		// The new code is written only after the old value was read above, so the comparison below
		// still sees the previous launch's code.
		prefsEditor.commit();

		// Hook version change !
		boolean isVersionHasUpdated = currentVersionCode > lastSeenVersionCode;
		// Example: stored 41 and installed 42 gives 42 > 41, so the launch counter is reset to 0.
		// An unchanged code or a downgrade leaves the counter alone.
		if (isVersionHasUpdated) {
			// Reset launch counter
			sharedPreferences = hookSharedPreference.getSharedPrefences();
			prefsEditor = sharedPreferences.edit();
			prefsEditor.putInt(HookSharedPreference.APP_LAUNCH_COUNTER, 0);
			prefsEditor.commit();
		}

		// One-time migration out of the legacy preferences file. The APP_MIGRATED flag stops it
		// from running again once the flag is committed.
		if (!hookSharedPreference.getSharedPrefences().getBoolean(HookSharedPreference.APP_MIGRATED, false)) {
			String userString = hookSharedPreference.getOldSharedPrefences()
					.getString("HookSharedPrefs_oneclick_user", null);
			if (userString != null) {
				try {
					JSONObject userJson = new JSONObject(userString);
					// Each field is copied only when present in the stored JSON. A malformed
					// string skips the remaining user fields through the JSONException handler,
					// and the migration then goes on with the next step.
					if (userJson.has("userInfosUrl")) {
						String userInfosUrl = userJson.getString("userInfosUrl");
						hookSharedPreference.oneClickSharedPreferences.saveUserInfoUrl(userInfosUrl);
					}

					if (userJson.has("userInfos")) {
						JSONObject userInfos = userJson.getJSONObject("userInfos");
						if (userInfos.has("userToken")) {
							String userToken = userInfos.getString("userToken");
							hookSharedPreference.oneClickSharedPreferences.saveUserToken(userToken);
						}
						if (userInfos.has("deviceId")) {
							String deviceId = userInfos.getString("deviceId");
							hookSharedPreference.oneClickSharedPreferences.saveDeviceID(deviceId);
						}
						if (userInfos.has("userId")) {
							String userId = userInfos.getString("userId");
							hookSharedPreference.oneClickSharedPreferences.saveUserID(userId);
						}

					}
				} catch (JSONException e) {
					Timber.e(e, "Cannot migrate oneclick user");
				}
			}

			// The legacy device id is copied under device_id into the push preferences file.
			String deviceID = hookSharedPreference.getOldSharedPrefences()
					.getString("HookSharedPrefs_deviceID", null);
			if (deviceID != null) {
				SharedPreferences preferences = hookSharedPreference.gcmSharedPreferences.getSharedPrefences();
				SharedPreferences.Editor editor = preferences.edit();
				if (deviceID != null) {
					editor.putString("device_id", deviceID);
				} else {
					editor.remove("device_id");
				}
				editor.commit();
			}
			String gcmRegistrationID = hookSharedPreference.getOldSharedPrefences()
					.getString("HookSharedPrefs_gcm_registrationID", null);
			if (gcmRegistrationID != null) {
				hookSharedPreference.gcmSharedPreferences.saveGcmToken(gcmRegistrationID);
			}

			// The snapshot is taken before the legacy file is cleared further down, so it still
			// holds every legacy entry.
			Map<String, ?> allPrefs = hookSharedPreference.getOldSharedPrefences().getAll();

			// The Gson instance routes OfferDto through OfferDeserializer and parses dates in the
			// stored JSON with this pattern.
			Gson gson = new GsonBuilder()
					.registerTypeAdapter(OfferDto.class, new OfferDeserializer())
					.setDateFormat("yyyy-MM-dd HH:mm:ss")
					.create();

			// The anonymous subclass keeps the generic type so Gson can read it at runtime.
			TypeToken<OfferDto> token = new TypeToken<OfferDto>() {
			};
			// Each legacy key starting with DEAL_PREFIX holds one offer as a JSON string and
			// becomes a favorite. The cast requires such values to be strings.
			for (Map.Entry<String, ?> entry : allPrefs.entrySet()) {
				if(entry.getKey().startsWith(HookSharedPreference.DEAL_PREFIX)) {
					OfferDto offerDto = gson.fromJson((String) entry.getValue(), token.getType());
					Offer offer = OfferMapper.map(offerDto);
					favoriteManager.add(offer);
				}
			}


			sharedPreferences = hookSharedPreference.getSharedPrefences();
			prefsEditor = sharedPreferences.edit();
			// The flag is committed before the legacy file is cleared. Both writes use commit,
			// which writes synchronously.
			prefsEditor.putBoolean(HookSharedPreference.APP_MIGRATED, true);
			prefsEditor.commit();
			// Clear old hook shared preference
			hookSharedPreference.getOldSharedPrefences().edit().clear().commit();

			Timber.i("App successfully migrated");
		}

		// Registration runs only when Play services are available. Otherwise the problem is only
		// logged and no token is requested.
		if (AppTool.isPlayServicesAvailable(this)) {
			gcmManager.register("", getPackageName());
		} else {
			Timber.e("Cannot register GCM ID token because play services are not available");
		}
	}

	/**
	 * Timber tree that forwards logs to Crashlytics. VERBOSE and DEBUG are dropped and every other
	 * priority is logged as text. A throwable is reported as an exception only at ERROR, so a WARN
	 * with a throwable sends just its message.
	 */
	public class CrashlyticsTree extends Timber.Tree {
		@Override
		protected void log(int priority, String tag, String message, Throwable t) {
			if(priority != Log.VERBOSE && priority != Log.DEBUG) {
				Crashlytics.log(priority, tag, message);
				if (t != null && priority == Log.ERROR) {
					Crashlytics.logException(t);
				}
			}
		}
	}

	@Override
	public void onAppConfiguration(AppConfig config) {
		// A new component is built on each call. inject then fills gcmManager and the static
		// fields that onCreate and the static API methods read.
		component = DaggerHookComponent.builder()
				.hookModule(new HookModule(this, HookSharedPreference.GCM_PREF_NAME))
				.oneClickModule(new OneClickModule("ONECLICK_GUID_PLACEHOLDER"))
				.gcmModule(new GcmModule(HookSharedPreference.GCM_PREF_NAME))
				.build();

		component.inject(this);

		Fabric.with(this, new Crashlytics());

		// The googlePlay build type sends logs to Crashlytics through CrashlyticsTree; every other
		// build logs to logcat with DebugTree.
		if(BuildConfig.BUILD_TYPE.equals("googlePlay")) {
			Timber.plant(new CrashlyticsTree());
		} else {
			Timber.plant(new Timber.DebugTree());
		}

		// The check prevents a second registration if this method runs again, because EventBus
		// throws when the same subscriber registers twice.
		if(!eventBus.isRegistered(this)) {
			eventBus.register(this);
		}

		// Register call to action callbacks and the action interceptor used for connectivity management
		CallToActionButtonActionRegister callToActionButtonActionRegister = new CallToActionButtonActionRegister();
		callToActionButtonActionRegister.registerActionCallback(AppOffer.class, new AppCallToActionCallback());
		callToActionButtonActionRegister.registerActionCallback(RichTextOffer.class, new RichTextCallToActionCallback());
		callToActionButtonActionRegister.registerActionCallback(DtwOffer.class, new DtwCallToActionCallback());
		// The register maps each offer class to the callback run when that offer's call-to-action
		// button is tapped.
		config.callToActionButtonRegister = callToActionButtonActionRegister;
		config.actionInterceptor = new ActionInterceptor() {
			@Override
			public boolean interceptCallToActionButtonClicked(final Activity context) {
				Timber.d("interceptCallToActionButtonClicked");

				// The decision is delegated to NoInternetActivity, which checks the network for
				// the given activity.
				return NoInternetActivity.checkNetworkAndStartActivity(context);
			}
		};

		// Register model validation
		config.validator = new OfferValidator();

        // Init facebook configuration (for sharing)
        SharingFacebook.initFacebookSdk(this);
		// Init tracking
		EventTrackers eventTrackers = EventTrackers.getInstance();
		// Flurry
		eventTrackers.trackers.add(new FlurryTracker(this));

		// Registers the FontAwesome icon set with Iconify so icons can be used in view text.
		Iconify.with(new FontAwesomeModule());
	}

	/**
	 * Because the subscription is sticky, a refresh event posted before registration is still
	 * delivered. The handler runs on a background thread.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
	public void onGcmInstanceIDRefreshEvent(GcmInstanceIDListenerService.RefreshIDEvent event) {
		Timber.i("Catch Gcm Refresh Id event. Call gcm manager register\u2026");
		// The saved token is cleared before registering again, so the old value does not stay
		// stored after the refresh.
		gcmManager.preferences.saveGcmToken(null);
		gcmManager.register("", getPackageName());
	}

	/**
	 * Payload of refreshData's sticky event. The response is null whenever success is false.
	 */
	public static class NewsResponseEvent {
		public NewsResponse response;
		public boolean success;

		public NewsResponseEvent(boolean success, NewsResponse response) {
			this.response = response;
			this.success = success;
		}
	}

	public static class VersionResponseEvent {
		public VersionResponse response;
		public boolean success;

		public VersionResponseEvent(VersionResponse response) {
			this.response = response;
			// success depends only on the response: the null response posted on network failure
			// gives false.
			this.success = response != null;
		}
	}
}
