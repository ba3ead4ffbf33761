package android.etong.com.etzs.others.utils;

import com.google.gson.Gson;

/**
 * Gson 封装; 格式错误的 json 抛出 JsonSyntaxException, null 或空串返回 null
 */
public class TGson {
	/**
	 * One shared instance; Gson can be used from several threads.
	 */
	private static final Gson mGson = new Gson();

	public static <T> T fromJson(String json, Class<T> cls) {
		return mGson.fromJson(json, cls);
	}
}
