package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for the Umeng push SDK (can't be had here): handles a tap on a push notification, by
 * dealWithCustomAction. The PushAgent stand-in shows no notification, so it is never called.
 */
public class UmengNotificationClickHandler {

	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
