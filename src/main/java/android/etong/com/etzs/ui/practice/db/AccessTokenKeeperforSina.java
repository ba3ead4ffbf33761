package android.etong.com.etzs.ui.practice.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * Sina Weibo token kept in SharedPreferences ("sina_weibo": token, expiresTime in ms).
 */
public class AccessTokenKeeperforSina {
	private static final String SP_NAME = "sina_weibo";

	/** The stored token; it is not session-valid when nothing was stored or it has expired. */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// Never returns null. Missing values read as "" and 0.
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setToken(sp.getString("token", ""));
		token.setExpiresTime(sp.getLong("expiresTime", 0));
		return token;
	}
}
