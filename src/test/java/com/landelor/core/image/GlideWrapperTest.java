package com.landelor.core.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.pelbetix.hook.TestSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.pelbetix.hook.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlideWrapperTest extends BackendTest {

    @Test
    public void loadsTheServersPicturesThroughTheAppsModule() throws Exception {
        TestSupport.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        ImageView[] views = {new ImageView(activity), new ImageView(activity), new ImageView(activity)};
        for (ImageView view : views) {
            root.addView(view, 50, 50);
        }
        activity.setContentView(root);
        GlideWrapper.load(activity, backend.url() + "img/1.png").into(views[0]);
        GlideWrapper.loadBitmap(activity, backend.url() + "img/2.png").into(views[1]);
        GlideWrapper.loadGif(activity, backend.url() + "img/3.gif").into(views[2]);
        TestSupport.await("pictures", () -> views[0].getDrawable() != null && views[1].getDrawable() != null
                && views[2].getDrawable() != null);
        assertTrue(views[0].getDrawable() instanceof BitmapDrawable && views[1].getDrawable() instanceof BitmapDrawable);
        assertTrue(views[2].getDrawable() instanceof GifDrawable);
        assertTrue(backend.requests.containsAll(java.util.Arrays.asList("GET /img/1.png", "GET /img/2.png", "GET /img/3.gif")));

        // GlideToolModule (from the manifest): OkHttp with the timeout resource and the app's User-Agent, RGB_565
        Object loader = Glide.get(activity).getRegistry().getModelLoaders(new GlideUrl(backend.url())).get(0);
        Field client = OkHttpUrlLoader.class.getDeclaredField("client");
        client.setAccessible(true);
        OkHttpClient okHttp = (OkHttpClient) client.get(loader);
        assertEquals(30000, okHttp.connectTimeoutMillis());
        assertEquals(30000, okHttp.readTimeoutMillis());
        try (Response response = okHttp.newCall(new Request.Builder().url(backend.url() + "img/4.png").build()).execute()) {
            assertEquals("Hook/2.0.0", response.request().header("User-Agent"));
        }
        Method defaults = RequestManager.class.getDeclaredMethod("getDefaultRequestOptions");
        defaults.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_RGB_565,
                ((RequestOptions) defaults.invoke(Glide.with(activity))).getOptions().get(Downsampler.DECODE_FORMAT));
    }
}
