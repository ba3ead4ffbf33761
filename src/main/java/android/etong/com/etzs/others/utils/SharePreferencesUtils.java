/*
 * Static helpers around Android SharedPreferences. Each helper opens the named preference file in
 * MODE_PRIVATE on every call, then reads or writes one key, or every entry of a map. Writes use
 * commit(), so they finish before the method returns. A read of a missing key gives the default
 * the helper states.
 */
package android.etong.com.etzs.others.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SharePreferencesUtils {

	/**
	 * The iterator is a static field rather than a local, so calls to setSP from two threads at
	 * once would share it.
	 */
	private static Iterator<Map.Entry<String, String>> mIterator;
	
	/**
	 * 将所选的数据放到sharepreference 保存
	 * @param mContext 
	 * @param spName 
	 * 			sharepreference name
	 * @param hmDetail
	 * 			放置数据的hashmap对象
	 */
	public static void setSP(Context mContext,String spName,HashMap<String, String> hmDetail){
		SharedPreferences mSP = mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
		// Each map entry is committed in its own edit, so a map of n entries causes n separate
		// disk commits. Entries already written stay saved if a later one fails.
		mIterator = hmDetail.entrySet().iterator();
		while(mIterator.hasNext()) {
			Map.Entry<String, String> entry = mIterator.next();
            mSP.edit().putString(entry.getKey(), entry.getValue()).commit();
		}
	}
	/**
	 * 单个数据存储字符串
	 * @param mContext
	 * @param spName
	 * @param key
	 * @param KeyValue
	 */
	public static void setSP2Str(Context mContext,String spName,String key,String KeyValue){
		SharedPreferences mSP = mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
		mSP.edit().putString(key, KeyValue).commit();
	}
	
	/**
	 * 单个数据读取字符串
	 * @param mContext
	 * @param spName
	 * @param key
	 * @return
	 */
	public static String getSP(Context mContext,String spName,String key){
		//0 (私有)代表brower0 只有自己访问；1（公有）代表brower1 其他程序可以访问 
		SharedPreferences mSP = mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
		// A missing key reads as "", not null, so callers cannot tell an empty stored value from
		// an absent one.
		return mSP.getString(key, "");
	}
	/**
	 * 单个数据读取int型
	 * @param mContext
	 * @param spName
	 * @param key
	 * @return
	 */
	public static int getSPint(Context mContext,String spName,String key){
		//0 (私有)代表brower0 只有自己访问；1（公有）代表brower1 其他程序可以访问 
		SharedPreferences mSP = mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
		// A missing key reads as 0. A key stored as a non-int type makes getInt throw
		// ClassCastException.
		return mSP.getInt(key, 0);
	}
	/**
	 * 获取SP的存储信息
	 * @param key
	 *            属性键
	 * @param defValue
	 *            默认值
	 * @param spName
	 *            存储空间的名称
	 * @return
	 */
	public static long getLong(Context context, String key, long defValue,
			String spName) {
		SharedPreferences sp = context.getSharedPreferences(spName,
				Context.MODE_PRIVATE);

		return sp.getLong(key, defValue);
	}
	
	
	
	public static boolean getBoolean(Context context, String key,boolean defValue,String spName) {
		SharedPreferences sp = context.getSharedPreferences(spName,
				Context.MODE_PRIVATE);
		return sp.getBoolean(key, defValue);
	}

	
	
	/**
	 * Picks the put method from the runtime type of value: String, Boolean, Integer or Long. Any
	 * other type, such as Float, or a null value matches no branch, and nothing is stored.
	 */
	public static void save(Context context, String key, Object value,String spName) {
		SharedPreferences sp = context.getSharedPreferences(spName,
				Context.MODE_PRIVATE);
		if (value instanceof String) {
			sp.edit().putString(key, (String) value).commit();
		}
		if (value instanceof Boolean) {
			sp.edit().putBoolean(key, (Boolean) value).commit();
		}
		if (value instanceof Integer) {
			sp.edit().putInt(key, (Integer) value).commit();
		}
		if (value instanceof Long) {
			sp.edit().putLong(key, (Long) value).commit();
		}
	}
	
	
	
	
}
