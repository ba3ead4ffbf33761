/*
 * Reports whether the device currently has a connected active network, using the connectivity
 * service from the application context.
 */
package android.etong.com.etzs.others.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络检测
 */
public class NetDetectorUtils {

	/**
	 * 有可用的网络连接时返回 true
	 */
	public static boolean detect(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network, for example in airplane mode, info is null and the result is
		// false.
		return info != null && info.isConnected();
	}
}
