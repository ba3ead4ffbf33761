package com.hyphenate.util;

import android.util.Log;

/**
 * Stand-in for the Easemob IM SDK's logger (can't be had here): writes to android.util.Log.
 */
public class EMLog {
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
