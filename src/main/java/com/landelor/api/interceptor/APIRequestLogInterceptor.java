package com.landelor.api.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

public class APIRequestLogInterceptor implements Interceptor {

    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long startTime = System.nanoTime();
        Timber.d("Sending request %s %s%n%s", request.method(), request.url(), request.headers());

        Response response = chain.proceed(request);
        long elapsedTime = System.nanoTime() - startTime;
        Timber.d("Received response %d for %s in %.1fms", response.code(), response.request().url(), elapsedTime / 1e6d);
        return response;
    }
}
