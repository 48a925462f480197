/*
 * Builds a configured Retrofit instance for an Android app: the nested Builder collects a context,
 * base URL, converter factory, device identifiers, a verbose flag and extra OkHttp interceptors.
 * build() validates them, copies them into a new provider and assembles an OkHttpClient whose
 * timeouts come from an integer resource. The provider's public api field holds the resulting
 * Retrofit, which uses that client as its call factory. Read it only after build() returns,
 * because the private constructor leaves api and the client unset.
 */
package com.landelor.api;

import android.content.Context;
import android.text.TextUtils;

import com.landelor.api.interceptor.APIRequestLogInterceptor;
import com.landelor.api.interceptor.DefaultHeaderInterceptor;
import com.landelor.api.interceptor.DefaultUrlParamsInterceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class MLApiProvider {

    public Context context;
    public Retrofit api;
    public boolean verbose;
    public String deviceIdApiToken;
    public String deviceId;
    /**
     * When the builder's own list is non-empty, build() replaces this list with it, so afterwards
     * both objects refer to the same list; interceptors added to that list later are not in the
     * client already built.
     */
    public List<Interceptor> interceptors = new ArrayList<>();
    private OkHttpClient client;
    public String baseURL;
    public Converter.Factory converterFactory;

    private MLApiProvider(Context context, String baseURL, Converter.Factory converterFactory) {
        this.context = context;
        this.baseURL = baseURL;
        this.converterFactory = converterFactory;
    }

    public static final class Builder {

        private Context context;
        public String baseURL;
        public Converter.Factory converterFactory;
        /**
         * Defaults to false; when true, build() adds the request logging interceptor.
         */
        public boolean verbose = false;
        public String deviceIdApiToken;
        public String deviceId;
        public List<Interceptor> interceptors = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public final Builder addHttpInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public final Builder setBaseURL(String baseURL) {
            this.baseURL = baseURL;
            return this;
        }

        public final Builder setConverterFactory(Converter.Factory converterFactory) {
            this.converterFactory = converterFactory;
            return this;
        }

        public final Builder setVerbose(boolean verbose) {
            this.verbose = verbose;
            return this;
        }

        public final Builder setDeviceIdApiToken(String deviceIdApiToken) {
            this.deviceIdApiToken = deviceIdApiToken;
            return this;
        }

        public final Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        /**
         * Throws IllegalArgumentException before anything is built if the context is null, the
         * base URL is null or empty (TextUtils.isEmpty covers both), or the converter factory is
         * null.
         */
        public final MLApiProvider build() {
            if (context == null) {
                throw new IllegalArgumentException("context cannot be null");
            }
            if (TextUtils.isEmpty(baseURL)) {
                throw new IllegalArgumentException("baseUrl cannot be null");
            }
            if (converterFactory == null) {
                throw new IllegalArgumentException("converterFactory cannot be null");
            }

            MLApiProvider apiProvider = new MLApiProvider(context, baseURL, converterFactory);
            apiProvider.verbose = verbose;
            if (deviceIdApiToken != null) {
                apiProvider.deviceIdApiToken = deviceIdApiToken;
            }
            if (deviceId != null) {
                apiProvider.deviceId = deviceId;
            }
            if (interceptors.size() > 0) {
                apiProvider.interceptors = interceptors;
            }

            // One resource value, in seconds, bounds both connecting and reading, so changing the
            // resource changes both timeouts.
            int apiRequestTimeoutSeconds = apiProvider.context.getResources().getInteger(R.integer.api_request_timeout_seconds);
            // Application interceptors run in the order they are added: default headers, then URL
            // parameters, then the logger if verbose, then caller interceptors. The logger
            // therefore sees the default headers and parameters but not changes made by caller
            // interceptors.
            OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder()
                    .addInterceptor(new DefaultHeaderInterceptor(apiProvider.context, apiProvider.deviceIdApiToken, apiProvider.deviceId))
                    .addInterceptor(new DefaultUrlParamsInterceptor(apiProvider.context))
                    .connectTimeout(apiRequestTimeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(apiRequestTimeoutSeconds, TimeUnit.SECONDS);

            if (apiProvider.verbose) {
                clientBuilder.addInterceptor(new APIRequestLogInterceptor());
            }
            if (apiProvider.interceptors.size() > 0) {
                for (Interceptor interceptor : apiProvider.interceptors) {
                    clientBuilder.addInterceptor(interceptor);
                }
            }

            apiProvider.client = clientBuilder.build();
            apiProvider.api = new Retrofit.Builder()
                    .baseUrl(HttpUrl.parse(apiProvider.baseURL))
                    .addConverterFactory(apiProvider.converterFactory)
                    .callFactory(apiProvider.client)
                    .build();

            return apiProvider;
        }
    }
}
