/*
 * Maps JSON text onto the three entity classes with one shared Gson instance, all through the
 * generic parse helper. Gson fills the private fields directly by JSON key, so the entities need
 * no setters. Malformed JSON or a type mismatch is caught and logged, and the caller gets null and
 * must check for it.
 */
package android.etong.com.etzs.ui.practice.utils;

import android.etong.com.etzs.ui.practice.entity.UpDataMessage;
import android.etong.com.etzs.ui.practice.entity.UpdataSql;
import android.etong.com.etzs.ui.practice.entity.WeiboStatus;

import com.google.gson.Gson;

/**
 * 服务器/微博回复的 JSON 解析, 字段名即 JSON 键. 解析失败返回 null.
 */
public class ParseJson {

	private static final Gson GSON = new Gson();

	/** 软件版本信息 */
	public static UpDataMessage getUpdataMessage(String json) {
		return parse(json, UpDataMessage.class);
	}

	/** 题库版本信息 */
	public static UpdataSql getUpdataSql(String json) {
		return parse(json, UpdataSql.class);
	}

	/** 新浪微博的错误回复 */
	public static WeiboStatus getWeiBoStatus(String json) {
		return parse(json, WeiboStatus.class);
	}

	private static <T> T parse(String json, Class<T> cls) {
		try {
			return GSON.fromJson(json, cls);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
