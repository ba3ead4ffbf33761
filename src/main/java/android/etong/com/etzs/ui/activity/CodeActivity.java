/*
 * A single screen handles both registration and password reset with an SMS code, and the title
 * string in the launching intent picks which one. The mode is kept as the next button's text. The
 * code button and the next button both compare that text with the register and reset_pswd strings
 * to choose SMS type "1" or "2" and to call register or forgetPswd. A successful code request
 * records the phone number and starts codeThread, which counts down 60 seconds through mHandle
 * messages and then re-enables the code button. Submission goes out only after local checks,
 * including that the phone matches the number that received the code.
 */
package android.etong.com.etzs.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.NetDetectorUtils;
import android.etong.com.etzs.others.utils.SharePreferencesUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.ui.dialog.RotateDlg;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.UserInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 *	验证码界面
 */
public class CodeActivity extends BaseActivity implements View.OnClickListener {

	/*root*/
	private LinearLayout mLayBack;
	private LinearLayout mLayContact;
	private TextView mTvTitle;
	private EditText mEtTel;
	private EditText mEtCode;
	private Button mBtnCode;
	private EditText mEtPswd;
	private EditText mEtRePswd;
	private Button mBtnNext;
	private CheckBox mCB;
	private EditText mEtTuiJian;

	/*General*/
	private Context mContext;

	/*SMS*/
	private String mSMSTel;

	private String mPswd;

	/**
	 * Spinner for register and reset requests; it is null-checked before dismissal in the
	 * callbacks.
	 */
	private Dialog mShowDlg;

	/*Thread*/
	private boolean mThreadFlag;
	/**
	 * Current countdown thread; both the thread itself and message 2 set it back to null when the
	 * count ends.
	 */
	private codeThread mCoThread;
	/**
	 * Created during field initialization on the main thread, so it handles messages there and may
	 * update mBtnCode; codeThread posts to it.
	 */
	private mHandle mHandler = new mHandle();
	private ProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.code);
		mContext = getApplicationContext();
		initView();
		initValue();
		initEvent();
	}

	/**
	 * Set true when a countdown reaches zero.
	 */
	private boolean mFirFlag = false;	/*是否第一次发送SMS*/

	public void initValue() {

		/*可见发送验证码标题*/
		mTvTitle.setText(mContext.getResources().getString(R.string.code_title));		/*显示发送验证码的标题*/

		/*获取跳转参数*/
		Intent intent = this.getIntent();
		if (intent != null) {

			/*获取跳转到验证码的标题*/
			String title = intent.getStringExtra("intent_detail_to_intro");
			// The launcher must supply this extra. A register title shows the referral-code field,
			// a reset_pswd title hides it, and any other title leaves the button text as laid out,
			// in which case neither button later matches a mode.
			if (title.equals(mContext.getResources().getString(R.string.register))) {
				/*注册界面*/
				mBtnNext.setText(mContext.getResources().getString(R.string.register));
				mEtTuiJian.setVisibility(View.VISIBLE);
			} else if (title.equals(mContext.getResources().getString(R.string.reset_pswd))) {
				/*找回密码*/
				mBtnNext.setText(mContext.getResources().getString(R.string.reset_pswd));
				mEtTuiJian.setVisibility(View.GONE);
			}
		}
	}


	public void initView() {

		/*root*/
		mLayBack		= (LinearLayout) this.findViewById(R.id.code_lay_back);
		mLayContact		= (LinearLayout) this.findViewById(R.id.code_lay_contract);
		mTvTitle		= (TextView) this.findViewById(R.id.code_tv_title);
		mEtTel			= (EditText) this.findViewById(R.id.code_et_tel);
		mEtCode			= (EditText) this.findViewById(R.id.code_et_sms);
		mBtnCode		= (Button) this.findViewById(R.id.code_btn_sms);
		mEtPswd			= (EditText) this.findViewById(R.id.code_et_pswd);
		mEtRePswd		= (EditText) this.findViewById(R.id.code_et_repswd);
		mBtnNext		= (Button) this.findViewById(R.id.code_btn_next);
		mCB 			= (CheckBox) this.findViewById(R.id.code_checkbox_contract);
		mEtTuiJian 		= (EditText) this.findViewById(R.id.code_et_tuijianma);

	}

	public void initEvent() {

		mBtnCode.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
		mLayBack.setOnClickListener(this);
		mLayContact.setOnClickListener(this);
	}

	/**
	 * 获取短信验证码
	 */
	public void getCode(String type) {

		final String tel = mEtTel.getText().toString();
		// An empty number or a missing network only shows a toast; the countdown starts only in
		// the success callback.
		if (!StringUtils.isEmptyOrNull(tel)) {

			if (!NetDetectorUtils.detect(this.getApplicationContext())) {

				ToastUtils.ToastStr(CodeActivity.this,
						this.getApplicationContext().getResources().getString(R.string.no_network_prompt));

			} else {

				Business.getInstance().netGetCode(
						mContext,
						false,
						tel,
						type,
						new OnNetRequestListener() {

							@Override
							public void OnResult(int flag, Object obj) {
								if (flag == 0) {
									/*获取SMS*/
									mSMSTel = tel;			/*记录发送SMS的手机号码*/

									/*获取SMS成功后*/
									mBtnCode.setClickable(false);		/*不可重复点击*/
									mThreadFlag = true;					/*开启线程*/
									mCoThread = new codeThread();
									mCoThread.start();

								} else {
									ToastUtils.ToastStr(mContext, (String) obj);
								}
							}
						});
			}
		} else {
			ToastUtils.ToastStr(mContext, mContext.getResources().getString(R.string.tel_lack));
		}
	}

	/**
	 * 注册
	 */
	public void register(final UserInfo info) {

		/*获取推送ID*/
		String pushID = SharePreferencesUtils.getSP(
				mContext,
				"phone_push_id_spname",
				"phone_push_id");
		// The push ID saved in shared preferences is sent along with the registration.
		info.mDevPushID = pushID;

		if (!NetDetectorUtils.detect(this.getApplicationContext())) {

			ToastUtils.ToastStr(CodeActivity.this,
					this.getApplicationContext().getResources().getString(R.string.no_network_prompt));

		} else {

			//注册到网络后
			mShowDlg = RotateDlg.showDlg(CodeActivity.this);
			mShowDlg.show();
			Business.getInstance().register(
					mContext,
					false,
					info,
					new OnNetRequestListener() {
						@Override
						public void OnResult(int flag, Object obj) {
							if (mShowDlg != null) {
								mShowDlg.dismiss();
							}
							if (flag == 0) {

								//保存账号密码
								SharePreferencesUtils.setSP2Str(mContext, "user_spname",
										"user_tel", info.mTel);
								SharePreferencesUtils.setSP2Str(mContext, "user_spname",
										"user_pswd", info.mPswd);
								finish();

							} else {
								ToastUtils.ToastStr(mContext, (String) obj);
							}
						}
					});
		}
	}

	/**
	 * 忘记密码
	 */
	public void forgetPswd(final String tel, final String smsCode, final String pswd) {

		if (!NetDetectorUtils.detect(this.getApplicationContext())) {
			ToastUtils.ToastStr(CodeActivity.this,
					this.getApplicationContext().getResources().getString(R.string.no_network_prompt));
		} else {
			mShowDlg = RotateDlg.showDlg(CodeActivity.this);
			mShowDlg.show();
			Business.getInstance().forgetPswd(
					tel,
					smsCode,
					pswd,
					mContext,
					false,
					new OnNetRequestListener() {
						@Override
						public void OnResult(int flag, Object obj) {

							if (mShowDlg != null) {
								mShowDlg.dismiss();
							}
							if (flag == 0) {

								// Reset stores the same keys, using the values passed in as
								// parameters.
								SharePreferencesUtils.setSP2Str(mContext, "user_spname",
										"user_tel", tel);
								SharePreferencesUtils.setSP2Str(mContext, "user_spname",
										"user_pswd", pswd);
								finish();
							} else {
								ToastUtils.ToastStr(mContext, (String) obj);
							}
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			/*获取短信验证码Btn*/
			case R.id.code_btn_sms: {

				/*判断注册/重置*/
				String next = mBtnNext.getText().toString();
				// Register sends SMS type "1" and reset sends "2"; if the button text matches
				// neither, no request is made.
				if (next.equals(mContext.getResources().getString(R.string.register))) {
					getCode("1");
				} else if (next.equals(mContext.getResources().getString(R.string.reset_pswd))) {
					getCode("2");
				}
			}
			break;

			/*查看软件使用条款*/
			case R.id.code_lay_contract: {
				String url = "http://portal.example/web/Public/agreement_stu.html";
				Intent intentContact = new Intent();
				// ContactActivity receives the agreement page address under
				// intent_detail_to_intro_con.
				intentContact.putExtra("intent_detail_to_intro_con", url);
				intentContact.setClass(CodeActivity.this, ContactActivity.class);
				startActivity(intentContact);
			}
			break;

			/*下一步-注册/重置*/
			case R.id.code_btn_next: {

				/*页面信息获取*/
				UserInfo info = new UserInfo();
				info.mTel 		= mEtTel.getText().toString();
				info.mSmsCode 	= mEtCode.getText().toString();
				info.mPswd 		= mEtPswd.getText().toString();
				info.mRePswd	= mEtRePswd.getText().toString();

				// The checks run in order and the first failure shows a toast and stops. Because
				// mSMSTel is null until a code request succeeds, submitting before that fails at
				// the phone-match check. The agreement checkbox is required in reset mode too.
				if (StringUtils.isEmptyOrNull(info.mTel)) {
					ToastUtils.ToastStr(mContext, "请先填写的您的手机号码");
				} else if (StringUtils.isEmptyOrNull(info.mSmsCode)) {
					ToastUtils.ToastStr(mContext, "请先填写验证码");
				} else if (!info.mTel.equals(mSMSTel)) {
					ToastUtils.ToastStr(mContext, "您填写的手机号码有误，请检查该号码是否收到短信验证码");
				} else if (StringUtils.isEmptyOrNull(info.mPswd)) {
					ToastUtils.ToastStr(mContext, "请填写密码");
				} else if (StringUtils.isEmptyOrNull(info.mRePswd)) {
					ToastUtils.ToastStr(mContext, "请填写确认密码");
				} else if (!info.mPswd.equals(info.mRePswd)) {
					ToastUtils.ToastStr(mContext, "密码输入不一致，请重新输入");
				} else if (!mCB.isChecked()) {
					ToastUtils.ToastStr(mContext, "请先查看并勾选注册协议");
				} else {

					/*填写推荐码*/
					if (!StringUtils.isEmptyOrNull(mEtTuiJian.getText().toString().trim())) {
						info.mTuiCode = mEtTuiJian.getText().toString().trim();
					}

					String title = mBtnNext.getText().toString();
					if (title.equals(mContext.getResources().getString(R.string.register))) {
						register(info);
					} else if (title.equals(mContext.getResources().getString(R.string.reset_pswd))) {
						forgetPswd(info.mTel, info.mSmsCode, info.mPswd);
					}
				}
			}
			break;

			/*返回*/
			case R.id.code_lay_back: {
				finish();
			}
			break;
		}
	}

	/**
	 * Message 1 writes arg1 seconds plus the resend_after text, but only while mThreadFlag is
	 * true. Message 2 ends the countdown, makes the button clickable again and shows the resend
	 * text.
	 */
	private class mHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);


			switch (msg.what) {
				case 1: {

					/*刷新倒计时*/
					if (mThreadFlag) {
						mBtnCode.setText(msg.arg1 + CodeActivity.this.getResources().getString(R.string.resend_after));
					}
				}
				break;

				case 2: {
					// The thread clears this flag too; clearing it here as well ends the loop even
					// when the thread has not reset it yet.
					mThreadFlag = false;		/*结束线程*/
					mCoThread = null;
					mBtnCode.setClickable(true);	/*按钮可重复点击*/
					mBtnCode.setText(CodeActivity.this.getResources().getString(R.string.resend_tx));
				}
				break;
			}
		}
	}


	/**
	 * Each pass sleeps one second, decrements sec and posts message 1. Starting from 60, the first
	 * post carries 59 and the sixtieth carries 0, which is immediately followed by message 2. The
	 * loop reads mThreadFlag once per pass, so clearing it ends the thread after the current
	 * sleep.
	 */
	private class codeThread extends Thread {

		private int sec = 60;


		@Override
		public void run() {
			super.run();
			while (mThreadFlag) {
				SystemClock.sleep(1000);
				sec--;
				Message mes = new Message();
				mes.what = 1;
				mes.arg1 = sec;
				mHandler.sendMessage(mes);
				if (sec == 0) {
					Message message = new Message();
					message.what = 2;
					mHandler.sendMessage(message);
					/*Reset*/
					mThreadFlag = false;
					// The thread clears its own reference; a new codeThread is created on the next
					// successful code request.
					mCoThread 	= null;

					mFirFlag = true;
				}
			}
		}
	}
}
