/*
 * Static shortcuts that start a Glide request for a URL string as a drawable, a static bitmap or a
 * GIF. Each wraps the string in a GlideUrl so the load runs through the OkHttp loader registered
 * by GlideToolModule, and returns the builder for the caller to finish.
 */
package com.landelor.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public final class GlideWrapper {

    public static RequestBuilder<Drawable> load(@NonNull Context context, String url) {
        RequestManager glide = Glide.with(context);
        GlideUrl glideUrl = new GlideUrl(url);
        // IntentTool.ShareImageTask reuses this builder with downloadOnly to get the downloaded
        // file instead of a drawable.
        return glide.as(Drawable.class)
                    .transition(new DrawableTransitionOptions())
                    .load(glideUrl);
    }

    public static RequestBuilder<Bitmap> loadBitmap(@NonNull Context context, String url) {
        // asBitmap decodes only one static frame, so an animated source yields its first image.
        return Glide.with(context)
                    .asBitmap()// Force to load static Bitmap and not Animated
                    .load(new GlideUrl(url));
    }

    public static RequestBuilder<GifDrawable> loadGif(@NonNull Context context, String url) {
        return Glide.with(context)
                    .asGif()
                    .load(new GlideUrl(url));
    }

}
