package android.etong.com.etzs.ui.practice.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Tencent Weibo login for sharing. The Tencent authorisation SDK can't be had here, so Weiboloin()
 * only says the feature is unavailable (as Recomment does).
 */
public class WeiboforTencentLogin {
	private Context context;

	public WeiboforTencentLogin(Context context) {
		this.context = context;
	}

	/**
	 * Each call only shows a short toast. No state changes and nothing is called back.
	 */
	public void Weiboloin() {
		Toast.makeText(context, "暂不支持此功能", Toast.LENGTH_SHORT).show();
	}
}
