/*
 * Static device and app queries feeding headers, feedback metadata and share decisions: version
 * name and code, app label, SIM country and state, UI language, carrier, installed packages, Play
 * Services and connectivity. The two version lookups return "" or -1 instead of throwing when the
 * package cannot be found, and country and language are narrowed to a small fixed set with "fr" as
 * the default.
 */
package com.landelor.core.tool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Locale;

import timber.log.Timber;

public final class AppTool {

    /**
     * Reads versionName of the app's own package; on NameNotFoundException it logs and returns an
     * empty string, so callers that format it never see the exception.
     */
    public static String getVersionName(Context context) {
        String packageVersion;
        try {
            PackageInfo info =
                context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            packageVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e.getMessage());
            packageVersion = "";
        }
        return packageVersion;
    }

    /**
     * -1 marks a failed lookup, since real version codes are positive integers.
     */
    public static int getVersionCode(Context context) {
        int packageVersion;
        try {
            PackageInfo info =
                context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            packageVersion = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e.getMessage());
            packageVersion = -1;
        }
        return packageVersion;
    }

    public static String getAppName(Context context) {
        // The label is read through its string resource id, so it comes back in the current
        // locale.
        int appNameStringId = context.getApplicationInfo().labelRes;
        return context.getString(appNameStringId);
    }

    /**
     * Get the app sim locale.
     * country or france in case of error (ex. sim is not installed)
     *
     * @return user country (ex: fr, gb...)
     */
    public static String getSimCountry(Context context) {
        TelephonyManager telephonyManager =
            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country is a lowercase ISO code; anything other than "fr" or "gb", such as "de"
        // or no value at all, becomes "fr".
        String userCountry = telephonyManager.getSimCountryIso();
        if(!"fr".equals(userCountry) && !"gb".equals(userCountry)) {
            userCountry = "fr";
        }
        return userCountry;
    }

    /**
     * Check if a Sim is installed
     *
     * @return bool sim installed
     */
    public static boolean isSimInstalled(Context context) {
        TelephonyManager telephonyManager =
            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts; an absent, locked or PIN-blocked SIM gives false.
        return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * Get the device language (user can change it in parameters),
     * default fr otherwise
     *
     * @return user language (ex: fr, en...)
     */
    public static String getDeviceLanguage() {
        // Same narrowing as the SIM country but over "fr" and "en": a device in "es" reports "fr".
        String userLanguage = Locale.getDefault().getLanguage();
        if(!"fr".equals(userLanguage) && !"en".equals(userLanguage)) {
            userLanguage = "fr";
        }
        return userLanguage;
    }

    /**
     * get device carrier name (short name: free, orange)
     *
     * @return carrier name
     */
    public static String getCarrierName(Context context) {
        TelephonyManager telephonyManager =
            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Name of the registered network operator; it can be empty, which is why the feedback
        // metadata treats it as optional.
        return telephonyManager.getNetworkOperatorName();
    }

    /**
     * The uri parameter is a package name; the package counts as installed exactly when
     * getPackageInfo does not throw NameNotFoundException.
     */
    public static boolean isPackageExist(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean appInstalled;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_META_DATA);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }

    public static boolean isPlayServicesAvailable(Context context) {
        // Any status other than SUCCESS, such as an update being required, counts as unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) ==
               ConnectionResult.SUCCESS;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Returns "Unknown" when offline or when the active network is neither Wi-Fi nor mobile,
     * "wifi" for Wi-Fi, and for mobile the name of the radio technology.
     */
    public static String getNetworkType(Context context) {
        String networkType = "Unknown";
        if (isNetworkConnected(context)) {
            ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            Timber.i("NETWORK TYPE: " + activeNetwork.getType());
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = "wifi";
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                TelephonyManager tm =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // The radio type comes from TelephonyManager, not from the ConnectivityManager
                // network info used above.
                switch (tm.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        networkType = "1xRTT";
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        networkType = "CDMA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        networkType = "EDGE";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        networkType = "EHRPD";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        networkType = "EVDO_0";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        networkType = "EVDO_A";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        networkType = "EVDO_B";
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        networkType = "GPRS";
                        break;
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        networkType = "GSM";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        networkType = "HSDPA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        networkType = "HSPA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        networkType = "HSPAP";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        networkType = "HSUPA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        networkType = "IDEN";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        networkType = "LTE";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        networkType = "UMTS";
                        break;
                    // NETWORK_TYPE_UNKNOWN gives upper-case "UNKNOWN", which differs from the
                    // "Unknown" returned when there is no connection.
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        networkType = "UNKNOWN";
                        break;
                    // A radio code not listed above is returned as its decimal number.
                    default:
                        networkType = String.valueOf(tm.getNetworkType());
                        break;
                }
            }

        }
        return networkType;
    }

}
