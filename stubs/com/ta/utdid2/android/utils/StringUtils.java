package com.ta.utdid2.android.utils;

/**
 * Stand-in for the string helper bundled with the Umeng push SDK (com.ta.utdid2), which can't be
 * had here. Only what UmengPush calls.
 */
public class StringUtils {

	/** True for null or "". */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
