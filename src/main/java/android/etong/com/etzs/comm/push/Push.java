/*
 * Holds process-wide push state in static fields: the bound flag, the context that UmengPush
 * reads, the handler and an optional listener. initPushAgent must run before any message arrives,
 * because onMessage posts to mHandler without a null check. UmengPush callbacks then keep
 * mIsBinded current through onBind and onUnbind.
 */
package android.etong.com.etzs.comm.push;

import android.content.Context;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.ui.listener.OnPushMesListener;
import android.os.Handler;
import android.os.Message;

import com.umeng.message.entity.UMessage;

public class Push {
	public static Context mContext;
	public static final String MESSAGE = "message";
	public static final String BIND = "bind";
	public static final String UNBIND = "unbind";
	private static String TAG = "android.etong.com.etzs.comm.push.Push";
	private static OnPushMesListener mListener;
	private static Handler mHandler;
	//是否已绑定标记
	private static boolean mIsBinded;
	// 再次向服务器注册的时间间隔
	private static long mTimeInterval = 30 * 60 * 1000;

	/**
	 * 注册
	 * @param context
	 */
	public static void initPushAgent(Context context,Handler handler) {
		mContext = context;
		mIsBinded = false;
		mHandler = handler;
		registerPushAgent();
	}

	/**
	 * 友盟反注册
	 */
	public static void closePushAgent() {
		if (mIsBinded) {
			unregisterPushAgent();
		}
	}

	/**
	 * 注册推送服务 
	 */
	public static void registerPushAgent() {
		if (!mIsBinded) {
			UmengPush.registerPushAgent();
		}
	}

	/**
	 * 反注册推送服务
	 */
	public static void unregisterPushAgent() {
		if (mIsBinded) {
			mIsBinded = false;
			UmengPush.unregisterPushAgent();
		}
	}
	
	public static Boolean isRegister() {
		return mIsBinded;
	}

	/**
	 * 注册成功返回
	 * @param registrationId
	 */
	public static void onBind(String registrationId) {
		// Does not store the registration id here; UmengPush saves non-empty ids itself.
		mIsBinded = true;
	}

	/**
	 * 反注册成功返回
	 */
	public static void onUnbind() {
		mIsBinded = false;
	}

	/**
	 * 接收服务器推送消息
	 * @param msg
	 */
	public static void onMessage(UMessage msg) {
		if(mListener != null){
			mListener.OnPushMes(true, msg.text);
		}
		LogUtils.e(TAG, "*********　message.custom: " + msg.custom);
		// Posts a message with what 1, both args 0 and the UMessage as obj, after the listener has
		// already seen the text.
		Message message = mHandler.obtainMessage(1,0,0,msg);
		mHandler.sendMessage(message);
	}
	
	/**
	 * 程序从后台切回前台时，若在后台停留超过时间间隔，则重新向服务器注册
	 */
	public static void dealRegister(long timeResume, long timePause) {
		// Example: paused at 100000 ms and resumed at 2000000 ms gives 1900000 ms, which is above
		// the 1800000 ms interval, so registration restarts. This calls UmengPush directly and so
		// skips the mIsBinded check.
		long time = timeResume - timePause;
		// timePause = 0说明程序从未被放置到后台，可以排除这种情况
		if (timePause != 0 && time > mTimeInterval) {
			UmengPush.registerPushAgent();
		}
	}
	/**
	 * 设置推送监听
	 * @param listener
	 */
	public static void setPushListener(OnPushMesListener listener) {
		Push.mListener = listener;
	}
}
