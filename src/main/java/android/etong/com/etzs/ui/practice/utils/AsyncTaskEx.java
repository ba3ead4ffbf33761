/*
 * Adds a shared "please wait" dialog to AsyncTask for subclasses to show and hide. Both methods
 * only post runnables to a main-looper Handler, so they can be called from doInBackground as well
 * as the UI thread. Posts from one thread run in the order they were posted, so a show posted
 * before a dismiss is shown and then closed.
 */
package android.etong.com.etzs.ui.practice.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

/**
 * AsyncTask 加上一个"请稍候"进度框. 两个方法可在任何线程调用, 实际显示/关闭都转到主线程.
 */
public abstract class AsyncTaskEx<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Read and written only inside the posted runnables, so it is only touched on the main thread.
	 */
	private ProgressDialog mProgressDialog;

	/** 显示不可取消的加载框 */
	protected void showLoadingProgressDialog(final Context context) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Built once per task, with the context passed to the first show call; later shows
				// reuse it.
				if (mProgressDialog == null) {
					mProgressDialog = new ProgressDialog(context);
					mProgressDialog.setMessage("请稍候...");
					mProgressDialog.setCancelable(false);
				}
				mProgressDialog.show();
			}
		});
	}

	/** 关闭加载框 */
	protected void dismissProgressDialog(Context context) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
		});
	}
}
