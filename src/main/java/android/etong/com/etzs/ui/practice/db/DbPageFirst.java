package android.etong.com.etzs.ui.practice.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One-time prompts (key "isFirst": the guide pages), kept in SharedPreferences; true until set.
 */
public class DbPageFirst {
	private static final String SP_NAME = "page_first";
	private SharedPreferences sp;

	public DbPageFirst(Context context) {
		sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public boolean getPagePrompt(String key) {
		// A key that was never set reads as true, meaning the prompt is still due.
		return sp.getBoolean(key, true);
	}

	public void setPagePrompt(String key, boolean value) {
		// commit() writes before returning.
		sp.edit().putBoolean(key, value).commit();
	}
}
