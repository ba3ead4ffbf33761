package com.weibo.sdk.android;

/**
 * Stand-in for the Sina Weibo SDK, which can't be had here (no Weibo service): an OAuth 2 access
 * token and the time (ms since the epoch) it expires at.
 */
public class Oauth2AccessToken {
	private String mToken = "";
	private long mExpiresTime;

	public Oauth2AccessToken() {
	}

	/** expiresIn: seconds from now, as text. */
	public Oauth2AccessToken(String token, String expiresIn) {
		mToken = token == null ? "" : token;
		try {
			mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
		} catch (NumberFormatException e) {
			mExpiresTime = 0;
		}
	}

	public String getToken() {
		return mToken;
	}

	public void setToken(String token) {
		mToken = token == null ? "" : token;
	}

	public long getExpiresTime() {
		return mExpiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		mExpiresTime = expiresTime;
	}

	/** A token is set and has not expired. */
	public boolean isSessionValid() {
		return mToken.length() > 0 && System.currentTimeMillis() < mExpiresTime;
	}
}
