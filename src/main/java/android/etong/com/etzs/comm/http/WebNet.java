/*
 * Builds server URLs and runs blocking HTTP GET and POST requests through one lazily created
 * Apache HttpClient shared by the process. Callers get the singleton from getInstance, whose
 * constructor fills the static timeout parameters. They then pass a URL built by getWebUrl to
 * requestGet, requestPost or requestPostParam. Each request returns the response body decoded as
 * UTF-8 on status 200, and null on any other status or on any exception.
 */
package android.etong.com.etzs.comm.http;

import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.ui.global.Global;

import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class WebNet {

	private String TAG = this.getClass().getCanonicalName();
	private static WebNet instance;
	/**
	 * Base URL that getWebUrl puts in front of every path, in both test and normal mode.
	 */
	public static String mStrWebBaseUrl = "http://host.example";
	// 测试网址与正式网址
	public static boolean mTestFlag = false;
	public static String mTestBaseWebUrl = "http://host.example";
	// 真是的网址
	public static String mRealBaseWebUrl = "http://host.example";
	private static HttpClient client;
	private final static String CHARSET_NAME_DEFAULT = "UTF-8";
	private static HttpParams mHttpParams;

	/**
	 * Sets a socket read timeout of 15000 ms and a connection timeout of 30000 ms; getHttpClient
	 * reads these params once, when it first builds the shared client.
	 */
	private WebNet() {
		mHttpParams = new BasicHttpParams();
		HttpConnectionParams.setSoTimeout(mHttpParams, 15000);
		HttpConnectionParams.setConnectionTimeout(mHttpParams, 30000);
	}

	public static WebNet getInstance() {
		if (instance == null) {
			instance = new WebNet();
		}
		return instance;
	}

	/**
	 * Joins the base URL, an environment segment and the given path; for example getWebUrl("a")
	 * with mTestFlag false gives mStrWebBaseUrl + "/etxcweb/etweb/a". With mTestFlag true the
	 * segment is "/etxcweb/testforetweb/", and every call also overwrites the four Global image
	 * URL fields.
	 */
	public static String getWebUrl(String url) {
		StringBuilder sbUrl;
		if (mTestFlag) {
			// 测试图片网址
			Global.IMG_HEADER_PLACE = "http://host.example"
					+ "/etxcweb/testforetweb";
			Global.IMG_HEADER_HEAD = "http://host.example"
					+ "/etxcweb/testforetweb";
			Global.IMG_HEADER_UPLOAD_HEAD = "http://host.example"
					+ "/etxcweb/testforetweb/Base/head";
			Global.IMG_HEADER_DRIVER = "http://host.example"
					+ "/etxcweb/testforetweb/Base/driver";
			sbUrl = new StringBuilder(mStrWebBaseUrl
					+ "/etxcweb/testforetweb/");
		} else {
			sbUrl = new StringBuilder(mStrWebBaseUrl + "/etxcweb/etweb/");
		}
		sbUrl.append(url);
		return sbUrl.toString();
	}

	/**
	 * Only instance methods reach this, so the constructor has already created mHttpParams. The
	 * proxy system properties are read only when the client is first built, so later changes do
	 * not reach the cached client; a missing proxy port defaults to 80.
	 */
	private static HttpClient getHttpClient() {
		if (client == null) {
			if (System.getProperty("http.proxyHost") != null) {
				mHttpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(System.getProperty("http.proxyHost"),
						Integer.parseInt(System.getProperty("http.proxyPort", "80"))));
			}
			client = new DefaultHttpClient(mHttpParams);
		}
		return client;
	}
	
	public String requestGet(String url) {
		LogUtils.e(TAG, "**** Get_URL: " + url);
		HttpGet httpGet = new HttpGet(url);
		String strResult = null;
		HttpResponse httpResponse ;
		try {
			HttpClient httpClient = getHttpClient();
			httpResponse = httpClient.execute(httpGet);
			// Only status 200 yields a body; any other status leaves strResult null, the same
			// result as a failed connection.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				strResult = EntityUtils.toString(httpResponse.getEntity(),CHARSET_NAME_DEFAULT);
				LogUtils.e(TAG, "**** Get_Success: " + strResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strResult;
	}
	
	public String requestPostParam(String url, List<NameValuePair> listParam) {
		HttpPost httpPost = new HttpPost(url);
		String strResult = null;
		HttpResponse httpResponse;
		try {
			// Sends the parameters as a UTF-8 form-encoded body; unlike the other two requests,
			// this one logs neither the URL nor the result.
			httpPost.setEntity(new UrlEncodedFormEntity(listParam,CHARSET_NAME_DEFAULT));
			HttpClient httpClient = getHttpClient();
			httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				strResult = EntityUtils.toString(httpResponse.getEntity(),CHARSET_NAME_DEFAULT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strResult;
	}

	public String requestPost(String url) {
		LogUtils.e(TAG, "**** Post_URL: " + url);
		// Sends no request body, so any parameters must already be in the URL.
		HttpPost httpPost = new HttpPost(url);
		String strResult = null;
		HttpResponse httpResponse;
		try {
			HttpClient httpClient = getHttpClient();
			httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				strResult = EntityUtils.toString(httpResponse.getEntity(),CHARSET_NAME_DEFAULT);
				LogUtils.w(TAG, "**** Post_Success: " + strResult);
			}
		} catch (Exception e) {
			LogUtils.w(TAG, "**** Post_Exception ****");
			e.printStackTrace();
		}
		return strResult;
	}
}
