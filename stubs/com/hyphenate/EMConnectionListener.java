package com.hyphenate;

/**
 * Stand-in for the Easemob IM SDK (can't be had here): hears the IM connection.
 * onDisconnected gets EMClient.ERROR_LOGIN_ANOTHER_DEVICE when the logged-in account signed in
 * on another device.
 */
public interface EMConnectionListener {
	void onDisconnected(int error);
}
