package android.etong.com.etzs.service.updateservice;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.ui.dialog.DownloadDlg;
import android.etong.com.etzs.ui.dialog.UpdateSoftDlg;
import android.etong.com.etzs.ui.listener.OnDlgFinishListener;
import android.net.Uri;
import android.os.Environment;

/**
 * 版本更新: 提示有新版本(UpdateSoftDlg), 用户确认后交给系统 DownloadManager 在后台下载安装包,
 * 并用 DownloadDlg 告知下载已开始.
 */
public class CheckVerUpdate {
	private static final String TAG = "CheckVerUpdate";

	public static void showUpdataDialog(final Activity activity, final String downUrl, String description) {
		final UpdateSoftDlg dlg = new UpdateSoftDlg(activity, R.string.soft_update_title, description);
		dlg.setOnDlgFinishListener(new OnDlgFinishListener() {
			@Override
			public void OnDlgFinish(Boolean finishFlag, Object obj) {
				if (finishFlag) {
					boolean started = download(activity, downUrl);
					DownloadDlg notice = new DownloadDlg(activity, activity.getString(
							started ? R.string.soft_update_downloading : R.string.soft_update_download_fail));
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
	 * 交给 DownloadManager 下载到公共下载目录, 完成后通知栏可点击安装; 返回是否已开始
	 */
	private static boolean download(Activity activity, String downUrl) {
		if (StringUtils.isEmptyOrNull(downUrl)) {
			return false;
		}
		try {
			DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
			Uri uri = Uri.parse(downUrl);
			String name = uri.getLastPathSegment();
			if (StringUtils.isEmptyOrNull(name)) {
				name = "etzs.apk";
			}
			DownloadManager.Request request = new DownloadManager.Request(uri);
			request.setTitle(activity.getString(R.string.soft_update_title));
			request.setMimeType("application/vnd.android.package-archive");
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
			manager.enqueue(request);
			return true;
		} catch (Exception e) {
			LogUtils.e(TAG, "download: " + e.getMessage());
			return false;
		}
	}
}
