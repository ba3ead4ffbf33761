package com.hyphenate;

/**
 * Stand-in for the Easemob IM SDK (can't be had here): the outcome of an EMClient call.
 */
public interface EMCallBack {
	void onSuccess();

	void onProgress(int progress, String status);

	void onError(int code, String message);
}
