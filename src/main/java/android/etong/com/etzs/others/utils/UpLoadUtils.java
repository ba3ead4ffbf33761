/*
 * Streams one file as a single multipart part on a new thread per call, then reads the whole
 * response body as text. The outcome is posted to the main thread. Each call gets an increasing id
 * so the listener can tell results apart. There is one static listener for all uploads, and it is
 * read when a result is delivered, not when the upload starts.
 */
package android.etong.com.etzs.others.utils;

import android.etong.com.etzs.ui.listener.OnUploadListener;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传文件: 以 multipart/form-data(字段 "file")POST 到 url, 在后台线程进行.
 * 服务器回 200, 正文为保存后的相对路径(如 "../Uploads/head/x.png").
 * 结果在主线程交给监听器, 调用方在 upLoad 之后才 setListener, 所以结果总是稍后送达.
 */
public class UpLoadUtils {
	private static final String TAG = "UpLoadUtils";
	private static final String BOUNDARY = "----EtzsUploadBoundary7d4a6d158c9";
	/**
	 * A single listener shared by every upload; each setListener call replaces the previous one.
	 */
	private static OnUploadListener mListener;
	private static final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Incremented on the calling thread before the worker thread starts; each worker keeps its own
	 * copy in id.
	 */
	private static long mUploadID;

	public static void setListener(OnUploadListener listener) {
		mListener = listener;
	}

	public static void upLoad(final String url, final String filePath) {
		// The first call gets id 1, the next gets 2, and so on; the id reaches the listener
		// together with the result.
		final long id = ++mUploadID;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String path = null;
				try {
					path = post(url, new File(filePath));
				} catch (Exception e) {
					LogUtils.e(TAG, "upLoad: " + e.getMessage());
				}
				// An exception, a non-200 status, or a null, empty or "null" body all count as
				// failure.
				final boolean ok = !StringUtils.isEmptyOrNull(path);
				// obj is the server path on success and a fixed failure message otherwise.
				final Object obj = ok ? path : "上传失败";
				// Posting to the main-looper handler means the listener runs on the UI thread and
				// can update views.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mListener != null) {
							// If no listener is set when the result arrives, the result is
							// dropped.
							mListener.OnUpload(ok, id, obj);
						}
					}
				});
			}
		}).start();
	}

	private static String post(String url, File file) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			// The boundary declared in this header must match the delimiter lines written into the
			// body below.
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// The opening delimiter and part headers come before the raw file bytes; the blank
			// line after Content-Type separates the headers from the data.
			out.writeBytes("--" + BOUNDARY + "\r\n");
			out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
			out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
			InputStream in = new FileInputStream(file);
			try {
				byte[] buf = new byte[8192];
				int len;
				// The file is copied in 8 KB chunks, so it is never held in memory all at once.
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
			} finally {
				in.close();
			}
			// CRLF ends the file data, and the boundary followed by "--" closes the multipart
			// body.
			out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
			out.flush();
			out.close();
			// getResponseCode sends the request and waits for the status; any code other than 200
			// returns null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtils.e(TAG, "upLoad http " + conn.getResponseCode());
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) != -1) {
				body.write(buf, 0, len);
			}
			is.close();
			// The body is decoded as UTF-8 and trimmed, so a trailing newline from the server does
			// not end up in the path.
			return body.toString("UTF-8").trim();
		} finally {
			// disconnect runs on every exit, including the null return and any thrown exception.
			conn.disconnect();
		}
	}
}
