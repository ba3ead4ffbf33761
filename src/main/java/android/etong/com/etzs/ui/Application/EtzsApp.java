/*
 * Application subclass that records itself as the global instance when created, stores a device id
 * in Global.EMEI and initialises DemoHelper. It also provides a main-thread handler and a helper
 * that opens the assistant home screen. getContext() dereferences the stored instance, so it works
 * only after onCreate has run.
 */
package android.etong.com.etzs.ui.Application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.ui.ease.DemoHelper;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.practice.activity.MainAssistantActivity;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 应用入口: 保存全局实例和上下文(ToastUtils 等使用), 提供主线程 handler(练习模块的后台任务向它报告).
 */
public class EtzsApp extends Application {
	private static EtzsApp mInstance;
	// 主线程 handler
	public static Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		// The device id is computed once per process start, before DemoHelper is initialised.
		Global.EMEI = deviceId();
		DemoHelper.getInstance().init(this);
	}

	/**
	 * 设备号(安装统计上报): IMEI, 系统不给(无权限或无电话模块)时用 ANDROID_ID, 都没有时为 ""
	 */
	@SuppressWarnings({"deprecation", "MissingPermission"})
	private String deviceId() {
		String id = null;
		// A SecurityException from a missing phone permission, or any other error, leaves id null
		// so ANDROID_ID is tried next.
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			id = tm == null ? null : tm.getDeviceId();
		} catch (Exception e) {
			id = null;
		}
		if (id == null || id.length() == 0) {
			id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// Never returns null, so Global.EMEI is at least "".
		return id == null ? "" : id;
	}

	public static EtzsApp getInstance() {
		return mInstance;
	}

	public static Context getContext() {
		return mInstance.getApplicationContext();
	}

	/**
	 * 首次设置(驾校信息, 车型科目)完成后进入驾考助手主页
	 */
	public static void intent2C(EtzsApp app, Activity activity) {
		Intent intent = new Intent(activity, MainAssistantActivity.class);
		activity.startActivity(intent);
	}
}
