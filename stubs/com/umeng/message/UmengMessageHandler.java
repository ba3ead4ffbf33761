package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for the Umeng push SDK (can't be had here): receives the messages PushAgent delivers.
 * handleMessage sends a message with a title or text to dealWithNotificationMessage, which posts
 * the Notification from getNotification; any other message goes to dealWithCustomMessage, which
 * does nothing by default.
 */
public class UmengMessageHandler {

	private static final String CHANNEL = "umeng_push";
	private static int sNextId = 1;

	public void handleMessage(Context context, UMessage message) {
		if (isEmpty(message.title) && isEmpty(message.text)) {
			dealWithCustomMessage(context, message);
		} else {
			dealWithNotificationMessage(context, message);
		}
	}

	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	public void dealWithNotificationMessage(Context context, UMessage msg) {
		Notification n = getNotification(context, msg);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (n != null && nm != null) {
			synchronized (UmengMessageHandler.class) {
				nm.notify(CHANNEL, sNextId++, n);
			}
		}
	}

	public Notification getNotification(Context context, UMessage msg) {
		Notification.Builder b;
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (nm != null && nm.getNotificationChannel(CHANNEL) == null) {
				nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
			}
			b = new Notification.Builder(context, CHANNEL);
		} else {
			b = new Notification.Builder(context);
		}
		int icon = context.getApplicationInfo().icon;
		b.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
				.setContentTitle(msg.title).setContentText(msg.text).setAutoCancel(true);
		return b.build();
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
