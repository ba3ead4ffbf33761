package android.etong.com.etzs.ui.activity;

import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.ui.model.JsPayinfo;
import android.etong.com.etzs.ui.model.JsPayinfos;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pay.PayService;

/**
 * 网页发起的支付 (一元购、保险): extra "intent_detail_to_intro_con" is the JsPayinfos the page sent.
 * Pays through the payment service; result code 1 means paid (the caller then loads back_url),
 * otherwise the order stays unpaid and the screen says so.
 */
public class JsPayActivity extends BaseActivity implements View.OnClickListener {

	/** Result code for a paid order, as the callers' onActivityResult reads it. */
	public static final int RESULT_PAID = 1;

	private TextView mTvTitle, mTvDetail, mTvStatus;
	private Button mBtnPay;
	private JsPayinfo mPayInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_pay);
		initView();
		initValue();
		initEvent();
	}

	public void initView() {
		mTvTitle = (TextView) findViewById(R.id.code_tv_title);
		mTvDetail = (TextView) findViewById(R.id.screens_pay_detail);
		mTvStatus = (TextView) findViewById(R.id.screens_pay_status);
		mBtnPay = (Button) findViewById(R.id.screens_pay_btn);
	}

	public void initValue() {
		mTvTitle.setText("订单支付");
		mBtnPay.setText("确认支付");
		// The extra must hold a JsPayinfos with data set, because both the detail text and the
		// payment read mPayInfo.
		JsPayinfos infos = (JsPayinfos) getIntent().getSerializableExtra("intent_detail_to_intro_con");
		mPayInfo = infos.data;
		mTvDetail.setText("商品：" + mPayInfo.describe + "\n订单号：" + mPayInfo.ordercode
				+ "\n金额：¥" + mPayInfo.addmoney);
	}

	public void initEvent() {
		findViewById(R.id.code_lay_back).setOnClickListener(this);
		mBtnPay.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.code_lay_back) {
			// Back closes without setting a result code, and callers treat that as unpaid.
			finish();
		} else if (view.getId() == R.id.screens_pay_btn) {
			// Only a true return counts as paid. Any other outcome leaves the order pending and
			// the screen open, so the button can be pressed again.
			if (PayService.pay(mPayInfo.ordercode, mPayInfo.addmoney, mPayInfo.describe)) {
				ToastUtils.ToastStr(this, "支付成功");
				// This is set before finish so the caller's onActivityResult sees RESULT_PAID and
				// loads back_url.
				setResult(RESULT_PAID);
				finish();
			} else {
				mTvStatus.setText("支付未完成，订单待支付");
			}
		}
	}
}
