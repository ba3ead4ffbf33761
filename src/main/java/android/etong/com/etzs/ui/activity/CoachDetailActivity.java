/*
 * Receives a serialized PaiInfo through the intent and asks Business for that activity's details.
 * onCreate runs initValue, which finds the back button and title, sets the title text and reads
 * the extra; it then runs initEvent, which wires the back button. initView is empty. The reply
 * callback only toasts when the flag is non-zero, so a successful reply changes nothing on this
 * screen.
 */
package android.etong.com.etzs.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.NetDetectorUtils;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.PaiInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 *	 教练点击介绍查看活动详情
 */
public class CoachDetailActivity extends BaseActivity implements View.OnClickListener {
	private String 			TAG = this.getClass().getCanonicalName();

	private LinearLayout 	mLayBack;
	private TextView 		mTvTitle;

	private Context 		mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is used for strings, the network request and toasts.
		mContext = this.getApplicationContext();
		setContentView(R.layout.coach_activity);
		initValue();
		initView();
		initEvent();
	}

	public void initValue() {

		mLayBack = (LinearLayout) this.findViewById(R.id.code_lay_back);
		mTvTitle = (TextView) this.findViewById(R.id.code_tv_title);
		mTvTitle.setText(mContext.getString(R.string.coach_activity_title));

		Intent intent = this.getIntent();
		if (intent != null) {
			// The sender must use this same extra key. The PaiInfo's id is logged, and the whole
			// object is passed to getDeatail.
			PaiInfo info = (PaiInfo) intent.getSerializableExtra("intent_main_to_activity_detail");
			LogUtils.e(TAG, "***** info.id: " + info.id);
			getDetail(info);
		}
	}
	
	public void initView() {

	}

	public void initEvent() {
		mLayBack.setOnClickListener(this);
	}

	private void getDetail(PaiInfo info) {
		// With no network a toast is shown and no request is made.
		if (!NetDetectorUtils.detect(this.getApplicationContext())) {

			ToastUtils.ToastStr(CoachDetailActivity.this,
					this.getApplicationContext().getResources().getString(R.string.no_network_prompt));

		} else {

			//获取活动详情
			Business.getInstance().getDeatail(
					mContext,
					false,
					info,
					new OnNetRequestListener() {

						@Override
						public void OnResult(int flag, Object obj) {
							// A non-zero flag means obj is an error message string to show.
							if (flag != 0) {
								ToastUtils.ToastStr(mContext, (String) obj);
							}
						}
					});
		}
	}

	/*监听事件*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.code_lay_back: {
				finish();
			}
			break;
		}
	}
}
