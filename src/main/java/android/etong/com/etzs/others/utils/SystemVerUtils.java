/*
 * Reads the app's own version code and version name from the package manager, falling back to 0 or
 * "" when the lookup fails. Also finds the device's first non-loopback IPv4 address by walking all
 * network interfaces.
 */
package android.etong.com.etzs.others.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 应用版本及本机网络信息
 */
public class SystemVerUtils {
	private static final String TAG = "SystemVerUtils";

	/**
	 * Looks up this app's own package with no extra flags; null is returned only when the package
	 * manager does not know the name.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.e(TAG, "getPackageInfo: " + e.getMessage());
			return null;
		}
	}

	/**
	 * 应用版本号 versionCode, 取不到时为 0
	 */
	@SuppressWarnings("deprecation")
	public static int getSysCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * 应用版本名 versionName, 取不到时为 ""
	 */
	public static String getSysVersion(Context context) {
		PackageInfo info = getPackageInfo(context);
		return (info == null || info.versionName == null) ? "" : info.versionName;
	}

	/**
	 * 本机第一个非回环的 IPv4 地址, 没有时为 ""
	 */
	public static String getIPAddress(Context context) {
		try {
			Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();
			// NetworkInterface.getNetworkInterfaces can return null when the device has no
			// interfaces, which is why nets is null-checked.
			while (nets != null && nets.hasMoreElements()) {
				Enumeration<InetAddress> addrs = nets.nextElement().getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress addr = addrs.nextElement();
					// A 4-byte raw address is IPv4; 16-byte IPv6 addresses are skipped.
					if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
						// Interface enumeration order decides which address is returned when
						// several interfaces, such as Wi-Fi and mobile, are up.
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// A SocketException or other error during enumeration is logged, and the method falls
			// through to "".
			LogUtils.e(TAG, "getIPAddress: " + e.getMessage());
		}
		return "";
	}
}
