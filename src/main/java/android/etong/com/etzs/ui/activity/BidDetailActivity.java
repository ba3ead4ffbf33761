/*
 * Shows one student bid passed in by the caller and lets the user delete it. onCreate fills the
 * views from the StuBidInfo extra and wires the back area and the delete button. Delete first asks
 * for confirmation in DeletePromptDlg, then checks the network, shows a spinner and calls
 * Business.deleteStuBid. The request callback dismisses the spinner and either closes the screen,
 * triggers auto login, or toasts the returned message.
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
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.ui.dialog.DeletePromptDlg;
import android.etong.com.etzs.ui.dialog.RotateDlg;
import android.etong.com.etzs.ui.listener.OnDlgFinishListener;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.StuBidInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BidDetailActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private LinearLayout mLayBack;
    private TextView mTvTitle;
    private TextView mTvBidPeople;
    private TextView mTvChujiaType;
    private TextView mTvBidPrice;
    private TextView mTvBidDate;
    private TextView mTvBidOther;
    private TextView mTvBidArea;
    private TextView mTvBidType;
    private Button mBtnDelete;
    /**
     * Set only in initValue from the intent extra; delete() reads its id, so deleting relies on
     * this having been filled.
     */
    private StuBidInfo mStuBidInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is kept for the network request and the toasts, so they do not
        // hold a reference to this activity.
        mContext = getApplicationContext();
        setContentView(R.layout.bid_detail);
        // initView must run first because initValue and initEvent dereference the view fields it
        // assigns.
        initView();
        initValue();
        initEvent();
    }

    public void initView() {
        mLayBack = (LinearLayout) findViewById(R.id.code_lay_back);
        mTvTitle = (TextView) findViewById(R.id.code_tv_title);
        mTvBidPeople = (TextView) findViewById(R.id.bid_tv_name);
        mTvChujiaType = (TextView) findViewById(R.id.bid_tv_type_chujia);
        mTvBidPrice = (TextView) findViewById(R.id.bid_tv_price);
        mTvBidType = (TextView) findViewById(R.id.bid_tv_type);
        mTvBidArea = (TextView) findViewById(R.id.bid_tv_area);
        mTvBidDate = (TextView) findViewById(R.id.bid_tv_date);
        mTvBidOther = (TextView) findViewById(R.id.bid_tv_others);
        mBtnDelete = (Button) findViewById(R.id.btn_bid_detail_delete);
    }

    public void initValue() {
        mTvTitle.setText("出价详情");
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, every field is skipped and the views keep their layout
            // text.
            mStuBidInfo = (StuBidInfo) intent.getSerializableExtra("intent_main_to_activity_detail");
            if (mStuBidInfo != null) {
                // The bid type is looked up only when present; otherwise the view keeps its layout
                // text.
                if (!StringUtils.isEmptyOrNull(mStuBidInfo.bid_type))
                    mTvChujiaType.setText(ApplyUtils.getBidType(mStuBidInfo.bid_type).name);
                mTvBidPeople.setText(mStuBidInfo.realname);
                mTvBidDate.setText(mStuBidInfo.update_time);
                mTvBidType.setText(ApplyUtils.getApplyType(mStuBidInfo.apply_type).name);
                // The three parts are joined with no separator, e.g. "A" + "B" + "C" gives "ABC";
                // a null part appears as the text "null".
                mTvBidArea.setText(mStuBidInfo.province + mStuBidInfo.city + mStuBidInfo.area);
                // An empty, null or "0" price counts as no price and shows the negotiable-price
                // text, e.g. "0" → "价格面议", while "150" is shown as "150".
                if (!StringUtils.isEmptyOrNull(mStuBidInfo.price) && !mStuBidInfo.price.equals("0") )
                    mTvBidPrice.setText(mStuBidInfo.price);
                else
                    mTvBidPrice.setText("价格面议");
                mTvBidOther.setText(mStuBidInfo.bz);
            }
        }
    }

    public void initEvent() {
        mLayBack.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
    }

    /**
     * Kept as a field so the asynchronous callback can dismiss the spinner it showed.
     */
    private Dialog mShowDlg;

    private void delete(){
        // The network check comes before the spinner, so an offline tap only toasts and never
        // leaves a spinner open.
        if (!NetDetectorUtils.detect(getApplicationContext())) {
            ToastUtils.ToastStr(this, getApplicationContext().getResources().getString(R.string.no_network_prompt));
            return;
        }
        mShowDlg = RotateDlg.showDlg(this);
        mShowDlg.show();
        // The id is parsed with Integer.parseInt, so a non-numeric id throws NumberFormatException
        // before any request is sent.
        Business.getInstance().deleteStuBid(Integer.parseInt(mStuBidInfo.id), mContext, false, new OnNetRequestListener() {
            @Override
            public void OnResult(int flag, Object obj) {
                if (mShowDlg != null) {
                    mShowDlg.dismiss();
                }
                // Flag 0 means success and closes the screen; flag 3 starts auto login without
                // retrying the delete; any other flag treats obj as the error text.
                if (flag == 0) {
                    ToastUtils.ToastStr(BidDetailActivity.this, "删除出价成功");
                    finish();
                } else if (flag == 3) {
                    Business.getInstance().autoLogin(mContext);
                } else{
                    ToastUtils.ToastStr(mContext, (String) obj);
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.code_lay_back:
                finish();
                break;
            case R.id.btn_bid_detail_delete:
                // Deletion runs only from the dialog callback, and only when it reports a true
                // finish flag.
                DeletePromptDlg dlg = new DeletePromptDlg(this, "是否确定删除？");
                dlg.show();
                dlg.setOnDlgFinishListener(new OnDlgFinishListener() {
                    @Override
                    public void OnDlgFinish(Boolean finishFlag, Object obj) {
                        if (finishFlag) {
                            delete();
                        }
                    }
                });
                break;
        }
    }
}
