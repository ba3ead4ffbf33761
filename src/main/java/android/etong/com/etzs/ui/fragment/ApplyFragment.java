/*
 * Drives the home listing screen: a paged list of listings fetched from the server, topped by an
 * ad banner, a two-page quick-entry pager, a map and a sort and filter bar. initView builds the
 * list and its header views and must run before initValue, which sets up the map and the location
 * permission and sends the first requests; initEvent wires refresh, load-more and sorting. Every
 * listing request goes through getFileteData with the shared filterInfo, feeding initResultLv
 * while mPageOrder tracks the next page. The first location fix, the city dialog, the sort buttons
 * and the filter popup's OK button rewrite parts of filterInfo and reload page 1.
 */
package android.etong.com.etzs.ui.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.NetDetectorUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.TGson;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.ui.activity.AdWebActivity;
import android.etong.com.etzs.ui.activity.BidActivity;
import android.etong.com.etzs.ui.activity.InsuranceWebActivity;
import android.etong.com.etzs.ui.activity.LocationSelfActivity;
import android.etong.com.etzs.ui.activity.LoginActivity;
import android.etong.com.etzs.ui.activity.NearbyActivity;
import android.etong.com.etzs.ui.activity.OneYuanShopActivity;
import android.etong.com.etzs.ui.activity.PaiDetailActivity;
import android.etong.com.etzs.ui.activity.SchoolDetailActivity;
import android.etong.com.etzs.ui.activity.SchoolDetailWebActivity;
import android.etong.com.etzs.ui.activity.SearchApplyActivity;
import android.etong.com.etzs.ui.activity.SearchLvActivity;
import android.etong.com.etzs.ui.adapter.AdViewPagerAdapter;
import android.etong.com.etzs.ui.adapter.ApplyAdapter;
import android.etong.com.etzs.ui.adapter.ApplySearchAdapter;
import android.etong.com.etzs.ui.adapter.MindBannerAdapter;
import android.etong.com.etzs.ui.dialog.ProvinceCityDlg;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.listener.OnDlgFinishListener;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.Ad;
import android.etong.com.etzs.ui.model.Address;
import android.etong.com.etzs.ui.model.Addresses;
import android.etong.com.etzs.ui.model.Ads;
import android.etong.com.etzs.ui.model.ApplySearchInfo;
import android.etong.com.etzs.ui.model.FilterInfo;
import android.etong.com.etzs.ui.model.PaiInfo;
import android.etong.com.etzs.ui.model.PaiInfos;
import android.etong.com.etzs.ui.model.ProvinceCityArea;
import android.etong.com.etzs.ui.model.SearchInfo;
import android.etong.com.etzs.ui.selfview.SingleSelectCheckBoxs;
import android.etong.com.etzs.ui.selfview.ViewPageIndicator.ViewPageIndicator;
import android.etong.com.etzs.ui.selfview.customlistview.PullToRefreshListView;
import android.etong.com.etzs.ui.zxing.CaptureActivity;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 报名列表Fragment
 *
 */
public class ApplyFragment extends BaseFragment implements View.OnClickListener,
        LocationSource, AMapLocationListener {
    private String TAG = getClass().getCanonicalName();

    // ****************************** 变量 ******************************************

    private Context mContext;

    private boolean hasDestroyed;

    // 地图
    private MapView mMapView;
    // 当前Activity的Bundle 暂存
    private Bundle mBundle;
    // 地图
    private AMap mAMap;
    // 是定位监听器
    private LocationSource.OnLocationChangedListener mListener;
    // 定位显示
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    // 标题
    private LinearLayout mLaySearch;

    /**
     * Address text shown in mTvLoc. It is set by the first location fix, the city dialog and the
     * default-city fallback, and initValue writes it back into mTvLoc when the view is rebuilt.
     */
    private String mAddr;

    // ListView
    private PullToRefreshListView mLvResult;
    /**
     * Adapter of the result list. initResultLv replaces it on a fresh load and appends to it on
     * load-more, and onLoad compares its count with mCount.
     */
    private ApplyAdapter mResultAdapter;

    //popupWindow
    private PopupWindow mPopWindow;

    private ImageView[] mIVs = new ImageView[5];
    private LinearLayout mLayLocation;            //版面上最上层的位置布局
    private LinearLayout mLayBtns;                //搜索 筛选按钮

    private TextView mTvLoc;                      //地址
    private TextView mTvExchange;                 //转换
    private LinearLayout mLayChou;                //一元抽拍

    private TextView mTvType;                     //驾照类型
    private TextView mTvCurse;                    //课程类型
    private TextView mTvArea;                     //区域
    private TextView mTvOther;                    //其他

    private ViewPager mPager ;                    //广告栏
    private ViewPageIndicator mPagerIndicator;

    /**
     * Next page number to request. It is reset to 1 on every fresh load and raised by one after
     * each response that carries data, so load-more sends it as filterInfo.page. Example: page 1
     * returns 20 items, mPageOrder becomes 2, and the next pull-up asks for page 2.
     */
    private int mPageOrder = 1;
    private int mPage = 1;
    /**
     * Page size sent with the SearchInfo requests built in initListView.
     */
    private String mPageSize = "20";
    /**
     * Set by pull-down and cleared at the end of a load-more; onLoad tests it together with
     * mLoadFlag.
     */
    private boolean mReflashFlag = true;          // 下拉刷新
    private boolean mLoadFlag = false;            // 上拉刷新
    /**
     * Server total, taken from the total field of the last listing response. Load-more asks for
     * another page only while this exceeds the number of items already shown.
     */
    private int mCount;                           //总个数
    /**
     * Set true whenever a listing response arrives, whether it succeeded or not.
     */
    private boolean mSelfFlag = false;            //自定义进度条操作
    private TextView mTvDrive;                    //教车类型

    private RadioGroup mRgMiddle;
    private RadioButton mRbTuiJian;
    /**
     * True only for a request sent by getDefaultPai(true) after the first location fix. While it
     * is true, an error response to a fresh load switches filterInfo to the fixed default city and
     * retries once. Sort changes and the filter OK button clear it.
     */
    private boolean isLocation = false;

    /**
     * Created lazily by Apply2Search and then reused, so each pick changes only its own fields and
     * earlier picks stay in the request.
     */
    private SearchInfo mSelectSearchInfo;
    /**
     * Last item chosen in the search popup; getDefaultPai resets it to null.
     */
    private ApplySearchInfo mSelectItem ;

    private CheckBox mCbShaiXuan;

    private PopupWindow mFilterPopuWindow;
    private SingleSelectCheckBoxs mSscObject;//驾校
    private SingleSelectCheckBoxs mSscType; //车型
    private SingleSelectCheckBoxs mSscArea; //区域
    private SingleSelectCheckBoxs mSscCourse;//课程

    /**
     * Shared request parameters for getFileteData. The sort buttons, filter popup, location fix
     * and city dialog each overwrite part of it, and page and fun are set before every request.
     * initValue replaces it with a new instance.
     */
    private FilterInfo filterInfo;//action参数

    /**
     * Created once and reused; its finish listener is set again on every show.
     */
    private  ProvinceCityDlg mProCitydlg ;

    /**
     * Index-to-label map behind the area selector: key 0 is the no-limit entry and key i holds
     * mArea[i-1].name.
     */
    private  HashMap<Integer,String> mHasArea = new HashMap<Integer,String>();
    /**
     * Districts of the current city, filled by getCityArea. It stays empty until that response
     * arrives, and while empty the area selector offers only the no-limit entry.
     */
    private Address[] mArea = new Address[0];

    /**
     * Becomes true on the first successful fix. After that, later fixes are ignored and activate
     * no longer starts the client.
     */
    private  boolean isLocationSuccess = false;

    /**
     * 广告栏定时器
     */
    private Timer timer;

    // 当前底部右边显示的位置
    private int currentShowIndex;

    /**
     * Keeps the saved state for mMapView.onCreate in initView and stores the application context,
     * which this class uses for adapters, toasts and requests.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = savedInstanceState;
        mContext = getActivity().getApplicationContext();
        LogUtils.e("ApplyFragment", "onCreate");

    }

    /**
     * 从activity方法返回该页面会执行的方法
     */
    @Override
    public void onResume() {
        super.onResume();
        this.hasDestroyed = false;
        // Starts page analytics for this screen; onPause ends it, so the two calls must stay
        // paired.
        MobclickAgent.onPageStart("报名");
        LogUtils.e("ApplyFragment", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("报名");
        LogUtils.e("ApplyFragment", "onPause");
    }

    @Override
    public void onDestroy() {
        // Cancels the banner timer so it posts no more messages, then ends the map view that
        // initView created.
        super.onDestroy();
        this.hasDestroyed = true;
        if(timer != null){
            timer.cancel();
        }
        mMapView.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mLayoutId = R.layout.main_apply;
        this.hasDestroyed = false;
        LogUtils.e("ApplyFragment", "onCreateView");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 初始化权限
     *
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * True from the permission request until onRequestPermissionsResult. This keeps initValue from
     * opening the settings screen while the system prompt is still up.
     */
    private boolean showPermission;
    /**
     * 初始化
     */
    @Override
    protected void initValue() {
        // A new FilterInfo is created each time, so filter and sort choices made before the view
        // was rebuilt are dropped.
        filterInfo = new FilterInfo();
        mTvTitle.setText(mContext.getResources().getString(
                R.string.apply_title));

        // 显示地图
        if (mAMap == null) {
            // Done once. With this fragment as the location source, the map calls activate and
            // deactivate, which start and stop the location client.
            mAMap = mMapView.getMap();
            mAMap.setLocationSource(this);// 设置定位监听
            mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        }
        // Restores the last shown address when the view is rebuilt.
        if(!StringUtils.isEmptyOrNull(mAddr))
        mTvLoc.setText(mAddr);

        // Must run before the check below: on API 23 and later it sets showPermission, which keeps
        // the settings redirect from firing while the prompt is open.
        requestPermissions(PERMISSIONS);

        // 如果广告栏数据存在，直接显示
        if (null != Global.mAds) {
            showPager(Global.mAds.data);
        } else {
            // 获取广告栏数据
            getAD(Global.LOCATION_PROVINCE, Global.LOCATION_CITY);
        }

        // The first listing load uses the stored Global location and leaves isLocation false, so
        // an error here triggers no default-city fallback.
        getDefaultPai(false);


        // While the system prompt is showing the permission still reads as denied: the answer
        // comes to onRequestPermissionsResult, which offers the settings screen on a refusal.
        if (!showPermission && ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_DENIED) {
            ToastUtils.ToastStr(getActivity(), getActivity().getResources().getString(R.string.right_location));
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * 加载布局文件
     */
    @Override
    protected void initView() {
        // Builds the result list, the title buttons and the two header views. Fields such as
        // mMapView, mTvLoc and mPager are assigned here and used later by initValue and showPager.
        mLvResult = (PullToRefreshListView) mVRoot
                .findViewById(R.id.apply_lv_search);

        // 标题
        mLaySearch = (LinearLayout) mVRoot.findViewById(R.id.title_lay_right);
        mLaySearch.setVisibility(View.VISIBLE);
        mVRoot.findViewById(R.id.title_iv_scan).setOnClickListener(this);
        mVRoot.findViewById(R.id.title_iv_search).setOnClickListener(this);

        header = LayoutInflater.from(mContext).inflate(R.layout.apply_top,
                null);

        middle = LayoutInflater.from(mContext).inflate(R.layout.apply_middle,
                null);


        // Clears any adapter left from an earlier view before an empty one with null data is
        // installed; initResultLv replaces it on the first fresh result.
        if(mResultAdapter!=null)
            mResultAdapter.clearAll();

        mResultAdapter = new ApplyAdapter(mContext, null);
        mLvResult.setAdapter(mResultAdapter);
        mResultAdapter.notifyDataSetChanged();

        // 快速入口
        ImageView mCoupons = (ImageView) header
                .findViewById(R.id.imag_coupons);
        ImageView mSecurity = (ImageView) header
                .findViewById(R.id.img_security);
        ImageView mBbs = (ImageView) header.findViewById(R.id.img_bbs);

        mCoupons.setOnClickListener(this);
        mSecurity.setOnClickListener(this);
        mBbs.setOnClickListener(this);

        // 快捷功能分页
        mVpMind = (ViewPager) header.findViewById(R.id.vp_mind);
        mVpiMind = (ViewPageIndicator) header.findViewById(R.id.vpi_mind);
        // Two-page quick-entry pager; the listener set in showPager moves its page indicator.
        MindAdapter mindAdapter = new MindAdapter(getActivity());
        mVpMind.setAdapter(mindAdapter);

        mLayLocation = (LinearLayout) header
                .findViewById(R.id.apply_lay_location);
        mTvLoc = (TextView) header.findViewById(R.id.apply_tv_location);
        mMapView = (MapView) header.findViewById(R.id.apply_main_map);
        // Receives the bundle saved in onCreate. The map must be created here before initValue
        // calls getMap.
        mMapView.onCreate(mBundle);// 此方法必须重写
        mTvExchange = (TextView) header
                .findViewById(R.id.apply_tv_location_exchange);
        mLayBtns = (LinearLayout) header.findViewById(R.id.apply_lay_search);

        //广告
        mPager = (ViewPager) header.findViewById(R.id.viewpager);
        mPagerIndicator = (ViewPageIndicator) header
                .findViewById(R.id.viewPageIndicator);


        // The header goes first and the sort bar second. Together with the list's refresh head,
        // these rows come before the results, which is why the item click in initResultLv
        // subtracts 3.
        mLvResult.addHeaderView(header);

        mRgMiddle = (RadioGroup) middle.findViewById(R.id.rg_btn);
        mRbTuiJian = (RadioButton) middle.findViewById(R.id.rb_tj);
        mRbTuiJian.setChecked(true);

        // Filter checkbox in the sort bar. Its listener, set in showPager, opens the filter popup.
        mCbShaiXuan = (CheckBox) middle.findViewById(R.id.cb_sx);

        mLvResult.addHeaderView(middle);
    }

    /**
     * 定义事件
     */
    @TargetApi(23)
    @Override
    protected void initEvent() {
        mTvExchange.setOnClickListener(this);
        mLayLocation.setOnClickListener(this);

        // 设置下拉刷新、上拉加载更多
        mLvResult.setPullEnable(true);//下拉刷新可用
        // Pull-down reloads page 1 with the current filterInfo and replaces the list (isAdd
        // false), then clears mLoadFlag.
        mLvResult.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mReflashFlag = true;
                mLvResult.onLoadComplete();
                mPageOrder = 1;
                if (filterInfo == null) {
                    LogUtils.e(TAG, "**** Reflash mSelectSearchInfo == null ****");
                    mPageOrder = 1;
                    filterInfo.page = mPageOrder + "";
                    filterInfo.refresh_time = "0";
                    filterInfo.fun = "searchlist";
                    getFileteData(false);
                } else {
                    LogUtils.e(TAG, "**** Reflash mSelectSearchInfo != null ****");
                    filterInfo.page = 1 + "";
                    filterInfo.fun = "searchlist";
                    getFileteData(false);
                }
                mLoadFlag = false;
            }
        });

        mLvResult.setLoadEnable(true);
        // mLoadFlag is set just before the test, so the branch runs on each pull-up. A page is
        // requested only while the server total exceeds the shown count. Example: a total of 45
        // with 40 shown after two pages of 20 makes mPageOrder 3, so page 3 is appended (isAdd
        // true). Once all 45 are shown, the no-more-data toast appears instead.
        mLvResult.setOnLoadListener(new PullToRefreshListView.OnLoadListener() {
            @Override
            public void onLoad() {
                LogUtils.e(TAG, "**** Load  ****");
                mLoadFlag = true;
                mLvResult.onRefreshComplete();
                if (!mReflashFlag || mLoadFlag) {
                    // 上拉刷新
                    if (mCount > mResultAdapter.getCount()) {
                        if (filterInfo == null) {
                            filterInfo.page = mPageOrder + "";
                            filterInfo.fun = "searchlist";
                            getFileteData(true);
                        } else {
                            filterInfo.page = mPageOrder + "";
                            filterInfo.fun = "searchlist";
                            getFileteData(true);
                        }
                    } else {
                        // 最后一页了
                        ToastUtils.ToastStr(getActivity(), mContext.getString(R.string.search_no_data));
                        mLvResult.onLoadComplete();
                    }
                    mReflashFlag = false;
                }
            }
        });

        // 排序方法
        mRgMiddle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mPageOrder = 1;
                filterInfo.page = 1 + "";
                // Cleared so that an error for a sort choice does not switch to the default city.
                isLocation = false;
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_tj:        //推荐
                        filterInfo.refresh_time = "0";
                        filterInfo.near = "";
                        filterInfo.asc = "";
                        filterInfo.sgd = "";
                        filterInfo.fun = "searchlist";
                        getFileteData(false);
                        break;
                    case R.id.rb_lcj:       //我最近
                        filterInfo.refresh_time = "";
                        filterInfo.near = "0";
                        filterInfo.asc = "";
                        filterInfo.sgd = "";
                        filterInfo.fun = "searchlist";
                        getFileteData(false);
                        break;
                    case R.id.rb_bmd:       //报名多
                        filterInfo.refresh_time = "";
                        filterInfo.near = "";
                        filterInfo.asc = "1";
                        filterInfo.sgd = "";
                        filterInfo.fun = "searchlist";
                        getFileteData(false);
                        break;
                    case R.id.rb_pjg:       //评价高
                        filterInfo.refresh_time = "";
                        filterInfo.near = "";
                        filterInfo.asc = "";
                        filterInfo.sgd = "0";
                        filterInfo.fun = "searchlist";
                        getFileteData(false);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * 获取广告栏数据
     *
     * @param province 省
     * @param city     市
     */
    private void getAD(String province, String city) {

        // Fetches banner ads for a province and city when the network is up. A flag of 0 means
        // success: the JSON is cached in Global.mAds, where initValue can reuse it, and then
        // shown. Any other flag is ignored.
        if (!NetDetectorUtils.detect(getActivity())) {
            ToastUtils.ToastStr(getActivity(), getActivity().getResources().getString(R.string.no_network_prompt));
        } else {
            Business.getInstance().getAdLst(province, city, mContext, false,
                    new OnNetRequestListener() {

                        @Override
                        public void OnResult(int flag, Object obj) {

                            if (flag == 0) {
                                Global.mAds = TGson.fromJson((String) obj,
                                        Ads.class);
                                // 广告栏
                                showPager(Global.mAds.data);
                            }
                        }
                    });
        }


    }

    // ****************************** 方法 ******************************************
    //是否有手触碰
    private boolean isTouch;
    /**
     * Auto-scroll step for the ad banner. currentShowIndex++ modulo the ad count gives the target
     * page. Example: 3 ads and index 7 select page 1, then the index becomes 8. An empty ad list
     * moves nothing.
     */
    private Handler mUiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    if (mPager != null && Global.mAds != null && Global.mAds.data.size() > 0) {
                        mPager.setCurrentItem(currentShowIndex++
                                % Global.mAds.data.size());
                    }
                    break;
            }
        }

    };

    /**
     * 显示顶部广告栏
     *
     * @param lst 轮播图片数据源
     */
    private void showPager(final List<Ad> lst) {

        // 数据适配器
        AdViewPagerAdapter bannerAdapter = new AdViewPagerAdapter(mContext, lst);
        // Builds a new banner adapter and timer, and registers the page listeners for the banner,
        // the quick-entry pager and the filter checkbox. Those three listeners are set only here,
        // so they take effect only after ads have been shown once.
        mPager.setAdapter(bannerAdapter);
        // The banner starts at page 500. Both the indicator and the auto-scroll map a page number
        // onto an ad by taking it modulo the ad count.
        mPager.setCurrentItem(500);

        // 设置监听事件
        //自动翻页
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The timer runs on its own thread, so it only posts message 1; mUiHandler then
                // moves the pager on the main thread.
                Message message = new Message();
                message.what = 1;
                mUiHandler.sendMessage(message);
            }

        };

        // Each call to showPager replaces the timer with a new one that fires every 3000 ms; the
        // older one is cancelled first, and the newest is cancelled in onDestroy.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Passing new Date() makes the first tick fire at once.
        timer.scheduleAtFixedRate(task, new Date(), 3000);

        //轮播图监听
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Lets auto-scroll continue from the page that the user or the timer last reached.
                currentShowIndex = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator shows position modulo the ad count. Example: position 502 with 3
                // ads lights dot 1. An empty list lights none.
                int mAdnum = lst.size();
                if (mAdnum > 0) {
                    int pageIndex = position % mAdnum;
                    mPagerIndicator.move(positionOffset, pageIndex, mAdnum);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    // isTouch is true only while the user drags the banner.
                    case ViewPager.SCROLL_STATE_IDLE:
                    /* 空闲状态 */
                        isTouch = false;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                    /* 滚动状态 */
                        isTouch = true;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                    /* 等待状态 */
                        isTouch = false;
                        break;
                }
            }
        });
        mVpMind.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The quick-entry pager has exactly two pages, so position modulo 2 picks the
                // indicator dot.
                int i = position % 2;
                mVpiMind.move(positionOffset, i, 2);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mCbShaiXuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                // Checking the box scrolls the list to row 2 and drops the popup below the
                // checkbox; unchecking dismisses it. The popup touch handler and the clear and OK
                // buttons also uncheck the box.
                if (isChecked) {
                    mLvResult.setSelection(2);
                    showFilterPopup(v);
                } else {
                    if (mFilterPopuWindow != null) {
                        mFilterPopuWindow.dismiss();
                        mCbShaiXuan.setChecked(false);
                    }
                }
            }
        });
    }

    /**
     * The popup and its selectors are built once, on first use. Only the area list is rebuilt on
     * every show, because mArea changes when the city changes.
     */
    private void showFilterPopup(View v){
        if(mFilterPopuWindow==null){
            View popupWindow_view = getActivity().getLayoutInflater().inflate(R.layout.layout_screening,null,false);

            // 创建PopupWindow实例,宽高自适应
            mFilterPopuWindow = new PopupWindow(popupWindow_view);
            mFilterPopuWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            mFilterPopuWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            // 需要设置一下此参数，点击外边可消失
            mFilterPopuWindow.setFocusable(true);
            mFilterPopuWindow.setTouchable(true);
            mFilterPopuWindow.setOutsideTouchable(true);
            mFilterPopuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Any touch on the popup content dismisses it and unchecks the filter box; returning
            // false leaves the event unconsumed.
            popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mFilterPopuWindow != null && mFilterPopuWindow.isShowing()) {
                        mFilterPopuWindow.dismiss();
                        mCbShaiXuan.setChecked(false);
                    }
                    return false;
                }
            });

            // These three calls must run in this order: the selectors have to be found before
            // their data is set and before listeners are attached.
            initPopupWindowView(popupWindow_view);
            initPopupWindowValue();
            initPopupWindowEvent();
        }

        addPopupWindowArea();
        mFilterPopuWindow.showAsDropDown(v,0,0);
    }

    private void addPopupWindowArea(){
        // Old entries are removed first. Example: two districts give key 0 for no limit, key 1 for
        // the first district and key 2 for the second. An empty mArea gives key 0 only.
        mHasArea.clear();
        mSscArea.deleteItem();
        if(mArea.length==0){
            mHasArea.put(0, "不限");
        }else{
            for (int i = 0; i < mArea.length + 1; i++) {
                if(i==0){
                    mHasArea.put(0, "不限");
                }else{
                    mHasArea.put(i,mArea[i-1].name);
                }
            }
        }

        mSscArea.setData(mHasArea);
    }

    private View header;
    private View middle;

    private ViewPager mVpMind;
    private ViewPageIndicator mVpiMind;

    /**
     * 初始化popupWindow控件
     * @param mContentView
     */
    private void initPopupWindowView(View mContentView){
        // Looks up the four selectors and routes the clear and OK buttons to onClick.
        mSscObject = (SingleSelectCheckBoxs) mContentView.findViewById(R.id.ssc_object);
        mSscArea = (SingleSelectCheckBoxs) mContentView.findViewById(R.id.ssc_area);
        mSscType = (SingleSelectCheckBoxs) mContentView.findViewById(R.id.ssc_type);
        mSscCourse = (SingleSelectCheckBoxs) mContentView.findViewById(R.id.ssc_course);
        TextView mTvClear = (TextView) mContentView.findViewById(R.id.tv_clear);
        mTvClear.setOnClickListener(this);
        TextView mTvOk = (TextView) mContentView.findViewById(R.id.tv_ok);
        mTvOk.setOnClickListener(this);
    }

    /**
     * 初始化popupWindow值
     */
    private void initPopupWindowValue(){
        // The map keys are the positions the selectors report to the listeners in
        // initPopupWindowEvent, which turn them into request values.
        HashMap<Integer,String> ob = new HashMap<Integer,String>();
        ob.put(0,"不限");
        ob.put(1,"教练");
        ob.put(2,"驾校");

        mSscObject.setData(ob);

        HashMap<Integer,String> type = new HashMap<Integer,String>();
        type.put(0,"不限");
        type.put(1,"C1小型汽车");
        type.put(2,"C2小型自动");
        type.put(3,"C3低速载货");
        type.put(4,"C4三轮汽车");
        type.put(5,"C5残疾专用");
        type.put(6,"B1中型载客");
        type.put(7,"B2大型货车");
        type.put(8,"A1大型载客");
        type.put(9,"A2重型汽车");
        type.put(10,"A3公共汽车");

        mSscType.setData(type);

        HashMap<Integer,String> course = new HashMap<Integer,String>();
        course.put(0,"不限");
        course.put(1,"全日班");
        course.put(2,"平时班");
        course.put(3,"陪练陪驾");
        course.put(4,"双休班");
        course.put(5,"夜间班");
        course.put(6,"贵宾班");
        course.put(7,"老年班");
        course.put(8,"残疾班");

        mSscCourse.setData(course);
    }

    /**
     * 监听事件
     */
    private void initPopupWindowEvent(){
        mSscObject.setOnSelectListener(new SingleSelectCheckBoxs.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                switch(position){
                    case -1:
                        // Role: positions -1 and 0 give an empty role, while 1 and 2 send
                        // themselves as strings.
                        filterInfo.role = "";
                        break;
                    case 0:
                        filterInfo.role = "";
                        break;
                    case 1:
                        filterInfo.role = "1";
                        break;
                    case 2:
                        filterInfo.role = "2";
                        break;
                }
            }
        });
        mSscArea.setOnSelectListener(new SingleSelectCheckBoxs.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                // Area positions are offset by the no-limit entry, so position 2 sends
                // mArea[1].name. With no districts loaded, the call returns early and keeps the
                // earlier area.
                if(position==-1 || position==0){
                    filterInfo.area = "";
                }else{
                    if(mArea.length==0)
                        return;
                    filterInfo.area = mArea[position-1].name;
                }
            }
        });
        mSscType.setOnSelectListener(new SingleSelectCheckBoxs.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                // Licence type sends its position as a number string: C1 at position 1 sends 1,
                // and A3 at position 10 sends 10. Positions -1 and 0 send an empty value.
                if(position==-1|| position==0){
                    filterInfo.apply_type = "";
                }else{
                    filterInfo.apply_type = position+"";
                }
            }
        });
        mSscCourse.setOnSelectListener(new SingleSelectCheckBoxs.OnSelectListener() {
            @Override
            public void onSelect(int position) {

                // Course positions 0, 1 and 2 send the same number, position 3 sends 10, and
                // positions 4 to 8 send the position minus one (4 gives 3, 8 gives 7). Position -1
                // fails the first two tests and ends with an empty value; position 0 is already
                // taken by the first test.
                if(position <3 && position !=-1){
                    filterInfo.course_type = position+"";
                }else if(position ==3){
                    filterInfo.course_type = "10";
                }else{
                    if(position==-1|| position==0){
                        filterInfo.course_type = "";
                    }else{
                        filterInfo.course_type = position-1+"";
                    }
                }
            }
        });
    }

    /**
     * 显示提示资料栏
     *
     */
    private void showPopWindow(ListView lv) {

        // Toggles the drop-down below the search button row. The first call creates and shows it;
        // later calls dismiss it when it is showing, and otherwise swap in the new list and show
        // it again.
        if (mPopWindow == null) {
            mPopWindow = new PopupWindow(getActivity());
            mPopWindow.setContentView(lv);
            mPopWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            mPopWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            mPopWindow.showAsDropDown(mLayBtns, 0, 0);
            mPopWindow.setOutsideTouchable(true);
        } else {
            if (mPopWindow != null && mPopWindow.isShowing()) {
                mPopWindow.dismiss();
            } else {
                mPopWindow.setContentView(lv);
                mPopWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                mPopWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                mPopWindow.showAsDropDown(mLayBtns, 0, 0);
                mPopWindow.setOutsideTouchable(true);
            }
        }
    }

    /**
     * 初始化显示ListView
     *
     * @param INFO
     */
    private void initListView(final ApplySearchInfo[] INFO) {

        // 初始化ListView
        final ListView mLvSearch = new ListView(getActivity());

        // ListView布局参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Builds a white list of choices with dividers. Picking one closes the popup and reloads
        // page 1 through getPaiOrder with the converted SearchInfo.
        mLvSearch.setLayoutParams(params);

        // ListView分隔符
        mLvSearch.setBackgroundResource(R.color.white);
        mLvSearch.setDividerHeight(1);

        // 显示垂直线
        mLvSearch.setVerticalScrollBarEnabled(true);

        mLvSearch.setCacheColorHint(mContext.getResources().getColor(
                R.color.no_color));
        mLvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();

                    // An item is taken only while the popup is showing, so a tap after dismissal
                    // is ignored.
                    mSelectItem = INFO[i];
                    LogUtils.e(TAG, "****** 选中: " + mSelectItem.name);

                    // 转换成SearchInfo
                    SearchInfo info = Apply2Search(mSelectItem);

                    // 处理顶部TextView
                    dealTv(mSelectItem);




                    // 请求数据
                    mPageOrder = 1;
                    info.mPage = mPageOrder+"";
                    info.mPageSize = mPageSize;
                    getPaiOrder(info, false);
                }
            }
        });

        ApplySearchAdapter mAdapterSearch = new ApplySearchAdapter(mContext, INFO);
        mLvSearch.setAdapter(mAdapterSearch);
        mAdapterSearch.notifyDataSetChanged();

        showPopWindow(mLvSearch);
    }

    /**
     * 定位城市
     */
    private void locCity() {
        // Behaves exactly like showProvinceCiryDlg.
        showProvinceCiryDlg();
    }

    /**
     * 显示省市对话框
     */
    private void showProvinceCiryDlg() {
        // Reuses one dialog and sets its listener again each time it is shown.
        LogUtils.e(TAG, "******* 显示省市对话框 ******");
        if (mProCitydlg==null)
            mProCitydlg = new ProvinceCityDlg(getActivity());
        mProCitydlg.show();

        mProCitydlg.setListener(new OnDlgFinishListener() {
            @Override
            public void OnDlgFinish(Boolean finishFlag, Object obj) {

                if (finishFlag) {
                    ProvinceCityArea info = (ProvinceCityArea) obj;
                    // An answer without both a city and a province changes nothing.
                    if (StringUtils.isEmptyOrNull(info.city)
                            || StringUtils.isEmptyOrNull(info.province))
                        return;

                    // The choice is written to both the exchange fields and the location fields.
                    // The district is cleared because it belonged to the old city.
                    Global.EXCHANGE_CITY = info.city;
                    Global.EXCHANGE_PROVINCE = info.province;

                    // 保留初始化地址
                    Global.LOCATION_EARA = "";
                    Global.LOCATION_CITY = info.city;
                    Global.LOCATION_PROVINCE = info.province;

                    // When the province equals its city, the name is shown once instead of twice.
                    if (Global.LOCATION_PROVINCE.equals(Global.LOCATION_CITY)) {
                        mTvLoc.setText(Global.LOCATION_CITY);
                        mAddr = Global.LOCATION_CITY;
                    } else {
                        mTvLoc.setText(Global.LOCATION_PROVINCE
                                + Global.LOCATION_CITY);
                        mAddr = Global.LOCATION_PROVINCE + Global.LOCATION_CITY;
                    }

                    filterInfo.province = info.province;
                    filterInfo.city = info.city;
                    filterInfo.area = "";

                    // Reloads page 1 for the new city through getDefaultPai(false), so no
                    // default-city fallback applies, and refreshes the district list for the
                    // filter popup.
                    getDefaultPai(false);
                    getCityArea(info.city);

                }
            }
        });
    }

    /**
     * Returns true when either the GPS provider or the network provider is enabled.
     */
    public boolean gPSIsOPen(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
        locationManager.isProviderEnabled(LocationManager.KEY_PROVIDER_ENABLED);
        locationManager.isProviderEnabled(LocationManager.KEY_LOCATION_CHANGED);
        locationManager.isProviderEnabled(LocationManager.KEY_STATUS_CHANGED);
        locationManager.isProviderEnabled(LocationManager.KEY_PROXIMITY_ENTERING);
        locationManager.isProviderEnabled(LocationManager.MODE_CHANGED_ACTION);
        locationManager.isProviderEnabled(LocationManager.PROVIDERS_CHANGED_ACTION);
        if (gps || network) {
            LogUtils.e(TAG, "******* GPS TRUE ******");
            return true;
        } else {
            LogUtils.e(TAG, "******* GPS FAILED ******");
            return false;
        }

    }

    /**
     * 处理排序后的顶部Tv
     *
     * @param info
     */
    private void dealTv(ApplySearchInfo info) {
        // id为空，则置空
        // 处理文本框
        for (int i = 0; i < 5; i++) {
            // Only the pass whose index equals info.order does anything. An item with an empty ID
            // clears that group's SearchInfo fields: 0 course, 1 area, 2 licence type, 3 the sort
            // fields and coordinates. Order 4 clears nothing. mSelectSearchInfo must already
            // exist, which Apply2Search ensures.
            if (i == info.order) {
                if (i == 0) {
                    // 课程类别
                    if (StringUtils.isEmptyOrNull(info.ID)) {
                        mSelectSearchInfo.mCourseType = "";
                    }
                } else if (i == 1) {
                    // 区域
                    if (StringUtils.isEmptyOrNull(info.ID)) {
                        mSelectSearchInfo.mArea = "";
                    }
                } else if (i == 2) {
                    // 驾照类型
                    if (StringUtils.isEmptyOrNull(info.ID)) {
                        mSelectSearchInfo.mApplyType = "";
                    }
                } else if (i == 3) {
                    // 其他
                    if (StringUtils.isEmptyOrNull(info.ID)) {
                        mSelectSearchInfo.mPriveAse = "";
                        mSelectSearchInfo.mValueAse = "";
                        mSelectSearchInfo.mNumAse = "";
                        mSelectSearchInfo.mLatitude = "";
                        mSelectSearchInfo.mLongitude = "";
                        mSelectSearchInfo.mReflash = "";
                    }
                }
            }
        }
    }

    /**
     * 把传递的参数转换成Search参数
     *
     * @param INFO
     * @return
     */
    private SearchInfo Apply2Search(ApplySearchInfo INFO) {
        // Copies the chosen item into the reused SearchInfo by Type. Types 1, 2 and 9 set course
        // type, licence type and role from ID, and type 3 sets the area by name. Types 4 to 8 are
        // sort modes: each sets one sort field or the coordinates and empties the rest, so only
        // one sort is sent.
        if (mSelectSearchInfo == null)
            mSelectSearchInfo = new SearchInfo();

        if (INFO.Type.equals("1")) {
            // 课程类别
            mSelectSearchInfo.mCourseType = INFO.ID;
        } else if (INFO.Type.equals("2")) {
            // 申请类别
            mSelectSearchInfo.mApplyType = INFO.ID;
        } else if (INFO.Type.equals("3")) {
            // 区域
            mSelectSearchInfo.mArea = INFO.name;
        } else if (INFO.Type.equals("4")) {
            mSelectSearchInfo.mReflash = "";
            mSelectSearchInfo.mPriveAse = INFO.ID;
            mSelectSearchInfo.mValueAse = "";
            mSelectSearchInfo.mNumAse = "";
            mSelectSearchInfo.mLongitude = "";
            mSelectSearchInfo.mLatitude = "";

        } else if (INFO.Type.equals("5")) {
            mSelectSearchInfo.mReflash = "";
            mSelectSearchInfo.mPriveAse = "";
            mSelectSearchInfo.mValueAse = "0";
            mSelectSearchInfo.mNumAse = "";
            mSelectSearchInfo.mLongitude = "";
            mSelectSearchInfo.mLatitude = "";

        } else if (INFO.Type.equals("6")) {
            mSelectSearchInfo.mReflash = "";
            mSelectSearchInfo.mPriveAse = "";
            mSelectSearchInfo.mValueAse = "";
            mSelectSearchInfo.mNumAse = "1";
            mSelectSearchInfo.mLongitude = "";
            mSelectSearchInfo.mLatitude = "";

        } else if (INFO.Type.equals("7")) {
            // 附近
            mSelectSearchInfo.mReflash = "";
            mSelectSearchInfo.mPriveAse = "";
            mSelectSearchInfo.mValueAse = "";
            mSelectSearchInfo.mNumAse = "";
            // Parses the stored coordinates, so both must be numeric strings set by a location
            // fix. Each is shifted by 0.001 as a float; for example, a longitude of 118.5 becomes
            // about 118.501.
            float lon = Float.parseFloat(Global.LOCATION_LON);
            float lat = Float.parseFloat(Global.LOCATION_LAT);
            lon = (float) (lon + 0.001);
            lat = (float) (lat + 0.001);
            mSelectSearchInfo.mLongitude = "" + lon;
            mSelectSearchInfo.mLatitude = "" + lat;
        } else if (INFO.Type.equals("8")) {
            // 刷新排序
            mSelectSearchInfo.mReflash = "0";
            mSelectSearchInfo.mPriveAse = "";
            mSelectSearchInfo.mValueAse = "";
            mSelectSearchInfo.mNumAse = "";
            mSelectSearchInfo.mLongitude = "";
            mSelectSearchInfo.mLatitude = "";

        } else if (INFO.Type.equals("9")) {
            // 角色
            mSelectSearchInfo.mRole = INFO.ID;
        } else if (StringUtils.isEmptyOrNull(INFO.Type) && INFO.order == 4) {
            // 不限
            mSelectSearchInfo.mRole = "";
        }

        return mSelectSearchInfo;
    }

    /**
     * 获取拍单的排版顺序
     *
     * @param info
     */
    private void getPaiOrder(SearchInfo info, final boolean isAdd) {

        LogUtils.e(TAG, "**** &&&& getPaiOrder &&&& ****");

        // 定位城市优先
        if (!StringUtils.isEmptyOrNull(Global.LOCATION_CITY)) {
            // A located city overrides the city in the request.
            info.mCity = Global.LOCATION_CITY;
        }

        // 如果4，5，6均为空，则按刷新排序
        if (StringUtils.isEmptyOrNull(info.mPriveAse)
                && StringUtils.isEmptyOrNull(info.mValueAse)
                && StringUtils.isEmptyOrNull(info.mNumAse)
                ) {
            info.mReflash = "0";
        } else {
            info.mReflash ="";
        }

        if (!NetDetectorUtils.detect(getActivity())) {
            ToastUtils.ToastStr(getActivity(), getActivity().getResources().getString(R.string.no_network_prompt));
        } else {
            Business.getInstance().searchPai(mContext, false, info,
                    new OnNetRequestListener() {

                        @Override
                        public void OnResult(int flag, Object obj) {

                            // Both spinners stop on success and on failure. Data handling matches
                            // getFileteData: non-empty data raises mPageOrder and fills the list,
                            // while an error toasts the message and empties the list unless
                            // appending.
                            mLvResult.onLoadComplete();
                            mLvResult.onRefreshComplete();
                            mSelfFlag = true;
                            if (flag == 0) {
                                mLvResult.onRefreshComplete();
                                PaiInfos Info = TGson.fromJson((String) obj,
                                        PaiInfos.class);

                                // PAGE++
                                mCount = Integer.parseInt(Info.total);

                                if (Info.data != null && Info.data.size() > 0) {

                                    mPageOrder++;
                                    initResultLv(Info.data, isAdd);

                                }

                            } else {
                                ToastUtils.ToastStr(mContext, (String) obj);

                                if (mResultAdapter != null) {
                                    // 非加载更多时，置空
                                    if (!isAdd) {
                                        mResultAdapter.clearAll();
                                        mResultAdapter.notifyDataSetChanged();
                                    }
                                }
                            }

                        }
                    });
        }
    }

    /**
     * 动态设置ListView高度
     *
     * @param lst
     * @param adapter
     */
    private void setLstHeight(ListView lst, ApplyAdapter adapter) {

        // Sums the measured item heights and adds one divider between each pair. Example: three
        // items 100 px tall with 1 px dividers give 300 + 1 × 2 = 302.
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, lst);
            listItem.measure(0, 0); // 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = lst.getLayoutParams();
        params.height = totalHeight + (lst.getDividerHeight() * (lst.getCount() - 1));
        lst.setLayoutParams(params);
    }

    /**
     * 显示ListView
     *
     * @param infos
     */
    private void initResultLv(ArrayList<PaiInfo> infos, boolean isAdd) {
        // Reads item 0, so infos must not be empty; both callers check the size first.
        LogUtils.e(TAG, "*********** size:" + infos.get(0).typeinfo.size());
        if (isAdd) {
            mResultAdapter.addItem(infos);
        } else {
            mResultAdapter = new ApplyAdapter(mContext, infos);
            mLvResult.setAdapter(mResultAdapter);
        }


        // Taken after the update and captured by the listener set below, which is registered again
        // on each call.
        final ArrayList<PaiInfo> INFOS = mResultAdapter.getItems();

        LogUtils.e(TAG, "**** 获取个数: " + mResultAdapter.getCount());
        mResultAdapter.notifyDataSetChanged();

        mLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {
                LogUtils.e(TAG, "******　ｉ:" + i);

                // 列表前有刷新头和两个头部视图
                PaiInfo info = INFOS.get(i-3);
                // Example: a tap at list position 3 opens INFOS[0]. Order types 1 and 2 open the
                // listing detail. Otherwise, role 1 opens the school detail and role 2 opens a web
                // page whose URL carries role_id and the student id.
                String orderType = info.order_type;
                String role = info.role;

                Intent intent = new Intent();
                if (orderType.equals("1") || orderType.equals("2")) {
                    intent.setClass(getActivity(),
                            PaiDetailActivity.class);
                    intent.putExtra("intent_main_to_activity_detail", info);
                } else if (info.role.equals("1")) {
                    intent.setClass(getActivity(),
                            SchoolDetailActivity.class);
                    intent.putExtra("intent_main_to_activity_detail", info);
                } else if (info.role.equals("2")) {
                    intent.setClass(getActivity(),
                            SchoolDetailWebActivity.class);

                    String roleID = info.role_id;
                    info.webUrl = Global.IMG_HEADER_PLACE
                            + "/index.php?s=/AppRegister/show/role_id/"
                            + roleID + "/student_id/" + Global.STU_ID;

                    intent.putExtra("intent_main_to_activity_detail", info);
                }

                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * 定位成功回调
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        // Only the first fix with error code 0 is handled. If no city was stored yet, filterInfo
        // takes the located province, city and district, and ads are fetched for them. Districts
        // are always fetched for the popup.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0 && !isLocationSuccess) {
                isLocationSuccess = true;
                // 配置广告栏数据
                if (StringUtils.isEmptyOrNull(Global.LOCATION_CITY)) {
                    filterInfo.province = amapLocation.getProvince();
                    filterInfo.city = amapLocation.getCity();
                    filterInfo.area = amapLocation.getDistrict();
                    getAD(amapLocation.getProvince(), amapLocation.getCity());
                }

                // 获取所有区域
                getCityArea(amapLocation.getCity());

                LogUtils.e(TAG, "****amapLocation.getLatitude(): "
                        + amapLocation.getLatitude() + "  wei: "
                        + amapLocation.getLongitude());

                // 经纬度
                Global.LOCATION_LAT = amapLocation.getLatitude() + "";
                Global.LOCATION_LON = amapLocation.getLongitude() + "";

                // 地址
                mAddr = amapLocation.getAddress();

                Global.LOCATION_PROVINCE = amapLocation.getProvince();
                Global.LOCATION_CITY = amapLocation.getCity();
                Global.LOCATION_EARA = amapLocation.getDistrict();

                filterInfo.latitude = Global.LOCATION_LAT;
                filterInfo.longitude = Global.LOCATION_LON;

                mTvLoc.setText(mAddr);

                // Hands the fix to the map so it draws the location marker, then stops and
                // releases the client. isLocationSuccess keeps any later fix from being used.
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();
                // getDefaultPai(true) below marks the reload as location-based, which enables the
                // default-city fallback in getFileteData.
                LogUtils.e("ApplyFragment", "onLocationChanged");
                // 请求服务器
                getDefaultPai(true);
            } else {
                // Failed fixes are only logged. Before the first success isLocationSuccess stays
                // false, so later fixes are still handled.
                String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo();
                Log.e(TAG, errText);
                if (!mSelfFlag) {
                }
            }
        }
    }

    /**
     * 获取默认拍单
     */
    private void getDefaultPai(boolean isLoca) {
        // Resets to page 1 sorted with refresh_time 0 for the Global location, and clears the
        // search-popup choice. near, asc, sgd and the popup filters keep their values.
        isLocation = isLoca;
        mSelectItem = null;
        filterInfo.page = 1 + "";
        filterInfo.refresh_time = "0";

        filterInfo.province = Global.LOCATION_PROVINCE;
        filterInfo.city = Global.LOCATION_CITY;
        filterInfo.area = Global.LOCATION_EARA;
        filterInfo.fun = "searchlist";
        getFileteData(false);
    }

    /**
     * 获取区
     */
    private void getCityArea(String city) {
        // Does nothing for an empty city or without network. On success, the list is stored in
        // Global.mAddress and mArea gets its data array, which the area selector reads the next
        // time the popup is shown.
        if (!StringUtils.isEmptyOrNull(city)) {
            if (!NetDetectorUtils.detect(getActivity())) {
                ToastUtils.ToastStr(getActivity(), getActivity().getResources().getString(R.string.no_network_prompt));
            } else {
                Business.getInstance().getAddress(mContext, false, city, new OnNetRequestListener() {
                    @Override
                    public void OnResult(int flag, Object obj) {
                        // 成功后保存到Global中
                        if (flag == 0) {
                            LogUtils.e("getCityArea",(String) obj);
                            Global.mAddress = TGson.fromJson(
                                    (String) obj, Addresses.class);
                            Addresses addresses = TGson.fromJson((String) obj, Addresses.class);
                            mArea = addresses.data;
                        } else {
                            ToastUtils.ToastStr(mContext, (String) obj);
                        }
                    }
                });
            }
        }
    }

    /**
     * Called by the map when its location layer is enabled. A fix is requested only until the
     * first one has succeeded.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        if (!isLocationSuccess) {
            mListener = listener;
            updateLocation();
        }
    }

    /**
     * 开启定位
     */
    private void updateLocation() {
        // Creates and starts the client once, in high-accuracy mode with this fragment as
        // listener. While the field is set, later calls do nothing.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getActivity());
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置高精度定位模式
            mLocationOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();//开启定位
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Nulling the field lets the next activate build a new client.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    private void requestPermissions(String... permissions) {
        // The fragment asks itself, so the answer comes to its onRequestPermissionsResult.
        // Before API 23 the permissions are granted at install.
        if (Build.VERSION.SDK_INT >= 23) {
            // Set before the request so that initValue's check right after sees the prompt as
            // pending.
            showPermission = true;
            requestPermissions(permissions, 0);
        }
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The dialog appears after a refusal of request 0.
        if (requestCode == 0) {//权限申请
            // Only the first result is read, which is coarse location, the first entry of
            // PERMISSIONS. Example: coarse granted and fine denied shows no dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                showMissingPermissionDialog();
            }
            showPermission = false;
        }
    }

    /**
     * 显示权限对话框
     */
    private void showMissingPermissionDialog() {
        // The dialog cannot be cancelled, so the user must pick quit or settings; settings opens
        // this app's details page.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.tip);
        builder.setMessage(R.string.string_help_text);

        // 拒绝
        builder.setNegativeButton(R.string.quit,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setPositiveButton(R.string.settings,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startAppSettings();
                    }
                });

        builder.setCancelable(false);

        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        startActivity(intent);
    }

    /**
     * Dispatches clicks from the title, the header, the location row and the filter popup buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_lay_location:
                Intent intentLocSelf = new Intent();
                intentLocSelf.setClass(getActivity(), LocationSelfActivity.class);
                startActivity(intentLocSelf);
                break;
            case R.id.apply_tv_location_exchange:
                // 选择城市
                showProvinceCiryDlg();
                break;
            case R.id.imag_coupons:
                // Coupons need a logged-in user, and the page URL carries the student id and the
                // stored province and city. Without a login, the login screen opens instead.
                if (Global.USER_LOGIN_STATUS) {
                    Intent coupons = new Intent(getActivity(), AdWebActivity.class);
                    coupons.putExtra("Ad_Title", "优惠券");
                    coupons.putExtra("Ad_Url", "http://1.portal.example/etxcweb/etweb/Coupon/allcoupon/student_id/"
                            + Global.STU_ID + "/province/"
                            + Global.LOCATION_PROVINCE + "/city/"
                            + Global.LOCATION_CITY);
                    startActivity(coupons);
                } else {
                    Intent intentLogin = new Intent();
                    intentLogin.setClass(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                }
                break;
            case R.id.img_security:
                Intent coupons = new Intent(getActivity(), InsuranceWebActivity.class);
                startActivity(coupons);
                break;
            case R.id.img_bbs:
                Intent intent0 = new Intent(getActivity(), AdWebActivity.class);
                intent0.putExtra("Ad_Title", "驾考圈");
                intent0.putExtra("Ad_Url", "http://bbs.portal.example/forum.php");
                startActivity(intent0);
                break;
            case R.id.tv_clear:
                // Clear resets the four selectors and filterInfo and closes the popup without
                // reloading; the next request uses the cleared filters.
                mSscObject.clearSelect();
                mSscArea.clearSelect();
                mSscType.clearSelect();
                mSscCourse.clearSelect();
                filterInfo.clearInfo();
                mCbShaiXuan.setChecked(false);
                mFilterPopuWindow.dismiss();
                break;
            case R.id.tv_ok:

                // OK reloads page 1 with fun getlist, unlike the searchlist used by sort and
                // refresh, and with no default-city fallback.
                isLocation = false;
                filterInfo.page = 1 + "";
                filterInfo.fun = "getlist";

                getFileteData(false);
                mCbShaiXuan.setChecked(false);
                mFilterPopuWindow.dismiss();
                break;
            case R.id.title_iv_scan:
                Intent openCameraIntent = new Intent(getActivity(), CaptureActivity.class);
                startActivity(openCameraIntent);

                break;
            case R.id.title_iv_search:
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchApplyActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * A fresh load resets mPageOrder to 1 before sending filterInfo. Flag 0 parses the page and
     * takes the total; only non-empty data raises mPageOrder and shows the rows, and empty data
     * leaves the list unchanged. Flag 1 is ignored. Any other flag toasts the message and, on a
     * fresh load, empties the list.
     */
    private void getFileteData(final boolean isAdd) {
        if (!isAdd) {
            mPageOrder = 1;
        }
        Business.getInstance().getFiltrateData(mContext, false, filterInfo, new OnNetRequestListener() {
            @Override
            public void OnResult(int flag, Object obj) {
                mLvResult.onLoadComplete();
                mLvResult.onRefreshComplete();
                mSelfFlag = true;
                if (flag == 0) {
                    mLvResult.onRefreshComplete();
                    // total is read with Integer.parseInt, so a non-numeric total throws here.
                    PaiInfos Info = TGson.fromJson((String) obj,
                            PaiInfos.class);

                    // PAGE++
                    mCount = Integer.parseInt(Info.total);

                    if (Info.data != null && Info.data.size() > 0) {

                        mPageOrder++;
                        initResultLv(Info.data, isAdd);

                    }

                } else if (flag == 1) {

                } else {
                    ToastUtils.ToastStr(mContext, (String) obj);


                    if (!isAdd) {
                        mResultAdapter.clearAll();
                        mResultAdapter.notifyDataSetChanged();
                        // 定位城市无数据时，改用默认城市
                        if (isLocation) {
                            // Fallback for a location-based load: a fixed province and city
                            // replace filterInfo, the Global location and the label. isLocation is
                            // cleared before the retry, so a second error does not loop.
                            filterInfo.province = "福建省";
                            filterInfo.city = "泉州市";
                            filterInfo.area = "";
                            Global.LOCATION_PROVINCE = "福建省";
                            Global.LOCATION_CITY = "泉州市";
                            Global.LOCATION_EARA = "";
                            mTvLoc.setText("福建省泉州市");
                            mAddr = "福建省泉州市";
                            Toast.makeText(mContext, "当前城市暂未开通招生业务，现获取泉州市的招生信息。", Toast.LENGTH_SHORT).show();
                            isLocation = false;
                            getFileteData(false);
                        }
                    }

                }
            }
        });
    }

    /**
     * Serves the two quick-entry pages: page 0 holds the four entries in mImg1 and mTv1, and page
     * 1 the single entry in mImg2 and mTv2. Each page is inflated when instantiated and added to
     * the container.
     */
    private class MindAdapter extends PagerAdapter {
        /**
         * Icons and labels are matched by index, and the click switch on page 0 follows the same
         * order.
         */
        private int[] mImg1 = {R.drawable.main_nearby, R.drawable.main_chou,
                R.drawable.main_pei, R.drawable.main_buy,};
        private String[] mTv1 = {"我的附近", "一元学车", "陪练陪驾", "我要出价"};
        private int[] mImg2 = {R.drawable.main_offer};
        private String[] mTv2 = {"我要约车"};

        private Context context;

        public MindAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return 2 ;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View convertView = LayoutInflater.from(context).inflate(
                    R.layout.fragment_mind_page, null);
            GridView mGridview = (GridView) convertView
                    .findViewById(R.id.mind_gridview);
            MindBannerAdapter adapter;
            if (position == 0) {
                adapter = new MindBannerAdapter(getActivity(), mImg1, mTv1);
                mGridview.setAdapter(adapter);
                mGridview
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                // Entry 0 opens NearbyActivity, 1 opens OneYuanShopActivity, and 2
                                // opens SearchLvActivity in union mode. Entry 3 opens BidActivity
                                // for a logged-in user and the login screen otherwise.
                                switch (position) {
                                    case 0:
                                        Intent intentNearby = new Intent();
                                        intentNearby.setClass(getActivity(),
                                                NearbyActivity.class);
                                        context.startActivity(intentNearby);
                                        break;
                                    case 1:
                                        Intent intentOneYuan = new Intent();
                                        intentOneYuan.setClass(getActivity(),
                                                OneYuanShopActivity.class);
                                        context.startActivity(intentOneYuan);
                                        break;
                                    case 2:
                                        Intent intentUnion = new Intent();
                                        intentUnion.putExtra("intent_main_to_search_lv",
                                                "union");
                                        intentUnion.setClass(getActivity(),
                                                SearchLvActivity.class);
                                        context.startActivity(intentUnion);
                                        break;
                                    case 3:
                                        if (Global.USER_LOGIN_STATUS) {
                                            Intent intentBug = new Intent();
                                            intentBug.setClass(getActivity(),
                                                    BidActivity.class);
                                            context.startActivity(intentBug);
                                        } else {
                                            Intent intentLogin = new Intent();
                                            intentLogin.setClass(getActivity(),
                                                    LoginActivity.class);
                                            context.startActivity(intentLogin);
                                        }
                                        break;
                                }
                            }
                        });
            } else {
                adapter = new MindBannerAdapter(getActivity(), mImg2, mTv2);
                mGridview.setAdapter(adapter);
                mGridview
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                switch (position) {
                                    case 0:
                                        // The single page-1 entry only shows a coming-soon toast.
                                        Toast.makeText(mContext, "敬请期待！", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }
                        });
            }

            adapter.notifyDataSetChanged();
            container.addView(convertView);
            return convertView;
        }
    }
}
