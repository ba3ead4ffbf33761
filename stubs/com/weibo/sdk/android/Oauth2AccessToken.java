package com.weibo.sdk.android;

/**
 * Stand-in for the Sina Weibo SDK, which can't be had here (no Weibo service): an OAuth 2 access
 * token and the time (ms since the epoch) it expires at.
 */
public class Oauth2AccessToken {
	private String mToken = "";
	private long mExpiresTime;

	public void setToken(String token) {
		mToken = token == null ? "" : token;
	}

	public void setExpiresTime(long expiresTime) {
		mExpiresTime = expiresTime;
	}

	/** A token is set and has not expired. */
	public boolean isSessionValid() {
		return mToken.length() > 0 && System.currentTimeMillis() < mExpiresTime;
	}
}
