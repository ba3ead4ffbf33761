package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

/**
 * Stand-in for the Umeng push SDK's agent, which can't be had here (no push service). State is
 * kept in the SharedPreferences file "umeng_push_standin", so it lasts across runs like a device
 * registration: enable() makes a device token once (then keeps it) and tells the callback;
 * disable() turns the agent off, if it is not off already, and tells its callback. Callbacks and
 * deliveries are posted to the main looper. No notification is shown, so none is tapped.
 *
 * Extra for tests (there is no server to push from):
 *   PushAgent.getInstance(ctx).deliverMessage(new UMessage(title, text, custom))
 *     hands the message to the handler set by setMessageHandler (UmengMessageHandler.handleMessage)
 *     and returns false when the agent is off or has no handler.
 */
public class PushAgent {

	private static final String TAG = "PushAgent";
	private static final String PREFS = "umeng_push_standin";
	private static PushAgent sInstance;

	private final Context mContext;
	private final SharedPreferences mPrefs;
	private final Handler mMain = new Handler(Looper.getMainLooper());
	private UmengMessageHandler mMessageHandler;

	private PushAgent(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		mPrefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PushAgent(context);
		}
		return sInstance;
	}

	public synchronized void enable(final IUmengRegisterCallback callback) {
		String token = mPrefs.getString("token", "");
		if (token.length() == 0) {
			token = UUID.randomUUID().toString().replace("-", "");
		}
		mPrefs.edit().putString("token", token).putBoolean("enabled", true).commit();
		final String id = token;
		if (callback != null) {
			mMain.post(new Runnable() {
				@Override
				public void run() {
					callback.onRegistered(id);
				}
			});
		}
	}

	public synchronized void disable(final IUmengUnregisterCallback callback) {
		mPrefs.edit().putBoolean("enabled", false).commit();
		final String id = getRegistrationId();
		if (callback != null) {
			mMain.post(new Runnable() {
				@Override
				public void run() {
					callback.onUnregistered(id);
				}
			});
		}
	}

	public synchronized boolean isRegistered() {
		return mPrefs.getBoolean("enabled", false) && getRegistrationId().length() > 0;
	}

	public synchronized String getRegistrationId() {
		return mPrefs.getString("token", "");
	}

	public synchronized void setMessageHandler(UmengMessageHandler handler) {
		mMessageHandler = handler;
	}

	/**
	 * Empty: the handler is dropped, unlike the real agent, which calls it when a push
	 * notification is tapped.
	 */
	public synchronized void setNotificationClickHandler(UmengNotificationClickHandler handler) {
	}

	public void onAppStart() {
		Log.d(TAG, "app start, registered: " + isRegistered());
	}

	public synchronized boolean deliverMessage(final UMessage msg) {
		final UmengMessageHandler handler = mMessageHandler;
		if (!mPrefs.getBoolean("enabled", false) || handler == null) {
			return false;
		}
		mMain.post(new Runnable() {
			@Override
			public void run() {
				handler.handleMessage(mContext, msg);
			}
		});
		return true;
	}
}
