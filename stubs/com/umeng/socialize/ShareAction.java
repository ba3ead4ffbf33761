package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for the Umeng share SDK, which can't be had here. There is no share service or
 * WeChat/QQ client on this host, so open() collects the share and reports, on the main looper,
 * onError for the first platform of the display list with an IllegalStateException.
 */
public class ShareAction {

	private final Activity mActivity;
	private SHARE_MEDIA[] mList = new SHARE_MEDIA[0];
	private String mTitle = "";
	private String mText = "";
	private UMImage mImage;
	private String mUrl = "";
	private UMShareListener mListener;

	public ShareAction(Activity activity) {
		mActivity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		mList = list;
		return this;
	}

	public ShareAction withTitle(String title) {
		mTitle = title;
		return this;
	}

	public ShareAction withText(String text) {
		mText = text;
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		mImage = image;
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		mUrl = url;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		mListener = listener;
		return this;
	}

	public void open() {
		Log.d("ShareAction", "share from " + mActivity.getClass().getSimpleName() + ": " + mTitle + " / "
				+ mText + " / " + mUrl + " / " + (mImage == null ? "" : mImage.toUrl()));
		final UMShareListener listener = mListener;
		final SHARE_MEDIA platform = mList.length > 0 ? mList[0] : null;
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onError(platform, new IllegalStateException("no share service on this host"));
				}
			});
		}
	}
}
