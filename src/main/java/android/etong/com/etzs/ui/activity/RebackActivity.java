/*
 * Collects free text and submits it in one of two modes chosen by the "intent_detail_to_intro_con"
 * string extra. With no flag the screen is general feedback, sent through Business.reback. With
 * "exam_analysis", initValue switches the title and hint and reads an ErrProblem, and onClick
 * stores the text in it and posts it with Business.postErrComment. Both paths check for empty text
 * and network, show a spinner dialog held in mShowDlg and read the callback flag the same way, but
 * only a successful analysis broadcasts SUBMIT_SUCCESS.
 */
package android.etong.com.etzs.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.NetDetectorUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.ui.dialog.RotateDlg;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.ErrProblem;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 意见反馈
 *
 */
public class RebackActivity extends BaseActivity implements View.OnClickListener {
	// 打印类名称
	private String TAG = this.getClass().getCanonicalName();
	// 返回按钮
	private LinearLayout mLayBack;
	// 标题
	private TextView mTvTitle;
	// 输入框
	private EditText mEtContent;
	// 提交按钮
	private Button mBtnFinish;
	// 上下文
	private Context mContext;
	private String mFlag;
	private ErrProblem mInfo;
	// 显示Dialog
	private Dialog mShowDlg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context serves resources, toasts and Business calls, while the spinner
		// dialog is built with the activity itself.
		mContext = getApplicationContext();
		// 加载视图
		setContentView(R.layout.reback);
		// 初始化视图
		initView();
		// 初始化值
		initValue();
		// 设置动作监听器
		initEvent();
	}

	// 初始化视图
	public void initView() {
		// 返回按钮和标题
		mLayBack = (LinearLayout) findViewById(R.id.code_lay_back);
		mTvTitle = (TextView) findViewById(R.id.code_tv_title);
		// 输入框
		mEtContent = (EditText) findViewById(R.id.reback_tx_edit);
		// 提交按钮
		mBtnFinish = (Button) findViewById(R.id.reback_finish);
	}

	// 初始化值
	public void initValue() {
		mTvTitle.setText(mContext.getResources().getString(R.string.reback));
		// 初始化值
		Intent intent = getIntent();
		if (intent != null) {
			mFlag = intent.getStringExtra("intent_detail_to_intro_con");
			// mInfo is read for any non-empty flag, but only the exam_analysis branch of onClick
			// uses it.
			if (!StringUtils.isEmptyOrNull(mFlag)) {
				if (mFlag.equals("exam_analysis")){
					mTvTitle.setText(mContext.getResources().getString(R.string.wo_analysis));
					mEtContent.setHint(R.string.wo_analysis_hint);
				}
				mInfo = (ErrProblem) intent.getSerializableExtra("intent_detail_to_intro");
			}
		}
	}

	// 设置动作监听器
	public void initEvent() {
		// 设置提交按钮的点击事件的监听器
		mBtnFinish.setOnClickListener(this);
		// 返回按钮监听器
		mLayBack.setOnClickListener(this);
	}

	// 响应点击事件的实现方法
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击提交后的事件处理
		case R.id.reback_finish:
			String temp = mEtContent.getText().toString();
			// A non-empty flag other than exam_analysis matches neither branch, so the submit tap
			// then does nothing.
			if (StringUtils.isEmptyOrNull(mFlag)){
				if (StringUtils.isEmptyOrNull(temp)) {
					ToastUtils.ToastStr(this, "请填写反馈内容。");return;
				}

				if (!NetDetectorUtils.detect(getApplicationContext())) {
					ToastUtils.ToastStr(this, this.getApplicationContext().getResources().getString(R.string.no_network_prompt));
					return;
				}

				mShowDlg = RotateDlg.showDlg(this);
				mShowDlg.show();
				Business.getInstance().reback(temp, mContext,false,//
						new OnNetRequestListener() {
							@Override
							public void OnResult(int flag, Object obj) {
								// Flag 0 means success and closes the screen, 3 calls
								// Business.autoLogin and keeps the screen open, and any other flag
								// shows obj, cast to String, as the message.
								if (mShowDlg != null) {
									mShowDlg.dismiss();
								}
								// 提交成功
								if (flag == 0) {
									ToastUtils.ToastStr(RebackActivity.this, "您已成功提交意见反馈");
									finish();
								} else if (flag == 3) {
									// 自动登陆
									Business.getInstance().autoLogin(mContext);
								} else {
									ToastUtils.ToastStr(mContext, (String) obj);
								}
							}
						});
			}else if (mFlag.equals("exam_analysis")){
				if (StringUtils.isEmptyOrNull(temp)) {
					ToastUtils.ToastStr(this, "请填写分析内容。");return;
				}
				// The text is written into mInfo before the network check, so a failed check still
				// leaves it on the object while nothing is sent.
				mInfo.content = temp;
				if (!NetDetectorUtils.detect(getApplicationContext())) {
					ToastUtils.ToastStr(this, this.getApplicationContext().getResources().getString(R.string.no_network_prompt));
					return;
				}

				mShowDlg = RotateDlg.showDlg(this);
				mShowDlg.show();
				Business.getInstance().postErrComment(mInfo, mContext,false,//
						new OnNetRequestListener() {
							@Override
							public void OnResult(int flag, Object obj) {
								if (mShowDlg != null) {
									mShowDlg.dismiss();
								}
								// 提交成功
								if (flag == 0) {
									ToastUtils.ToastStr(RebackActivity.this, "您已成功提交分析内容");
									// Only this branch broadcasts, using the plain action
									// SUBMIT_SUCCESS with no extras, and it does so before the
									// screen closes.
									Intent intent = new Intent("SUBMIT_SUCCESS");
									sendBroadcast(intent);
									finish();
								} else if (flag == 3) {
									// 自动登陆
									Business.getInstance().autoLogin(mContext);
								} else {
									ToastUtils.ToastStr(mContext, (String) obj);
								}
							}
						});
			}
			break;
		// 返回
		case R.id.code_lay_back:
			finish();
			break;
		}
	}
}
