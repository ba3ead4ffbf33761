package android.etong.com.etzs.ui.practice.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.etong.com.etzs.R;

/**
 * 驾驶信息: licence type, subject, school, coach and place, kept in the SharedPreferences file
 * named by R.string.driving_message_sp under the keys its readers use.
 */
public class DbDrivingMessage {

	/**
	 * Each call uses one editor, so the values of one call are committed together.
	 */
	private static SharedPreferences.Editor edit(Context context) {
		return context.getSharedPreferences(context.getResources().getString(R.string.driving_message_sp),
				Context.MODE_PRIVATE).edit();
	}

	/** 车型 and 科目 (1 or 4). */
	public static void keepSubject(Context context, String cx, int km) {
		// commit() writes before returning, so ExamSendAsyn can read driving_cx from the same file
		// straight away.
		edit(context).putString("driving_cx", cx).putInt("driving_subject", km).commit();
	}

	public static void keepDrivingMessage(Context context, String school, String coach, String coachPhone,
			String province, String city) {
		// province and city are stored without the driving_ prefix.
		edit(context).putString("driving_school", school).putString("driving_coach", coach)
				.putString("driving_coachPhone", coachPhone).putString("province", province)
				.putString("city", city).commit();
	}
}
