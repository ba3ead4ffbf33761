/*
 * Offers and installs a newer app build. checkUpdateInfo shows the version name and notes. On
 * confirm, DownloadTask streams the apk into one fixed file name and reports percentages to a
 * horizontal progress dialog. onPostExecute then hands the file to the system installer with an
 * ACTION_VIEW intent. A download that throws deletes its partial file, and any failure ends in a
 * toast.
 */
package android.etong.com.etzs.ui.practice.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.etong.com.etzs.ui.practice.api.AndroidServerFactory;
import android.etong.com.etzs.ui.practice.entity.UpDataMessage;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 软件更新 (sysver.php): asks, downloads the apk from UpDataMessage's url into the app's external
 * files folder and hands it to the package installer.
 */
public class UpdateManager {
	private Context context;
	private UpDataMessage message;

	public UpdateManager(Context context, UpDataMessage message) {
		this.context = context;
		this.message = message;
	}

	public void checkUpdateInfo() {
		new AlertDialog.Builder(context).setTitle("软件版本更新")
				.setMessage("发现新版本 " + message.getVerName() + "\n" + message.getContent())
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new DownloadTask().execute();
					}
				}).setNegativeButton("以后再说", null).create().show();
	}

	class DownloadTask extends AsyncTask<Void, Integer, File> {
		private ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			// The horizontal style shows setProgress values against its default maximum of 100,
			// which matches the published percentages.
			progress = new ProgressDialog(context);
			progress.setTitle("正在下载");
			progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progress.setCancelable(false);
			progress.show();
		}

		@Override
		protected File doInBackground(Void... params) {
			File dir = context.getExternalFilesDir(null);
			// getExternalFilesDir returns null when shared storage is unavailable, so the internal
			// files folder is used instead. The fixed name means each download overwrites the
			// previous one.
			File apk = new File(dir != null ? dir : context.getFilesDir(), "etzs_update.apk");
			try {
				String url = message.getUrl();
				if (!url.startsWith("http")) {
					url = AndroidServerFactory.getBaseUrl() + url;
				}
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				// getContentLength is -1 when the server sends no length; then no progress is
				// published and the bar stays at 0.
				int length = conn.getContentLength();
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(apk);
				byte[] buf = new byte[8192];
				int n, done = 0;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					done += n;
					if (length > 0) {
						// With a length of 2,000,000 bytes and 500,000 read, 500,000 * 100 /
						// 2,000,000 gives 25.
						publishProgress(done * 100 / length);
					}
				}
				out.close();
				in.close();
				conn.disconnect();
				return apk;
			} catch (Exception e) {
				e.printStackTrace();
				apk.delete();
				return null;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			progress.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(File apk) {
			progress.dismiss();
			if (apk == null) {
				Toast.makeText(context, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
				// NEW_TASK lets the start succeed when context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				// Newer systems refuse file:// uris; the apk stays where it was saved.
				Toast.makeText(context, "安装包已下载到 " + apk.getPath(), Toast.LENGTH_LONG).show();
			}
		}
	}
}
