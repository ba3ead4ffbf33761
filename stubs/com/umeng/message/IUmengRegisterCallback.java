package com.umeng.message;

/**
 * Stand-in for the Umeng push SDK (can't be had here): told the device token once
 * PushAgent.enable has registered the device.
 */
public interface IUmengRegisterCallback {
	void onRegistered(String registrationId);
}
