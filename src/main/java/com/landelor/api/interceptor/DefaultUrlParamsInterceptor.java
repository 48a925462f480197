/*
 * OkHttp interceptor that appends fixed client-description query parameters to each request URL
 * before passing it down the chain: app version, country and language, screen width, height and
 * scale read from the context, and the OS name and release. Method, headers and body are carried
 * over from the original request by its builder.
 */
package com.landelor.api.interceptor;

import android.content.Context;
import android.os.Build;

import com.landelor.core.tool.AppTool;
import com.landelor.core.tool.Utils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DefaultUrlParamsInterceptor implements Interceptor {

    private final Context context;

    public DefaultUrlParamsInterceptor(Context context) {
        this.context = context;
    }

    @Override public Response intercept(Chain chain) throws IOException {
        HttpUrl originalHttpUrl = chain.request().url();
        Request.Builder builder = chain.request().newBuilder();
        // addQueryParameter appends rather than replaces, so a URL that already carries
        // app_version ends up with two values; HttpUrl encodes each value.
        HttpUrl.Builder httpUrlBuilder = originalHttpUrl.newBuilder()
                .addQueryParameter("app_version", AppTool.getVersionName(context));

        // Country and language are fixed to France
        httpUrlBuilder
                .addQueryParameter("selected_user_country", "fr")
                .addQueryParameter("user_language", "fr")
                .addQueryParameter("user_country", "fr");

        // Each screen value is sent in its String.valueOf form.
        String screenWidth = String.valueOf(Utils.getScreenWidth(context));
        String screenHeight = String.valueOf(Utils.getScreenHeight(context));
        String screenScale = String.valueOf(Utils.getScreenScale(context));

        httpUrlBuilder
                .addQueryParameter("screen_width", screenWidth)
                .addQueryParameter("screen_height", screenHeight)
                .addQueryParameter("screen_scale", screenScale)
                .addQueryParameter("os_name", "android")
                .addQueryParameter("os_version", Build.VERSION.RELEASE);

        // The rebuilt URL replaces only the URL on a builder derived from the original request.
        Request request = builder.url(httpUrlBuilder.build()).build();
        return chain.proceed(request);
    }
}
