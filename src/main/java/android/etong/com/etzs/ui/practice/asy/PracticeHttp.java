/*
 * Sends requests to the base URL from AndroidServerFactory plus a script name and returns the
 * trimmed UTF-8 body, or null. send passes "load" or "over" to the caller's handler as obj, with
 * what set to 1.
 */
package android.etong.com.etzs.ui.practice.asy;

import android.etong.com.etzs.ui.practice.api.AndroidServerFactory;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Requests of the practice tasks to the practice server (AndroidServerFactory), and their
 * "load"/"over" messages (what = 1) to the caller's handler.
 */
class PracticeHttp {

	/** GET (params null) or form POST of name/value pairs; returns the body, or null on failure. */
	static String request(String script, String... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(AndroidServerFactory.getBaseUrl() + script).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// With no arguments the request stays a GET. Otherwise the arguments are sent as an
			// url-encoded POST form.
			if (params.length > 0) {
				StringBuilder form = new StringBuilder();
				// Arguments are read as name/value pairs, and a trailing unpaired name is ignored.
				// For example, five arguments give two pairs. A null value is sent as an empty
				// string.
				for (int i = 0; i + 1 < params.length; i += 2) {
					if (form.length() > 0) {
						form.append('&');
					}
					form.append(URLEncoder.encode(params[i], "UTF-8")).append('=')
							.append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
				}
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200 returns null without reading the body, and finally still
			// disconnects.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8").trim();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	static void send(Handler handler, String what) {
		// A null handler is allowed; in that case no message is sent.
		if (handler != null) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = what;
			handler.sendMessage(msg);
		}
	}
}
