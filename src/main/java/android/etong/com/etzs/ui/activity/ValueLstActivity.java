/*
 * Shows the paged list of evaluations for a PaiInfo taken from the Intent, in a pull-to-refresh
 * list. Pulling down asks for page 1 again and replaces the adapter; pulling up appends the next
 * page while fewer items are shown than the server total. getValueLst and initResultLv share
 * mCurPage, mCount and mResultAdapter. mCurPage advances only when a response carries data, so a
 * failed or empty response leaves the next request pointing at the same page.
 */
package android.etong.com.etzs.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.NetDetectorUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.TGson;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.ui.adapter.ValueAdapter;
import android.etong.com.etzs.ui.dialog.RotateDlg;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.PaiInfo;
import android.etong.com.etzs.ui.model.StuValueInfo;
import android.etong.com.etzs.ui.model.StuValueInfos;
import android.etong.com.etzs.ui.selfview.customlistview.PullToRefreshListView;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/*****************************************************************************************************************
 *
 * 评价列表界面
 */
public class ValueLstActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = this.getClass().getCanonicalName();
    private Context mContext;

    /**
     * Items asked for per request.
     */
    private int mPageSize = 10;
    /**
     * Page number of the next request; reset to 1 on first load and on every refresh.
     */
    private int mCurPage;
    private ValueAdapter mResultAdapter;
    /**
     * Server's total item count from the last non-empty response; it decides whether a pull-up
     * loads more.
     */
    private int mCount;
    private PaiInfo mPai;

    private LinearLayout mLayBack;
    private TextView mTvTitle;
    private PullToRefreshListView mPullListView;


    private Dialog mShowDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this.getApplicationContext();
        setContentView(R.layout.value_lst);

        initView();
        initValue();
        initEvent();
    }

    /*********************************************************************
     * 初始化控件
     */
    public void initView() {
        mLayBack = (LinearLayout) findViewById(R.id.code_lay_back);
        mTvTitle = (TextView) findViewById(R.id.code_tv_title);
        mPullListView = (PullToRefreshListView) findViewById(R.id.value_lv);
    }


    /*********************************************************************
     * 初始化值
     */
    public void initValue() {
        Intent intent = this.getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("intent_detail_to_intro");
            if(!StringUtils.isEmptyOrNull(title)){
                mTvTitle.setText(title);
            }
            mPai = (PaiInfo)intent.getSerializableExtra("intent_detail_to_intro_con");
            // The first page is requested here, before initEvent attaches the list listeners, and
            // only when an Intent is present.
            mCurPage = 1;
            getValueLst(mCurPage, mPageSize, mPai, false);
        }
    }

    /*********************************************************************
     * 设置监听
     */
    public void initEvent() {
        mLayBack.setOnClickListener(this);
        mPullListView.setPullEnable(true);
        mPullListView.setLoadEnable(true);
        mPullListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Closes the load footer first, since a refresh replaces the list.
                mPullListView.onLoadComplete();
                mCurPage = 1;
                getValueLst(mCurPage, mPageSize, mPai, false);
            }
        });
        mPullListView.setOnLoadListener(new PullToRefreshListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Closes the refresh header before loading more.
                mPullListView.onRefreshComplete();
                // mCount is the server total; further pages are requested only while fewer items
                // are shown than that total. mResultAdapter is null until the first page arrives,
                // so a load before then finds no more data.
                if (mResultAdapter != null && mCount > mResultAdapter.getCount()) {
                    // With mCount 25 and 20 items shown after two pages, mCurPage is already 3, so
                    // page 3 is requested and appended.
                    getValueLst(mCurPage, mPageSize, mPai, true);
                } else {
                    ToastUtils.ToastStr(ValueLstActivity.this, ValueLstActivity.this.mContext.getString(R.string.search_no_data));
                    mPullListView.onLoadComplete();
                }
            }
        });
    }


    /**************************************************************************************************************
     *
     * 获取评论lst列表信息
     */
    private void getValueLst(int page, int size, PaiInfo mPaiInfo, final boolean isAdd) {
        if (!NetDetectorUtils.detect(getApplicationContext())) {
            ToastUtils.ToastStr(this, getApplicationContext().getResources().getString(R.string.no_network_prompt));
            // No request is sent, so the list indicators are closed here as a response would.
            mPullListView.onRefreshComplete();
            mPullListView.onLoadComplete();
        } else {
            this.mShowDlg = RotateDlg.showDlg(this);
            mShowDlg.show();
            // Sends the page number, page size and PaiInfo.
            Business.getInstance().getValueLstMsg(page, size, this.mContext, false,mPaiInfo, new OnNetRequestListener() {
                @Override
                public void OnResult(int code, Object obj) {
                    // Both indicators are closed whichever listener started the request, and
                    // before the result code is checked.
                    mPullListView.onRefreshComplete();
                    mPullListView.onLoadComplete();
                    if (mShowDlg != null) {
                        mShowDlg.dismiss();
                    }
                    if (code == 0) {
                        // The response JSON is parsed into StuValueInfos; its total arrives as a
                        // string and is parsed into an int.
                        StuValueInfos mValueInfos = TGson.fromJson((String) obj, StuValueInfos.class);
                        // Empty or missing data leaves the adapter, mCount and mCurPage unchanged,
                        // so a refresh that returns nothing keeps the old items on screen.
                        if (mValueInfos.data != null && mValueInfos.data.size() > 0) {
                            int total = Integer.parseInt(mValueInfos.total);
                            mCount = total;
                            // The page counter is advanced here, after a response, and not by the
                            // caller.
                            mCurPage = mCurPage + 1;
                            initResultLv(mValueInfos.data, isAdd);
                        }
                    } else if (code == 3) {
                        Business.getInstance().autoLogin(mContext);
                    } else {
                        String msg = (String) obj;
                        ToastUtils.ToastStr(mContext, msg);
                    }
                }
            });
        }
    }


    /**************************************************************************************************************
     *
     * 初始化lv列表
     */
    private void initResultLv(ArrayList<StuValueInfo> list, boolean isAdd) {
        // Appending uses the existing adapter, which the load listener checks is non-null.
        // Otherwise a new adapter is built and earlier items are dropped.
        if (isAdd) {
            mResultAdapter.addItem(list);
        } else {
            mResultAdapter = new ValueAdapter(mContext, list);
        }
        mResultAdapter.getItems();
        LogUtils.e(TAG, "**** 合计获取个数: " + mResultAdapter.getCount() + " 是否加载: " + isAdd);
        // The adapter is set again on every response, and the list is told how many items it now
        // holds.
        mPullListView.setAdapter(mResultAdapter);
        mPullListView.setResultSize(mResultAdapter.getCount());
        mResultAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_lay_back:
                finish();
                break;
            default:
                break;
        }
    }
}
