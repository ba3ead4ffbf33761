package android.etong.com.etzs.ui.practice.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.etong.com.etzs.ui.practice.entity.FilterQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能筛选: t_filter files questions (mno) under categories (tcname) per subject; cx lists the
 * licence types like t_tk.cx and is matched the same way.
 */
public class DbFliter {
	private Context context;

	public DbFliter(Context context) {
		this.context = context;
	}

	/** One entry per category of this subject and licence type; mno is its first question. */
	public List<FilterQuestion> getQuetionsName(int km, String cx) {
		List<FilterQuestion> list = new ArrayList<FilterQuestion>();
		SQLiteDatabase db = DbConfig.open(context);
		// Categories come in the order they were first filed. mno is the smallest number in each
		// category.
		Cursor c = db.rawQuery("select tcname, min(mno) as mno from t_filter where km=? and cx like ?"
				+ " group by tcname order by min(rowid)", new String[]{String.valueOf(km), "%" + cx + "%"});
		while (c.moveToNext()) {
			FilterQuestion f = new FilterQuestion();
			f.setTcname(c.getString(0));
			f.setMno(c.getInt(1));
			f.setKm(km);
			f.setCx(cx);
			list.add(f);
		}
		c.close();
		db.close();
		return list;
	}

	/** Question numbers filed under a category. */
	public List<Integer> getMnoByName(String tcname, int km, String cx) {
		List<Integer> list = new ArrayList<Integer>();
		SQLiteDatabase db = DbConfig.open(context);
		// distinct lists a question filed twice under one category only once.
		Cursor c = db.rawQuery("select distinct mno from t_filter where tcname=? and km=? and cx like ? order by rowid",
				new String[]{tcname, String.valueOf(km), "%" + cx + "%"});
		while (c.moveToNext()) {
			list.add(c.getInt(0));
		}
		c.close();
		db.close();
		return list;
	}
}
