package android.etong.com.etzs.ui.practice.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.etong.com.etzs.ui.practice.entity.ModuleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节: t_module names the chapters (id = t_tk.FL) of each subject. Only chapters holding questions
 * for the licence type are listed, each with its question count.
 */
public class DbModuleExam {
	private Context context;

	public DbModuleExam(Context context) {
		this.context = context;
	}

	public List<ModuleEntity> getModule(int km, String cx) {
		List<ModuleEntity> list = new ArrayList<ModuleEntity>();
		String like = "%" + cx + "%";
		SQLiteDatabase db = DbConfig.open(context);
		// The subquery's ? comes first, so the like pattern is bound before km.
		Cursor c = db.rawQuery("select m.id, m.name, (select count(*) from t_tk t where t.km=m.km and t.FL=m.id"
				+ " and t.cx like ?) as total from t_module m where m.km=? and total>0 order by m.id",
				new String[]{like, String.valueOf(km)});
		while (c.moveToNext()) {
			ModuleEntity m = new ModuleEntity();
			m.setId(c.getInt(0));
			m.setName(c.getString(1));
			m.setCount(c.getInt(2));
			m.setKm(km);
			m.setCx(cx);
			list.add(m);
		}
		c.close();
		db.close();
		return list;
	}
}
