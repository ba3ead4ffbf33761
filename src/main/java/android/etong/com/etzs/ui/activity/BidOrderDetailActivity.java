/*
 * Shows the detail of a student's bid order that was accepted by a coach (role "1") or a driving
 * school (role "2"). initValue reads a StuMyOrder summary from the intent. It uses that summary to
 * choose which coach or school rows are visible and whether the evaluate button is enabled. When
 * of_id is present, it fetches the full detail with Business.getStuBidDetail. The JSON reply is
 * parsed into mStuInfo and drawn by initUI. The dial and message buttons depend on that loaded
 * detail, while the evaluate button only needs the summary.
 */
package android.etong.com.etzs.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.ApplyUtils;
import android.etong.com.etzs.others.utils.NetDetectorUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.TGson;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.others.utils.alipay.UILUtils;
import android.etong.com.etzs.ui.dialog.CallDlg;
import android.etong.com.etzs.ui.dialog.RotateDlg;
import android.etong.com.etzs.ui.ease.ChatActivity;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.StuBidOrder;
import android.etong.com.etzs.ui.model.StuBidOrders;
import android.etong.com.etzs.ui.model.StuMyOrder;
import android.etong.com.etzs.ui.selfview.circleimageview.CircleImageView;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BidOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = this.getClass().getCanonicalName();
    private Context mContext;
    /**
     * Stays null until the detail request succeeds; the dial and message handlers check it before
     * use.
     */
    private StuBidOrders mStuInfo;
    /**
     * The summary from the intent: role picks the visible rows, comment_status gates the evaluate
     * button, of_id drives the request, and of_id and num are handed on to ValueActivity.
     */
    private StuMyOrder mPai;
    private LinearLayout mLayBack;
    private TextView mTvTitle;
    private TextView mTvAcceptPeople;
    private TextView mTvAcceptChujiaMan;
    private TextView mTvAcceptPrice;
    private TextView mTvAcceptType;
    private TextView mTvAcceptChujia;
    private TextView mTvAcceptArea;
    private TextView mTvAcceptData;
    private TextView mTvAcceptOther;
    private TextView mTvAcceptName;
    private LinearLayout mLayDial;
    private LinearLayout mLayMsg;
    private LinearLayout mLayApplyNow;
    private TextView mTvValue;
    private CircleImageView mIvFace;
    private LinearLayout mLayCoachSex;
    private TextView mTvCoachSex;
    private LinearLayout mLayCoachDriver;
    private TextView mTvCoachDriver;
    private LinearLayout mLayCoachLx;
    private TextView mTvCoachLx;
    private LinearLayout mLaySchoolBm;
    private TextView mTvSchoolBm;
    private LinearLayout mLaySchoolLx;
    private TextView mTvSchoolLx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this.getApplicationContext();
        setContentView(R.layout.stu_bid_order_detail);
        // initView must precede initValue and initEvent, which use the views it finds.
        initView();
        initValue();
        initEvent();
    }

    public void initView() {
        mLayBack = (LinearLayout) findViewById(R.id.code_lay_back);
        mTvTitle = (TextView) findViewById(R.id.code_tv_title);
        mTvAcceptPeople = (TextView) findViewById(R.id.bid_accept_tv_people);
        mTvAcceptChujiaMan = (TextView) findViewById(R.id.bid_accept_tv_name);
        mTvAcceptPrice = (TextView) findViewById(R.id.bid_accept_tv_price);
        mTvAcceptType = (TextView) findViewById(R.id.bid_accept_tv_type);
        mTvAcceptChujia = (TextView) findViewById(R.id.bid_accept_tv_type_chujia);
        mTvAcceptArea = (TextView) findViewById(R.id.bid_accept_tv_area);
        mTvAcceptData = (TextView) findViewById(R.id.bid_accept_tv_date);
        mTvAcceptOther = (TextView) findViewById(R.id.bid_accept_tv_others);
        mTvAcceptName = (TextView) findViewById(R.id.bid_accept_tv_accept_name);
        mLayDial = (LinearLayout) findViewById(R.id.detail_apply_lay_dial);
        mLayMsg = (LinearLayout) findViewById(R.id.detail_apply_lay_msg);
        mLayApplyNow = (LinearLayout) findViewById(R.id.detail_apply_lay_now);
        mTvValue = (TextView) findViewById(R.id.detail_apply_tv_now_apply_value);
        mIvFace = (CircleImageView) findViewById(R.id.stu_bid_iv_face);

        mLayCoachSex = (LinearLayout) findViewById(R.id.bid_accept_lay_coach_sex);
        mTvCoachSex = (TextView) findViewById(R.id.bid_accept_tv_caoch_sex);
        mLayCoachDriver = (LinearLayout) findViewById(R.id.bid_accept_lay_coach_driver);
        mTvCoachDriver = (TextView) findViewById(R.id.bid_accept_tv_coach_driver);
        mLayCoachLx = (LinearLayout) findViewById(R.id.bid_accept_lay_coach_lx_address);
        mTvCoachLx = (TextView) findViewById(R.id.bid_accept_tv_coach_lx);

        mLaySchoolBm = (LinearLayout) findViewById(R.id.bid_accept_lay_sch_bm);
        mTvSchoolBm = (TextView) findViewById(R.id.bid_accept_tv_sch_bm);
        mLaySchoolLx = (LinearLayout) findViewById(R.id.bid_accept_lay_sch_lx_address);
        mTvSchoolLx = (TextView) findViewById(R.id.bid_accept_tv_sch_lx);
    }

    public void initValue() {
        mTvTitle.setText("学员出价详情");
        mTvValue.setText("评价");
        Intent intent = getIntent();
        if (intent != null) {
            // The lines below read mPai's fields without a null check, so the caller has to supply
            // this extra.
            mPai = (StuMyOrder) intent.getSerializableExtra("intent_main_to_activity_detail");
            // Role "1" shows the coach rows and hides the school rows, and role "2" does the
            // opposite; any other role leaves the layout's default visibility.
            if (mPai.role.equals("1")) {
                mLayCoachSex.setVisibility(View.VISIBLE);
                mLayCoachDriver.setVisibility(View.VISIBLE);
                mLayCoachLx.setVisibility(View.VISIBLE);

                mLaySchoolBm.setVisibility(View.GONE);
                mLaySchoolLx.setVisibility(View.GONE);
            } else if (mPai.role.equals("2")) {
                mLayCoachSex.setVisibility(View.GONE);
                mLayCoachDriver.setVisibility(View.GONE);
                mLayCoachLx.setVisibility(View.GONE);

                mLaySchoolBm.setVisibility(View.VISIBLE);
                mLaySchoolLx.setVisibility(View.VISIBLE);
            }
            // A comment_status of "0" or "3" disables the evaluate button and gives it the gray
            // background; every other status enables it with the orange background.
            if (mPai.comment_status.equals("0") || mPai.comment_status.equals("3")) {
                mLayApplyNow.setEnabled(false);
                mLayApplyNow.setBackgroundResource(R.color.gray_969696);
            } else {
                mLayApplyNow.setEnabled(true);
                mLayApplyNow.setBackgroundResource(R.color.orange_EC850B);
            }
            // The detail is fetched only when of_id is non-empty; it is parsed before the network
            // check, so a non-numeric of_id throws even when offline.
            if (!StringUtils.isEmptyOrNull(mPai.of_id)) {
                int temp = Integer.parseInt(mPai.of_id);
                // Returning here leaves mStuInfo null, so the dial and message buttons then do
                // nothing.
                if (!NetDetectorUtils.detect(getApplicationContext())) {
                    ToastUtils.ToastStr(this, getApplicationContext().getResources().getString(R.string.no_network_prompt));
                    return;
                }
                // Assigns the mShowDlg field declared further down, so the callback can dismiss
                // this spinner.
                mShowDlg = RotateDlg.showDlg(this);
                mShowDlg.show();
                Business.getInstance().getStuBidDetail(temp, mPai.recordid, mContext, false, new OnNetRequestListener() {
                    @Override
                    public void OnResult(int flag, Object obj) {
                        if (mShowDlg != null) {
                            mShowDlg.dismiss();
                        }
                        if (flag == 0) {
                            // On success obj is a JSON string; its data member is what initUI
                            // draws.
                            mStuInfo = TGson.fromJson(((String) obj), StuBidOrders.class);
                            initUI(mStuInfo.data);
                        } else if (flag == 3) {
                            Business.getInstance().autoLogin(mContext);
                        } else {
                            ToastUtils.ToastStr(mContext, (String) obj);
                        }
                    }
                });
            }
        }
    }

    public void initEvent() {
        mLayBack.setOnClickListener(this);
        mLayDial.setOnClickListener(this);
        mLayMsg.setOnClickListener(this);
        mLayApplyNow.setOnClickListener(this);
    }

    /**
     * Spinner shown while the detail request is in flight.
     */
    private Dialog mShowDlg;


    /**
     * Fills the accepter section by role, coach for "1" and school for "2", and then the bid
     * fields shared by both; any other role skips the accepter section.
     */
    private void initUI(StuBidOrder INFO) {
        if (INFO.role.equals("1")) {
            // Every ".." is removed from the relative head path before the image prefix is added,
            // e.g. "../upload/a.jpg" becomes Global.IMG_HEADER_HEAD + "/upload/a.jpg".
            String temp = INFO.head.replace("..", "");
            String url = Global.IMG_HEADER_HEAD + temp;
            UILUtils.displayImage(url, mIvFace);
            mTvAcceptName.setText("接单教练:");
            mTvAcceptPeople.setText(INFO.crealname);

            // Sex "1" shows male and "2" shows female; any other value leaves the view's previous
            // text.
            if (INFO.sex.equals("1"))
                mTvCoachSex.setText("男");
            else if (INFO.sex.equals("2"))
                mTvCoachSex.setText("女");
            // Driving years get a year suffix, e.g. "5" → "5年".
            mTvCoachDriver.setText(INFO.driving + "年");
            mTvCoachLx.setText(INFO.co_lx_address);
        }
        else if (INFO.role.equals("2")) {
            // The school's avatar is the first picture string that StringUtils.getFirstPicStr
            // takes from place.
            String tempImg = StringUtils.getFirstPicStr(INFO.place);
            UILUtils.displayImage(tempImg, mIvFace);
            mTvAcceptName.setText("接单驾校:");
            mTvAcceptPeople.setText(INFO.jxname);
            mTvSchoolBm.setText(INFO.bm_address);
            mTvSchoolLx.setText(INFO.sc_lx_address);

        }

        mTvAcceptChujiaMan.setText(INFO.realname);
        mTvAcceptChujia.setText(ApplyUtils.getBidType(INFO.bid_type).name);
        mTvAcceptType.setText(ApplyUtils.getApplyType(INFO.apply_type).name);
        mTvAcceptArea.setText(INFO.province + INFO.city + INFO.area);
        // An empty, null or "0" price shows the negotiable-price text; any other price gets a yuan
        // sign, e.g. "3000" → "¥3000".
        if (!StringUtils.isEmptyOrNull(INFO.price) && !INFO.price.equals("0"))
            mTvAcceptPrice.setText("¥" + INFO.price);
        else
            mTvAcceptPrice.setText("价格面议");
        mTvAcceptData.setText(INFO.update_time);
        mTvAcceptOther.setText(INFO.bz);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detail_apply_lay_dial:
                // detail not loaded yet (offline or request pending)
                if (mStuInfo == null || mStuInfo.data == null)
                    break;
                // For a role other than "1" or "2" the number stays empty, and CallDlg is still
                // shown with it.
                String tel = "";
                if (mStuInfo.data.role.equals("1")) {
                    tel = mStuInfo.data.co_phone;
                } else if (mStuInfo.data.role.equals("2")) {
                    tel = mStuInfo.data.st_phone;
                }

                CallDlg callDlg = new CallDlg(this, tel);
                callDlg.show();
                break;
            case R.id.detail_apply_lay_msg:
                if (mStuInfo == null || mStuInfo.data == null)
                    break;
                // The chat target is the coach's phone for role "1" and the school's username for
                // role "2"; any other role starts the chat with no userId extra.
                Intent chatIntent = new Intent(this, ChatActivity.class);
                if (mStuInfo.data.role.equals("1")) {
                    chatIntent.putExtra("userId", mStuInfo.data.co_phone);
                } else if (mStuInfo.data.role.equals("2")) {
                    chatIntent.putExtra("userId", mStuInfo.data.username);
                }
                startActivity(chatIntent);
                break;
            case R.id.detail_apply_lay_now:
                // Only of_id and num are copied from the summary, so evaluation works without the
                // loaded detail; it is reachable only when comment_status enabled the button.
                StuMyOrder info = new StuMyOrder();
                info.id = mPai.of_id;
                info.num = mPai.num;
                Intent intent = new Intent();
                intent.putExtra("intent_detail_to_intro_con", info);
                intent.setClass(mContext, ValueActivity.class);
                startActivity(intent);
                break;
            case R.id.code_lay_back:
                finish();
                break;
        }
    }
}
