/*
 * Drives an app update. A confirmation dialog shows the release notes, and on confirm a background
 * download of the APK into the public Downloads folder starts. A notice then says whether the
 * download started. On completion a toast shows the saved path and the file is handed to the
 * system installer; on error a toast says so. The download runs on RxJava's io scheduler, and its
 * callbacks return on the main thread so they can show toasts.
 */
package android.etong.com.etzs.service.updateservice;

import android.app.Activity;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.ui.dialog.DownloadDlg;
import android.etong.com.etzs.ui.dialog.UpdateSoftDlg;
import android.etong.com.etzs.ui.listener.OnDlgFinishListener;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;

/**
 * 版本更新: 提示有新版本(UpdateSoftDlg), 用户确认后用 RxDownload 把 down_url 的安装包下载到公共下载目录,
 * DownloadDlg 告知下载已开始; 下载完成后提示保存位置并打开安装, 失败时提示.
 */
public class CheckVerUpdate {
	private static final String TAG = "CheckVerUpdate";

	public static void showUpdataDialog(final Activity activity, final String downUrl, String description) {
		final UpdateSoftDlg dlg = new UpdateSoftDlg(activity, R.string.soft_update_title, description);
		dlg.setOnDlgFinishListener(new OnDlgFinishListener() {
			@Override
			public void OnDlgFinish(Boolean finishFlag, Object obj) {
				// Only a positive finish starts a download; any other result just ends the dialog
				// flow.
				if (finishFlag) {
					boolean started = download(activity, downUrl);
					// The notice text depends on whether download() subscribed; for example, an
					// empty URL selects the failure message.
					DownloadDlg notice = new DownloadDlg(activity, activity.getString(
							started ? R.string.soft_update_downloading_now : R.string.soft_update_download_fail));
					notice.setListener(new OnDlgFinishListener() {
						@Override
						public void OnDlgFinish(Boolean finishFlag, Object obj) {
						}
					});
					notice.show();
				}
			}
		});
		dlg.show();
	}

	/**
	 * 开始下载, 返回是否已开始
	 */
	private static boolean download(final Activity activity, String downUrl) {
		if (StringUtils.isEmptyOrNull(downUrl)) {
			return false;
		}
		// The file name is the last URL path segment; for example ".../app/etzs_2.apk" gives
		// "etzs_2.apk", and a URL with no path falls back to "etzs.apk".
		String name = Uri.parse(downUrl).getLastPathSegment();
		if (StringUtils.isEmptyOrNull(name)) {
			name = "etzs.apk";
		}
		final File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
		// A failed download is retried up to 3 times; the target folder is the Downloads directory
		// taken from apk.getParent().
		RxDownload.getInstance().maxRetryCount(3)
				.download(downUrl, name, apk.getParent())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<DownloadStatus>() {
					// Progress updates are ignored; only the error and completion callbacks act.
					@Override
					public void accept(DownloadStatus status) {
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable e) {
						LogUtils.e(TAG, "download: " + e.getMessage());
						ToastUtils.ToastStr(activity.getApplicationContext(),
								activity.getString(R.string.soft_update_download_fail));
					}
				}, new Action() {
					@Override
					public void run() {
						ToastUtils.ToastStr(activity.getApplicationContext(),
								activity.getString(R.string.soft_update_downloaded, apk.getPath()));
						// Installation starts only in the completion callback, after the file is
						// fully written.
						install(activity, apk);
					}
				});
		// true means the download was subscribed, not that it will succeed.
		return true;
	}

	/** 交给系统安装程序; 没有能打开的程序时只留下载好的文件 */
	private static void install(Activity activity, File apk) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// A file Uri with the APK MIME type routes the intent to the package installer.
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			// NEW_TASK is required because the activity is started from the application context,
			// not from an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.getApplicationContext().startActivity(intent);
		} catch (Exception e) {
			// Any failure, such as no app able to handle the intent, is only logged, and the
			// downloaded file stays in place.
			LogUtils.e(TAG, "install: " + e.getMessage());
		}
	}
}
