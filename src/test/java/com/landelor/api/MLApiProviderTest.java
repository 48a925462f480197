package com.landelor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Build;

import com.landelor.core.tool.Utils;
import com.pelbetix.hook.api.HookApi;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;

import com.pelbetix.hook.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.converter.gson.GsonConverterFactory;
import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class MLApiProviderTest extends BackendTest {

    /** Asks versions.json through a provider given two recording interceptors; returns what they saw. */
    static List<Request> send(MLApiProvider.Builder builder, List<String> log) throws Exception {
        List<Request> seen = new ArrayList<>();
        Interceptor recorder = chain -> {
            seen.add(chain.request());
            return chain.proceed(chain.request());
        };
        Timber.Tree tree = new Timber.Tree() {
            @Override protected void log(int priority, String tag, String message, Throwable t) {
                if (message.contains("/versions.json")) log.add(message);
            }
        };
        Timber.plant(tree);
        try {
            MLApiProvider provider = builder.setBaseURL(backend.wsUrl()).setConverterFactory(GsonConverterFactory.create())
                    .addHttpInterceptor(recorder).addHttpInterceptor(recorder).build();
            assertTrue(provider.api.create(HookApi.class).checkVersion(230, false).execute().isSuccess());
        } finally {
            Timber.uproot(tree);
        }
        assertEquals(2, seen.size());
        return seen;
    }

    @Test
    public void requestsCarryTheDefaultHeadersParametersAndLog() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> log = new ArrayList<>();
        backend.requests.clear();
        Request request = send(new MLApiProvider.Builder(context).setVerbose(true)
                .setDeviceId("device-7").setDeviceIdApiToken("app-token"), log).get(1);
        assertEquals("[GET /hook/ws/versions.json]", backend.requests.toString());
        assertEquals("Hook/2.0.0", request.header("User-Agent"));
        assertEquals("application/json", request.header("Accept"));
        assertEquals("device-7", request.header("X-MLP-DeviceID"));
        assertEquals("app-token", request.header("X-MLP-AppToken"));
        assertEquals("version=230&beta=false&app_version=2.0.0&selected_user_country=fr&user_language=fr&user_country=fr"
                + "&screen_width=" + Utils.getScreenWidth(context) + "&screen_height=" + Utils.getScreenHeight(context)
                + "&screen_scale=" + Utils.getScreenScale(context) + "&os_name=android&os_version=" + Build.VERSION.RELEASE,
                request.url().query());
        assertTrue(log.toString(), log.get(0).startsWith("Sending request GET " + request.url()));
        assertTrue(log.toString(), log.get(1).startsWith("Received response 204 for " + request.url()));

        // without device id, app token nor verbose: no such headers, no log
        log.clear();
        request = send(new MLApiProvider.Builder(context), log).get(1);
        assertNull(request.header("X-MLP-DeviceID"));
        assertNull(request.header("X-MLP-AppToken"));
        assertEquals("Hook/2.0.0", request.header("User-Agent"));
        assertTrue(log.toString(), log.isEmpty());
    }

    @Test
    public void buildRefusesAMissingContextBaseUrlOrConverter() {
        Context context = RuntimeEnvironment.getApplication();
        MLApiProvider.Builder[] incomplete = {
                new MLApiProvider.Builder(null).setBaseURL(backend.wsUrl()).setConverterFactory(GsonConverterFactory.create()),
                new MLApiProvider.Builder(context).setConverterFactory(GsonConverterFactory.create()),
                new MLApiProvider.Builder(context).setBaseURL("").setConverterFactory(GsonConverterFactory.create()),
                new MLApiProvider.Builder(context).setBaseURL(backend.wsUrl())};
        String[] messages = {"context cannot be null", "baseUrl cannot be null", "baseUrl cannot be null", "converterFactory cannot be null"};
        for (int i = 0; i < incomplete.length; i++) {
            try {
                incomplete[i].build();
                fail("built without " + messages[i]);
            } catch (IllegalArgumentException e) {
                assertEquals(messages[i], e.getMessage());
            }
        }
    }
}
