/*
 * Drives Umeng push registration as a two-step cycle. registerPushAgent first disables the agent,
 * the unregister callback then calls it again, and that second call enables the agent and installs
 * the message and click handlers. A 20-second timer posts to handler, which restarts the cycle
 * until the register callback reports a non-empty id. Push.mContext must be set before any call,
 * since every PushAgent lookup uses it.
 */
package android.etong.com.etzs.comm.push;

import android.app.Notification;
import android.content.Context;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.LogUtils;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Timer;
import java.util.TimerTask;

public class UmengPush {
	
	private static String TAG = "android.etong.com.etzs.comm.push.UmengPush";
	private static Timer timer;
	// 定时触发事件
	private static TimerTask task = new TimerTask() {
		@Override
		public void run() {
			// The timer thread only posts what 1; the registration check itself runs on the
			// handler's thread.
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};
	// 友盟反注册通知
	private static Boolean mIsWaitBind = false;
	// 友盟注册回调标识
	private static boolean mIsRegisterReback = false;

	public static void registerPushAgent() {
		Log.e(TAG, "**** registerPushAgent ****");
		// 是否已经启动定时触发
		if (!mIsRegisterReback) {
			// Because timer is never set back to null, this class sets up the 20-second schedule
			// at most once per process.
			if (null == timer) {
				timer = new Timer();
				// 每隔20s 循环触发
				timer.schedule(task, 20 * 1000, 20 * 1000);
			}
		} else {
			// 已经接到友盟注册回调则取消定时
			if (null != task) {
				task.cancel();
			}
			if (null != timer) {
				timer.cancel();
			}
		}
		PushAgent pushAgent = PushAgent.getInstance(Push.mContext);

		// mIsWaitBind picks the step. When it is false, the code disables now and waits for
		// mUnregisterCallback, which sees the flag true and calls back here; then the flag is
		// cleared and enable runs.
		if (!mIsWaitBind) {
			// 反注册
			Log.e(TAG, "---- 友盟反注册 ----");
			mIsWaitBind = true;
			pushAgent.disable(mUnregisterCallback);
		} else {
			// 注册
			Log.e(TAG, "---- 无需 -- 友盟反注册 ----");
			mIsWaitBind = false;
			pushAgent.enable(mRegisterCallback);
			// 设置处理消息的handler
			pushAgent.setMessageHandler(messageHandler);
			// 设置通知栏点击事件处理的handler
			pushAgent.setNotificationClickHandler(notificationClickHandler);
			pushAgent.onAppStart();

			// 已有注册ID则直接保存
			String regId = pushAgent.getRegistrationId();
			// Saves an id the agent already knows at once, without waiting for onRegistered.
			if (!StringUtils.isEmpty(regId)) {
				Log.e(TAG, "***** registerPushAgent-ID:" + regId);
				Business.getInstance().setPushDevID(regId);
			}
		}
	}
	
	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * first loads this class.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				LogUtils.e(TAG, "**** 用定时器去判断是否有回调成功: " + mIsRegisterReback);
				if (!mIsRegisterReback) {
					// 如果一直未注册则重启进去注册
					registerPushAgent();
				} else {
					if (null != task) {
						task.cancel();
					}
					if (null != timer) {
						timer.cancel();
					}
					// Resets the flag so that a later registerPushAgent call takes the
					// not-yet-registered branch.
					mIsRegisterReback = false;
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	public static void unregisterPushAgent() {
		Log.e(TAG, "***** unregisterPushAgent *****");
		// 停止定时重试，关闭后不再重新注册
		if (null != timer) {
			timer.cancel();
		}
		// 去结束Push
		if (Push.isRegister()) {
			Push.onUnbind();
		}
		// 已注册时禁用服务，禁用后进入反注册回调
		PushAgent pushAgent = PushAgent.getInstance(Push.mContext);
		if (pushAgent.isRegistered()) {
			// Clearing mIsWaitBind first makes mUnregisterCallback skip re-registration, so this
			// disable ends the cycle.
			mIsWaitBind = false;
			pushAgent.disable(mUnregisterCallback);
		}

	}

	// 注册的回调
	private static IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {
		@Override
		public void onRegistered(String registrationId) {
			// 开启友盟push回调，结束定时器的循环触发
			Log.e(TAG, "******　onRegistered:" + registrationId);
			// Only a non-empty id stops the timer loop and is saved, but Push is marked bound in
			// both cases.
			if (!StringUtils.isEmpty(registrationId)) {
				mIsRegisterReback = true;
				Business.getInstance().setPushDevID(registrationId);
			}
			Push.onBind(registrationId);
		}
	};

	// 反注册的回调
	private static IUmengUnregisterCallback mUnregisterCallback = new IUmengUnregisterCallback() {
		@Override
		public void onUnregistered(String registrationId) {
			Log.e(TAG, "onUnregistered:" + registrationId + " mIsWaitBind: "
					+ String.valueOf(mIsWaitBind));
			if (mIsWaitBind) {
				if (Push.isRegister()) {
					Push.onUnbind();
				}
				registerPushAgent();
			}
		}
	};

	private static UmengMessageHandler messageHandler = new UmengMessageHandler() {
		/**
		 * 自定义消息的回调方法
		 * */
		@Override
		public void dealWithCustomMessage(final Context context,
				final UMessage msg) {
			Log.e(TAG, "dealWithCustomMessage:" + msg.custom);
			super.dealWithCustomMessage(context, msg);
		}

		/**
		 * 通知消息的回调方法
		 * */
		@Override
		public void dealWithNotificationMessage(Context context, UMessage msg) {
			LogUtils.e(TAG, "**** 获取到推送信息 ****");
			LogUtils.e(TAG, "**** 标题: " + msg.title + " **** 内容: " + msg.text
					+ " ****custom: " + msg.custom);
			// Hands the message to Push before the default notification handling runs.
			Push.onMessage(msg);
			super.dealWithNotificationMessage(context, msg);
		}

		@Override
		public void handleMessage(Context context, UMessage message) {
			super.handleMessage(context, message);
		}

		@Override
		public Notification getNotification(Context context, UMessage msg) {
			return super.getNotification(context, msg);
		}

	};

	private static UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
		@Override
		public void dealWithCustomAction(Context context, UMessage msg) {
			Log.e(TAG, "dealWithCustomMessage:" + msg.custom);
		}
	};
}
