/*
 * Hosts an insurance web page in a WebView and bridges its payment flow to native screens. Page
 * script calls jsToAndroid on the object exposed as myObj with order JSON, which is mapped into
 * mJsInfo and handed to JsPayActivity for a result. When payment completes, the WebView loads the
 * back_url in mJsInfo. Completion arrives either through onActivityResult with result code 1 or
 * through a WEI_PAY_SUCCESS broadcast with WEI_FLAG "2". Payment-app scheme links go to external
 * apps, http(s) links stay in the WebView, and back steps through page history before closing.
 */
package android.etong.com.etzs.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.TGson;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.InsuranceInfos;
import android.etong.com.etzs.ui.model.JsPayinfo;
import android.etong.com.etzs.ui.model.JsPayinfos;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 保单web
 * 
 *
 */
public class InsuranceWebActivity extends BaseActivity implements View.OnClickListener{

	private String TAG = getClass().getCanonicalName();
	private Context mContext;
	private LinearLayout mLayBack,mLayRight;
	private TextView mTvTitle;
	private WebView mWebView;
	private ImageView mIvRight;
	/**
	 * Start page, set in onCreate before initEvent loads it.
	 */
	private String mUrl;
	/**
	 * Payment info from the last jsToAndroid call. It is written on the JavaScript bridge thread
	 * and read by the broadcast receiver and by onActivityResult to find back_url. It stays null
	 * until the page sends info.
	 */
	private JsPayinfos mJsInfo;
	/**
	 * Message.what value used for progress updates sent to handler.
	 */
	private static final int LOADING = 100;
	/**
	 * Request code for JsPayActivity; onActivityResult switches on resultCode only.
	 */
	private int requestCode = 0;
	// webView进度条
	private ProgressBar progressBar;

	@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getApplicationContext();
		setContentView(R.layout.activity_one_yuan_gou);
		mUrl = "https://insurance.example/etxcweb/etweb/share/insurance.html";
		CookieManager.getInstance().setAcceptCookie(true);
		// The receiver is registered here and unregistered in onDestroy, pairing one register with
		// one unregister per instance.
		registerRecei();
		initView();
		initValue();
		initEvent();
	}

	private BroadcastReceiver weiPayReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads the back page only for WEI_FLAG "2", and only once mJsInfo exists, that is,
			// after the page has sent payment info.
			if(intent.getAction().equals("WEI_PAY_SUCCESS")){// 微信支付成功广播
				String falg = intent.getStringExtra("WEI_FLAG");
				if(falg.equals("2")){
					if(null!=mJsInfo){
						mWebView.loadUrl(mJsInfo.data.back_url);
					}
				}
			}
		}
	};

	/**
	 * 注销广播
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(weiPayReceiver);
	}

	public void initView(){
		mLayBack = (LinearLayout)findViewById(R.id.code_lay_back);
		mLayRight = (LinearLayout)findViewById(R.id.code_lay_right);
		mIvRight = (ImageView)findViewById(R.id.top_right_iv_share);
		mIvRight.setImageResource(R.drawable.exit_right);
		// The right area shows an exit icon and closes the activity outright, while the back area
		// steps back through web history first.
		mLayRight.setVisibility(View.VISIBLE);
		mTvTitle = (TextView)findViewById(R.id.code_tv_title);
		mWebView = (WebView)findViewById(R.id.webView_one_gou);
		progressBar = (ProgressBar) findViewById(R.id.progressBar_one_gou);
		// Hidden until the first progress callback makes it visible.
		progressBar.setVisibility(View.GONE);
	}

	public void initValue(){
		mTvTitle.setText(mContext.getResources().getString(R.string.insurance));

	}

	@SuppressWarnings("deprecation")
	public void initEvent(){
		mLayBack.setOnClickListener(this);
		mLayRight.setOnClickListener(this);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// JavaScript must be on for the page to call the myObj bridge.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Routes every navigation to the activity's own method, which returns true in each
				// case, so the WebView never loads a URL by itself.
				return InsuranceWebActivity.this.shouldOverrideUrlLoading(view, url);
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

		});

		// 设置WevChromeClient
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// 当前加载的页面 进度
				if (InsuranceWebActivity.this.progressBar.getVisibility() != View.VISIBLE) {
					progressBar.setVisibility(View.VISIBLE);
				}

				Message message = new Message();
				message.what = LOADING;
				message.arg1 = newProgress; // 当前进度
				handler.sendMessage(message);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (title != null) {
					if (InsuranceWebActivity.this.mTvTitle != null) {

					}
				}
			}

			// The three openFileChooser variants collapse into the one-argument form, whose body
			// is empty.
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
										String acceptType, String capture) {

				openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
										String acceptType) {
				openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsgs) {

			}
		});

		if(null!=mUrl){
			mWebView.loadUrl(mUrl);
		}
		try {

			// Exposes JavaScriptObject to page script under the name myObj; any exception thrown
			// while adding it is swallowed.
			mWebView.addJavascriptInterface(new JavaScriptObject(mContext),
					"myObj");

		} catch (Exception e) {
		}

	}
	
	private void registerRecei(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("WEI_PAY_SUCCESS");
		registerReceiver(weiPayReceiver, intentFilter);
	}

	/*
	 * 通过回调获取
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 from JsPayActivity means payment completed; the WebView then opens
		// back_url if payment info was received.
		switch (resultCode) {
			case 1:// 支付完成
				if(null!=mJsInfo)
					mWebView.loadUrl(mJsInfo.data.back_url);
				break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.code_lay_back:
				// Back steps through web history before leaving the activity.
				if(mWebView.canGoBack()){
					mWebView.goBack();
				}else{
					finish();
				}
				break;

			case R.id.code_lay_right:
				finish();
				break;
		}

	}
	// 一元购的登录
	private void oneYuanLogin(String username ,String password){
		// mLoginFlag is set only on flag 0; other flags leave it unchanged.
		Business.getInstance().oneYuanLogin(username, password, mContext, false, new OnNetRequestListener() {
			@Override
			public void OnResult(int flag, Object obj) {
				if(flag == 0){
					mLoginFlag = true;
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false after goBack keeps the activity open. With no history, the key goes to
		// default handling, which closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// URLs with the alipays: or alipay prefix are opened by an external app through
		// ACTION_VIEW. If no app can take them, the thrown exception leads to a dialog offering a
		// download page.
		if (url.startsWith("alipays:") || url.startsWith("alipay")) {
			try {
				startActivity(new Intent("android.intent.action.VIEW",
						Uri.parse(url)));
			} catch (Exception e) {
				new AlertDialog.Builder(InsuranceWebActivity.this)
						.setMessage("未检测到支付宝客户端，请安装后重试。")
						.setPositiveButton("立即安装",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										Uri alipayUrl = Uri.parse("https://d.alipay.com");
										startActivity(new Intent("android.intent.action.VIEW",
												alipayUrl));
									}
								}).setNegativeButton("取消", null).show();
			}
		} else if (url.startsWith("http") || url.startsWith("https")) {
			// The http test also matches https, since every https URL starts with http, so these
			// stay in this WebView. Other schemes are ignored.
			view.loadUrl(url);
		}
		return true;

	}

	private boolean mLoginFlag = false;
	public class JavaScriptObject {
		Context mContxt;

		public JavaScriptObject(Context mContxt) {
			this.mContxt = mContxt;
		}

		@JavascriptInterface
		public void jsToAndroid(String json) {
			LogUtils.e(TAG, "********* jsToAndroid: " + json);
			if(!StringUtils.isEmptyOrNull(json)){
				// The JSON is parsed as InsuranceInfos; without an info block the call returns
				// without doing anything.
				InsuranceInfos mInsInfo = TGson.fromJson(json, InsuranceInfos.class);
				if(null == mInsInfo.info){
					return;
				}
				// Copies fee, order number and description into a JsPayinfo wrapped in JsPayinfos,
				// the form JsPayActivity receives under the intent_detail_to_intro_con extra.
				mJsInfo = new JsPayinfos();
				mJsInfo.code = mInsInfo.ret;
				mJsInfo.message = mInsInfo.message;
				JsPayinfo PayMes = new JsPayinfo();
				PayMes.addmoney = mInsInfo.info.fee;
				PayMes.ordercode = mInsInfo.info.order_num;
				PayMes.describe = mInsInfo.info.description;
				mJsInfo.data = PayMes;
				Intent intentJs = new Intent();
				intentJs.setClass(InsuranceWebActivity.this, JsPayActivity.class);
				intentJs.putExtra("intent_detail_to_intro_con", mJsInfo);
				startActivityForResult(intentJs, requestCode);
			}
		}
		// 网页JS调一元购的登录
		@JavascriptInterface
		public void jsToALogin(String str) {
			// login data is not written to the log
			LogUtils.e(TAG, "********* jsToALogin");
			if (!StringUtils.isEmptyOrNull(str)) {
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs on the thread whose looper the handler captured when the activity was
			// constructed, so progress bar updates happen there.
			switch (msg.what) {
				case LOADING:
					progressBar.setProgress(msg.arg1);
					// Example: progress 60 sets the bar to 60 and leaves it visible; 100 fills it
					// and hides it.
					if (msg.arg1 >= 100) {
						// 加载完毕
						progressBar.setVisibility(View.GONE);

					}
					break;

				default:
					break;
			}
		};
	};
}
