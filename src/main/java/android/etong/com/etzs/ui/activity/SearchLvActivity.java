/*
 * Shows a paged, pull-to-refresh list of search results in one of two modes, chosen at start by
 * the "intent_main_to_search_lv" extra ("union" or "order") and afterwards read back only from the
 * title text. One shared SearchInfo, mSelSearchInfo, collects the filters: the located city, the
 * area dialog and the three popup filter tabs (course, licence type, sorting). Each filter change
 * resets the page to 1 and calls getPaiLst, which sends the query and passes the reply to
 * initResultLv to replace or extend the ApplyAdapter. mCurPage holds the next page to ask for and
 * mCount the server's total, and load-more only runs while the adapter holds fewer rows than
 * mCount. Tapping a result opens a detail screen chosen by the row's order type and role.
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
import android.etong.com.etzs.ui.adapter.ApplyAdapter;
import android.etong.com.etzs.ui.adapter.ApplySearchAdapter;
import android.etong.com.etzs.ui.dialog.ProvinceCityDlg;
import android.etong.com.etzs.ui.dialog.RotateDlg;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.listener.OnDlgFinishListener;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.ApplySearchInfo;
import android.etong.com.etzs.ui.model.PaiInfo;
import android.etong.com.etzs.ui.model.PaiInfos;
import android.etong.com.etzs.ui.model.ProvinceCityArea;
import android.etong.com.etzs.ui.model.SearchInfo;
import android.etong.com.etzs.ui.selfview.customlistview.PullToRefreshListView;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 搜索界面
 */
public class SearchLvActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Log tag taken from the class's canonical name, used by the LogUtils calls below.
     */
    private String TAG = getClass().getCanonicalName();
    /**
     * Application context, set in onCreate; used for strings, toasts and both adapters.
     */
    private Context mContext;
    private LinearLayout mLayBack;
    private LinearLayout mLayAdd;

    private LinearLayout mLayClass, mLayArea, mLayType, mLayOthers;
    private TextView mTvClass, mTvArea,  mTvType, mTvOther, mTvTitle;
    /**
     * Entry last tapped in a filter popup; its order field says which tab it came from.
     */
    private ApplySearchInfo mSelectItem;

    /**
     * One PopupWindow reused by all three popup tabs; showPopWindow swaps its content view on each
     * show.
     */
    private PopupWindow mPopWindow;
    /**
     * Shared search criteria that every query sends. It is created lazily, so each handler that
     * writes to it first checks for null.
     */
    private SearchInfo mSelSearchInfo;
    /**
     * Rows per page, sent to the server as a string.
     */
    private int mPageSize = 10;//页大小
    /**
     * Next page to request on load-more. A fresh load that returns rows sets it to 2, and each
     * load-more that returns rows adds 1.
     */
    private int mCurPage;//当前页
    /**
     * Total result count reported by the server; load-more is allowed only while the adapter holds
     * fewer rows than this.
     */
    private int mCount;//总数

    /**
     * Progress dialog of the latest request; each request replaces it, and its reply dismisses it.
     */
    private Dialog mShowDlg;

    private PullToRefreshListView mLvSearch;
    private ApplyAdapter mResultAdapter;

    /**
     * The arrays use a fixed index per tab: 0 course, 1 area, 2 licence type, 3 other. dealArrow
     * and the filter handlers rely on this order.
     */
    private ImageView mIvClass, mIvArea, mIvType, mIvOther;
    private ImageView[] mIVs = new ImageView[4];
    private TextView[] mTVs = new TextView[4];

    /**
     * Page number sent on a fresh query; every refresh and filter change sets it back to 1.
     */
    private int mPageOrder = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // initView must run before initValue, because initValue writes to the views and may start
        // a request whose reply uses mLvSearch.
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        setContentView(R.layout.search_result);
        initView();
        initValue();
        initEvent();
    }

    public void initView()
    {
        mLayBack = (LinearLayout) findViewById(R.id.code_lay_back);
        mTvTitle = (TextView) findViewById(R.id.code_tv_title);
        mLvSearch = (PullToRefreshListView) findViewById(R.id.union_lv);

        mLayAdd = (LinearLayout) findViewById(R.id.search_pai_lay_add);
        mLayClass = (LinearLayout) findViewById(R.id.search_pai_lay_class);
        mLayArea = (LinearLayout) findViewById(R.id.search_pai_lay_area);
        mLayType = (LinearLayout) findViewById(R.id.search_pai_lay_type);
        mLayOthers = (LinearLayout) findViewById(R.id.search_pai_lay_other);

        mTvClass = (TextView) findViewById(R.id.search_pai_tv_curse);
        mTvArea = (TextView) findViewById(R.id.search_pai_tv_area);
        mTvType = (TextView) findViewById(R.id.search_pai_tv_type);
        mTvOther = (TextView) findViewById(R.id.search_pai_tv_other);

        // Index order here must match the tab numbers passed to dealArrow and the mTVs indices
        // used when a filter is chosen.
        mTVs[0] = mTvClass;
        mTVs[1] = mTvArea;
        mTVs[2] = mTvType;
        mTVs[3] = mTvOther;

        mIvClass = (ImageView) findViewById(R.id.search_pai_iv_class);
        mIvArea = (ImageView) findViewById(R.id.search_pai_iv_area);
        mIvType = (ImageView) findViewById(R.id.search_pai_iv_type);
        mIvOther = (ImageView) findViewById(R.id.search_pai_iv_other);


        mIVs[0] = mIvClass;
        mIVs[1] = mIvArea;
        mIVs[2] = mIvType;
        mIVs[3] = mIvOther;

        // Enables the pull-down gesture so that onRefresh below is called.
        mLvSearch.setPullEnable(true);
        mLvSearch.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Ends any load-more state first, so a refresh and a load-more are not both shown
                // as pending.
                mLvSearch.onLoadComplete();
                // Fresh queries always ask for page 1; a reply that returns rows then sets
                // mCurPage to 2.
                mCurPage = 1;
                // The mode is read from the title text set in initValue; if the title matches
                // neither string, a refresh sends no request.
                if (mTvTitle.getText().toString().equals(mContext.getString(R.string.apply_unoin)))
                {
                    if (mSelSearchInfo == null)
                    {
                        mSelSearchInfo = new SearchInfo();
                    }

                    mPageOrder = 1;
                    mSelSearchInfo.mPage = "" + mPageOrder;
                    mSelSearchInfo.mPageSize = "" + mPageSize;
                    // isPai false is what makes getPaiLst force course type "10" in union mode.
                    getPaiLst(mSelSearchInfo, false, false);
                }
                else if (mTvTitle.getText().toString().equals(mContext.getString(R.string.apply_order)))
                {
                    if (mSelSearchInfo == null)
                    {
                        mSelSearchInfo = new SearchInfo();
                    }
                    mPageOrder = 1;
                    mSelSearchInfo.mPage = "" + mPageOrder;
                    mSelSearchInfo.mPageSize = "" + mPageSize;
                    getPaiLst(mSelSearchInfo, false, true);
                }
            }
        });
        // Load-more listener; it continues from mCurPage instead of starting again at page 1.
        mLvSearch.setOnLoadListener(new PullToRefreshListView.OnLoadListener()
        {
            @Override
            public void onLoad()
            {
                mLvSearch.onRefreshComplete();

                // Example with page size 10 and total 25: the first page gives 10 rows and
                // mCurPage 2, load-more brings 20 rows and then 25 with mCurPage 4, and the next
                // pull finds 25 > 25 false and shows the no-data toast.
                if (mResultAdapter != null && mCount > mResultAdapter.getCount())
                {
                    if (mTvTitle.getText().toString().equals(mContext.getString(R.string.apply_unoin)))
                    {
                        if (mSelSearchInfo == null)
                        {
                            mSelSearchInfo = new SearchInfo();
                        }

                        // Uses mCurPage, not mPageOrder, so the next page follows the rows already
                        // shown.
                        mSelSearchInfo.mPage = "" + mCurPage;
                        mSelSearchInfo.mPageSize = "" + mPageSize;
                        getPaiLst(mSelSearchInfo, true, false);
                    }
                    else if (mTvTitle.getText().toString().equals(mContext.getString(R.string.apply_order)))
                    {
                        if (mSelSearchInfo == null)
                        {
                            mSelSearchInfo = new SearchInfo();
                        }
                        mSelSearchInfo.mPage = "" + mCurPage;
                        mSelSearchInfo.mPageSize = "" + mPageSize;
                        getPaiLst(mSelSearchInfo, true, true);
                    }
                }
                else
                {
                    // Reached when nothing has loaded yet or every row is shown; the load state is
                    // ended here because no request will end it.
                    ToastUtils.ToastStr(SearchLvActivity.this, mContext.getString(R.string.search_no_data));
                    mLvSearch.onLoadComplete();
                }
            }
        });
    }

    public void initValue()
    {

        // Seeds the area filter from the located city, but only when no city is set yet; the area
        // tab then shows province and city joined with no separator.
        if (!StringUtils.isEmptyOrNull(Global.LOCATION_CITY))
        {
            if (mSelSearchInfo == null)
            {
                mSelSearchInfo = new SearchInfo();
            }
            if (StringUtils.isEmptyOrNull(mSelSearchInfo.mCity))
            {
                mSelSearchInfo.mCity = Global.LOCATION_CITY;
                mSelSearchInfo.mProvince = Global.LOCATION_PROVINCE;
                mTVs[1].setText(Global.LOCATION_PROVINCE + Global.LOCATION_CITY);
            }
        }

        // The extra picks the mode: "union" hides the course tab, and "order" shows it and sets
        // order type "1". Any other value leaves the title unset and sends no first request.
        Intent intent = getIntent();
        if (intent != null)
        {
            String flag = intent.getStringExtra("intent_main_to_search_lv");

            if (flag.equals("union"))
            {
                mLayClass.setVisibility(View.GONE);
                mTvTitle.setText(mContext.getString(R.string.apply_unoin));
                if (mSelSearchInfo == null)
                {
                    mSelSearchInfo = new SearchInfo();
                }

                mPageOrder = 1;
                mSelSearchInfo.mPage = "" + mPageOrder;
                mSelSearchInfo.mPageSize = "" + mPageSize;
                getPaiLst(mSelSearchInfo, false, false);
            }
            else if (flag.equals("order"))
            {
                mLayClass.setVisibility(View.VISIBLE);
                mTvTitle.setText(mContext.getString(R.string.apply_order));
                if (mSelSearchInfo == null)
                {
                    mSelSearchInfo = new SearchInfo();
                }

                mPageOrder = 1;
                // Order type "1" is set only in order mode; union mode never writes it.
                mSelSearchInfo.mOrderType = "1";

                mSelSearchInfo.mPage = "" + mPageOrder;
                mSelSearchInfo.mPageSize = "" + mPageSize;
                getPaiLst(mSelSearchInfo, false, true);
            }
        }
    }

    public void initEvent()
    {
        // The back button and the four header tabs all go through onClick, which switches on the
        // view id.
        mLayBack.setOnClickListener(this);

        mLayClass.setOnClickListener(this);
        mLayArea.setOnClickListener(this);
        mLayType.setOnClickListener(this);
        mLayOthers.setOnClickListener(this);
    }

    /**
     * 获取排列表
     * @param info 搜索条件
     * @param isAdd 是否分页加载
     * @param isPai 是否是拍列表，不是则课程类型设为"10"
     */
    private void getPaiLst(SearchInfo info, final boolean isAdd, boolean isPai)
    {
        // This writes into the object passed in, which is the shared mSelSearchInfo, so in union
        // mode course type "10" stays set for later queries too.
        if (!isPai)
        {
            info.mCourseType = "10";
        }

        // "全部城市" is the value the area dialog stores for the all-provinces choice. It is replaced
        // by an empty string before sending, and because the shared object is changed in place,
        // the empty value stays for later queries.
        if (info.mCity.equals("全部城市"))
        {
            info.mCity = "";
        }
        // The refresh field is reset to "0" on every query.
        info.mReflash = "0";


        //判断网络连接
        if (!NetDetectorUtils.detect(getApplicationContext()))
        {
            ToastUtils.ToastStr(this, getApplicationContext().getResources().getString(R.string.no_network_prompt));
            mLvSearch.onRefreshComplete();
            mLvSearch.onLoadComplete();
        }
        else
        {
            //展示进度提示框
            mShowDlg = RotateDlg.showDlg(this);
            mShowDlg.show();
            Business.getInstance().getUnionOrPaiLst(info, mContext, false, new OnNetRequestListener()
            {
                @Override
                public void OnResult(int flag, Object obj)
                {
                    // Refresh and load-more state and the progress dialog are ended on every reply,
                    // whether it succeeded or not.
                    mLvSearch.onRefreshComplete();
                    mLvSearch.onLoadComplete();
                    if (mShowDlg != null)
                    {
                        mShowDlg.dismiss();
                    }
                    // Flag 0 means success, and obj is then a JSON string parsed into PaiInfos;
                    // any other flag means obj is a message string shown as a toast.
                    if (flag == 0)
                    {
                        PaiInfos info = TGson.fromJson((String) obj, PaiInfos.class);

                        // A successful reply with no rows leaves the list, mCurPage and mCount as
                        // they were, so the rows from an earlier query stay on screen.
                        if (info.data != null && info.data.size() > 0)
                        {
                            //计算当前页
                            mCurPage = isAdd ? mCurPage + 1 : 2;

                            //计算总数
                            int total = Integer.parseInt(info.total);
                            mCount = total;

                            initResultLv(info.data, isAdd);
                        }

                    }
                    else
                    {
                        // A failed query empties the list, if one exists, so old results are not
                        // shown under new filters.
                        ToastUtils.ToastStr(mContext, (String) obj);
                        if (mResultAdapter != null)
                        {
                            mResultAdapter.clearAll();
                            mResultAdapter.notifyDataSetChanged();
                        }
                    }

                }
            });
        }
    }

    /**
     * Handles the reply the same way as getPaiLst, but asks Business.getPei by page, size and
     * course type, does not check the network first, and ends only the refresh state.
     */
    private void getPei(int page,int size,int curseType,final boolean isAdd)
    {
        //展示进度提示框
        mShowDlg = RotateDlg.showDlg(this);
        mShowDlg.show();
        //访问接口后 获取数据以及更新UI
        Business.getInstance().getPei(page, size, curseType, mContext, false, new OnNetRequestListener()
        {
            @Override
            public void OnResult(int flag, Object obj)
            {
                mLvSearch.onRefreshComplete();
                //取消进度提示框
                if (mShowDlg != null)
                {
                    mShowDlg.dismiss();
                }

                if (flag == 0)
                {

                    PaiInfos info = TGson.fromJson((String) obj, PaiInfos.class);

                    if (info.data != null && info.data.size() > 0)
                    {
                        //计算当前页
                        mCurPage = isAdd ? mCurPage + 1 : 2;

                        //计算总数
                        int total = Integer.parseInt(info.total);
                        mCount = total;

                        initResultLv(info.data, isAdd);

                    }

                }
                else
                {
                    ToastUtils.ToastStr(mContext, (String) obj);
                    // Unlike getPaiLst, this failure branch does not check mResultAdapter for null
                    // before clearing it.
                    mResultAdapter.clearAll();
                    mResultAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 设置列表
     */
    private void initResultLv(ArrayList<PaiInfo> infos, boolean isAdd)
    {
        // isAdd appends the new page to the existing adapter; otherwise a new adapter replaces the
        // whole list, which is why a fresh query drops all earlier pages.
        if (isAdd)
        {
            mResultAdapter.addItem(infos);

        }
        else
        {
            mResultAdapter = new ApplyAdapter(mContext, infos);
            mLvSearch.setAdapter(mResultAdapter);
        }


        // Holds whatever getItems returns for this call. The click listener is set again on every
        // call, so it always uses the list from the most recent load.
        final ArrayList<PaiInfo> INFOS = mResultAdapter.getItems();
        LogUtils.e(TAG, "**** 合计获取个数: " + mResultAdapter.getCount() + " 是否加载: " + isAdd);


        // Passes the current total row count to the pull list after every load.
        mLvSearch.setResultSize(mResultAdapter.getCount());
        mResultAdapter.notifyDataSetChanged();


        mLvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
            {
                // The pull list reports click positions one ahead of the item list, so position - 1
                // is the index into INFOS; position 1 is the first result.
                PaiInfo info = INFOS.get(position - 1);
                String orderType = info.order_type;//0-所有 1-拼车, 2-顺风车 3-培训
                String role = info.role;//0-社会管理人, 1-驾校, 2-教练员'

                Intent intent = new Intent();
                // Order types "1" and "2" open the pai detail screen; type "3" opens the school
                // detail screen for role "1" or "2". Any other combination opens nothing.
                if (orderType.equals("1"))
                {
                    //拼车
                    intent.setClass(SearchLvActivity.this, PaiDetailActivity.class);
                    intent.putExtra("intent_main_to_activity_detail", info);
                }
                else if (orderType.equals("2"))
                {
                    //顺风车
                    intent.setClass(SearchLvActivity.this, PaiDetailActivity.class);
                    intent.putExtra("intent_main_to_activity_detail", info);
                }
                else if (orderType.equals("3"))
                {
                    //驾校
                    if (role.equals("1"))
                    {
                        intent.setClass(SearchLvActivity.this, SchoolDetailActivity.class);
                        intent.putExtra("intent_main_to_activity_detail", info);
                    }
                    else if (role.equals("2"))
                    {
                        //教练员
                        intent.setClass(SearchLvActivity.this, SchoolDetailActivity.class);
                        intent.putExtra("intent_main_to_activity_detail", info);
                    }

                }
                // No target class is set for an unlisted order type or role, and then the tap does
                // nothing.
                if (intent.getComponent() != null)
                {
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.search_pai_lay_class:
                // The course tab highlights arrow 0 and opens the popup with the course list.
                dealArrow(0);
                initListView(getCurseType());
                break;
            case R.id.search_pai_lay_area:
                // The area tab uses the province and city dialog instead of the popup list.
                dealArrow(1);

                final ProvinceCityDlg ddlg = new ProvinceCityDlg(this);
                ddlg.show();
                ddlg.setListener(new OnDlgFinishListener()
                {
                    @Override
                    public void OnDlgFinish(Boolean finishFlag, Object obj)
                    {
                        // Only a confirmed choice changes the search; if the dialog is closed
                        // without one, the filter stays as it was.
                        if (finishFlag)
                        {
                            ProvinceCityArea info = (ProvinceCityArea) obj;
                            if (mSelSearchInfo == null)
                            {
                                mSelSearchInfo = new SearchInfo();
                            }

                            mPageOrder = 1;
                            mSelSearchInfo.mPage = "" + mPageOrder;
                            mSelSearchInfo.mPageSize = "" + mPageSize;

                            // The all-provinces choice clears province and area, stores "全部城市"
                            // (which getPaiLst turns into an empty string) and resets the tab
                            // label to the default text.
                            if (!info.province.equals("全部省份"))
                            {
                                mSelSearchInfo.mProvince = info.province;
                                mSelSearchInfo.mCity = info.city;

                                mTVs[1].setText(info.province + info.city);
                            }
                            else
                            {
                                mSelSearchInfo.mProvince = "";
                                mSelSearchInfo.mCity = "全部城市";
                                mSelSearchInfo.mArea = "";
                                mTVs[1].setText(mContext.getResources().getString(R.string.province_city));
                            }
                            // The new area is applied at once with a fresh page-1 query in the
                            // current mode.
                            if (mTvTitle.getText().toString().equals(mContext.getString(R.string.apply_unoin)))
                            {
                                getPaiLst(mSelSearchInfo, false, false);
                            }
                            else if (mTvTitle.getText().toString().equals(mContext.getString(R.string.apply_order)))
                            {
                                getPaiLst(mSelSearchInfo, false, true);
                            }

                        }
                    }
                });
                break;

            case R.id.search_pai_lay_type:
                dealArrow(2);
                initListView(getApplyTypes());
                break;
            case R.id.search_pai_lay_other:
                dealArrow(3);
                initListView(getOther());
                break;

            case R.id.code_lay_back:
                finish();
                break;
        }
    }

    /**
     * 更新Imageview
     * @param order 选中的选项序号
     */
    private void dealArrow(int order)
    {
        // Exactly one arrow points up. For example, order 2 turns the licence-type arrow up and
        // the other three down.
        for (int i = 0; i < mIVs.length; i++)
        {
            if (i == order)
            {
                mIVs[i].setImageResource(R.drawable.down_arrow_up);
            }
            else
            {
                mIVs[i].setImageResource(R.drawable.down_arrow);
            }
        }
    }

    /**
     * 获取其他列表内容
     */
    private ApplySearchInfo[] getOther()
    {
        // Entries for the "other" tab carry order 3. Type picks the sort branch in Apply2Search:
        // "0" clears all sort fields, and "4", "5", "6" and "8" set one sort and clear the rest.
        ApplySearchInfo[] applySearch = new ApplySearchInfo[5];
        ApplySearchInfo info0 = new ApplySearchInfo();
        info0.order = 3;
        info0.ID = "";
        info0.Type = "0";//0是恢复全部搜索
        info0.name = "综合筛选";
        applySearch[0] = info0;


        ApplySearchInfo info1 = new ApplySearchInfo();
        info1.order = 3;
        info1.ID = "1";
        info1.Type = "4";
        info1.name = "价格最低";
        applySearch[1] = info1;


        ApplySearchInfo info2 = new ApplySearchInfo();
        info2.order = 3;
        info2.ID = "1";
        info2.Type = "5";
        info2.name = "评价最高";
        applySearch[2] = info2;


        ApplySearchInfo info3 = new ApplySearchInfo();
        info3.order = 3;
        info3.ID = "1";
        info3.Type = "6";
        info3.name = "报名最多";
        applySearch[3] = info3;


        ApplySearchInfo info5 = new ApplySearchInfo();
        info5.order = 3;
        info5.ID = "1";
        info5.Type = "8";
        info5.name = "最新发布";
        applySearch[4] = info5;
        return applySearch;
    }

    /**
     * 获取报考的驾照的搜搜条件
     */
    public static ApplySearchInfo[] getApplyTypes()
    {
        // Licence entries carry order 2. Type "2" makes Apply2Search copy ID into mApplyType, and
        // the first entry's Type "0" clears it.
        ApplySearchInfo[] Type = new ApplySearchInfo[11];
        ApplySearchInfo info0 = new ApplySearchInfo();
        info0.order = 2;
        info0.ID = "";
        info0.Type = "0";
        info0.name = "全部车型";
        Type[0] = info0;

        ApplySearchInfo info1 = new ApplySearchInfo();
        info1.order = 2;
        info1.ID = "1";
        info1.Type = "2";
        info1.name = "C1 小型汽车";
        Type[1] = info1;

        ApplySearchInfo info2 = new ApplySearchInfo();
        info2.order = 2;
        info2.ID = "2";
        info2.Type = "2";
        info2.name = "C2 小型自动挡汽车";
        Type[2] = info2;

        ApplySearchInfo info3 = new ApplySearchInfo();
        info3.order = 2;
        info3.ID = "3";
        info3.Type = "2";
        info3.name = "C3 低速载货汽车";
        Type[3] = info3;

        ApplySearchInfo info4 = new ApplySearchInfo();
        info4.order = 2;
        info4.ID = "4";
        info4.Type = "2";
        info4.name = "C4 三轮汽车";
        Type[4] = info4;

        ApplySearchInfo info5 = new ApplySearchInfo();
        info5.order = 2;
        info5.ID = "5";
        info5.Type = "2";
        info5.name = "C5 残疾人专用自动挡载客汽车";
        Type[5] = info5;

        ApplySearchInfo info6 = new ApplySearchInfo();
        info6.order = 2;
        info6.ID = "6";
        info6.Type = "2";
        info6.name = "B1 中型载客汽车";
        Type[6] = info6;

        ApplySearchInfo info7 = new ApplySearchInfo();
        info7.order = 2;
        info7.ID = "7";
        info7.Type = "2";
        info7.name = "B2 大型货车";
        Type[7] = info7;

        ApplySearchInfo info8 = new ApplySearchInfo();
        info8.order = 2;
        info8.ID = "8";
        info8.Type = "2";
        info8.name = "A1 大型载客汽车";
        Type[8] = info8;


        ApplySearchInfo info9 = new ApplySearchInfo();
        info9.order = 2;
        info9.ID = "9";
        info9.Type = "2";
        info9.name = "A2 重型、中型全挂、半挂汽车列车";
        Type[9] = info9;


        ApplySearchInfo info10 = new ApplySearchInfo();
        info10.order = 2;
        info10.ID = "10";
        info10.Type = "2";
        info10.name = "A3 城市公共汽车";
        Type[10] = info10;
        return Type;
    }

    /**
     * 获取课程筛选条件
     */
    private ApplySearchInfo[] getCurseType()
    {
        // Course entries carry order 0. A tap sends them to curse2Search, which copies ID without
        // looking at Type, so the first entry sets an empty course type and the last sets "0".
        ApplySearchInfo[] applySearch = new ApplySearchInfo[14];
        ApplySearchInfo info0 = new ApplySearchInfo();
        info0.order = 0;
        info0.ID = "";
        info0.Type = "0";
        info0.name = "全部课程";
        applySearch[0] = info0;

        ApplySearchInfo info1 = new ApplySearchInfo();
        info1.order = 0;
        info1.ID = "1";
        info1.Type = "1";
        info1.name = "全日班";
        applySearch[1] = info1;


        ApplySearchInfo info2 = new ApplySearchInfo();
        info2.order = 0;
        info2.ID = "2";
        info2.Type = "1";
        info2.name = "平时班";
        applySearch[2] = info2;

        ApplySearchInfo info3 = new ApplySearchInfo();
        info3.order = 0;
        info3.ID = "3";
        info3.Type = "1";
        info3.name = "双休班";
        applySearch[3] = info3;

        ApplySearchInfo info4 = new ApplySearchInfo();
        info4.order = 0;
        info4.ID = "4";
        info4.Type = "1";
        info4.name = "夜间班";
        applySearch[4] = info4;


        ApplySearchInfo info5 = new ApplySearchInfo();
        info5.order = 0;
        info5.ID = "5";
        info5.Type = "1";
        info5.name = "贵宾班";
        applySearch[5] = info5;


        ApplySearchInfo info6 = new ApplySearchInfo();
        info6.order = 0;
        info6.ID = "6";
        info6.Type = "1";
        info6.name = "老年班";
        applySearch[6] = info6;

        ApplySearchInfo info7 = new ApplySearchInfo();
        info7.order = 0;
        info7.ID = "7";
        info7.Type = "1";
        info7.name = "残疾班";
        applySearch[7] = info7;

        ApplySearchInfo info8 = new ApplySearchInfo();
        info8.order = 0;
        info8.ID = "8";
        info8.Type = "1";
        info8.name = "加急班";
        applySearch[8] = info8;

        ApplySearchInfo info9 = new ApplySearchInfo();
        info9.order = 0;
        info9.ID = "9";
        info9.Type = "1";
        info9.name = "计时班";
        applySearch[9] = info9;

        ApplySearchInfo info10 = new ApplySearchInfo();
        info10.order = 0;
        info10.ID = "10";
        info10.Type = "1";
        info10.name = "陪练陪驾";
        applySearch[10] = info10;

        ApplySearchInfo info11 = new ApplySearchInfo();
        info11.order = 0;
        info11.ID = "11";
        info11.Type = "1";
        info11.name = "一对一";
        applySearch[11] = info11;

        ApplySearchInfo info12 = new ApplySearchInfo();
        info12.order = 0;
        info12.ID = "12";
        info12.Type = "1";
        info12.name = "一对多";
        applySearch[12] = info12;

        ApplySearchInfo info13 = new ApplySearchInfo();
        info13.order = 0;
        info13.ID = "0";
        info13.Type = "1";
        info13.name = "其他";
        applySearch[13] = info13;

        return applySearch;
    }

    private void initListView(final ApplySearchInfo[] info)
    {
        //查询条件列表
        ListView mLvSearch = new ListView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLvSearch.setLayoutParams(params);
        mLvSearch.setBackgroundResource(R.color.white);
        mLvSearch.setDividerHeight(1);
        mLvSearch.setVerticalScrollBarEnabled(true);
        mLvSearch.setCacheColorHint(mContext.getResources().getColor(R.color.no_color));

        mLvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
            {
                // A tap acts only while the popup is showing; the popup is closed before the
                // search is changed.
                if (mPopWindow != null && mPopWindow.isShowing())
                {
                    mPopWindow.dismiss();

                    // Popup positions map straight to array indexes, with no offset like the
                    // result list has.
                    mSelectItem = info[position];
                    LogUtils.e(TAG, "**info**** 选中: " + mSelectItem.name);

                    // The entry's order picks both the conversion and the tab label to update: 0
                    // for course, 2 for licence type, 3 for sort.
                    if (mSelectItem.order == 0)
                    {
                        mSelSearchInfo = curse2Search(mSelectItem);
                        mTVs[0].setText(mSelectItem.name);
                    }
                    else if(mSelectItem.order == 2)
                    {
                        mSelSearchInfo = Apply2Search(mSelectItem);
                        mTVs[2].setText(mSelectItem.name);
                    }

                    else if(mSelectItem.order == 3)
                    {
                        mSelSearchInfo = Apply2Search(mSelectItem);
                        mTVs[3].setText(mSelectItem.name);
                    }

                    // Any filter change starts again from page 1 in the current mode.
                    mPageOrder = 1;
                    mSelSearchInfo.mPage = "" + mPageOrder;
                    mSelSearchInfo.mPageSize = "" + mPageSize;
                    if (mTvTitle.getText().toString().equals(mContext.getString(R.string.apply_unoin)))
                    {
                        getPaiLst(mSelSearchInfo, false, false);
                    }
                    else if (mTvTitle.getText().toString().equals(mContext.getString(R.string.apply_order)))
                    {
                        getPaiLst(mSelSearchInfo, false, true);
                    }
                }
            }
        });


        ApplySearchAdapter mAdapterSearch = new ApplySearchAdapter(mContext, info);
        mLvSearch.setAdapter(mAdapterSearch);

        mAdapterSearch.notifyDataSetChanged();
        // Whether the popup actually opens depends on its current state; see showPopWindow.
        showPopWindow(mLvSearch);
    }


    /**
     * 将选中条件转换为搜索条件
     */
    private SearchInfo Apply2Search(ApplySearchInfo INFO)
    {
        // Changes the shared search object in place and returns it, so callers assigning the
        // result to mSelSearchInfo keep the same object.
        if (mSelSearchInfo == null)
        {
            mSelSearchInfo = new SearchInfo();
        }
        // Type "0" resets only the fields of the tab named by order. The sort reset also clears
        // the coordinates and sets refresh back to "0".
        if (INFO.Type.equals("0"))
        {
            //恢复
            if (INFO.order == 0)
            {
                mSelSearchInfo.mCourseType = "";//课程
            }
            else if(INFO.order == 2)
            {
                mSelSearchInfo.mApplyType = "";//车型
            }
            else if(INFO.order == 3)
            {
                mSelSearchInfo.mPriveAse = "";//价格
                mSelSearchInfo.mValueAse = "";//评分
                mSelSearchInfo.mNumAse = "";//报名
                mSelSearchInfo.mLongitude = "";//距离 - 地址经度
                mSelSearchInfo.mLatitude = "";//距离 - 地址纬度
                mSelSearchInfo.mReflash = "0";//刷新列表
            }
        }
        else if (INFO.Type.equals("1"))
        {
            mSelSearchInfo.mCourseType = INFO.ID;
        }
        else if (INFO.Type.equals("2"))
        {
            mSelSearchInfo.mApplyType = INFO.ID;
        }
        else if (INFO.Type.equals("3"))
        {
            mSelSearchInfo.mArea = INFO.name;
        }
        //综合条件
        else if (INFO.Type.equals("4"))
        {
            //价格最低
            mSelSearchInfo.mPriveAse = INFO.ID;//价格
            mSelSearchInfo.mValueAse = "";//评分
            mSelSearchInfo.mNumAse = "";//报名
            mSelSearchInfo.mLongitude = "";//距离 - 地址经度
            mSelSearchInfo.mLatitude = "";//距离 - 地址纬度
        }
        else if (INFO.Type.equals("5"))
        {
            //评价最高
            mSelSearchInfo.mPriveAse = "";//价格
            mSelSearchInfo.mValueAse = "0";//评分
            mSelSearchInfo.mNumAse = "";//报名
            mSelSearchInfo.mLongitude = "";//距离 - 地址经度
            mSelSearchInfo.mLatitude = "";//距离 - 地址纬度
        }
        else if (INFO.Type.equals("6"))
        {
            //报名最多
            mSelSearchInfo.mPriveAse = "";//价格
            mSelSearchInfo.mValueAse = "";//评分
            mSelSearchInfo.mNumAse = "1";//报名
            mSelSearchInfo.mLongitude = "";//距离 - 地址经度
            mSelSearchInfo.mLatitude = "";//距离 - 地址纬度
        }
        else if (INFO.Type.equals("7"))
        {
            //距离最近
            mSelSearchInfo.mPriveAse = "";//价格
            mSelSearchInfo.mValueAse = "";//评分
            mSelSearchInfo.mNumAse = "";//报名

            // Reads the global location strings as floats; Float.parseFloat throws if they are
            // null or not numbers.
            float lon = Float.parseFloat(Global.LOCATION_LON);
            float lat = Float.parseFloat(Global.LOCATION_LAT);
            // Adds 0.001 to each coordinate before sending, so a longitude of 120.0 is sent as
            // "120.001".
            lon = (float)(lon +0.001);
            lat = (float)(lat + 0.001);
            mSelSearchInfo.mLongitude = ""+lon;//距离 - 地址经度
            mSelSearchInfo.mLatitude =  "" + lat;//距离 - 地址纬度
        }
        else if (INFO.Type.equals("8"))
        {
            //最新发布
            mSelSearchInfo.mPriveAse = "";//价格
            mSelSearchInfo.mValueAse = "";//评分
            mSelSearchInfo.mNumAse = "";//报名
            mSelSearchInfo.mLongitude = "";//距离 - 地址经度
            mSelSearchInfo.mLatitude = "";//距离 - 地址纬度
            mSelSearchInfo.mReflash = "0";//刷新列表
        }

        return mSelSearchInfo;
    }


    private SearchInfo curse2Search(ApplySearchInfo INFO)
    {
        if (mSelSearchInfo == null)
        {
            mSelSearchInfo = new SearchInfo();
        }
        // Copies the entry's ID as the course type, whatever its Type, and leaves all other
        // criteria untouched.
        mSelSearchInfo.mCourseType = INFO.ID;
        return mSelSearchInfo;
    }


    /**
     * 显示顶部弹出框
     * @param lv 对应顶部选项条目的列表
     */
    private void showPopWindow(ListView lv)
    {

        // The first call creates the popup and shows it under the header bar. A call while it is
        // showing only closes it, and the new list is dropped. Any other call swaps in the new
        // list and shows it again.
        if (mPopWindow == null)
        {
            mPopWindow = new PopupWindow(this);
            mPopWindow.setContentView(lv);
            mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopWindow.showAsDropDown(mLayAdd, 0, 0);
            // Outside touches are enabled only after the popup is already shown, on this path and
            // on the reuse path below.
            mPopWindow.setOutsideTouchable(true);

        }
        else if (mPopWindow != null && mPopWindow.isShowing())
        {
            // A second tap on any tab while the popup is open just closes it, without switching to
            // that tab's list.
            mPopWindow.dismiss();

        }
        else
        {
            mPopWindow.setContentView(lv);
            mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopWindow.showAsDropDown(mLayAdd, 0, 0);
            mPopWindow.setOutsideTouchable(true);
        }
    }
}
