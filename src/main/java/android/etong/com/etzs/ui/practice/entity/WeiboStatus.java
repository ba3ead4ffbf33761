package android.etong.com.etzs.ui.practice.entity;

/**
 * Sina Weibo error reply (JSON key error_code); error_code 20019 means the same text was already posted.
 */
public class WeiboStatus {
	/**
	 * Stays 0 when the reply has no error_code key.
	 */
	private int error_code;

	public int getError_code() {
		return error_code;
	}
}
