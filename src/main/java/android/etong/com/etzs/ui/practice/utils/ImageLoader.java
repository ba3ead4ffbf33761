/*
 * Sets network images as view backgrounds. A hit in the static cache is applied at once on the
 * calling thread. A miss is downloaded on a two-thread pool shared by every instance, put in the
 * cache, and then applied through a main-looper Handler, because views may only be changed on the
 * UI thread. readBitMap is a separate helper for bundled resources.
 */
package android.etong.com.etzs.ui.practice.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载: 先查 MemoryCache, 没有则在后台线程下载, 下载成功后在主线程设为控件背景.
 */
public class ImageLoader {

	private static final MemoryCache sCache = new MemoryCache();
	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(2);

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		mContext = context;
	}

	/** 把 url 的图片设为 imageView 的背景; 下载失败时不改动 */
	public void setBackgroup(final String url, final ImageView imageView) {
		Bitmap cached = sCache.get(url);
		if (cached != null) {
			imageView.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), cached));
			return;
		}
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				// A failed or undecodable download is neither cached nor applied, so the next call
				// for the same url tries again.
				if (bitmap == null)
					return;
				sCache.put(url, bitmap);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						imageView.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading each give up after ten seconds, and the exception path
			// returns null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/** 以省内存的 RGB_565 读取资源图片; 失败返回 null */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 keeps two bytes per pixel instead of the default four for ARGB_8888 and drops
		// alpha, so a 480x800 image takes 768,000 bytes instead of 1,536,000.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		try {
			InputStream is = context.getResources().openRawResource(resId);
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
			is.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
