/*
 * Builds the hook feature's shared objects: the application context, a Gson converter, two API
 * providers, the HookApi service, a favorites manager, a push-action interceptor, the event bus
 * and a preferences wrapper. The main provider needs the context, the stored device id and the
 * converter. The HookApi service and the one-click provider are both derived from the main
 * provider, and the push interceptor needs that service. Only the application and a preferences
 * file name, both fixed at construction, are held as state.
 */
package com.pelbetix.hook.di;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelbetix.hook.HookApplication;
import com.pelbetix.hook.HookSharedPreference;
import com.pelbetix.hook.api.HookApi;
import com.pelbetix.hook.api.HookHttpParameters;
import com.pelbetix.hook.api.HookRequestInterceptor;
import com.pelbetix.hook.api.dto.deserializer.OfferDeserializer;
import com.pelbetix.hook.api.dto.offer.OfferDto;
import com.pelbetix.hook.gcm.HookGcmActionInterceptor;
import com.pelbetix.hook.internal.HookFavoriteManager;
import com.pelbetix.hook.model.OfferMapper;
import com.landelor.api.MLApiProvider;
import com.landelor.gcm.GcmActionInterceptor;
import com.landelor.gcm.GcmSharedPreferences;
import com.landelor.oneclick.OneClickSharedPreferences;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import retrofit2.converter.gson.GsonConverterFactory;

public class HookModule {

  final HookApplication application;
  /**
   * Preferences file name passed to HookSharedPreference.
   */
  final String gcmSharedPreferencesName;

  /** Constructs the toolkit module with the necessary dependencies. */
  public HookModule(HookApplication application, String gcmSharedPreferencesName) {
    this.application = application;
    this.gcmSharedPreferencesName = gcmSharedPreferencesName;
  }

  Context providesAppContext() {
    return application.getApplicationContext();
  }

  static GsonConverterFactory providesApiConverterFactory() {

    // Each call builds a new Gson that parses OfferDto through OfferDeserializer and uses a
    // year-month-day hour:minute:second date pattern.
    Gson gson = new GsonBuilder()
            .registerTypeAdapter(OfferDto.class, new OfferDeserializer())
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .create();

    return GsonConverterFactory.create(gson);
  }

  public static HookApi providesHookApi(MLApiProvider apiProvider) {
    // The service is created by the given provider's api object, so it follows that provider's
    // setup.
    return apiProvider.api.create(HookApi.class);
  }

  static HookFavoriteManager providesFavoriteManager(Context context) {

    // Repeats the Gson setup above; keep both in step when changing offer parsing or the date
    // pattern.
    Gson gson = new GsonBuilder()
      .registerTypeAdapter(OfferDto.class, new OfferDeserializer())
      .setDateFormat("yyyy-MM-dd HH:mm:ss")
      .create();

    return new HookFavoriteManager(context, gson, new OfferMapper(), "toolkit-favorites");
  }

  public static GcmActionInterceptor providesGcmActionInterceptor(HookApi hookApi, GcmSharedPreferences preferences, EventBus eventBus) {
    return new HookGcmActionInterceptor(hookApi, preferences, eventBus);
  }

  static EventBus providesEventBus() {
    // Returns the process-wide default bus, so the push interceptor and every other consumer share
    // one bus.
    return EventBus.getDefault();
  }

  static MLApiProvider providesOneClickApiProvider(MLApiProvider apiProvider) {

    // Copies the settings of the main provider and only swaps the base URL
    MLApiProvider.Builder builder = new MLApiProvider.Builder(apiProvider.context);
    builder.baseURL = apiProvider.baseURL;
    builder.converterFactory = apiProvider.converterFactory;
    builder.verbose = apiProvider.verbose;
    builder.deviceId = apiProvider.deviceId;
    builder.deviceIdApiToken = apiProvider.deviceIdApiToken;
    builder.interceptors = apiProvider.interceptors;
    // Replaces the base URL copied earlier; when the system property is unset, the built-in
    // default is used.
    builder.baseURL = System.getProperty("hook.oneclick.url", "https://api.partner-service.example/api/1/");
    return builder.build();
  }

  MLApiProvider providesApiProvider(
      Context context,
      GcmSharedPreferences gcmSharedPreferences,
      GsonConverterFactory converterFactory) {

    // The anonymous interceptor is registered before HookRequestInterceptor. The device id is read
    // from GCM preferences once, when this provider is built, so later changes there are not
    // picked up by it.
    return new MLApiProvider.Builder(context)
        .setBaseURL(System.getProperty("hook.ws.url", "https://ws.app-backend.example/hook/ws/"))
        .setConverterFactory(converterFactory)
        .addHttpInterceptor(new Interceptor() {
          @Override public Response intercept(Chain chain) throws IOException {
            // The returned HttpUrl replaces the request URL, while newBuilder keeps the method,
            // headers and body.
            HttpUrl url = HookHttpParameters.addParametersToUrl(context, chain.request().url().toString());
            Request newRequest = chain.request().newBuilder().url(url).build();
            return chain.proceed(newRequest);
          }
        })
        .setVerbose(true)
        .setDeviceIdApiToken("YOUR_DEVICE_ID_API_TOKEN")
        .setDeviceId(gcmSharedPreferences.getDeviceId())
        .addHttpInterceptor(new HookRequestInterceptor(context))
        .build();
  }

  HookSharedPreference providesHookSharedPreference(
      Context context,
      OneClickSharedPreferences oneClickSharedPreferences,
      GcmSharedPreferences gcmSharedPreferences) {

    return new HookSharedPreference(context, gcmSharedPreferencesName, oneClickSharedPreferences, gcmSharedPreferences);
  }
}
