/*
 * Replaces the local question bank database with a newer file from the server. checkUpdateInfo
 * shows the notes and, on confirm, starts DownloadTask. That task saves the download beside the
 * live database under a ".new" name, merges the user's data from the current database into it, and
 * then renames it over the old path. A toast on the UI thread reports the outcome.
 */
package android.etong.com.etzs.ui.practice.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.practice.api.AndroidServerFactory;
import android.etong.com.etzs.ui.practice.entity.UpdataSql;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 题库更新: asks, downloads the newer question bank from UpdataSql's url, carries the exam history,
 * the wrong counts (t_tk.FLAG) and added schools over, and puts it at dblocation.
 */
public class UpdataSqlMessage {
	private Context context;
	private UpdataSql updataSql;

	public UpdataSqlMessage(Context context, UpdataSql updataSql) {
		this.context = context;
		this.updataSql = updataSql;
	}

	public void checkUpdateInfo() {
		new AlertDialog.Builder(context).setTitle("题库更新")
				.setMessage("发现新题库，是否更新？\n" + updataSql.getContent())
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new DownloadTask().execute();
					}
				}).setNegativeButton("以后再说", null).create().show();
	}

	class DownloadTask extends AsyncTask<Void, Void, Boolean> {
		private ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			progress = ProgressDialog.show(context, null, "正在更新题库...", true, false);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			String path = context.getResources().getString(R.string.dblocation);
			File target = new File(path);
			File tmp = new File(path + ".new");
			try {
				String url = updataSql.getUrl();
				// A url not starting with http is treated as relative and gets the server base url
				// in front.
				if (!url.startsWith("http")) {
					url = AndroidServerFactory.getBaseUrl() + url;
				}
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return false;
				}
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(tmp);
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				out.close();
				in.close();
				conn.disconnect();
				SQLiteDatabase db = SQLiteDatabase.openDatabase(tmp.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
				try {
					// When no database exists at the target path yet, the download is used as it
					// is.
					if (target.exists()) {
						keepUserData(db, target.getPath());
					}
				} finally {
					db.close();
				}
				// renameTo returns false instead of throwing when it fails, and that value becomes
				// the task result.
				return tmp.renameTo(target);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				// After a successful rename the .new path no longer exists; after a failure this
				// removes whatever partial or unmerged file is left.
				tmp.delete();
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progress.dismiss();
			Toast.makeText(context, result ? "题库更新成功" : "题库更新失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Copies the history, the wrong counts of the questions both banks hold and the schools missing
	 * from the new bank; a table it lacks is skipped.
	 */
	private static void keepUserData(SQLiteDatabase db, String oldPath) {
		// Attaching lets single statements read old.* and write main.*. If the attach itself
		// throws, the exception reaches doInBackground and the update fails.
		db.execSQL("ATTACH DATABASE ? AS old", new Object[]{oldPath});
		// The history copies need the same columns in the same order in both banks. FLAG is copied
		// only for MNO values whose old FLAG is non-null: MNO 12 with old FLAG 3 gets 3, and
		// questions new to this bank keep their own. A school is added only if its province, city
		// and school triple is absent.
		String[] sql = {
				"insert into main.t_history select * from old.t_history",
				"insert into main.t_history_tk select * from old.t_history_tk",
				"update main.t_tk set FLAG = (select o.FLAG from old.t_tk o where o.MNO = main.t_tk.MNO)"
						+ " where MNO in (select MNO from old.t_tk where FLAG is not null)",
				"insert into main.t_school (province, city, school) select province, city, school from old.t_school o"
						+ " where not exists (select 1 from main.t_school s where s.province=o.province"
						+ " and s.city=o.city and s.school=o.school)"};
		// Each statement has its own try, so one that fails, such as on a missing table, does not
		// stop the rest or the detach.
		for (String s : sql) {
			try {
				db.execSQL(s);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		db.execSQL("DETACH DATABASE old");
	}
}
