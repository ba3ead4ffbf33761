package com.tencent.weibo.oauthv1;

/**
 * Stand-in for the Tencent Weibo SDK, which can't be had here (no Weibo service): the OAuth 1.0
 * token and secret a TAPI call is signed with.
 */
public class OAuthV1 {
	private String mToken = "";
	private String mTokenSecret = "";

	public void setOauthToken(String token) {
		mToken = token;
	}

	public void setOauthTokenSecret(String secret) {
		mTokenSecret = secret;
	}
}
