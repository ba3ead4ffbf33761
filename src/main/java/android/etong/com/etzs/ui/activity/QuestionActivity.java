/*
 * Lets the user type a question about the PaiInfo passed in the Intent and submit it. initValue
 * sets the hint and title and reads mPai, and initEvent wires both buttons and the textNumber
 * watcher. Every edit passes through the watcher, which strips emoji, warns at MAX_COUNT and
 * refreshes the count label. A submit tap, filtered against rapid repeats, runs question(), which
 * validates the text, shows a spinner dialog and sends mPai.role, mPai.role_id and the text to
 * Business.
 */
package android.etong.com.etzs.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.ClickUtils;
import android.etong.com.etzs.others.utils.NetDetectorUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.others.utils.WordCountUtils;
import android.etong.com.etzs.ui.dialog.RotateDlg;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.PaiInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class QuestionActivity extends BaseActivity implements View.OnClickListener {
	// 打印类名称
	private String TAG = this.getClass().getCanonicalName();
	// 上下文
	private Context mContext;
	private LinearLayout mLayBack;
	// 提交按钮、字数统计、内容、标题
	private Button mBtnFinish;
	private TextView mTvTitle, mTvNum;
	private EditText mEtCon;
	private PaiInfo mPai;
	// 显示Dialog
	private Dialog mShowDlg;
	// 最大数
	private static final int MAX_COUNT = 100;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		// 提交按钮
		mBtnFinish = (Button) findViewById(R.id.reback_finish);
		// 输入框
		mEtCon = (EditText) findViewById(R.id.reback_tx_edit);
		// 字数统计
		mTvNum = (TextView) findViewById(R.id.reback_tv_number);
	}

	// 初始化值
	public void initValue() {
		mEtCon.setHint("请输入您要提问的问题");
		// 初始化值
		Intent intent = getIntent();
		if (intent != null) {
			String title = intent.getStringExtra("intent_detail_to_intro");
			if (!StringUtils.isEmptyOrNull(title)) {
				mTvTitle.setText(title);
			}
			// 获取对象
			mPai = (PaiInfo) intent.getSerializableExtra("intent_detail_to_intro_con");
		}
	}

	// 设置动作监听器
	public void initEvent() {
		// 返回按钮监听器
		mLayBack.setOnClickListener(this);
		// 提交监听器
		mBtnFinish.setOnClickListener(this);
		// 输入字数监听器
		mEtCon.addTextChangedListener(new textNumber());
	}
	private void question() {
		// Every space is removed, not only leading and trailing ones, so "how to book" is sent as
		// "howtobook" and input made only of spaces counts as empty.
		String content = mEtCon.getText().toString().replace(" ", "");
		if (StringUtils.isEmptyOrNull(content)) {
			 ToastUtils.ToastStr(this, "请先填写您的问题"); return;
		}

		if (!NetDetectorUtils.detect(getApplicationContext())) {
			ToastUtils.ToastStr(this, this.getApplicationContext().getResources().getString(R.string.no_network_prompt));
			return;
		}

		// The dialog is kept in mShowDlg so the callback can dismiss it whatever the outcome.
		mShowDlg = RotateDlg.showDlg(this);
		mShowDlg.show();
		Business.getInstance().question(mPai.role,mPai.role_id,content, mContext,false,//
				new OnNetRequestListener() {
					@Override
					public void OnResult(int flag, Object obj) {
						// The dialog is closed for every flag; then 0 means success and closes the
						// screen, 3 calls Business.autoLogin and keeps the screen open with the
						// text, and any other flag shows obj, cast to String, as the message.
						if (mShowDlg != null) {
							mShowDlg.dismiss();
						}
						// 提交成功
						if (flag == 0) {
							ToastUtils.ToastStr(mContext, "提问成功");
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reback_finish:
			if (!ClickUtils.isFastDoubleClick()) {
				// 执行提问事件
				question();
			}
			break;
		case R.id.code_lay_back:
			// 返回
			finish();
			break;
		default:
			break;
		}
	}
	// 内部类限制字数
	private class textNumber implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence cs, int s, int s1, int s2) {
		}
		@Override
		public void onTextChanged(CharSequence cs, int start, int s1, int s2) {
		}
		@Override
		public void afterTextChanged(Editable et) {
			// 删除输入的表情符号
			while (StringUtils.containsEmoji(et.toString())) {
				// Deletes the first emoji char per pass until no emoji remains, wherever it is in
				// the text. An emoji made of several chars takes several passes.
				int i = 0;
				while (!StringUtils.containsEmoji(String.valueOf(et.charAt(i)))) i++;
				// Each delete makes the Editable call this watcher again before the loop goes on,
				// so that nested call may already strip the remaining emoji.
				et.delete(i, i + 1);
			}
			String s = et.toString();
			// Reaching MAX_COUNT only shows a toast and does not cut the text, and the toast
			// repeats on each further edit; the label below takes its number from
			// WordCountUtils.calculateLength, not from this length.
			if (s.length() >=  MAX_COUNT) {
				Toast.makeText(mContext, "字数不能超限制", Toast.LENGTH_SHORT).show();
			}
			// 置textView的值
			mTvNum.setText(WordCountUtils.calculateLength(et.toString()) + "/" + MAX_COUNT);
		};
	};
}
