/*
 * Reports connectivity as a boxed Boolean. A Wi-Fi radio joined to a network answers true at once.
 * Otherwise the result is whether ConnectivityManager's active network is connected.
 */
package android.etong.com.etzs.ui.practice.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class NetCheck {

	/*-----------------------------------------------------------------------------------------------------------*/
	// 检测网络是否链接
	/*-----------------------------------------------------------------------------------------------------------*/
	public static Boolean checkNet(Context context) {

		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// A Wi-Fi radio that is on counts only while it is joined to a network.
		if (wifi.isWifiEnabled() && wifi.getConnectionInfo().getNetworkId() != -1) {
			return true;
		}

		Boolean b = false;
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no ConnectivityManager or no active network, the method falls through to false.
		if (connManager != null) {
			NetworkInfo infor = connManager.getActiveNetworkInfo();
			if (infor != null && infor.isConnected()) {
				b = true;
			}
		}

		return b;
	}
}
