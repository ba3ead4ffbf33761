package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the Umeng share SDK (can't be had here): an image to share, given by its URL.
 */
public class UMImage {
	private final String mUrl;

	public UMImage(Context context, String url) {
		mUrl = url;
	}

	public String toUrl() {
		return mUrl;
	}
}
