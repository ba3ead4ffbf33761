package com.tencent.weibo.oauthv1;

/**
 * Stand-in for the Tencent Weibo SDK, which can't be had here (no Weibo service): the OAuth 1.0
 * credentials a TAPI call is signed with.
 */
public class OAuthV1 {
	private String mCallbackUrl = "";
	private String mConsumerKey = "";
	private String mConsumerSecret = "";
	private String mToken = "";
	private String mTokenSecret = "";

	public OAuthV1() {
	}

	public OAuthV1(String callbackUrl) {
		mCallbackUrl = callbackUrl;
	}

	public String getOauthCallback() {
		return mCallbackUrl;
	}

	public String getOauthConsumerKey() {
		return mConsumerKey;
	}

	public void setOauthConsumerKey(String key) {
		mConsumerKey = key;
	}

	public String getOauthConsumerSecret() {
		return mConsumerSecret;
	}

	public void setOauthConsumerSecret(String secret) {
		mConsumerSecret = secret;
	}

	public String getOauthToken() {
		return mToken;
	}

	public void setOauthToken(String token) {
		mToken = token;
	}

	public String getOauthTokenSecret() {
		return mTokenSecret;
	}

	public void setOauthTokenSecret(String secret) {
		mTokenSecret = secret;
	}
}
