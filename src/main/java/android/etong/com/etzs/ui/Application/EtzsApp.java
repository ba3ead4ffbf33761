package android.etong.com.etzs.ui.Application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.ui.practice.activity.MainAssistantActivity;
import android.os.Handler;
import android.os.Looper;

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
