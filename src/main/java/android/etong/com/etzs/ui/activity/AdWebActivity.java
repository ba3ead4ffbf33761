/*
 * Hosts a WebView screen. The overridable pageTitle and pageUrl supply the header text and the
 * address. onCreate finds the views, sets the title, then configures the WebView and loads the
 * page. Web links stay inside the view and other schemes go to the system. Back steps through page
 * history before closing, and a progress bar tracks loading.
 */
package android.etong.com.etzs.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 网页 (广告、优惠券、学车流程等): extras "Ad_Title" (标题) and "Ad_Url" (网址).
 * Screens that get their page another way override pageTitle()/pageUrl(). With no title the
 * page's own title is shown.
 */
public class AdWebActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Uses the runtime class name, so subclasses log under their own names.
	 */
	private String TAG = getClass().getCanonicalName();
	private LinearLayout mLayBack;
	protected TextView mTvTitle;
	protected WebView mWebView;
	private ProgressBar mProgressBar;
	/**
	 * True when a fixed title was supplied; page titles are then not shown.
	 */
	private boolean mHasTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_web);
		initView();
		// initValue runs before initEvent, so mHasTitle is set before the page loads and reports
		// its own title.
		initValue();
		initEvent();
	}

	/** 标题, or null/"" for the page's own title. */
	protected String pageTitle() {
		return getIntent().getStringExtra("Ad_Title");
	}

	protected String pageUrl() {
		return getIntent().getStringExtra("Ad_Url");
	}

	public void initView() {
		mLayBack = (LinearLayout) findViewById(R.id.code_lay_back);
		mTvTitle = (TextView) findViewById(R.id.code_tv_title);
		mWebView = (WebView) findViewById(R.id.screens_web_view);
		mProgressBar = (ProgressBar) findViewById(R.id.screens_web_progress);
	}

	public void initValue() {
		String title = pageTitle();
		// The text "null" also counts as having no title.
		mHasTitle = !StringUtils.isEmptyOrNull(title);
		if (mHasTitle) {
			mTvTitle.setText(title);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initEvent() {
		mLayBack.setOnClickListener(this);
		// JavaScript and DOM storage are switched on so page scripts and localStorage work.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only http and https URLs load inside the WebView; schemes such as tel: are sent
				// to another app.
				if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);
				} else {
					// tel:, mailto:, 支付宝等交给系统
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
						LogUtils.e(TAG, "no app for " + url);
					}
				}
				// Returning true in both branches stops the WebView from handling the URL itself,
				// because it was handled here.
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
				// The bar hides when progress reaches 100 and shows again while a later page
				// loads.
				mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// A page title fills the header only when no fixed title was given.
				if (!mHasTitle && title != null) {
					mTvTitle.setText(title);
				}
			}
		});
		String url = pageUrl();
		LogUtils.e(TAG, "***** url: " + url);
		// With no URL, or the text "null", the WebView stays blank.
		if (!StringUtils.isEmptyOrNull(url)) {
			mWebView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.code_lay_back) {
			// The header back button steps through page history and closes the screen only from
			// the first page.
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed only when there is history; otherwise default handling runs, which
		// normally finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// destroy releases the WebView's resources before the activity itself is torn down.
		mWebView.destroy();
		super.onDestroy();
	}
}
