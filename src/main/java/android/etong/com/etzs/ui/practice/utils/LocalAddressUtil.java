/*
 * Walks the network interfaces and their addresses in enumeration order and returns the text form
 * of the first IPv4 address that is not loopback, so IPv6 and loopback addresses are skipped. Any
 * exception is logged and gives null.
 */
package android.etong.com.etzs.ui.practice.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 本机地址.
 */
public class LocalAddressUtil {

	/** 第一个非回环 IPv4 地址; 没有或出错时返回 null */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
