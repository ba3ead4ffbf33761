package com.tencent.weibo.api;

import com.tencent.weibo.oauthv1.OAuthV1;

import java.io.IOException;

/**
 * Stand-in for the Tencent Weibo SDK's post API, which can't be had here. There is no Weibo
 * service on this host, so add and addPic throw an IOException.
 */
public class TAPI {
	private final String mOauthVersion;

	public TAPI(String oauthVersion) {
		mOauthVersion = oauthVersion;
	}

	/** Posts text; would answer the service's reply in the given format. */
	public String add(OAuthV1 oauth, String format, String content, String clientIp) throws IOException {
		throw new IOException("Tencent Weibo service unavailable here (OAuth " + mOauthVersion + ")");
	}

	/** Posts text with the picture at picPath. */
	public String addPic(OAuthV1 oauth, String format, String content, String clientIp, String picPath) throws IOException {
		throw new IOException("Tencent Weibo service unavailable here (OAuth " + mOauthVersion + ")");
	}

	public void shutdownConnection() {
	}
}
