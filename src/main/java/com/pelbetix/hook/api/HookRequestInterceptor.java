package com.pelbetix.hook.api;

import android.content.Context;

import com.landelor.core.image.ImageRequestInterceptor;

/**
 * Interceptor that add specific headers to all request to the API.
 */
public class HookRequestInterceptor extends ImageRequestInterceptor {

    public HookRequestInterceptor(Context context) {
        super(context);
    }
}
