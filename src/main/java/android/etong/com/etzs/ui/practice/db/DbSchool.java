package android.etong.com.etzs.ui.practice.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.etong.com.etzs.ui.practice.entity.SchoolEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾校表 t_school (province, city, school): the schools known on this device.
 */
public class DbSchool {
	private Context context;

	public DbSchool(Context context) {
		this.context = context;
	}

	/** Schools whose name is exactly school. */
	public List<SchoolEntity> getSchoolBySchool(String school) {
		// Exact text match, not LIKE; no match gives an empty list.
		return query("select province, city, school from t_school where school=? order by id", new String[]{school});
	}

	/** Every school, by province, city and insertion order. */
	public List<SchoolEntity> getAllSchool() {
		// Within one city, schools are listed in id order.
		return query("select province, city, school from t_school order by province, city, id", null);
	}

	/** Adds a school unless that province, city and school are already there. */
	public void insertSchool(String province, String city, String school) {
		SQLiteDatabase db = DbConfig.open(context);
		// Only an exact match on all three fields counts as a duplicate.
		Cursor c = db.rawQuery("select id from t_school where province=? and city=? and school=?",
				new String[]{province, city, school});
		boolean exists = c.moveToFirst();
		// The cursor is closed before the insert on the same connection.
		c.close();
		if (!exists) {
			ContentValues v = new ContentValues();
			v.put("province", province);
			v.put("city", city);
			v.put("school", school);
			db.insert("t_school", null, v);
		}
		db.close();
	}

	/**
	 * The SQL must select province, city and school in that order, because they are read by
	 * position.
	 */
	private List<SchoolEntity> query(String sql, String[] args) {
		List<SchoolEntity> list = new ArrayList<SchoolEntity>();
		SQLiteDatabase db = DbConfig.open(context);
		Cursor c = db.rawQuery(sql, args);
		while (c.moveToNext()) {
			SchoolEntity s = new SchoolEntity();
			s.setProvince(c.getString(0));
			s.setCity(c.getString(1));
			s.setSchool(c.getString(2));
			list.add(s);
		}
		c.close();
		db.close();
		return list;
	}
}
