package com.umeng.message;

/**
 * Stand-in for the Umeng push SDK (can't be had here): told when PushAgent.disable has turned off
 * an enabled agent.
 */
public interface IUmengUnregisterCallback {
	void onUnregistered(String registrationId);
}
