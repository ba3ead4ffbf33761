package android.etong.com.etzs.ui.practice.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Mock-exam settings in t_exam: name "sj1" is the exam time of subject 1, "sj2" of subject 4, in
 * minutes.
 */
public class DbExam {
	private Context context;

	public DbExam(Context context) {
		this.context = context;
	}

	/** 考试时间 in minutes; 0 when the key is not set. */
	public int getExamTime(String key) {
		int time = 0;
		SQLiteDatabase db = DbConfig.open(context);
		Cursor c = db.rawQuery("select value from t_exam where name=?", new String[]{key});
		// Only the first matching row is read; when there is none, the result stays 0.
		if (c.moveToFirst()) {
			time = c.getInt(0);
		}
		c.close();
		db.close();
		return time;
	}
}
