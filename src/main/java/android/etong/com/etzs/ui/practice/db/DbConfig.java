package android.etong.com.etzs.ui.practice.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.etong.com.etzs.R;
import android.graphics.Point;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 设置表接口: screen size, and the question bank's own settings in t_config (sqlversion, sqlpic).
 * install() puts the bank shipped in assets (ASSET_DB) at the dblocation path the first time any
 * Db class opens it.
 */
public class DbConfig {
	public static final String ASSET_DB = "etzs.db";
	private Context context;

	public DbConfig(Context context) {
		this.context = context;
	}

	/** Copies assets/etzs.db to dblocation when that file is missing or empty. */
	public static synchronized void install(Context context) {
		File file = new File(context.getResources().getString(R.string.dblocation));
		// An empty file counts as missing, so a copy that left no data is done again.
		if (file.exists() && file.length() > 0) {
			return;
		}
		// The copy goes to a .tmp file and is then renamed, so dblocation never holds a partial
		// bank.
		File tmp = new File(file.getPath() + ".tmp");
		try {
			file.getParentFile().mkdirs();
			InputStream in = context.getAssets().open(ASSET_DB);
			OutputStream out = new FileOutputStream(tmp);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			// If the rename fails, the temp file is removed and the next install() tries again.
			if (!tmp.renameTo(file)) {
				tmp.delete();
			}
		} catch (Exception e) {
			// Failures are only printed; open() then goes on to openOrCreateDatabase.
			e.printStackTrace();
			tmp.delete();
		}
	}

	/** Installs the bank if needed and opens it. */
	static SQLiteDatabase open(Context context) {
		install(context);
		return SQLiteDatabase.openOrCreateDatabase(context.getResources().getString(R.string.dblocation), null);
	}

	/** 屏幕尺寸 in px: x = width, y = height. */
	public Point getDisplayMetric() {
		Point point = new Point();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getSize(point);
		return point;
	}

	/** 图片目录; "" means the pictures are read from the pic folder on external storage. */
	public String getSqlPic() {
		return getValue("sqlpic");
	}

	/** 题库版本, compared with the server's tkver.php. */
	public int getSqlVersion() {
		try {
			// Example: " 12 " gives 12. An empty or non-numeric value gives 0.
			return Integer.parseInt(getValue("sqlversion").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private String getValue(String name) {
		String value = "";
		SQLiteDatabase db = open(context);
		Cursor c = null;
		try {
			c = db.rawQuery("select value from t_config where name=?", new String[]{name});
			// A missing row or a NULL value gives "".
			if (c.moveToFirst() && c.getString(0) != null) {
				value = c.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			// Each read opens and closes its own connection.
			db.close();
		}
		return value;
	}
}
