package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK, which can't be had here. There is no statistics service,
 * so page and session events only go to the log (tag "MobclickAgent").
 */
public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void onPageStart(String page) {
		Log.d(TAG, "page start: " + page);
	}

	public static void onPageEnd(String page) {
		Log.d(TAG, "page end: " + page);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "session resume: " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "session pause: " + context.getClass().getName());
	}

	public static void onProfileSignOff() {
		Log.d(TAG, "profile sign off");
	}
}
