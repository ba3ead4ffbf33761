package android.etong.com.etzs.ui.practice.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Sina Weibo login for sharing. The Weibo authorisation SDK can't be had here, so login() only
 * says the feature is unavailable (as Recomment does) and never calls the listener.
 */
public class WeibforSinaLogin {
	private Context context;
	private SinaListener listener;

	public WeibforSinaLogin(Context context) {
		this.context = context;
	}

	public void setListener(SinaListener listener) {
		this.listener = listener;
	}

	/**
	 * Each call shows one short toast and changes no state.
	 */
	public void login() {
		Toast.makeText(context, "暂不支持此功能", Toast.LENGTH_SHORT).show();
	}

	/** Called once a login has stored a token, to send the post. */
	public interface SinaListener {
		void onSinaListener();
	}
}
