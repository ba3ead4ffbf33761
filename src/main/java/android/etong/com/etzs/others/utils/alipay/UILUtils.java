/*
 * Shows a remote image in an ImageView through the shared universal-image-loader singleton. On
 * first use the loader is set up with the default configuration and with memory and disk caching
 * options.
 */
package android.etong.com.etzs.others.utils.alipay;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 网络图片显示(universal-image-loader): 图片在后台线程下载解码, 内存和磁盘缓存;
 * ImageLoader 在第一次使用时按默认配置初始化.
 */
public class UILUtils {
	private static DisplayImageOptions mOptions;

	/**
	 * Synchronized, so two first calls cannot both run init; the loader is configured with the
	 * application context taken from the view.
	 */
	private static synchronized ImageLoader getLoader(ImageView imageView) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
			mOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.build();
		}
		return loader;
	}

	public static void displayImage(String url, ImageView imageView) {
		// Display is asynchronous; this call returns before the image has loaded.
		getLoader(imageView).displayImage(url, imageView, mOptions);
	}
}
