/*
 * Configures Glide when it loads the module: image URLs are fetched with an OkHttp client that has
 * a resource-defined timeout and the User-Agent interceptor, and images decode as RGB_565 by
 * default. Glide calls registerComponents and applyOptions itself.
 */
package com.landelor.core.image;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.landelor.core.R;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Glide module loading images through OkHttp and decoding them as RGB_565 by default.
 */
public class GlideToolModule implements GlideModule {
    @Override
    public final void registerComponents(Context context, Registry registry) {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        // The same value, in seconds, sets both the connect and the read timeout.
        int networkTimeout = context.getResources().getInteger(R.integer.glide_request_timeout_seconds);
        builder.connectTimeout(networkTimeout, TimeUnit.SECONDS);
        builder.readTimeout(networkTimeout, TimeUnit.SECONDS);
        builder.addInterceptor(new ImageRequestInterceptor(context));
        // replace, not append, makes this OkHttp loader the handler used for GlideUrl to stream
        // loads.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(builder.build()));
    }

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        RequestOptions requestOptions = new RequestOptions();
        // RGB_565 takes two bytes per pixel against four, so a 1000x1000 image needs about 2 MB
        // instead of 4 MB, at the cost of alpha and colour depth.
        requestOptions.set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565);
        builder.setDefaultRequestOptions(requestOptions);
    }
}
