/*
 * OkHttp interceptor that rewrites the headers of each request passing through it. User-Agent is
 * replaced with the app name and version name, and an Accept of application/json is added. The
 * device id and app token headers are added only when the values given to the constructor are
 * non-null.
 */
package com.landelor.api.interceptor;

import android.content.Context;

import com.landelor.core.tool.AppTool;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DefaultHeaderInterceptor implements Interceptor {

    private Context context;
    private String deviceIdApiToken;
    private String deviceId;

    public DefaultHeaderInterceptor(Context context,
                                    String deviceIdApiToken,
                                    String deviceId) {
        this.context = context;
        this.deviceIdApiToken = deviceIdApiToken;
        this.deviceId = deviceId;
    }

    @Override public Response intercept(Chain chain) throws IOException {
        // With app name Foo and version name 2.1 the User-Agent is "Foo/2.1"; addHeader appends
        // Accept rather than replacing an Accept the caller already set.
        Request.Builder requestBuilder = chain.request().newBuilder()
                .removeHeader("User-Agent")
                .header("User-Agent", String.format("%s/%s", AppTool.getAppName(context), AppTool.getVersionName(context)))
                .addHeader("Accept", "application/json");

        if (deviceId != null) {
            requestBuilder.addHeader("X-MLP-DeviceID", deviceId);
        }

        if (deviceIdApiToken != null) {
            requestBuilder.addHeader("X-MLP-AppToken", deviceIdApiToken);
        }

        return chain.proceed(requestBuilder.build());
    }
}
