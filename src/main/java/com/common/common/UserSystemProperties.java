/*
 * Reads Android system properties by reflection on android.os.SystemProperties. The class and its
 * get and getInt methods are resolved once into static fields that later calls reuse. get and
 * getInt each run init first and then invoke the cached method statically. Any failure is printed
 * and turned into null or the caller's default; getSdkVersion and getCpuID are thin wrappers over
 * them.
 */
package com.common.common;

import java.lang.reflect.Method;

public class UserSystemProperties {

	private static final String TAG = "COM-"+"UserSystemProperties";
	
	private static Class<?> mClassType = null;
	private static Method mGetMethod = null;
	private static Method mGetIntMethod = null;

	public static String get(final String key) {
		init();
		String ret = null;
		try {
			ret = (String) mGetMethod.invoke(mClassType, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public static int getInt(final String key, final int def) {
		init();
		int ret = def;
		try {
			ret = (int) mGetIntMethod.invoke(mClassType, key, def);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public static int getSdkVersion() {
		return getInt("ro.build.version.sdk", -1);
	}
	
	public static String getCpuID() {
		String cpuid = get("ro.hardware.cpuid");
		if (cpuid == null) {
			cpuid = "";
		} else if (cpuid.equals("0000000000000000") || cpuid.equals("0")) {
			cpuid = "";
		}
		return cpuid;
	}
	
	private static void init() {
		try {
			if (mClassType == null) {
				mClassType = Class.forName("android.os.SystemProperties");
				mGetMethod = mClassType.getDeclaredMethod("get", new Class<?>[]{String.class});
				mGetIntMethod = mClassType.getDeclaredMethod("getInt", new Class<?>[]{String.class, int.class});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
