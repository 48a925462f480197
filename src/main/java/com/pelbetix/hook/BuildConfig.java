package com.pelbetix.hook;

/**
 * Build constants, in place of the class the Android build generates.
 */
public final class BuildConfig {
	public static final String APPLICATION_ID = "com.pelbetix.hook";
	public static final String BUILD_TYPE = "googlePlay";
	public static final String FLAVOR = "normal";
	public static final int VERSION_CODE = 230;
	public static final String VERSION_NAME = "2.0.0";
}
