package com.landelor.core.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class AppToolTest {

    static void connect(Application app, int type) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    @Config(qualifiers = "fr-w360dp-h640dp-xxhdpi")
    public void answersFromTheDevice() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
        telephony.setSimCountryIso("gb");
        telephony.setNetworkOperatorName("Free");
        telephony.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        shadowOf(app.getPackageManager()).installPackage(twitter);
        assertEquals("2.0.0 230 Hook gb fr Free", String.join(" ", AppTool.getVersionName(app), String.valueOf(AppTool.getVersionCode(app)),
                AppTool.getAppName(app), AppTool.getSimCountry(app), AppTool.getDeviceLanguage(), AppTool.getCarrierName(app)));
        connect(app, ConnectivityManager.TYPE_WIFI);
        assertEquals("wifi", AppTool.getNetworkType(app));
        connect(app, ConnectivityManager.TYPE_MOBILE);
        assertEquals("LTE", AppTool.getNetworkType(app));
        assertTrue(AppTool.isPackageExist(app, "com.twitter.android"));
        assertEquals("GCM_SENDER_ID_PLACEHOLDER", Utils.getMetaDataField(app, "com.landelor.gcm.sender_id"));
        assertEquals("360 640 3.0", Utils.getScreenWidth(app) + " " + Utils.getScreenHeight(app) + " " + Utils.getScreenScale(app));
    }

    @Test
    @Config(qualifiers = "en")
    public void deviceLanguageIsItsCode() {
        assertEquals("en", AppTool.getDeviceLanguage());
    }

    @Test
    public void fallsBackWhenTheDeviceCannotAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        for (String country : new String[]{"de", "", null}) {
            shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso(country);
            assertEquals("fr", AppTool.getSimCountry(app));
        }
        connect(app, -1);
        assertEquals("Unknown", AppTool.getNetworkType(app));
        assertFalse(AppTool.isPackageExist(app, "com.twitter.android"));
        assertNull(Utils.getMetaDataField(app, "com.landelor.unknown"));
        // a package the device does not know
        ContextWrapper unknown = new ContextWrapper(app) {
            @Override public String getPackageName() {
                return "com.example.unknown";
            }
        };
        assertEquals("", AppTool.getVersionName(unknown));
        assertEquals(-1, AppTool.getVersionCode(unknown));
        assertNull(Utils.getMetaDataField(unknown, "com.landelor.gcm.sender_id"));
    }
}
