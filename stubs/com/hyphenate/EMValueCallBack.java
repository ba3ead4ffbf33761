package com.hyphenate;

/**
 * Stand-in for the Easemob IM SDK (can't be had here): the outcome of an EMClient call that
 * yields a value.
 */
public interface EMValueCallBack<T> {
	void onSuccess(T value);

	void onError(int code, String message);
}
