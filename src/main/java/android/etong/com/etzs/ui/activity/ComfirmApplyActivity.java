/*
 * Screen state lives in a few fields. mPaiInfo, mUser and mDetail come from the intent, mStuText
 * arrives later from the profile request, and mCouponMoney comes from the coupon screen.
 * showDetail rebuilds the whole text from these fields whenever any of them changes. price() is
 * the single source of the amount, used both for display and for payment. Submitting disables the
 * button and shows a spinner dialog; each network step either moves to the next or goes through
 * failed(), which restores the button.
 */
package android.etong.com.etzs.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.ApplyUtils;
import android.etong.com.etzs.others.utils.NetDetectorUtils;
import android.etong.com.etzs.others.utils.SharePreferencesUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.TGson;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.ui.dialog.RotateDlg;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.ApplyNowInfo;
import android.etong.com.etzs.ui.model.OrderDetail;
import android.etong.com.etzs.ui.model.OrderDetailUser;
import android.etong.com.etzs.ui.model.PaiInfo;
import android.etong.com.etzs.ui.model.PaiUnoinInfos;
import android.etong.com.etzs.ui.model.StuInfos;
import android.etong.com.etzs.ui.model.WebResponse;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pay.PayService;

import java.math.BigDecimal;

/**
 * 确认报名: extras "intent_main_to_activity_detail" (PaiInfo: role, role_id, order_type, id) and
 * "intent_main_to_activity_paiinfo" (PaiUnoinInfos: user = 驾校/教练, data = 选中的班型).
 * Shows the order with the student's details (StudentAccount); a coupon picked in CouponsActivity
 * comes off the price. Then places it: Base/ordernum gives
 * the order number, the payment service is asked to pay it, and OrderRecord/apply records the
 * order as paid ("1") or awaiting payment ("2"); a 陪练 class (course_type 10) also reports
 * AppRegister/addsorder. RESULT_OK once the order is placed.
 */
public class ComfirmApplyActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	private TextView mTvTitle, mTvDetail, mTvStatus;
	private Button mBtnApply;
	private Dialog mShowDlg;
	private PaiInfo mPaiInfo;
	private OrderDetailUser mUser;
	private OrderDetail mDetail;
	/**
	 * Starts empty, so the detail text shows without student lines until the profile request
	 * answers.
	 */
	private String mStuText = "";
	private static final int REQUEST_COUPON = 1;
	/**
	 * Empty means no coupon; otherwise it holds the amount CouponsActivity returned, as a decimal
	 * string.
	 */
	private String mCouponMoney = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SelectClassDlg hands null when no class was ticked
		if (((PaiUnoinInfos) getIntent().getSerializableExtra("intent_main_to_activity_paiinfo")).data == null) {
			ToastUtils.ToastStr(this, "请选择班型");
			finish();
			return;
		}
		mContext = getApplicationContext();
		setContentView(R.layout.screens_pay);
		initView();
		initValue();
		initEvent();
	}

	public void initView() {
		mTvTitle = (TextView) findViewById(R.id.code_tv_title);
		mTvDetail = (TextView) findViewById(R.id.screens_pay_detail);
		mTvStatus = (TextView) findViewById(R.id.screens_pay_status);
		mBtnApply = (Button) findViewById(R.id.screens_pay_btn);
	}

	public void initValue() {
		mTvTitle.setText("确认订单");
		mBtnApply.setText("提交订单");
		mPaiInfo = (PaiInfo) getIntent().getSerializableExtra("intent_main_to_activity_detail");
		PaiUnoinInfos union = (PaiUnoinInfos) getIntent().getSerializableExtra("intent_main_to_activity_paiinfo");
		mUser = union.user;
		mDetail = union.data;
		showDetail();
		// 学员信息
		String tel = SharePreferencesUtils.getSP(mContext, "user_spname", "user_tel");
		// The profile request answers asynchronously. Flag 0 adds the student lines, flag 3 starts
		// autoLogin, and other flags leave the detail text without them.
		Business.getInstance().getPersonMsg(mContext, false, tel, new OnNetRequestListener() {
			@Override
			public void OnResult(int flag, Object obj) {
				if (flag == 0) {
					StuInfos info = TGson.fromJson((String) obj, StuInfos.class);
					if (info != null && info.data != null) {
						// Each line starts with a newline so it appends below the order lines in
						// showDetail.
						mStuText = "\n学员：" + info.data.realname + "\n电话：" + info.data.phone;
						showDetail();
					}
				} else if (flag == 3) {
					Business.getInstance().autoLogin(mContext);
				}
			}
		});
	}

	private String price() {
		// hd_price, when set, is used instead of price.
		String price = StringUtils.isEmptyOrNull(mDetail.hd_price) ? mDetail.price : mDetail.hd_price;
		// Without a coupon, the price string is returned exactly as the server sent it, for
		// example "3000.00".
		if (StringUtils.isEmptyOrNull(mCouponMoney)) {
			return price;
		}
		// 优惠券抵扣
		return new BigDecimal(price).subtract(new BigDecimal(mCouponMoney)).max(BigDecimal.ZERO)
				.stripTrailingZeros().toPlainString();
	}

	private void showDetail() {
		// Role "2" always shows jxname; other roles show realname, falling back to jxname when
		// realname is empty.
		String name = "2".equals(mPaiInfo.role) || StringUtils.isEmptyOrNull(mUser.realname)
				? mUser.jxname : mUser.realname;
		StringBuilder sb = new StringBuilder();
		sb.append("报名：").append(name);
		// ApplyUtils maps the apply_type and course_type codes to the names shown.
		sb.append("\n班型：").append(ApplyUtils.getApplyType(mDetail.apply_type).name).append(" ")
				.append(ApplyUtils.getCurseType(mDetail.course_type).name);
		if (!StringUtils.isEmptyOrNull(mDetail.title)) {
			sb.append("\n活动：").append(mDetail.title);
		}
		sb.append("\n价格：¥").append(price());
		if (!StringUtils.isEmptyOrNull(mCouponMoney)) {
			sb.append("（优惠券抵扣¥").append(mCouponMoney).append("）");
		}
		// The experience-class line appears only when ty_price is set.
		if (!StringUtils.isEmptyOrNull(mUser.ty_price)) {
			sb.append("\n体验课：¥").append(mUser.ty_price).append(" ").append(mUser.ty_exp);
		}
		sb.append(mStuText);
		mTvDetail.setText(sb.toString());
	}

	public void initEvent() {
		findViewById(R.id.code_lay_back).setOnClickListener(this);
		mBtnApply.setOnClickListener(this);
		// The coupon row of the screens_pay layout is made visible and clickable here.
		findViewById(R.id.screens_pay_coupon).setVisibility(View.VISIBLE);
		findViewById(R.id.screens_pay_coupon).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// CouponsActivity hands the picked coupon back with result 102
		if (requestCode == REQUEST_COUPON && resultCode == 102 && data != null) {
			// Picking a coupon again replaces the previous amount; amounts are not added together.
			mCouponMoney = data.getStringExtra("money");
			showDetail();
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.code_lay_back) {
			finish();
		} else if (view.getId() == R.id.screens_pay_coupon) {
			Intent intent = new Intent(this, CouponsActivity.class);
			intent.putExtra("role", mPaiInfo.role);
			intent.putExtra("role_id", mPaiInfo.role_id);
			intent.putExtra("a", mDetail.apply_type);
			intent.putExtra("c", mDetail.course_type);
			startActivityForResult(intent, REQUEST_COUPON);
		} else if (view.getId() == R.id.screens_pay_btn) {
			// With no network nothing is sent and the button stays enabled.
			if (!NetDetectorUtils.detect(mContext)) {
				ToastUtils.ToastStr(this, getResources().getString(R.string.no_network_prompt));
				return;
			}
			// The button stays disabled while the chain runs, so repeated taps cannot request a
			// second order number; failed() re-enables it.
			mBtnApply.setEnabled(false);
			mShowDlg = RotateDlg.showDlg(this);
			mShowDlg.show();
			// 订单号
			Business.getInstance().getOrderNum(mContext, false, new OnNetRequestListener() {
				@Override
				public void OnResult(int flag, Object obj) {
					String num = null;
					if (flag == 0) {
						WebResponse response = TGson.fromJson((String) obj, WebResponse.class);
						num = response == null ? null : response.data;
					}
					// A missing number under flag 0 shows a fixed message; for any other flag, obj
					// is shown as the error text.
					if (StringUtils.isEmptyOrNull(num)) {
						failed(flag, flag == 0 ? "获取订单号失败" : (String) obj);
					} else {
						apply(num);
					}
				}
			});
		}
	}

	private void apply(final String num) {
		// Payment runs in line with the new order number and the same price that is displayed; its
		// boolean decides the status sent to the server.
		final boolean paid = PayService.pay(num, price(), mDetail.title);
		ApplyNowInfo info = new ApplyNowInfo();
		info.role = mPaiInfo.role;
		info.role_id = mPaiInfo.role_id;
		// order_id comes from the PaiInfo id in the intent, not from the new order number.
		info.order_id = mPaiInfo.id;
		info.apply_type = mDetail.apply_type;
		info.num = num;
		info.status = paid ? "1" : "2";
		Business.getInstance().applyNow(info, mContext, false, new OnNetRequestListener() {
			@Override
			public void OnResult(int flag, Object obj) {
				// A non-zero flag goes to failed(), which dismisses the dialog, re-enables the
				// button and shows obj.
				if (flag != 0) {
					failed(flag, (String) obj);
					return;
				}
				if (mShowDlg != null) {
					mShowDlg.dismiss();
				}
				// On success the button stays disabled, so the same order cannot be submitted
				// again from this screen.
				mTvStatus.setText(paid ? "订单已支付，订单号：" + num : "订单已提交，待支付。订单号：" + num);
				mBtnApply.setText(paid ? "已支付" : "待支付");
				// RESULT_OK is set for both paid and unpaid orders, and the screen stays open.
				setResult(RESULT_OK);
				// course_type is compared as the string "10"; the extra request passes no
				// listener, so its result is not read here.
				if ("10".equals(mDetail.course_type)) {
					// 陪练专用
					Business.getInstance().addSoller(mContext, false, null);
				}
			}
		});
	}

	private void failed(int flag, String message) {
		// Dismisses the spinner and re-enables submit so the user can retry; flag 3 also starts
		// autoLogin before the message is shown.
		if (mShowDlg != null) {
			mShowDlg.dismiss();
		}
		mBtnApply.setEnabled(true);
		if (flag == 3) {
			Business.getInstance().autoLogin(mContext);
		}
		ToastUtils.ToastStr(mContext, message);
	}
}
