package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

/**
 * Stand-in for the Sina Weibo SDK's status API, which can't be had here. There is no Weibo
 * service on this host, so every post fails: the listener gets onError, on a new thread, with a
 * WeiboException whose message is a JSON error body {"error": ..., "error_code": -1}.
 */
public class StatusesAPI {
	private final Oauth2AccessToken mToken;

	public StatusesAPI(Oauth2AccessToken token) {
		mToken = token;
	}

	/** Posts a text status; lat/lon may be "0.0". */
	public void update(String content, String lat, String lon, RequestListener listener) {
		fail(listener);
	}

	/** Posts a text status with the picture at the file path. */
	public void upload(String content, String file, String lat, String lon, RequestListener listener) {
		fail(listener);
	}

	private void fail(final RequestListener listener) {
		final String why = mToken == null || !mToken.isSessionValid() ? "no valid access token" : "Sina Weibo service unavailable here";
		new Thread(new Runnable() {
			@Override
			public void run() {
				listener.onError(new WeiboException("{\"error\":\"" + why + "\",\"error_code\":-1}"));
			}
		}).start();
	}
}
