/*
 * stringFilter turns a few Chinese punctuation marks into ASCII, and ToDBC then widens them along
 * with the other ASCII characters. ToDBCErrRate wraps the widened text in a SpannableString. The
 * first two methods turn null input into an empty string.
 */
package android.etong.com.etzs.ui.practice.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

/**
 * 题目文字排版. 中英文混排时 TextView 按半角字符断行会参差不齐, 所以统一转为全角.
 * 各方法逐字替换, 不改变字符串长度, 调用方据此按下标标色.
 */
public class TextViewUtils {

	/** 半角转全角: 空格转全角空格, 其余可见 ASCII 字符加 65248 */
	public static String ToDBC(String input) {
		if (input == null)
			return "";
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] > 32 && c[i] < 127) {
				// Full-width forms sit 65248 above ASCII: 'A' (65) becomes 65313, the full-width
				// A. Characters outside 33..126, such as Chinese, stay unchanged.
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}

	/** 把中文方括号、叹号换成对应的英文符号(之后由 ToDBC 统一成全角) */
	public static String stringFilter(String str) {
		if (str == null)
			return "";
		return str.replace('【', '[').replace('】', ']').replace('！', '!');
	}

	/** ToDBC 后把从 start 起 length 个字符(错题次数)标红 */
	public static CharSequence ToDBCErrRate(Context context, String str, int start, int length) {
		SpannableString span = new SpannableString(ToDBC(str));
		// Clamping end keeps the span inside the text. With 10 characters, start 8 and length 5
		// give end 10 and color characters 8 and 9. A negative start, or a start at or past end,
		// adds no color.
		int end = Math.min(start + length, span.length());
		if (start >= 0 && start < end) {
			span.setSpan(new ForegroundColorSpan(Color.RED), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return span;
	}
}
