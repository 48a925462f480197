/*
 * Sends a version-check request through the app's API client to the test server and inspects the
 * request as it left. The test checks the query parameters for screen, OS, version and country,
 * and the User-Agent and token headers. The xhdpi qualifier fixes the density at 2, so pixel and
 * dp values differ and the test can tell which one was sent.
 */
package com.pelbetix.hook.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.pelbetix.hook.HookApplication;

import java.util.Collections;

import okhttp3.Request;

import com.pelbetix.hook.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HookHttpParametersTest extends BackendTest {

    @Test
    @Config(qualifiers = "xhdpi")
    public void appRequestsCarryTheRealScreenOsAndVersion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        assertEquals(2, context.getResources().getDisplayMetrics().density, 0f);
        // the request as it left the app's interceptors: pixels and dpi in place of the library's dp and scale
        Request sent = HookApplication.getApi().checkVersion(230, false).execute().raw().request();
        assertEquals(Collections.singletonList(String.valueOf(size.x)), sent.url().queryParameterValues("screen_width"));
        assertEquals(Collections.singletonList(String.valueOf(size.y)), sent.url().queryParameterValues("screen_height"));
        // screen_scale must carry the integer densityDpi, 320 for xhdpi, not the density factor 2.
        assertEquals(Collections.singletonList(String.valueOf(context.getResources().getDisplayMetrics().densityDpi)),
                sent.url().queryParameterValues("screen_scale"));
        // singletonList demands exactly one value, so a second copy added by an interceptor would
        // fail the check.
        assertEquals(Collections.singletonList("230"), sent.url().queryParameterValues("app_version"));
        assertEquals("2.0.0", sent.url().queryParameter("app_version_name"));
        assertEquals("android", sent.url().queryParameter("os"));
        assertEquals("fr", sent.url().queryParameter("user_country"));
        assertEquals("230", sent.url().queryParameter("version"));
        assertEquals("Hook/2.0.0", sent.header("User-Agent"));
        assertEquals("YOUR_DEVICE_ID_API_TOKEN", sent.header("X-MLP-AppToken"));
    }
}
