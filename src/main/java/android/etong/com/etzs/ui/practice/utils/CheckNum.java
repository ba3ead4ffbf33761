package android.etong.com.etzs.ui.practice.utils;

/**
 * 号码检查.
 */
public class CheckNum {

	/** 是否为手机号: 11 位数字, 以 1 开头 */
	public static boolean judgeNum(String num) {
		// matches tests the whole string, so any extra character around the digits fails.
		return num != null && num.matches("1\\d{10}");
	}
}
