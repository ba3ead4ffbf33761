package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for the Umeng push SDK (can't be had here): handles a tap on a push notification.
 * PushAgent.clickNotification(UMessage) calls handleMessage, which hands the message to
 * dealWithCustomAction.
 */
public class UmengNotificationClickHandler {

	public void handleMessage(Context context, UMessage msg) {
		dealWithCustomAction(context, msg);
	}

	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
