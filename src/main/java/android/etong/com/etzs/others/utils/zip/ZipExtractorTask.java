package android.etong.com.etzs.others.utils.zip;

import android.content.Context;
import android.etong.com.etzs.others.utils.LogUtils;
import android.os.AsyncTask;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 在后台解压 zip 文件到目标目录; replaceAll 为 false 时跳过已存在的文件.
 * 结果为解压的字节数, 出错时为 -1.
 */
public class ZipExtractorTask extends AsyncTask<Void, Integer, Long> {
	private static final String TAG = "ZipExtractorTask";
	private final File mInput;
	private final File mOutput;
	private final boolean mReplaceAll;

	public ZipExtractorTask(String in, String out, Context context, boolean replaceAll) {
		mInput = new File(in);
		mOutput = new File(out);
		mReplaceAll = replaceAll;
	}

	@Override
	protected Long doInBackground(Void... params) {
		// Returns the byte count, or -1 on an IO error.
		return unzip();
	}

	@Override
	protected void onPostExecute(Long result) {
		// The result is only logged; the caller gets nothing back.
		LogUtils.e(TAG, "unzip " + mInput + " -> " + mOutput + ": " + result);
	}

	private long unzip() {
		long extracted = 0;
		ZipFile zip = null;
		try {
			zip = new ZipFile(mInput);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			// One buffer is reused for every entry.
			byte[] buf = new byte[8192];
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File dest = new File(mOutput, entry.getName());
				if (entry.isDirectory()) {
					dest.mkdirs();
					continue;
				}
				// Skipped files are not counted in the total.
				if (dest.exists() && !mReplaceAll) {
					continue;
				}
				File parent = dest.getParentFile();
				// Creates folders for entries that have no directory entry of their own.
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				InputStream in = zip.getInputStream(entry);
				OutputStream out = new BufferedOutputStream(new FileOutputStream(dest));
				try {
					int len;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
						// Counts uncompressed bytes written.
						extracted += len;
					}
				} finally {
					out.close();
					in.close();
				}
			}
		} catch (IOException e) {
			LogUtils.e(TAG, "unzip: " + e.getMessage());
			// Files written before the error stay on disk.
			return -1;
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					LogUtils.e(TAG, "unzip: " + e.getMessage());
				}
			}
		}
		return extracted;
	}
}
