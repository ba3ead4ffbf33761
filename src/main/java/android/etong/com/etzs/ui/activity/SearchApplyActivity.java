/*
 * Shows a searchable, filterable, paged list of pai entries fetched from the server, and opens a
 * detail screen for a tapped row. The filter controls are the search box, the course and
 * vehicle-type lists, the province/city dialog and the "others" popup. Each writes into the one
 * shared SearchInfo mSelSearchInfo, and most then reset it to page 1 and call getPaiOrder.
 * getPaiOrder sends it through Business.searchPai and hands the returned rows to initResultLv.
 * mPageOrder and mCount carry paging state between requests, and one PopupWindow is reused for
 * every drop-down panel, anchored under the button bar.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 搜索一览
 */

public class SearchApplyActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = getClass().getCanonicalName();
    private Context mContext;
    private LinearLayout mLayBack;
    private LinearLayout mLayRight;
    private LinearLayout mLayBtns;
    /**
     * Pull-to-refresh list holding the results; its header row shifts item positions by one, which
     * the item click handler in initResultLv compensates for.
     */
    private PullToRefreshListView mLvResult;
    /**
     * Used only as the layout parent when inflating the "others" panel, so its layout params
     * resolve; the panel is not attached to it.
     */
    private LinearLayout mLayAddOthers;


    private EditText mEtSearch;

    private LinearLayout mLayClass;
    private LinearLayout mLayArea;
    private LinearLayout mLayType;
    private LinearLayout mLayOther;

    private ImageView mIvClass;
    private ImageView mIvArea;
    private ImageView mIvType;
    private ImageView mIvOther;

    /**
     * Spinner dialog shown while a request is in flight; each new request replaces it, and the
     * response callback dismisses whichever instance is stored here.
     */
    private Dialog mShowDlg;


    /**
     * 筛选弹出窗
     */
    private PopupWindow mPopWindow;

    /**
     * Total row count reported by the last successful search response; onLoad compares it with the
     * adapter size to decide whether another page exists.
     */
    private int mCount;
    /**
     * 保存所有的下拉三角
     */
    private ImageView[] mIVs = new ImageView[4];
    /**
     * Number of the next page to request. Filter changes reset it to 1, and getPaiOrder increments
     * it after every response that carries rows.
     */
    private int mPageOrder = 1;
    /**
     * Kept as a string because it is copied straight into SearchInfo.mPageSize; onLoad parses it
     * for the count comparison.
     */
    private String mPageSize = "10";
    /**
     * 课程
     */
    private TextView mTvCurse;
    /**
     * 地区
     */
    private TextView mTvArea;
    /**
     * 车型
     */
    private TextView mTvType;
    private TextView mTvOthers;

    /**
     * 保存所有的text
     */
    private TextView[] mTVs = new TextView[4];


    /**
     * Last entry picked from the course or vehicle-type list.
     */
    private ApplySearchInfo mSelectItem;
    /**
     * Created on the first non-add result in initResultLv; load-more requests append to it and
     * need it to exist.
     */
    private ApplyAdapter mResultAdapter;
    /**
     * Shared filter state: every control edits this one object in place, so filters set earlier
     * stay in effect until overwritten or cleared.
     */
    private SearchInfo mSelSearchInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and initView must run before
        // initEvent, which attaches listeners to the fields it fills.
        super.onCreate(savedInstanceState);
        // Application context, used for resources, adapters and inflation; toasts are shown with
        // either this or the activity.
        mContext = getApplicationContext();
        setContentView(R.layout.search_apply);
        initValue();
        initView();
        initEvent();
    }

    public void initValue() {

    }

    public void initView() {
        mLayBack = (LinearLayout) findViewById(R.id.search_lay_back);
        mLayRight = (LinearLayout) findViewById(R.id.search_lay_right);
        mEtSearch = (EditText) findViewById(R.id.search_et_title);
        mLvResult = (PullToRefreshListView) findViewById(R.id.search_lv_search);
        mLayAddOthers = (LinearLayout) findViewById(R.id.search_lay_add_others);

        mLayBtns = (LinearLayout) findViewById(R.id.search_lay_search);
        mLayClass = (LinearLayout) findViewById(R.id.search_lay_class);
        mLayArea = (LinearLayout) findViewById(R.id.search_lay_area);
        mLayType = (LinearLayout) findViewById(R.id.search_lay_type);
        mLayOther = (LinearLayout) findViewById(R.id.search_lay_other);

        mIvClass = (ImageView) findViewById(R.id.search_iv_class);
        mIvArea = (ImageView) findViewById(R.id.search_iv_area);
        mIvType = (ImageView) findViewById(R.id.search_iv_type);
        mIvOther = (ImageView) findViewById(R.id.search_iv_other);

        mTvCurse = (TextView) findViewById(R.id.search_apply_tv_curse);
        mTvArea = (TextView) findViewById(R.id.search_apply_tv_area);
        mTvType = (TextView) findViewById(R.id.search_apply_tv_type);
        mTvOthers = (TextView) findViewById(R.id.search_apply_tv_others);

        // Index order 0 course, 1 area, 2 vehicle type, 3 others; dealArrow and the label resets
        // rely on this order.
        mTVs[0] = mTvCurse;
        mTVs[1] = mTvArea;
        mTVs[2] = mTvType;
        mTVs[3] = mTvOthers;

        // Same index order as mTVs, so dealArrow(n) highlights the arrow beside label n.
        mIVs[0] = mIvClass;
        mIVs[1] = mIvArea;
        mIVs[2] = mIvType;
        mIVs[3] = mIvOther;

    }

    public void initEvent() {
        // The watcher only blanks the stored search name when the box is emptied; searching itself
        // needs the search button.
        mEtSearch.addTextChangedListener(new EditChangedListener());

        mLayBack.setOnClickListener(this);
        mLayRight.setOnClickListener(this);
        mLayClass.setOnClickListener(this);
        mLayArea.setOnClickListener(this);
        mLayType.setOnClickListener(this);
        mLayOther.setOnClickListener(this);

        // Both pull-down refresh and pull-up load-more are turned on; refresh restarts at page 1,
        // load-more requests mPageOrder.
        mLvResult.setPullEnable(true);
        mLvResult.setLoadEnable(true);

        mLvResult.setOnLoadListener(new PullToRefreshListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Ends any running refresh animation so only the load indicator remains active.
                mLvResult.onRefreshComplete();
                int pageSize = Integer.parseInt(mPageSize);

                // Another page is requested only when a list exists, the server total exceeds the
                // rows shown and exceeds one page. With size 10 and total 25: after page 1 the
                // list has 10 rows, so page 2 is requested; after 20 rows page 3 follows; at 25
                // rows 25 > 25 fails and a no-data toast is shown.
                if (mResultAdapter != null && mCount > mResultAdapter.getCount() && mCount>pageSize) {
                    if (mSelSearchInfo == null) {
                        // With no filter ever set, a fresh SearchInfo carrying only paging is sent
                        // and not kept in mSelSearchInfo.
                        SearchInfo info = new SearchInfo();
                        info.mPage = ""+mPageOrder;
                        info.mPageSize = mPageSize;

                        getPaiOrder(info, true);

                    } else {
                        // Reuses the current filters and asks for the next page; isAdd true makes
                        // initResultLv append rather than replace.
                        mSelSearchInfo.mPage = "" + mPageOrder;
                        mSelSearchInfo.mPageSize = mPageSize;

                        getPaiOrder(mSelSearchInfo, true);
                    }
                } else {
                    ToastUtils.ToastStr(SearchApplyActivity.this, mContext.getString(R.string.search_no_data));
                    mLvResult.onLoadComplete();

                }
            }
        });

        mLvResult.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ends any load-more indicator so only the refresh indicator is active.
                mLvResult.onLoadComplete();
                // A refresh always asks for page 1 and keeps every filter already set on
                // mSelSearchInfo. getPaiOrder moves mPageOrder to 2 when the result has rows.
                mPageOrder = 1;
                if (mSelSearchInfo != null) {
                    mSelSearchInfo.mPage = "1";
                    mSelSearchInfo.mPageSize = mPageSize;

                } else {
                    mSelSearchInfo = new SearchInfo();
                    mSelSearchInfo.mPage = "1";
                    mSelSearchInfo.mPageSize = mPageSize;

                }
                getPaiOrder(mSelSearchInfo, false);
            }
        });

    }

    /**
     * 搜索功能
     */
    private void search() {
        // An empty box sends nothing; otherwise the text is added to the current filters and
        // results restart from page 1.
        String etStr = mEtSearch.getText().toString();
        if (StringUtils.isEmptyOrNull(etStr)) {
            return;
        }
        if (mSelSearchInfo == null) {
            mSelSearchInfo = new SearchInfo();
        }
        mPageOrder = 1;
        mSelSearchInfo.mPage = "" + mPageOrder;
        mSelSearchInfo.mPageSize = mPageSize;

        mSelSearchInfo.mSearchName = etStr;
        getPaiOrder(mSelSearchInfo, false);
    }

    /**
     * 处理下拉三角
     *
     * @param order
     */
    private void dealArrow(int order) {
        // Points the arrow at index order up and every other arrow down; an order outside 0..3
        // leaves all arrows down.
        for (int i = 0; i < mIVs.length; i++) {
            if (i == order) {
                mIVs[i].setImageResource(R.drawable.down_arrow_up);


            } else {
                mIVs[i].setImageResource(R.drawable.down_arrow);
            }
        }
    }

    /**
     * 课程三角点击弹出pop
     */
    private void initListView(final ApplySearchInfo[] info, final int flag) {
        // Builds a fresh list for the given entries and shows it in the shared popup; flag tells
        // the click handler which filter the entry sets (1 course, 3 vehicle type, the only two
        // values onClick passes).
        ListView mLvSearch = new ListView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLvSearch.setLayoutParams(params);
        mLvSearch.setBackgroundResource(R.color.white);

        mLvSearch.setDividerHeight(1);// 设置分割线高度
        mLvSearch.setVerticalScrollBarEnabled(true);// 开启垂直方向的滚动条

        mLvSearch.setCacheColorHint(mContext.getResources().getColor(R.color.no_color));
        mLvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A tap counts only while the popup is still open; it is closed first, then the
                // entry at the tapped position is applied.
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    if (mPopWindow != null) {
                        mPopWindow.dismiss();
                    }
                    // The row position is used directly as the array index, so the row order
                    // matches the array order, not the IDs.
                    mSelectItem = info[position];
                    LogUtils.e(TAG, "****** 选中: " + mSelectItem.name);

                    // The converters store the entry ID into mSelSearchInfo and return it, and the
                    // label of that filter shows the entry name. Picking the first entry stores an
                    // empty ID.
                    if (flag == 1) {
                        mSelSearchInfo = curse2Search(mSelectItem);
                        mTVs[0].setText(mSelectItem.name);
                    } else if (flag == 3) {
                        mSelSearchInfo = Apply2Search(mSelectItem);
                        mTVs[2].setText(mSelectItem.name);
                    }

                    // Any filter change restarts paging so the new results replace the list.
                    mPageOrder = 1;
                    mSelSearchInfo.mPage = "" + mPageOrder;
                    mSelSearchInfo.mPageSize = mPageSize;

                    getPaiOrder(mSelSearchInfo, false);

                }
            }
        });

        // Adapter lives only for this popup; each open of the course or type list builds a new
        // one.
        ApplySearchAdapter mAdapterSearch = new ApplySearchAdapter(mContext, info);
        mLvSearch.setAdapter(mAdapterSearch);
        mAdapterSearch.notifyDataSetChanged();

        showPopWindow(mLvSearch);
    }

    /**
     * 其他三角点击弹出
     */
    private void showOtherPop() {
        // Inflated with a parent but not attached, so the view can be handed to the popup as its
        // content.
        View view = LayoutInflater.from(mContext).inflate(R.layout.search_others, mLayAddOthers, false);
        CheckBox cbTakeService = (CheckBox) view.findViewById(R.id.search_others_cb_take_service);
        // Every control in this panel follows the same pattern: ensure mSelSearchInfo exists,
        // reset to page 1, set one field and send a request immediately.
        cbTakeService.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (mSelSearchInfo == null) {
                    mSelSearchInfo = new SearchInfo();
                }
                mPageOrder = 1;
                mSelSearchInfo.mPage = "" + mPageOrder;
                mSelSearchInfo.mPageSize = mPageSize;
                // Checked sends mShuttle "1", unchecked sends "0".
                if (isChecked) {
                    mSelSearchInfo.mShuttle = "1";

                } else {
                    mSelSearchInfo.mShuttle = "0";
                }
                getPaiOrder(mSelSearchInfo, false);

            }
        });

        // Checking sets mValueAse to "0"; any change resends the current filters from page 1.
        CheckBox cbValue = (CheckBox) view.findViewById(R.id.search_others_cb_take_value);
        cbValue.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (mSelSearchInfo == null) {
                    mSelSearchInfo = new SearchInfo();
                }
                mPageOrder = 1;
                mSelSearchInfo.mPage = "" + mPageOrder;
                mSelSearchInfo.mPageSize = mPageSize;
                if (isChecked) {
                    mSelSearchInfo.mValueAse = "0";

                }

                getPaiOrder(mSelSearchInfo, false);
            }
        });

        // Checking sets mNumAse to "1"; any change resends the current filters from page 1.
        CheckBox cbNumMax = (CheckBox) view.findViewById(R.id.search_others_cb_take_apply_num);
        cbNumMax.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (mSelSearchInfo == null) {
                    mSelSearchInfo = new SearchInfo();
                }
                mPageOrder = 1;
                mSelSearchInfo.mPage = "" + mPageOrder;
                mSelSearchInfo.mPageSize = mPageSize;
                if (isChecked) {
                    mSelSearchInfo.mNumAse = "1";

                }
                getPaiOrder(mSelSearchInfo, false);

            }
        });

        // Checking adds the device position to the filters and resends from page 1.
        CheckBox cbLxZuiJin = (CheckBox) view.findViewById(R.id.search_others_cb_take_distance);
        cbLxZuiJin.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (mSelSearchInfo == null) {
                    mSelSearchInfo = new SearchInfo();
                }
                mPageOrder = 1;
                mSelSearchInfo.mPage = "" + mPageOrder;
                mSelSearchInfo.mPageSize = mPageSize;
                if (isChecked && !StringUtils.isEmptyOrNull(Global.LOCATION_LON)) {
                    // Without a location fix (empty Global.LOCATION_LON) no position is sent.
                    // Both are moved by 0.001 before sending. For example, lon 113.2 is sent as
                    // about 113.201.
                    float lon = Float.parseFloat(Global.LOCATION_LON);
                    float lat = Float.parseFloat(Global.LOCATION_LAT);
                    lon = (float) (lon + 0.001);
                    lat = (float) (lat + 0.001);
                    mSelSearchInfo.mLongitude = "" + lon;
                    mSelSearchInfo.mLatitude = "" + lat;

                }
                getPaiOrder(mSelSearchInfo, false);

            }
        });

        RadioGroup radioGroupRole = (RadioGroup) view.findViewById(R.id.search_radio_group_role);
        radioGroupRole.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (mSelSearchInfo == null) {
                    mSelSearchInfo = new SearchInfo();
                }
                mPageOrder = 1;
                mSelSearchInfo.mPage = "" + mPageOrder;
                mSelSearchInfo.mPageSize = mPageSize;

                // The school option sends mRole "2" and the coach option mRole "1"; any other
                // checked id leaves mRole as it was.
                if (checkedId == R.id.search_others_group_jx) {
                    mSelSearchInfo.mRole = "2";

                } else if (checkedId == R.id.search_others_group_coach) {
                    mSelSearchInfo.mRole = "1";
                }
                getPaiOrder(mSelSearchInfo, false);
            }
        });

        RadioGroup radioGroupPrice = (RadioGroup) view.findViewById(R.id.search_radio_group_price);
        radioGroupPrice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (mSelSearchInfo == null) {
                    mSelSearchInfo = new SearchInfo();
                }
                mPageOrder = 1;
                mSelSearchInfo.mPage = "" + mPageOrder;
                mSelSearchInfo.mPageSize = mPageSize;

                // The gao option sends mPriveAse "0" and the di option "1".
                if (checkedId == R.id.search_others_radiobtn_gao) {
                    mSelSearchInfo.mPriveAse = "0";
                } else if (checkedId == R.id.search_others_radiobtn_di) {
                    mSelSearchInfo.mPriveAse = "1";
                }

                getPaiOrder(mSelSearchInfo, false);
            }
        });

        RadioGroup radioGroupSex = (RadioGroup) view.findViewById(R.id.search_radio_group_sex);
        radioGroupSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (mSelSearchInfo == null) {
                    mSelSearchInfo = new SearchInfo();
                }
                mPageOrder = 1;
                mSelSearchInfo.mPage = "" + mPageOrder;
                mSelSearchInfo.mPageSize = mPageSize;
                // man sends mSex "1" and woman mSex "2".
                if (checkedId == R.id.search_others_radiobtn_man) {
                    mSelSearchInfo.mSex = "1";
                } else if (checkedId == R.id.search_others_radiobtn_woman) {
                    mSelSearchInfo.mSex = "2";
                }

                getPaiOrder(mSelSearchInfo, false);
            }
        });

        Button clearBtn = (Button) view.findViewById(R.id.search_others_btn_clear);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets filters and labels but sends no request; the list keeps its rows until
                // the next search.
                mPopWindow.dismiss();
                if (mSelSearchInfo != null) {
                    mPageOrder = 1;
                    // clear is applied in place, so every later request starts from the cleared
                    // object.
                    mSelSearchInfo.clear();

                }

                mTVs[0].setText("全部课程");
                mTVs[1].setText(mContext.getResources().getString(R.string.province_city));
                mTVs[2].setText("全部车型");
                // Emptying the box also fires EditChangedListener, which blanks mSearchName on
                // mSelSearchInfo.
                mEtSearch.setText("");

            }
        });

        Button finishBtn = (Button) view.findViewById(R.id.search_others_btn_finish);
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
                // Resends the current filters unchanged, page number included; nothing is sent if
                // no filter object exists yet.
                if (mSelSearchInfo != null) {
                    getPaiOrder(mSelSearchInfo, false);
                }
            }
        });
        showPopWindowOthers(view);
    }

    /**
     * 显示pop
     */
    private void showPopWindowOthers(View lv) {
        // The popup is shared with the course and type lists, and tapping the same button toggles
        // it. While showing, a tap only dismisses it and also wipes all filters and, as the clear
        // button does, their labels. Otherwise the new content is set and the popup is shown below
        // the button bar.
        if (mPopWindow == null) {
            mPopWindow = new PopupWindow(this);

            mPopWindow.setContentView(lv);

            mPopWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            mPopWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

            mPopWindow.showAsDropDown(mLayBtns, 0, 0);
            mPopWindow.setOutsideTouchable(true);
        } else if (mPopWindow != null && mPopWindow.isShowing()) {
            {
                mPopWindow.dismiss();
                if (mSelSearchInfo != null) {
                    mSelSearchInfo.clear();

                }
                mTVs[0].setText("全部课程");
                mTVs[1].setText(mContext.getResources().getString(R.string.province_city));
                mTVs[2].setText("全部车型");
                mEtSearch.setText("");
            }
        } else {
            mPopWindow.setContentView(lv);

            mPopWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            mPopWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

            mPopWindow.showAsDropDown(mLayBtns, 0, 0);
            mPopWindow.setOutsideTouchable(true);

        }
    }

    /**
     * 显示pop
     */
    private void showPopWindow(ListView lv) {
        // Toggles the shared popup: created and shown on first use; if open, a tap only closes it
        // and the new list is discarded, so a second tap is needed to open it; otherwise the new
        // list becomes its content and it is shown under the button bar.
        if (mPopWindow == null) {
            mPopWindow = new PopupWindow(this);

            mPopWindow.setContentView(lv);

            mPopWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            mPopWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

            mPopWindow.showAsDropDown(mLayBtns, 0, 0);
            mPopWindow.setOutsideTouchable(true);
        } else if (mPopWindow != null && mPopWindow.isShowing()) {
            {
                mPopWindow.dismiss();
            }
        } else {
            mPopWindow.setContentView(lv);

            mPopWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            mPopWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

            mPopWindow.showAsDropDown(mLayBtns, 0, 0);
            mPopWindow.setOutsideTouchable(true);

        }
    }

    /**
     * 获取离你最近的
     */
    private void getLiancheZuijin() {
        // Shows the spinner, asks Business.lcZuijin using the stored global position, then
        // dismisses the spinner and toasts the returned message on any flag other than 0.
        mShowDlg = RotateDlg.showDlg(this);
        mShowDlg.show();
        Business.getInstance().lcZuijin(Global.LOCATION_LON, Global.LOCATION_LAT, mContext, false, new OnNetRequestListener() {
            @Override
            public void OnResult(int flag, Object obj) {
                if (mShowDlg != null) {
                    mShowDlg.dismiss();
                }
                if (flag != 0) {
                    String resultInfo = (String) obj;
                    ToastUtils.ToastStr(mContext, resultInfo);
                }

            }
        });
    }

    /**
     * 获取抢单的所有排单
     */
    private void getPaiOrder(SearchInfo info, final boolean isAdd) {

        // When offline, no dialog is shown and the list indicators are completed at once.
        boolean netOnLine = NetDetectorUtils.detect(getApplicationContext());
        // NetDetectorUtils.detect decides whether the request is attempted at all.
        if (!netOnLine) {
            ToastUtils.ToastStr(this, getApplicationContext().getResources().getString(R.string.no_network_prompt));
            mLvResult.onRefreshComplete();
            mLvResult.onLoadComplete();
        } else {
            // The spinner blocks the screen until the response callback dismisses it.
            mShowDlg = RotateDlg.showDlg(this);
            mShowDlg.show();

            // The callback receives flag 0 with a JSON string on success, or another flag with a
            // message string.
            Business.getInstance().searchPai(mContext, false, info, new OnNetRequestListener() {
                @Override
                public void OnResult(int flag, Object obj) {
                    if (mShowDlg != null) {
                        mShowDlg.dismiss();
                    }
                    // Load-more and refresh are always finished, whether the request succeeded or
                    // not.
                    mLvResult.onLoadComplete();
                    mLvResult.onRefreshComplete();
                    if (flag == 0) {

                        // The response is parsed into PaiInfos, whose total is a string parsed as
                        // an int.
                        PaiInfos mAddress = TGson.fromJson((String) obj, PaiInfos.class);
                        int total = Integer.parseInt(mAddress.total);
                        // mCount takes the server total even when this page carries no rows.
                        mCount = total;

                        // An empty page leaves both the list and mPageOrder untouched, so a later
                        // load-more asks for the same page again.
                        if (mAddress.data != null && mAddress.data.size() > 0) {
                            mPageOrder++;
                            initResultLv(mAddress.data, isAdd);

                        }
                    } else {
                        String resultInfo = (String) obj;
                        ToastUtils.ToastStr(mContext, resultInfo);
                        // On failure a refresh or new search empties the list; a failed load-more
                        // keeps the rows already shown.
                        if (mResultAdapter != null && !isAdd) {
                            mResultAdapter.clearAll();
                            mResultAdapter.notifyDataSetChanged();//清空UI数据源
                        }
                    }

                }
            });
        }
    }

    /**
     * 初始化套餐listview
     */
    private void initResultLv(ArrayList<PaiInfo> infos, boolean isAdd) {
        // Appending requires mResultAdapter to exist; onLoad only passes isAdd true when it does.
        if (isAdd) {
            mResultAdapter.addItem(infos);
        } else {
            // A new search or refresh replaces the adapter, dropping all earlier rows.
            mResultAdapter = new ApplyAdapter(mContext, infos);
            mLvResult.setAdapter(mResultAdapter);
        }
        // Rows are read from the adapter after append or replace, so the click handler sees every
        // page loaded so far.
        final ArrayList<PaiInfo> INFOS = mResultAdapter.getItems();

        LogUtils.e(TAG, "**** 获取个数: " + mResultAdapter.getCount());

        mResultAdapter.notifyDataSetChanged();

        // The listener is set again after every result so it captures the current row list.
        mLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                LogUtils.e(TAG, "******　ｉ:" + position);
                // position - 1 skips the pull-to-refresh header row that PullToRefreshListView
                // places at position 0.
                PaiInfo info = INFOS.get(position - 1);

                String orderType = info.order_type;
                String role = info.role;
                Intent intent = new Intent();
                // Order types "1" and "2" open the pai detail screen. For "3" or "0" the screen
                // depends on role: "1" opens the school page and "2" opens a web page. Any other
                // combination opens nothing.
                if (orderType.equals("1") || orderType.equals("2")) {
                    intent.setClass(SearchApplyActivity.this, PaiDetailActivity.class);
                    intent.putExtra("intent_main_to_activity_detail", info);
                } else if (orderType.equals("3") || orderType.equals("0")) {
                    if (info.role.equals("1")) {
                        intent.setClass(SearchApplyActivity.this, SchoolDetailActivity.class);
                        intent.putExtra("intent_main_to_activity_detail", info);
                    } else if (info.role.equals("2")) {
                        intent.setClass(SearchApplyActivity.this, SchoolDetailWebActivity.class);

                        String roleID = info.role_id;
                        // The web page address is built from Global.IMG_HEADER_PLACE, the row's
                        // role_id and Global.STU_ID, and travels to the next screen on info
                        // itself.
                        info.webUrl = Global.IMG_HEADER_PLACE + "/index.php?s=/AppRegister/show/role_id/" + roleID + "/student_id/" + Global.STU_ID;

                        intent.putExtra("intent_main_to_activity_detail", info);
                    }
                }
                // getComponent stays null when no branch set a target class, so nothing is
                // started.
                if (intent.getComponent() != null) {
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 课程转换
     */
    private SearchInfo curse2Search(ApplySearchInfo INFO) {
        // Creates the shared filter object on first use and writes the course ID into it; the same
        // instance is returned, not a copy.
        if (mSelSearchInfo == null) {
            mSelSearchInfo = new SearchInfo();
        }
        mSelSearchInfo.mCourseType = INFO.ID;

        return mSelSearchInfo;
    }

    /**
     * 车型转换
     */
    private SearchInfo Apply2Search(ApplySearchInfo INFO) {

        if (mSelSearchInfo == null) {
            mSelSearchInfo = new SearchInfo();
        }
        // Writes the vehicle type ID into the shared filter object, creating it on first use, and
        // returns that same instance.
        mSelSearchInfo.mApplyType = INFO.ID;

        return mSelSearchInfo;
    }

    @Override
    public void onClick(View view) {
        // Each bar button first moves the arrow highlight with dealArrow and then opens its own
        // panel.
        switch (view.getId()) {
            case R.id.search_lay_back:
                this.finish();
                break;
            case R.id.search_lay_right:
                search();
                break;

            case R.id.search_lay_class:

                dealArrow(0);

                // Course list entries are rebuilt on every tap and handled with flag 1.
                initListView(getCurseType(), 1);
                break;
            case R.id.search_lay_area:
                dealArrow(1);
                // The dialog reports its choice through OnDlgFinishListener; finishFlag false
                // means nothing was chosen and nothing is sent.
                ProvinceCityDlg ddlg = new ProvinceCityDlg(this);
                ddlg.show();
                ddlg.setListener(new OnDlgFinishListener() {
                    @Override
                    public void OnDlgFinish(Boolean finishFlag, Object obj) {
                        if (finishFlag) {
                            ProvinceCityArea info = (ProvinceCityArea) obj;

                            if (mSelSearchInfo == null) {
                                mSelSearchInfo = new SearchInfo();
                            }
                            mPageOrder = 1;
                            mSelSearchInfo.mPage = "" + mPageOrder;
                            mSelSearchInfo.mPageSize = mPageSize;

                            // The province "全部省份" blanks province, city and area and resets the
                            // label; any other choice stores province and city and shows both
                            // joined as the label.
                            if (!info.province.equals("全部省份")) {
                                mSelSearchInfo.mProvince = info.province;
                                mSelSearchInfo.mCity = info.city;

                                mTVs[1].setText(info.province + info.city);
                            } else {
                                mSelSearchInfo.mProvince = "";
                                mSelSearchInfo.mCity = "";
                                mSelSearchInfo.mArea = "";

                                mTVs[1].setText(mContext.getResources().getString(R.string.province_city));
                            }
                            getPaiOrder(mSelSearchInfo, false);
                        }
                    }
                });
                break;
            case R.id.search_lay_type:
                dealArrow(2);

                // Vehicle type list entries are handled with flag 3.
                initListView(getApplyTypes(), 3);
                break;
            case R.id.search_lay_other:
                dealArrow(3);

                // The others panel carries its own listeners and sends its requests itself.
                showOtherPop();
                break;
            default:
                break;
        }
    }

    /**
     * 获取车型类别
     */
    public static ApplySearchInfo[] getApplyTypes() {
        // Eleven fixed vehicle-type entries, each with order 2 and Type "2"; entry 0 has an empty
        // ID and clears the filter, entries 1 to 10 have IDs "1" to "10" matching their positions.
        ApplySearchInfo[] Type = new ApplySearchInfo[11];
        ApplySearchInfo info0 = new ApplySearchInfo();
        info0.order = 2;
        info0.ID = "";
        info0.Type = "";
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
     * 课程包含的内容
     *
     * @return
     */
    private ApplySearchInfo[] getCurseType() {
        // Fourteen fixed course entries with order 0 and Type "1". Positions do not follow IDs:
        // position 3 holds ID "10" and position 13 holds ID "0", so tapping the fourth row sends
        // course type "10".
        ApplySearchInfo[] applySearch = new ApplySearchInfo[14];
        ApplySearchInfo info0 = new ApplySearchInfo();
        info0.order = 0;
        info0.ID = "";
        info0.Type = "";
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

        ApplySearchInfo info10 = new ApplySearchInfo();
        info10.order = 0;
        info10.ID = "10";
        info10.Type = "1";
        info10.name = "陪练陪驾";
        applySearch[3] = info10;

        ApplySearchInfo info3 = new ApplySearchInfo();
        info3.order = 0;
        info3.ID = "3";
        info3.Type = "1";
        info3.name = "双休班";
        applySearch[4] = info3;

        ApplySearchInfo info4 = new ApplySearchInfo();
        info4.order = 0;
        info4.ID = "4";
        info4.Type = "1";
        info4.name = "夜间班";

        applySearch[5] = info4;
        ApplySearchInfo info5 = new ApplySearchInfo();
        info5.order = 0;
        info5.ID = "5";
        info5.Type = "1";
        info5.name = "贵宾班";
        applySearch[6] = info5;
        ApplySearchInfo info6 = new ApplySearchInfo();
        info6.order = 0;
        info6.ID = "6";
        info6.Type = "1";
        info6.name = "老年班";

        applySearch[7] = info6;
        ApplySearchInfo info7 = new ApplySearchInfo();
        info7.order = 0;
        info7.ID = "7";
        info7.Type = "1";
        info7.name = "残疾班";

        applySearch[8] = info7;

        ApplySearchInfo info8 = new ApplySearchInfo();
        info8.order = 0;
        info8.ID = "8";
        info8.Type = "1";
        info8.name = "加急班";

        applySearch[9] = info8;

        ApplySearchInfo info9 = new ApplySearchInfo();
        info9.order = 0;
        info9.ID = "9";
        info9.Type = "1";
        info9.name = "计时班";

        applySearch[10] = info9;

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

    /**
     * Watches the search box only to drop the stored search name once the text becomes empty.
     */
    private class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // Only an empty box is acted on; typed text reaches the filters only when the search
            // button is pressed.
            if (StringUtils.isEmptyOrNull(charSequence.toString())) {
                if (mSelSearchInfo != null) {
                    mSelSearchInfo.mSearchName = "";
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

}
