/*
 * Shared string checks: two emptiness tests, one of which also treats the text "null" as empty; a
 * per-character emoji test; and building an image URL from a comma-separated list of upload paths.
 */
package android.etong.com.etzs.others.utils;

import android.etong.com.etzs.ui.global.Global;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * null 或长度为 0
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * null, 长度为 0, 或服务器返回的 "null" 文本
	 */
	public static boolean isEmptyOrNull(String str) {
		// The comparison ignores case, so "NULL" and "Null" also count as empty.
		return isEmpty(str) || "null".equalsIgnoreCase(str);
	}

	public static boolean isNotEmpty(String str) {
		// Because this negates isEmptyOrNull, the text "null" is reported as not non-empty.
		return !isEmptyOrNull(str);
	}

	/**
	 * 是否含有表情符号(辅助平面字符, 杂项符号/装饰符号区, 变体选择符)
	 */
	public static boolean containsEmoji(String str) {
		if (isEmpty(str)) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Each UTF-16 unit is tested on its own, so any character outside the basic plane
			// matches through its surrogate half.
			if (Character.isSurrogate(c)
					|| (c >= 0x2600 && c <= 0x27BF)
					|| (c >= 0x2B00 && c <= 0x2BFF)
					|| (c >= 0xFE00 && c <= 0xFE0F)
					|| c == 0x200D || c == 0x20E3) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 取逗号分隔的图片路径中的第一张, 返回完整网址; 没有图片时返回 "".
	 * 例: "../Uploads/a.jpg,../Uploads/b.jpg" 返回 Global.IMG_HEADER_PLACE + "/Uploads/a.jpg"
	 */
	public static String getFirstPicStr(String pics) {
		if (isEmptyOrNull(pics)) {
			return "";
		}
		// Blank segments are skipped; for example ",,a.jpg" yields a.jpg.
		for (String pic : pics.split(",")) {
			String temp = pic.trim();
			if (temp.length() > 0) {
				// Every ".." is removed, not only a leading one; for example " ../Uploads/a.jpg"
				// trims to "../Uploads/a.jpg" and then becomes "/Uploads/a.jpg".
				return Global.IMG_HEADER_PLACE + temp.replace("..", "");
			}
		}
		// Input made only of commas and spaces, such as " , ", ends here with "".
		return "";
	}
}
