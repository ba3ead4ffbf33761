/*
 * Hosts the shop web page in a WebView and lets the page start a native payment through the
 * JavaScript bridge named myObj. jsToAndroid runs only while the last started page has the same
 * host as mUrl. It parses the page's JSON into JsPayinfos, keeps it in mJsInfo and opens
 * JsPayActivity. A result code of 1, or a WEI_PAY_SUCCESS broadcast with flag "2", then loads
 * mJsInfo.data.back_url in the WebView. Load progress travels from the chrome client through
 * handler to the progress bar. Both the back key and the back button step through web history
 * before closing.
 */
package android.etong.com.etzs.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.TGson;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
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

/** 一元购商城 */
public class OneYuanShopActivity extends BaseActivity implements View.OnClickListener{
	private String TAG=getClass().getCanonicalName();
	private Context mContext;
	private LinearLayout mLayBack,mLayRight;
	private TextView mTvTitle;
	private ProgressBar progressBar;
	private WebView mWebView;
	private String mUrl="http://shop.example";
	private ImageView mIvRight;
	private JsPayinfos mJsInfo;
	/**
	 * Written in onPageStarted on the main thread and read from JavascriptInterface methods, which
	 * WebView calls on a separate thread, hence volatile.
	 */
	private volatile String mPageUrl;
	/**
	 * Sent with the payment request; onActivityResult checks only the result code, not this value.
	 */
	private int requestCode = 0;
	/**
	 * Message code for progress updates; it is the same number as a finished load, but the two are
	 * unrelated.
	 */
	private static final int LOADING = 100;
	
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this.getApplicationContext();
		setContentView(R.layout.activity_one_yuan_gou);
		// Cookies are enabled before any page is loaded so the shop session can persist.
		CookieManager.getInstance().setAcceptCookie(true);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerRecei();
		initView();
		initValue();
		initEvent();
	}
	@Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(weiPayReceiver);
	}
	
	public void initView(){
		mLayBack = (LinearLayout) findViewById(R.id.code_lay_back);
		mLayRight= (LinearLayout) findViewById(R.id.code_lay_right);
		mIvRight= (ImageView) findViewById(R.id.top_right_iv_share);
		mIvRight.setImageResource(R.drawable.exit_right);
		mLayRight.setVisibility(View.VISIBLE);
		mTvTitle = (TextView) findViewById(R.id.code_tv_title);
		mWebView= (WebView) findViewById(R.id.webView_one_gou);
		progressBar = (ProgressBar) findViewById(R.id.progressBar_one_gou);
		progressBar.setVisibility(View.GONE);
	}
	
	public void initValue(){
		mTvTitle.setText(mContext.getResources().getString(R.string.apply_chou));
	}
	
	public void initEvent(){
		mLayBack.setOnClickListener(this);
		mLayRight.setOnClickListener(this);
		
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		/** 初始化 JS */
 		mWebView.getSettings().setJavaScriptEnabled(true);
 		mWebView.getSettings().setSupportZoom(true);
 		mWebView.getSettings().setBuiltInZoomControls(true);
 		mWebView.getSettings().setAllowFileAccess(true);
 		mWebView.setWebViewClient(new WebViewClient(){
 			@Override
 			public boolean shouldOverrideUrlLoading(WebView view, String url) {
 				// Every link opens inside this WebView; returning true tells WebView the load has
 				// already been handled.
 				view.loadUrl(url);
 				return true;
 			}
 			@Override
 			public void onPageStarted(WebView view, String url, Bitmap favicon) {
 				// Records the page being loaded so isShopPage can gate the JavaScript bridge.
 				mPageUrl = url;
 				super.onPageStarted(view, url, favicon);
 			}
 			@Override
 			public void onPageFinished(WebView view, String url) {
 				super.onPageFinished(view, url);
 			}
 		});
 		
 		mWebView.setWebChromeClient(new WebChromeClient() {
 			@Override
 			public void onProgressChanged(WebView view, int newProgress) {
 				/** 如果进度条隐藏了 */
 				if(progressBar.getVisibility()!=View.VISIBLE){
 					progressBar.setVisibility(View.VISIBLE);
 				}
				Message message = new Message();
				message.what = LOADING;
				message.arg1 = newProgress;
				handler.sendMessage(message);
 			}
 			@Override
 			public void onReceivedTitle(WebView view, String title) {
 				if(title!=null){
 					if(null!=mTvTitle){
 					}
 				}
 			}
 			public void openFileChooser(ValueCallback<Uri> uploadMsg,String acceptType, String capture) {
 				openFileChooser(uploadMsg);
 			}
 			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
 				openFileChooser(uploadMsg);
 			}
 			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
 			}
 		});
 		
		if(mUrl!=null){
			mWebView.loadUrl(mUrl);
		}
		
 		try{
			// Exposed to page scripts as window.myObj; any exception from registration is
			// swallowed.
			mWebView.addJavascriptInterface(new JavaScriptObject(mContext),"myObj");
 		}catch(Exception e){
 		}
 			
	}
	
	/** 支付成功的广播 */
	private BroadcastReceiver weiPayReceiver=new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only flag "2" reloads, and only after a payment request has set mJsInfo.
			if(intent.getAction().equals("WEI_PAY_SUCCESS")){
				String flag=intent.getStringExtra("WEI_FLAG");
				if(flag.equals("2")){
					if(mJsInfo!=null){
						mWebView.loadUrl(mJsInfo.data.back_url);
					}
				}
			}
		}
	};
	private void registerRecei(){	
		/** 注册支付成功的广播 */
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("WEI_PAY_SUCCESS");
		registerReceiver(weiPayReceiver, intentFilter);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Result code 1 from the payment screen sends the page to the back_url of the last
	    // request.
	    switch (resultCode) {
	    // 支付返回
		case 1:
			if (mJsInfo != null) {
    			mWebView.loadUrl(mJsInfo.data.back_url);
    		}
	        break;
		}
	}	
	
	/** 监听 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.code_lay_back:
			// Steps back through web history and closes only when there is none left.
			if(mWebView.canGoBack()){
				mWebView.goBack();
			}else{
				finish();
			}
			break;
		case R.id.code_lay_right:
			/** 点击叉叉 直接结束一元夺宝*/
			finish();
			break;
		default:
			break;
		}
	}
	
	/** JS 上调用 */
	public class JavaScriptObject {
		Context mContxt;
		public JavaScriptObject(Context mContxt) {
			this.mContxt = mContxt;
		}
		@JavascriptInterface
		public void jsToAndroid(String str) {
			LogUtils.e(TAG, "********* jsToAndroid: "+str);
			if(!isShopPage(mPageUrl)){
				return;
			}
			if(!StringUtils.isEmptyOrNull(str)){
				/** 解析数据 */
				JsPayinfos info = TGson.fromJson(str, JsPayinfos.class);
				// JSON without data is ignored, and any earlier mJsInfo is kept.
				if(null == info.data){
					return;
				}
				mJsInfo = info;
				/** 跳转到支付 */
				Intent intentJs = new Intent();
				intentJs.setClass(OneYuanShopActivity.this,JsPayActivity.class);
				intentJs.putExtra("intent_detail_to_intro_con",mJsInfo);
				startActivityForResult(intentJs, requestCode);
			}
		}
		@JavascriptInterface
		public void jsToALogin(String str) {
			LogUtils.e(TAG, "********* jsToALogin: "+str);
			if(!StringUtils.isEmptyOrNull(str)){
		    }
		}
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADING:
				// 设置进度条
				progressBar.setProgress(msg.arg1);
				// Values of 100 or more mean loading finished, so the bar is hidden until the next
				// progress event.
				if (msg.arg1 >= 100) {
					progressBar.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};
	
	private boolean isShopPage(String url){
		// False when either URL is null; otherwise compares only the host parts,
		// case-insensitively, and a URL with no host never matches.
		if(url==null || mUrl==null){
			return false;
		}
		String host=Uri.parse(url).getHost();
		String shopHost=Uri.parse(mUrl).getHost();
		return host!=null && host.equalsIgnoreCase(shopHost);
	}
	
	private boolean mLoginFlag=false;
	/** 自动登录  */
	private void oneYuanLogin(String name,String pswd){
		Business.getInstance().oneYuanLogin(name,pswd, mContext,false, new OnNetRequestListener() {
			@Override
			public void OnResult(int flag, Object obj) {
				if(0==flag){
					mLoginFlag=true;
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With web history, the back key goes back one page instead of closing the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
