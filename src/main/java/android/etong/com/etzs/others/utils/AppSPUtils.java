/*
 * Stores one string under a key in the app-wide private preferences file, written synchronously.
 */
package android.etong.com.etzs.others.utils;

import android.content.Context;

/**
 * 应用级 SharedPreferences(文件 app_spname)
 */
public class AppSPUtils {
	private static final String SP_NAME = "app_spname";

	public static void setValueToPrefrences(Context context, String key, String value) {
		// commit() writes to disk before returning, so a read right after sees the value; its
		// boolean result is ignored.
		context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
