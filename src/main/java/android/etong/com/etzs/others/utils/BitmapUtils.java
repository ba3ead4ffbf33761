/*
 * Saves a bitmap as a PNG file under a directory, deletes an image file by path, and returns the
 * external storage root path.
 */
package android.etong.com.etzs.others.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件工具
 */
public class BitmapUtils {
	private static final String TAG = "BitmapUtils";

	/**
	 * 外部存储根目录
	 */
	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 把图片保存为 dir/name.png, 目录不存在时创建
	 */
	public static void saveBmp2Png(String dir, Bitmap bmp, String name) {
		// A null bitmap writes nothing and creates no folder.
		if (bmp == null) {
			return;
		}
		File folder = new File(dir);
		if (!folder.exists()) {
			// The result of mkdirs is not checked; if the folder still cannot be used, opening the
			// stream throws and that is logged below.
			folder.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(folder, name + ".png"));
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			LogUtils.e(TAG, "saveBmp2Png: " + e.getMessage());
		} finally {
			// Closing in finally releases the file handle even when compress or flush throws.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					LogUtils.e(TAG, "saveBmp2Png: " + e.getMessage());
				}
			}
		}
	}

	/**
	 * 删除图片文件(不存在时什么也不做)
	 */
	public static void deleteBmp(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}
}
