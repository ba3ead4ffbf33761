/*
 * Shows a login screen for a phone number and password, and signs in through Business while a
 * spinning dialog is shown. On resume it fills the fields from the "user_spname" preferences and,
 * when both values are present, logs in at once. A successful login saves the number and password
 * back there, fills the Global user fields, calls singinEase and closes the screen. Register and
 * forgot-password both open CodeActivity, differing only in the title extra. Two text watchers
 * remove spaces from the fields as they change.
 */
package android.etong.com.etzs.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.AppSPUtils;
import android.etong.com.etzs.others.utils.NetDetectorUtils;
import android.etong.com.etzs.others.utils.SharePreferencesUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.TGson;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.ui.dialog.RotateDlg;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.Login;
import android.etong.com.etzs.ui.model.UserInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

	private String TAG = getClass().getCanonicalName(); 
	private Context mContext;
	
	private EditText mEtTel;
	private EditText mEtPswd;
	private Button mBtnLogin;
	private Button mBtnRegister;
	private TextView mTvForget;
	
	/**
	 * Set by each request before it starts, and dismissed in that request's callback.
	 */
	private Dialog mShowDlg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The application context, not the activity, serves preferences, resources and most
		// toasts.
		this.mContext = this.getApplicationContext();
		setContentView(R.layout.login);
		
		
		// 变量初始化
		initValue();
		// 控件初始化
		initView();
		// 事件初始化
		initEvent();
		
	}

	/**
	 * Runs after onCreate, so the views looked up in initView already exist here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		String strTel = SharePreferencesUtils.getSP(mContext, "user_spname", "user_tel");
		if(false == StringUtils.isEmptyOrNull(strTel)){
			mEtTel.setText(strTel);
			mEtTel.setSelection(strTel.length());
		}
		
		
		String strPswd = SharePreferencesUtils.getSP(mContext, "user_spname", "user_pswd");
		if(false == StringUtils.isEmptyOrNull(strPswd)){
			mEtPswd.setText(strPswd);
		}
		
		// Both saved values are needed for an automatic login; the text is read back from the
		// fields, which the watchers may have changed.
		if(false == StringUtils.isEmptyOrNull(strTel) && false == StringUtils.isEmptyOrNull(strPswd)){
			UserInfo info = new UserInfo();
			info.mTel = mEtTel.getText().toString();
			info.mPswd = mEtPswd.getText().toString();
			login(info);
		}
		
	}

	public void initValue() {
		
	}

	public void initView() {
		mEtTel = (EditText)findViewById(R.id.login_et_tel);
		mEtPswd = (EditText)findViewById(R.id.login_et_password);
		mBtnLogin = (Button)findViewById(R.id.login_btn_login);
		mBtnRegister = (Button)findViewById(R.id.login_btn_register);
		mTvForget = (TextView)findViewById(R.id.login_tv_forget_pswd);
	}

	public void initEvent() {
		mBtnLogin.setOnClickListener(this);
		mBtnRegister.setOnClickListener(this);
		mTvForget.setOnClickListener(this);
		mEtTel.addTextChangedListener(new EditChangedListenerTel());
		mEtPswd.addTextChangedListener(new EditChangedListener());
	}
	
	/**
	 * Checks run in order: empty number, then empty password, then no network; each shows a toast
	 * and sends no request.
	 */
	public void login(final UserInfo info){
		if(StringUtils.isEmptyOrNull(info.mTel)){
			ToastUtils.ToastStr(mContext, "手机号码不能为空");
		}else if(StringUtils.isEmptyOrNull(info.mPswd)){
			ToastUtils.ToastStr(mContext, "密码不能为空");
		}else{
			// The saved push ID goes with the login request.
			String pushID = SharePreferencesUtils.getSP(mContext, "phone_push_id_spname", "phone_push_id");
			info.mDevPushID = pushID;
			if(!NetDetectorUtils.detect(getApplicationContext())) {
				ToastUtils.ToastStr(this, getApplicationContext().getResources().getString(R.string.no_network_prompt));
			} else {
				mShowDlg = RotateDlg.showDlg(this); 
				mShowDlg.show(); 
			    Business.getInstance().login(mContext, false, info, new OnNetRequestListener(){
					@Override
					public void OnResult(int flag, Object obj) {
						if(null != mShowDlg) {
							mShowDlg.dismiss();
						}
						// A flag of 0 means success, and obj is then a JSON string.
						if(0 == flag){
							Login login = TGson.fromJson((String)obj, Login.class);
							// The name, ID and avatar all come from the first entry of the data
							// array.
							String stuName = login.data[0].realname;
							//登陆IM
							Business.getInstance().singinEase(info.mTel, info.mPswd);
							
							AppSPUtils.setValueToPrefrences(LoginActivity.this, "name", stuName);
							
							Global.STU_ID = login.data[0].id;
							
							if(!StringUtils.isEmptyOrNull(login.data[0].head)){
								// For example, a head of "../img/a.jpg" becomes "/img/a.jpg" and
								// is appended to Global.IMG_HEADER_PLACE.
								String temp = login.data[0].head.replace("..", "");
								String s = Global.IMG_HEADER_PLACE + temp;
								Global.IMG_HEADER_STUDENT = Global.IMG_HEADER_PLACE + temp;
							}

							// 登陆成功, 保存账号密码
							Global.USER_LOGIN_STATUS = true;
							Global.USER_LOGIN_NAME = login.data[0].realname;
							
							// These saved values are what onResume reads to log in again
							// automatically.
							SharePreferencesUtils.setSP2Str(mContext, "user_spname", "user_tel", info.mTel);
							SharePreferencesUtils.setSP2Str(mContext, "user_spname", "user_pswd", info.mPswd);
							
							finish();
							
						}else{
							// Counts failures in its own "FLAG_LOGIN" file, used only to choose
							// which message to show.
							SharedPreferences mSp= mContext.getSharedPreferences("FLAG_LOGIN", Context.MODE_PRIVATE);
							int count = mSp.getInt("FLAG_LOGIN", 0);
							// Only the first failure ever shows the prompt to register; it stores
							// 1, so every later failure shows the server's message, which is in
							// obj.
							if(count == 0){
								SharedPreferences.Editor editor = mSp.edit();
								editor.putInt("FLAG_LOGIN", 1);
								editor.commit();
								ToastUtils.ToastStr(LoginActivity.this, "请点[注册]进行先注册");
							}else{
								ToastUtils.ToastStr(mContext, (String)obj);
							}
							
						}
					}
			    });
			}
		}
	}
	
	/**
	 * Uses a separate Business call and closes the screen whatever the result.
	 */
	private void oneYuanLogin(String phone,String pswd){
		mShowDlg = RotateDlg.showDlg(this); 
		mShowDlg.show();
		Business.getInstance().oneYuanLogin(phone, pswd, mContext, false, new OnNetRequestListener() {
			
			@Override
			public void OnResult(int flag, Object obj) {
				if(null != mShowDlg) {
					mShowDlg.dismiss();
				}
				finish();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.login_btn_login:
				UserInfo info = new UserInfo();
				// Trimming here removes only leading and trailing whitespace; the watchers already
				// remove inner spaces.
				info.mTel = mEtTel.getText().toString().trim();
				info.mPswd = mEtPswd.getText().toString().trim();
				login(info);
				break;
			case R.id.login_btn_register:
				
				Intent intentRegister = new Intent();
				// The same extra key is used for register and reset, and CodeActivity tells them
				// apart by the string value.
				intentRegister.putExtra("intent_detail_to_intro", mContext.getResources().getString(R.string.register));
				intentRegister.setClass(this, CodeActivity.class);
				startActivity(intentRegister);
				
				break;
			case R.id.login_tv_forget_pswd:

				Intent intentForget = new Intent();
				intentForget.putExtra("intent_detail_to_intro", mContext.getResources().getString(R.string.reset_pswd));
				intentForget.setClass(this, CodeActivity.class);
				startActivity(intentForget);
				break;
				
		}
	}
	
	
	/**
	 * Removes spaces from the password field.
	 */
	private class EditChangedListener implements TextWatcher {
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {


			// Splitting on a space and joining the pieces deletes every space; for example, "ab c"
			// becomes "abc".
			String str [] = s.toString().split(" ");
			String str1 = "";
			//遍历字符数组，得到最后的字符串
			for(int i = 0; i < str.length; i++){

				str1 +=str[i];

			}
			// Calling setText runs this method again, but the new text has no spaces, so the
			// second pass changes nothing and the loop stops.
			if(s.toString().contains(" ")){
				mEtPswd.setText(str1);
				// Earlier text has already had its spaces removed, so spaces can only be in the
				// newly inserted part. The cursor goes back to where that part began, which is
				// still inside the shorter text.
				mEtPswd.setSelection(start);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
	
	
	/**
	 * Does the same for the phone number field, with the same rules and the same cursor handling.
	 */
	private class EditChangedListenerTel implements TextWatcher {
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {


			String str [] = s.toString().split(" ");
			String str1 = "";
			//遍历字符数组，得到最后的字符串
			for(int i = 0; i < str.length; i++){

				str1 +=str[i];

			}
			if(s.toString().contains(" ")){
				mEtTel.setText(str1);
				mEtTel.setSelection(start);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
}
