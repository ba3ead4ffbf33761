/*
 * Launches an activity as a side effect of construction, so the object created holds no state and
 * need not be kept.
 */
package android.etong.com.etzs.ui.practice.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 构造即跳转: new startIntent(context, 目标页面.class[, 附加数据]).
 * context 不是 Activity 时加 FLAG_ACTIVITY_NEW_TASK.
 */
public class startIntent {

	public startIntent(Context context, Class<?> cls) {
		this(context, cls, null);
	}

	public startIntent(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null)
			intent.putExtras(bundle);
		// Without this flag Android refuses to start an activity from an application or service
		// context.
		if (!(context instanceof android.app.Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
