/*
 * Lets a student post a bid for driving training (exam type, bid type, area, price, remarks) and
 * browse a paged history of earlier bids. Two tabs share one screen: the form lives in a
 * ScrollView and the history in a PullToRefreshListView, and onClick swaps their visibility.
 * onCreate must run initView before initValue and initEvent, because both of those use the bound
 * views. The area fields and paging counters are shared between the dialogs, the network callbacks
 * and onActivityResult. A successful submit notifies nearby receivers through send2Nearby and
 * closes the screen.
 */
package android.etong.com.etzs.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.ApplyUtils;
import android.etong.com.etzs.others.utils.ClickUtils;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.NetDetectorUtils;
import android.etong.com.etzs.others.utils.SharePreferencesUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.TGson;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.ui.adapter.OrderHistoryAdapter;
import android.etong.com.etzs.ui.dialog.ApplyTypeDlg;
import android.etong.com.etzs.ui.dialog.ProCityDisDlg;
import android.etong.com.etzs.ui.dialog.RotateDlg;
import android.etong.com.etzs.ui.dialog.SysPopDlg;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.listener.OnDlgFinishListener;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.ApplySearchInfo;
import android.etong.com.etzs.ui.model.BidInfo;
import android.etong.com.etzs.ui.model.ProvinceCityArea;
import android.etong.com.etzs.ui.model.StuBidInfo;
import android.etong.com.etzs.ui.model.StuBidInfos;
import android.etong.com.etzs.ui.model.StuInfos;
import android.etong.com.etzs.ui.selfview.customlistview.PullToRefreshListView;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class BidActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Used as the log tag for the LogUtils.e calls in the history loader and the type pickers.
     */
    private String TAG = getClass().getCanonicalName();
    private Context mContext;
    private LinearLayout mLayBack;
    private TextView mTvTitle;
    /**
     * Filled by the exam-type dialog; submit refuses to proceed while this is null or its ID is
     * empty.
     */
    private ApplySearchInfo mSelectApplyType;
    private EditText mEtPrice;
    private LinearLayout mLayApplyType;
    private TextView mTvType;
    private TextView mTvArea;
    private LinearLayout mLayArea;
    private TextView mTvBidPeople;
    private TextView mTvBz;

    /**
     * Request code for the remarks editor started from the remarks row; onActivityResult matches
     * on it.
     */
    private final static int REQUEST = 0x01;
    /**
     * Inside this class the name resolves to this value 2, not Activity's constant, so remarks are
     * read back only when the editor returns result code 2.
     */
    private final static int RESULT_OK = 0x02;

    /**
     * One progress dialog slot reused by every request; each new request overwrites it, and
     * callbacks dismiss whatever it holds at that moment.
     */
    private Dialog mShowDlg;
    /**
     * Province, city and area start from the global location in initValue, are replaced by the
     * area dialog, and are sent as-is on submit, so they stay null when neither source supplied
     * them.
     */
    private String mProvince;
    private String mCity;
    private String mArea;
    private Button mBtnSubmit;
    private ScrollView mScrollView;
    private PullToRefreshListView mPullListView;
    private TextView mTvBid, mTvHistory, mTvBidType;
    private OrderHistoryAdapter mResultAdapter;
    /**
     * Holds only the ID of the chosen bid type; the display name goes to mTvBidType.
     */
    private String mChujiaType;

    /**
     * mCount is the server's total number of bids, and each page request asks for mPageSize (10)
     * items.
     */
    private int mCount, mPageSize = 10;
    /**
     * Zero means the history has never been loaded. After each non-empty response it is
     * incremented, so it names the next page to fetch: starting at 1, page 1 arrives, it becomes
     * 2, and the next load-more asks for page 2.
     */
    private int mCurPage;

    /**
     * Request code for the bid detail screen; it shares the value 2 with RESULT_OK, but it is only
     * ever compared against the request code.
     */
    private final static int DELETE_DETAIL_OK = 0x02;

    private LinearLayout mLayBidType;
    private LinearLayout mLayBz;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The application context serves strings, toasts and requests; dialogs are given the
        // activity itself because they need a window.
        mContext = getApplicationContext();
        setContentView(R.layout.bid_stu);
        initView();
        initValue();
        initEvent();
    }

    public void initView()
    {
        mLayBack = (LinearLayout) findViewById(R.id.code_lay_back);
        mTvTitle = (TextView) findViewById(R.id.code_tv_title);
        mScrollView = (ScrollView) findViewById(R.id.bid_scrollview_price);
        mPullListView = (PullToRefreshListView) findViewById(R.id.bid_lv_history);
        mTvBid = (TextView) findViewById(R.id.bid_tv_bid);
        mTvHistory = (TextView) findViewById(R.id.bid_tv_history);
        mTvBidPeople = (TextView) findViewById(R.id.bid_people_tv_name);
        mLayApplyType = (LinearLayout) findViewById(R.id.bid_lay_type);
        mTvType = (TextView) findViewById(R.id.bid_tv_type_bid);
        mEtPrice = (EditText) findViewById(R.id.bid_et_price);
        mTvArea = (TextView) findViewById(R.id.bid_tv_eara);
        mLayArea = (LinearLayout) findViewById(R.id.bid_lay_eara);
        mLayBidType = (LinearLayout) findViewById(R.id.bid_lay_chujia_type);
        mTvBidType = (TextView) findViewById(R.id.bid_tv_chujia_tx);
        mLayBz = (LinearLayout) findViewById(R.id.bid_lay_other);
        mTvBz = (TextView) findViewById(R.id.bid_tv_other);
        mBtnSubmit = (Button) findViewById(R.id.bid_btn_submit);
    }

    public void initValue()
    {
        mTvTitle.setText(mContext.getString(R.string.apply_buy));
        mTvBid.setBackgroundResource(R.drawable.btn_select);
        mTvHistory.setBackgroundResource(R.color.white);
        // The bidder name shown, and later submitted, is the global login name, or blank when none
        // is known yet.
        if (!StringUtils.isEmptyOrNull(Global.USER_LOGIN_NAME))
        {
            mTvBidPeople.setText(Global.USER_LOGIN_NAME);
        }
        else
        {
            mTvBidPeople.setText("");
        }
        // Only the non-empty location parts are joined, with no separator, e.g. province + city +
        // area. The submit check reads this label, so with no location it stays empty until an
        // area is picked.
        String address = "";
        if (!StringUtils.isEmptyOrNull(Global.LOCATION_PROVINCE))
        {
            mProvince = Global.LOCATION_PROVINCE;
            address += Global.LOCATION_PROVINCE;
        }
        if (!StringUtils.isEmptyOrNull(Global.LOCATION_CITY))
        {
            mCity = Global.LOCATION_CITY;
            address += Global.LOCATION_CITY;
        }
        if (!StringUtils.isEmptyOrNull(Global.LOCATION_EARA))
        {
            mArea = Global.LOCATION_EARA;
            address += Global.LOCATION_EARA;
        }
        mTvArea.setText(address);
        // When no login name is known but a phone number is stored in shared preferences, the
        // profile is fetched to fill in the real name.
        if (StringUtils.isEmptyOrNull(Global.USER_LOGIN_NAME))
        {
            String tel = SharePreferencesUtils.getSP(mContext, "user_spname", "user_tel");
            if (!StringUtils.isEmptyOrNull(tel))
            {
                if (StringUtils.isEmptyOrNull(Global.USER_LOGIN_NAME))
                {
                    if (!NetDetectorUtils.detect(getApplicationContext()))
                    {
                        ToastUtils.ToastStr(this, getApplicationContext().getResources().getString(R.string.no_network_prompt));
                    }
                    else
                    {
                        mShowDlg = RotateDlg.showDlg(this);
                        mShowDlg.show();
                        Business.getInstance().getPersonMsg(mContext, false, tel, new OnNetRequestListener()
                        {
                            public void OnResult(int flag, Object obj)
                            {
                                if (mShowDlg != null)
                                {
                                    mShowDlg.dismiss();
                                }
                                // Flag 0 carries the profile JSON, flag 3 triggers an automatic
                                // login, and any other flag carries a message string to show.
                                if (flag == 0)
                                {
                                    StuInfos mStuInfo = TGson.fromJson((String) obj, StuInfos.class);
                                    // Stored globally as well as shown, so the later name checks
                                    // in this class find it set.
                                    Global.USER_LOGIN_NAME = mStuInfo.data.realname;
                                    mTvBidPeople.setText(Global.USER_LOGIN_NAME);
                                }
                                else if (flag == 3)
                                {
                                    Business.getInstance().autoLogin(mContext);
                                }
                                else
                                {
                                    ToastUtils.ToastStr(mContext, (String) obj);
                                }
                            }

                        });
                    }
                }
            }
        }
        // Shown on every creation of the screen; the empty finish listener means closing it has no
        // further effect.
        SysPopDlg dlg = new SysPopDlg(this, R.string.dlg_prompt, "请认真填写您的要求，出价后有意向的教练或驾校会联系您。");
        dlg.show();
        dlg.setOnDlgFinishListener(new OnDlgFinishListener()
        {

            @Override
            public void OnDlgFinish(Boolean finishFlag, Object obj)
            {
            }
        });
    }

    public void initEvent()
    {
        mLayBidType.setOnClickListener(this);
        mLayBack.setOnClickListener(this);
        mTvBid.setOnClickListener(this);
        mTvHistory.setOnClickListener(this);
        mLayApplyType.setOnClickListener(this);
        mLayArea.setOnClickListener(this);
        mLayBz.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        // Both pull-down refresh and bottom load-more are enabled; the two listeners below decide
        // what each one fetches.
        mPullListView.setPullEnable(true);
        mPullListView.setLoadEnable(true);
        mPullListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener()
        {
            public void onRefresh()
            {
                // A refresh first closes any pending load-more indicator, then restarts from page
                // 1 in replace mode, discarding the appended pages.
                mPullListView.onLoadComplete();
                mCurPage = 1;
                getBidLst(mCurPage, mPageSize, false);
            }

        });
        mPullListView.setOnLoadListener(new PullToRefreshListView.OnLoadListener()
        {
            public void onLoad()
            {
                mPullListView.onRefreshComplete();
                // More is fetched only while the server total exceeds the rows held. For example,
                // with mCount 23 and 20 rows it fetches mCurPage (3); with 23 rows it shows the
                // no-data toast and closes the indicator instead.
                if (mCount > mResultAdapter.getCount())
                {
                    getBidLst(mCurPage, mPageSize, true);
                }
                else
                {
                    ToastUtils.ToastStr(BidActivity.this, mContext.getString(R.string.search_no_data));
                    mPullListView.onLoadComplete();
                }
            }
        });
        mPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
            {
                // Clicked list positions are one ahead of adapter indexes, so list position 1
                // reads adapter item 0.
                StuBidInfo info = (StuBidInfo) mResultAdapter.getItem(position - 1);
                Intent intent = new Intent();
                intent.putExtra("intent_main_to_activity_detail", info);
                intent.setClass(BidActivity.this, BidDetailActivity.class);
                // Started with DELETE_DETAIL_OK so that coming back from the detail screen reloads
                // the history.
                startActivityForResult(intent, DELETE_DETAIL_OK);
            }
        });
    }

    private void showAreaDlg()
    {
        // Confirming replaces all three area parts and shows them joined; cancelling leaves the
        // previous area and label untouched.
        ProCityDisDlg ddlg = new ProCityDisDlg(this);
        ddlg.show();
        ddlg.setListener(new OnDlgFinishListener()
        {
            public void OnDlgFinish(Boolean finishFlag, Object obj)
            {
                if (finishFlag)
                {
                    ProvinceCityArea info = (ProvinceCityArea) obj;
                    mProvince = info.province;
                    mCity = info.city;
                    mArea = info.area;
                    mTvArea.setText(mProvince + mCity + mArea);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data)
    {
        if (reqCode == REQUEST)
        {
            if (resCode == RESULT_OK)
            {
                // The edited remarks come back under the "send" extra; an empty result keeps the
                // current remarks text.
                String str = data.getExtras().getString("send");
                if (!StringUtils.isEmptyOrNull(str))
                {
                    mTvBz.setText(str);
                }
            }
        }
        else if (reqCode == DELETE_DETAIL_OK)
        {
            // Any return from the detail screen, whatever its result code, reloads page 1 and
            // replaces the list.
            mCurPage = 1;
            getBidLst(mCurPage, mPageSize, false);
        }
    }

    /**
     * Fetches one history page; isAdd true appends to the current adapter, false builds a new one.
     */
    private void getBidLst(int pageNo, int pageSize, final boolean isAdd)
    {
        if (!NetDetectorUtils.detect(getApplicationContext()))
        {
            ToastUtils.ToastStr(this, getApplicationContext().getResources().getString(R.string.no_network_prompt));
            // No request is sent, so the list indicators are closed here as a response would.
            mPullListView.onRefreshComplete();
            mPullListView.onLoadComplete();
        }
        else
        {
            mShowDlg = RotateDlg.showDlg(this);
            mShowDlg.show();
            Business.getInstance().getBidLst(pageNo, pageSize, mContext, false, new OnNetRequestListener()
            {
                public void OnResult(int flag, Object obj)
                {
                    // Both list indicators are closed before the flag is inspected, so they stop
                    // spinning on success and failure alike.
                    mShowDlg.dismiss();
                    mPullListView.onRefreshComplete();
                    mPullListView.onLoadComplete();
                    if (flag == 0)
                    {
                        StuBidInfos info = TGson.fromJson((String) obj, StuBidInfos.class);
                        // A missing or empty data list resets the history to an empty adapter and
                        // leaves mCount and mCurPage unchanged.
                        if (info.data == null || info.data.size() <= 0)
                        {
                            if (flag == 3)
                            {
                                Business.getInstance().autoLogin(mContext);
                            }
                            else
                            {
                                initResultLv(new ArrayList<StuBidInfo>(), false);
                            }
                        }
                        else
                        {
                            // The total arrives as a string and is parsed to an int; the page
                            // counter advances only when rows actually came back.
                            int total = Integer.parseInt(info.total);
                            mCount = total;
                            mCurPage++;
                            initResultLv(info.data, isAdd);
                        }
                    }
                    else
                    {
                        ToastUtils.ToastStr(mContext, (String) obj);
                    }
                }
            });
        }
    }

    /**
     * Appends to the current adapter or creates a new one from infos. Either way the adapter is
     * set on the list again and the list is told the new row count.
     */
    private void initResultLv(ArrayList<StuBidInfo> infos, boolean isAdd)
    {
        if (isAdd)
        {
            mResultAdapter.addItem(infos);
        }
        else
        {
            mResultAdapter = new OrderHistoryAdapter(mContext, infos);
        }
        mResultAdapter.getItems();
        LogUtils.e(TAG, "**** 合计获取个数: " + mResultAdapter.getCount() + " 是否加载: " + isAdd);
        mPullListView.setAdapter(mResultAdapter);
        // Passes the row total to the list after each load.
        mPullListView.setResultSize(mResultAdapter.getCount());
        mResultAdapter.notifyDataSetChanged();
    }

    /**
     * Dispatches every click on this screen; all actions except back are ignored when ClickUtils
     * reports a rapid repeat click.
     */
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.code_lay_back:
                finish();
                break;
            case R.id.bid_tv_bid:
                if (!ClickUtils.isFastDoubleClick())
                {
                    mTvBid.setTextColor(mContext.getResources().getColor(R.color.orange_EC850B));
                    mTvHistory.setTextColor(mContext.getResources().getColor(R.color.gray_636363));
                    mTvBid.setBackgroundResource(R.drawable.btn_select);
                    mTvHistory.setBackgroundResource(R.color.white);
                    // The bid tab shows the form and hides the history list; the history tab below
                    // does the reverse.
                    mScrollView.setVisibility(View.VISIBLE);
                    mPullListView.setVisibility(View.GONE);
                }
                break;
            case R.id.bid_tv_history:
                if (!ClickUtils.isFastDoubleClick())
                {
                    mTvBid.setTextColor(mContext.getResources().getColor(R.color.gray_636363));
                    mTvHistory.setTextColor(mContext.getResources().getColor(R.color.orange_EC850B));
                    mTvHistory.setBackgroundResource(R.drawable.btn_select);
                    mTvBid.setBackgroundResource(R.color.white);
                    mScrollView.setVisibility(View.GONE);
                    mPullListView.setVisibility(View.VISIBLE);
                    // The history is loaded lazily on the first switch to its tab only; later
                    // switches keep the list as it is.
                    if (mCurPage == 0)
                    {
                        mCurPage = 1;
                        getBidLst(mCurPage, mPageSize, false);
                    }
                }
                break;
            case R.id.bid_lay_type:
                if (!ClickUtils.isFastDoubleClick())
                {
                    // The chosen item object is stored whole, so its ID is available at submit; a
                    // null result leaves the previous choice in place.
                    ApplyTypeDlg dlg = new ApplyTypeDlg(this, ApplyUtils.getApplyTypes());
                    dlg.show();
                    dlg.setListener(new OnDlgFinishListener()
                    {

                        public void OnDlgFinish(Boolean finishFlag, Object obj)
                        {
                            mSelectApplyType = (ApplySearchInfo) obj;
                            if (mSelectApplyType != null)
                            {
                                LogUtils.e(TAG, "****　选中的报考类型：" + mSelectApplyType.name);
                                mTvType.setText(mSelectApplyType.name);
                            }
                        }
                    });
                }
                break;
            case R.id.bid_lay_chujia_type:
                if (!ClickUtils.isFastDoubleClick())
                {
                    ApplyTypeDlg dlgBid = new ApplyTypeDlg(this, ApplyUtils.getBidTypes());
                    dlgBid.show();
                    dlgBid.setListener(new OnDlgFinishListener()
                    {

                        public void OnDlgFinish(Boolean finishFlag, Object obj)
                        {
                            ApplySearchInfo ChujiaType = (ApplySearchInfo) obj;
                            if (ChujiaType != null)
                            {
                                // The label changes only when the chosen type has a non-null ID,
                                // and the submit check reads that label.
                                mChujiaType = ChujiaType.ID;
                                if (mChujiaType != null)
                                {
                                    LogUtils.e(TAG, "****　选中的出价类型：" + ChujiaType.name);
                                    mTvBidType.setText(ChujiaType.name);
                                }
                            }
                        }
                    });
                }
                break;
            case R.id.bid_lay_eara:
                if (!ClickUtils.isFastDoubleClick())
                {
                    showAreaDlg();
                }
                break;
            case R.id.bid_lay_other:
                if (!ClickUtils.isFastDoubleClick())
                {
                    Intent intentOther = new Intent();
                    intentOther.setClass(BidActivity.this, BzEditActivity.class);
                    // The editor receives the current remarks text and returns its result through
                    // the REQUEST code.
                    intentOther.putExtra("intent_main_to_activity_detail", mTvBz.getText().toString());
                    startActivityForResult(intentOther, REQUEST);
                }
                break;
            case R.id.bid_btn_submit:
                if (!ClickUtils.isFastDoubleClick())
                {
                    // Validation order: exam type, then its ID, then bid type label, then area
                    // label. Price and remarks are not checked, and the first failing check shows
                    // its toast.
                    if (mSelectApplyType == null)
                    {
                        ToastUtils.ToastStr(BidActivity.this, "请先选择您要报考的类型");
                    }
                    else if (StringUtils.isEmptyOrNull(mSelectApplyType.ID))
                    {
                        ToastUtils.ToastStr(BidActivity.this, "请先选择您要报考的类型");
                    }
                    else if (StringUtils.isEmptyOrNull(mTvBidType.getText().toString()))
                    {
                        ToastUtils.ToastStr(BidActivity.this, "请先选择您要出价的类型");
                    }
                    else if (StringUtils.isEmptyOrNull(mTvArea.getText().toString()))
                    {
                        ToastUtils.ToastStr(BidActivity.this, "请先选择省市地区");
                    }
                    else
                    {
                        // The progress dialog opens before the network check, so the offline
                        // branch below dismisses it again before leaving the switch.
                        mShowDlg = RotateDlg.showDlg(this);
                        mShowDlg.show();
                        BidInfo info = new BidInfo();
                        info.realname = mTvBidPeople.getText().toString();
                        if (mSelectApplyType != null)
                        {
                            info.applyType = mSelectApplyType.ID;
                        }
                        info.province = mProvince;
                        info.city = mCity;
                        info.area = mArea;
                        if (!StringUtils.isEmptyOrNull(mChujiaType))
                        {
                            info.chujiaType = mChujiaType;
                        }
                        // Price is sent as the raw text of the field, which may be empty.
                        info.price = mEtPrice.getText().toString();
                        info.other = mTvBz.getText().toString().trim();
                        if (!NetDetectorUtils.detect(getApplicationContext()))
                        {
                            ToastUtils.ToastStr(BidActivity.this, getApplicationContext().getResources().getString(R.string.no_network_prompt));
                            if (mShowDlg != null)
                            {
                                mShowDlg.dismiss();
                            }
                            break;
                        }
                        Business.getInstance().stuBid(info, mContext, false, new OnNetRequestListener()
                        {
                            public void OnResult(int flag, Object obj)
                            {
                                if (mShowDlg != null)
                                {
                                    mShowDlg.dismiss();
                                }
                                if (flag == 0)
                                {
                                    // On success the chosen bid type is broadcast to nearby
                                    // receivers before the screen closes.
                                    send2Nearby(mChujiaType);
                                    BidActivity.this.finish();
                                    ToastUtils.ToastStr(BidActivity.this, "出价成功");
                                }
                                else if (flag == 3)
                                {
                                    Business.getInstance().autoLogin(mContext);
                                }
                                else
                                {
                                    ToastUtils.ToastStr(mContext, (String) obj);
                                }
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }

    private void send2Nearby(String type)
    {
        // Runs only when both latitude and longitude are known; the response is ignored, so a
        // failed broadcast changes nothing here.
        if ((!StringUtils.isEmptyOrNull(Global.LOCATION_LAT)) && (!StringUtils.isEmptyOrNull(Global.LOCATION_LON)))
        {
            if (!NetDetectorUtils.detect(getApplicationContext()))
            {
                ToastUtils.ToastStr(BidActivity.this, getApplicationContext().getResources().getString(R.string.no_network_prompt));
            }
            else
            {
                Business.getInstance().sendMessageNearby(Global.LOCATION_LAT, Global.LOCATION_LON, type, mContext, false, new OnNetRequestListener()
                {
                    public void OnResult(int flag, Object obj)
                    {
                    }
                });
            }
        }
    }
}
