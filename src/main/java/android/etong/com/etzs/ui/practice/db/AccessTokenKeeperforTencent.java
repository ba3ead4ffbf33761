package android.etong.com.etzs.ui.practice.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.weibo.oauthv1.OAuthV1;

/**
 * Tencent Weibo OAuth 1 token kept in SharedPreferences ("tencent_weibo": token, tokenSecret).
 */
public class AccessTokenKeeperforTencent {
	private static final String SP_NAME = "tencent_weibo";

	/**
	 * Both values are read from the same file on every call.
	 */
	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	/** The stored access token, "" when none. */
	public static String readAccessToken(Context context) {
		return sp(context).getString("token", "");
	}

	/** An OAuthV1 carrying the stored token and secret. */
	public static OAuthV1 getOauth(Context context) {
		// Never null; a missing token or secret is set as "".
		OAuthV1 oAuth = new OAuthV1();
		oAuth.setOauthToken(sp(context).getString("token", ""));
		oAuth.setOauthTokenSecret(sp(context).getString("tokenSecret", ""));
		return oAuth;
	}
}
