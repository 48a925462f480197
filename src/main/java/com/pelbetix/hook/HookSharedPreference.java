/*
 * Holds the two preference files the application uses. The current store is opened under the name
 * passed as gcmPrefsName, and the legacy store under PREF_NAME is the one onCreate migrates from
 * and then clears. It also carries the one-click and push preference helpers that the migration
 * writes into. Both files are opened once, in private mode, in the constructor.
 */
package com.pelbetix.hook;

import android.content.Context;
import android.content.SharedPreferences;

import com.landelor.gcm.GcmSharedPreferences;
import com.landelor.oneclick.OneClickSharedPreferences;

public class HookSharedPreference {
	private static final String PREF_NAME = "hook_shared_prefs";
	public static final String GCM_PREF_NAME = "com.pelbetix.hook.GCM_PREFS";

	public static final String APP_MIGRATED = "APP_MIGRATED";
	public final static String APP_LAUNCH_COUNTER = "APP_LAUNCH_COUNTER";
	public final static String APP_CURRENT_VERSION_CODE = "APP_CURRENT_VERSION_CODE";

    /**
     * Keys in the legacy store that begin with this prefix each hold one stored offer as JSON.
     */
    public static final String DEAL_PREFIX = "HookSharedPrefs_deal_";

	private Context context;
	private SharedPreferences sp;
	private SharedPreferences oldSp;

	OneClickSharedPreferences oneClickSharedPreferences;
	GcmSharedPreferences gcmSharedPreferences;

	public HookSharedPreference(Context context,
	                            String gcmPrefsName,
	                            OneClickSharedPreferences oneClickSharedPreferences,
	                            GcmSharedPreferences gcmSharedPreferences) {
		this.context = context;
		// The current store is the file named by gcmPrefsName, not PREF_NAME.
		this.sp = this.context.getSharedPreferences(gcmPrefsName, Context.MODE_PRIVATE);
		this.oldSp = this.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

		this.oneClickSharedPreferences = oneClickSharedPreferences;
		this.gcmSharedPreferences = gcmSharedPreferences;
	}

	final SharedPreferences getSharedPrefences() {
		if (sp == null) {
			throw new NullPointerException("HookSharedPreference must be initialize with init()");
		}

		return sp;
	}

	final SharedPreferences getOldSharedPrefences() {
		if (oldSp == null) {
			throw new NullPointerException("HookSharedPreference must be initialize with init()");
		}

		return oldSp;
	}
}
