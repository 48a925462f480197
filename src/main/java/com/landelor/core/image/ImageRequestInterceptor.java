/*
 * OkHttp interceptor on Glide's image client that gives each request the User-Agent
 * "appName/versionName", for example "Name/1.2.0", before passing it down the chain.
 */
package com.landelor.core.image;

import android.content.Context;

import com.landelor.core.tool.AppTool;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor that add specific headers to all request to images.
 */
public class ImageRequestInterceptor implements Interceptor {

    private final Context context;

    public ImageRequestInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        HttpUrl originalHttpUrl = originalRequest.url();
        // Request customization: add request headers
        Request.Builder requestBuilder = originalRequest.newBuilder();
        // Removing first leaves exactly one User-Agent value whatever the request carried.
        requestBuilder.removeHeader("User-Agent");
        // Both parts come from AppTool; if the version lookup fails the version is empty and the
        // header reads "Name/".
        requestBuilder.header("User-Agent",
                              String.format("%s/%s",
                                            AppTool.getAppName(context),
                                            AppTool.getVersionName(context)));
        // The URL is set back unchanged; only the headers differ from the original request.
        requestBuilder.url(originalHttpUrl);
        // Finally build request
        Request request = requestBuilder.build();
        // proceed hands the rebuilt request to the next interceptor or the network and returns its
        // response untouched.
        return chain.proceed(request);
    }
}
