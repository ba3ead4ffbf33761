/*
 * Hosts a three-tab message screen: push messages and system messages each sit in their own
 * pull-to-refresh list, and private chat goes into a fragment container. Selecting a tab restyles
 * the three tab labels and shows one of the three views; for the list tabs it also requests page 1
 * from Business. Each list keeps its own next-page counter and server-reported total. A successful
 * non-empty response advances that counter and either rebuilds the list's adapter or appends to
 * it. Footer loads only fetch more while the total exceeds what the adapter holds, and the
 * starting tab comes from a shared-preference value read in initValue.
 */
package android.etong.com.etzs.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.NetDetectorUtils;
import android.etong.com.etzs.others.utils.SharePreferencesUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.TGson;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.ui.adapter.MyMsgAdapter;
import android.etong.com.etzs.ui.adapter.SysMsgAdapter;
import android.etong.com.etzs.ui.dialog.RotateDlg;
import android.etong.com.etzs.ui.fragment.MyChatFragment;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.MyMsgInfo;
import android.etong.com.etzs.ui.model.MyMsgInfos;
import android.etong.com.etzs.ui.model.SysMsgInfo;
import android.etong.com.etzs.ui.model.SysMsgInfos;
import android.etong.com.etzs.ui.selfview.customlistview.PullToRefreshListView;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MyMsgActivity extends BaseActivity implements View.OnClickListener {

	private String TAG = getClass().getCanonicalName();
	private LinearLayout mLayBack;
	private TextView mTvTitle;
	private TextView mTvMsg;
	private TextView mTvSys;
	private TextView mTvPrivate;
	private PullToRefreshListView mLvPullMsg;
	private PullToRefreshListView mLvPullSystem;
	private FrameLayout mFrameLay;
	private Dialog mShowDlg;
	/**
	 * Holds the application context, set in onCreate; the adapters and most resource lookups below
	 * go through it rather than through the activity.
	 */
	private Context mContext;
	private MyMsgAdapter mPushResultAdapter; // 推送消息适配器
	private SysMsgAdapter mSysResultAdapter; // 系统消息适配器
	/**
	 * Next push page to request. It is set to 1 when the tab is opened or refreshed and raised by
	 * one after each non-empty response, so opening the tab and then loading once requests pages 1
	 * and 2 and leaves it at 3.
	 */
	private int mPushCurPage; // 推送消息当前页
	private int mSysCurPage; // 系统消息当前页
	/**
	 * Page size used for both the push and the system list requests.
	 */
	private int mPushPageSize = 10; // 推送消息 页内容条数
	/**
	 * Total reported by the server in the last non-empty push response; onLoad compares it with
	 * the adapter's item count.
	 */
	private int mPushCount; // 推送消息合计个数
	private int mSysCount; // 系统消息合计个数
	/** items点击事件数组 */
	private TextView[] mTvClick = new TextView[3];
	private PullToRefreshListView[] mPullLvs = new PullToRefreshListView[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before initValue, which reads resources and preferences through it.
		mContext = this.getApplicationContext();
		setContentView(R.layout.my_msg);
		initView();
		initValue();
		initEvent();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * 初始化View
	 */
	public void initView() {
		// 标题取得
		mLayBack = (LinearLayout) findViewById(R.id.code_lay_back);
		mTvTitle = (TextView) findViewById(R.id.code_tv_title);

		// 取得消息 Layout
		mTvMsg = (TextView) findViewById(R.id.my_msg_tv_msg);
		mTvSys = (TextView) findViewById(R.id.my_msg_tv_system);
		mTvPrivate = (TextView) findViewById(R.id.my_msg_tv_private);
		mTvClick[0] = mTvMsg;
		mTvClick[1] = mTvSys;
		mTvClick[2] = mTvPrivate;
		// 取得ListView
		mLvPullMsg = (PullToRefreshListView) findViewById(R.id.my_msg_lv_msg);
		mLvPullSystem = (PullToRefreshListView) findViewById(R.id.my_msg_lv_system);
		mPullLvs[0] = mLvPullMsg;
		mPullLvs[1] = mLvPullSystem;
		mFrameLay = (FrameLayout) findViewById(R.id.my_msg_framelay_private);
	}

	/**
	 * 获取推送消息列表
	 *
	 * @param anCurpage
	 */
	private void getPushMsgLst(int anCurpage, int anPageSize,
			final boolean anIsAdd) {
		// With no network no request is sent, so the header and footer are collapsed here rather
		// than in a callback.
		if (!NetDetectorUtils.detect(getApplicationContext())) {
			ToastUtils
					.ToastStr(
							MyMsgActivity.this,
							getApplicationContext().getResources().getString(
									R.string.no_network_prompt));
			// 未发送请求, 收起刷新头和加载尾
			mLvPullMsg.onRefreshComplete();
			mLvPullMsg.onLoadComplete();
		} else {
			// 显示加载框
			mShowDlg = RotateDlg.showDlg(this);
			mShowDlg.show();

			Business.getInstance().getPushMsg(anCurpage, anPageSize, mContext,
					false, new OnNetRequestListener() {

						@Override
						public void OnResult(int flag, Object obj) {
							if (mShowDlg != null) {
								mShowDlg.dismiss();
							}
							mLvPullMsg.onRefreshComplete();
							mLvPullMsg.onLoadComplete();

							// Flag 0 is success. Flag 3 calls Business.autoLogin without repeating
							// this request, and any other flag shows obj as a toast.
							if (flag == 0) {
								MyMsgInfos info = TGson.fromJson((String) obj,
										MyMsgInfos.class);
								// An empty or null data list changes nothing, so on a refresh the
								// old items stay on screen and the page counter is not advanced.
								if (info.data != null && info.data.size() > 0) {
									// The total arrives as a string, and a non-numeric value makes
									// Integer.parseInt throw NumberFormatException.
									int total = Integer.parseInt(info.total);
									mPushCount = total;
									mPushCurPage = mPushCurPage + 1;
									initResultLv(info.data, anIsAdd);
								}
							} else if (flag == 3) {
								Business.getInstance().autoLogin(mContext);
							} else {
								ToastUtils.ToastStr(mContext, (String) obj);
							}
						}
					});
		}
	}

	/**
	 * 推送消息返回值解析
	 *
	 * @param arrMainInfo
	 */
	private void initResultLv(ArrayList<MyMsgInfo> arrMainInfo, boolean anIsAdd) {
		// Appending keeps the existing adapter; otherwise a new adapter is built, so refreshes and
		// tab switches replace the whole list.
		if (anIsAdd) {
			mPushResultAdapter.addItem(arrMainInfo);
		} else {
			mPushResultAdapter = new MyMsgAdapter(mContext, arrMainInfo);
			mLvPullMsg.setAdapter(mPushResultAdapter);
		}
		mPushResultAdapter.getItems();
		LogUtils.e(TAG, "**** 合计获取个数: " + mPushResultAdapter.getCount()
				+ " 是否加载: " + anIsAdd);
		// The list is given the running item count after each page.
		mLvPullMsg.setResultSize(mPushResultAdapter.getCount());
		mPushResultAdapter.notifyDataSetChanged();
	}

	/**
	 * 系统消息返回值解析
	 *
	 * @param arrMainInfo
	 */
	private void initSysResultLv(ArrayList<SysMsgInfo> arrMainInfo,
			boolean anIsAdd) {

		if (anIsAdd) {
			mSysResultAdapter.addItem(arrMainInfo);
		} else {
			mSysResultAdapter = new SysMsgAdapter(mContext, arrMainInfo);
			mLvPullSystem.setAdapter(mSysResultAdapter);
		}

		mSysResultAdapter.getItems();
		LogUtils.e(TAG, "**** 合计获取个数: " + mSysResultAdapter.getCount()
				+ " 是否加载: " + anIsAdd);
		mLvPullSystem.setResultSize(mSysResultAdapter.getCount());
		mSysResultAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取系统消息列表
	 */
	private void getSysMsgLst(int anCurpage, int anPageSize,
			final boolean anIsAdd) {

		// Works like getPushMsgLst, with the system list, mSysCount and mSysCurPage in place of
		// the push ones; the page size passed in is still mPushPageSize.
		if (!NetDetectorUtils.detect(getApplicationContext())) {
			ToastUtils
					.ToastStr(
							MyMsgActivity.this,
							getApplicationContext().getResources().getString(
									R.string.no_network_prompt));
			// 未发送请求, 收起刷新头和加载尾
			mLvPullSystem.onRefreshComplete();
			mLvPullSystem.onLoadComplete();
		} else {
			// 显示加载框
			mShowDlg = RotateDlg.showDlg(this);
			mShowDlg.show();

			Business.getInstance().getSysMsg(anCurpage, anPageSize, "3",
					mContext, false, new OnNetRequestListener() {

						@Override
						public void OnResult(int flag, Object obj) {
							if (mShowDlg != null) {
								mShowDlg.dismiss();
							}
							mLvPullSystem.onRefreshComplete();
							mLvPullSystem.onLoadComplete();

							if (flag == 0) {
								SysMsgInfos info = TGson.fromJson((String) obj,
										SysMsgInfos.class);
								if (info.data != null && info.data.size() > 0) {
									int total = Integer.parseInt(info.total);
									mSysCount = total;
									mSysCurPage = mSysCurPage + 1;
									initSysResultLv(info.data, anIsAdd);
								}
							} else if (flag == 3) {
								Business.getInstance().autoLogin(mContext);
							} else {
								ToastUtils.ToastStr(mContext, (String) obj);
							}
						}
					});
		}
	}

	public void initValue() {
		// 标题设定
		mTvTitle.setText(mContext.getResources().getString(R.string.msg));

		// 初始化状态为推送消息
		mLvPullMsg.setVisibility(View.VISIBLE);
		mLvPullSystem.setVisibility(View.GONE);
		mFrameLay.setVisibility(View.GONE);

		// 推送消息初始化
		mTvMsg.setTextColor(mContext.getResources().getColor(
				R.color.orange_EC850B));
		mTvSys.setTextColor(mContext.getResources().getColor(
				R.color.gray_636363));
		mTvPrivate.setTextColor(mContext.getResources().getColor(
				R.color.gray_636363));
		mTvMsg.setBackgroundResource(R.drawable.btn_select);
		mTvSys.setBackgroundResource(R.color.white);
		mTvPrivate.setBackgroundResource(R.color.white);

		// 取得Intent
		Intent intent = getIntent();
		// Only the intent's presence is checked; the tab itself is picked from a value saved in
		// shared preferences.
		if (intent != null) {
			String type = SharePreferencesUtils.getSP(mContext,
					"intent_message_type_spname", "intent_message_type_KEY");

			// Types "2" and "3" both open the push tab, and so does an empty value. Any other
			// value loads no tab, which leaves the push list shown but unfilled.
			if (!StringUtils.isEmptyOrNull(type)) {
				if (type.equals("1")) {// 系统消息
					clickSysMeg();
				} else if (type.equals("2")) {// 推送消息
					clickTuiMeg();
				} else if (type.equals("3")) {// 私信
					clickTuiMeg();
				}
			} else {
				LogUtils.e(TAG, "***********　msg_type == null ********");
				clickTuiMeg();
			}
		}
	}

	/**
	 * 初始化事件
	 */
	public void initEvent() {
		// 初始化点击事件
		mTvMsg.setOnClickListener(this);
		mTvSys.setOnClickListener(this);
		mTvPrivate.setOnClickListener(this);

		mLayBack.setOnClickListener(this);

		// 推送消息详细画面设定
		mLvPullMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The item is fetched at position - 1, so list position 1 is the adapter's first
				// item.
				MyMsgInfo pinfo = (MyMsgInfo) mPushResultAdapter
						.getItem((position - 1));
				Intent intent = new Intent();
				intent.putExtra("intent_detail_to_intro", pinfo.title);
				intent.putExtra("intent_detail_to_intro_con", pinfo.content);
				// The receive time is sent under the extra whose key ends in _addr.
				intent.putExtra("intent_detail_to_intro_addr", pinfo.rec_time);
				intent.setClass(MyMsgActivity.this, DetailMsgActivity.class);
				// 切换至消息详细画面
				startActivity(intent);
			}
		});

		mLvPullMsg.setPullEnable(true);
		mLvPullMsg.setLoadEnable(true);

		// 添加刷新加载
		mLvPullMsg.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 处理刷新
				mLvPullMsg.onLoadComplete();
				// Refresh resets to page 1 and passes false, so the response rebuilds the adapter.
				mPushCurPage = 1;
				getPushMsgLst(mPushCurPage, mPushPageSize, false);
			}
		});
		mLvPullMsg.setOnLoadListener(new PullToRefreshListView.OnLoadListener() {
			@Override
			public void onLoad() {
				// 处理加载
				mLvPullMsg.onRefreshComplete();
				// More pages are fetched only while the server total exceeds the items held. With
				// a total of 25 and 20 held, mPushCurPage is requested; with a total of 20 and 20
				// held, the no-data toast shows and the footer collapses.
				if (mPushCount > mPushResultAdapter.getCount()) {
					getPushMsgLst(mPushCurPage, mPushPageSize, true);
				} else {
					ToastUtils.ToastStr(
							MyMsgActivity.this,
							MyMsgActivity.this.mContext.getString(R.string.search_no_data));
					mLvPullMsg.onLoadComplete();
				}
			}
		});
		// 系统消息详细画面设定
		mLvPullSystem.setPullEnable(true);
		mLvPullSystem.setLoadEnable(true);
		mLvPullSystem.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 处理刷新
				mLvPullSystem.onLoadComplete();
				mSysCurPage = 1;
				getSysMsgLst(mSysCurPage, mPushPageSize, false);
			}
		});
		mLvPullSystem.setOnLoadListener(new PullToRefreshListView.OnLoadListener() {
			@Override
			public void onLoad() {
				// 处理加载
				mLvPullSystem.onRefreshComplete();
				// Same rule as the push list, using mSysCount and the system adapter.
				if (mSysCount > mSysResultAdapter.getCount()) {
					getSysMsgLst(mSysCurPage, mPushPageSize, true);
				} else {
					ToastUtils.ToastStr(
							MyMsgActivity.this,
							MyMsgActivity.this.mContext.getString(R.string.search_no_data));
					mLvPullSystem.onLoadComplete();
				}
			}
		});
		mLvPullSystem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				SysMsgInfo pinfo = (SysMsgInfo) mSysResultAdapter
						.getItem((position - 1));
				Intent intent = new Intent();
				intent.putExtra("intent_detail_to_intro", pinfo.title);
				intent.putExtra("intent_detail_to_intro_con", pinfo.content);
				// System items pass update_time where push items pass rec_time.
				intent.putExtra("intent_detail_to_intro_addr", pinfo.update_time);
				intent.setClass(MyMsgActivity.this, DetailMsgActivity.class);
				startActivity(intent);// 切换至消息详细画面
			}
		});
	}

	/**
	 * items点击事件分配
	 */
	@Override
	public void onClick(View v) {
		// The three tab labels and the back button share this handler.
		switch (v.getId()) {
		case R.id.my_msg_tv_msg:
			// 推送消息
			clickTuiMeg();
			break;
		case R.id.my_msg_tv_system:
			// 系统消息
			clickSysMeg();
			break;
		case R.id.my_msg_tv_private:
			// 我的私信
			clickMyPrivate();
			break;
		case R.id.code_lay_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 推送消息
	 */
	private void clickTuiMeg() {
		mLvPullMsg.setVisibility(View.VISIBLE);
		mLvPullSystem.setVisibility(View.GONE);
		mFrameLay.setVisibility(View.GONE);
		mTvMsg.setTextColor(mContext.getResources().getColor(
				R.color.orange_EC850B));
		mTvSys.setTextColor(mContext.getResources().getColor(
				R.color.gray_636363));
		mTvPrivate.setTextColor(mContext.getResources().getColor(
				R.color.gray_636363));
		mTvMsg.setBackgroundResource(R.drawable.btn_select);
		mTvSys.setBackgroundResource(R.color.white);
		mTvPrivate.setBackgroundResource(R.color.white);
		// Opening the tab always restarts at page 1 and rebuilds the adapter.
		mPushCurPage = 1;
		getPushMsgLst(mPushCurPage, mPushPageSize, false);
	}

	/**
	 * 系统消息
	 */
	private void clickSysMeg() {
		mLvPullMsg.setVisibility(View.GONE);
		mLvPullSystem.setVisibility(View.VISIBLE);
		mFrameLay.setVisibility(View.GONE);
		mTvMsg.setTextColor(mContext.getResources().getColor(
				R.color.gray_636363));
		mTvSys.setTextColor(mContext.getResources().getColor(
				R.color.orange_EC850B));
		mTvPrivate.setTextColor(mContext.getResources().getColor(
				R.color.gray_636363));
		mTvMsg.setBackgroundResource(R.color.white);
		mTvSys.setBackgroundResource(R.drawable.btn_select);
		mTvPrivate.setBackgroundResource(R.color.white);
		mSysCurPage = 1;
		getSysMsgLst(mSysCurPage, mPushPageSize, false);
	}

	/**
	 * 我的私信
	 */
	private void clickMyPrivate() {
		mLvPullMsg.setVisibility(View.GONE);
		mLvPullSystem.setVisibility(View.GONE);
		// The private tab shows the fragment container and hides both lists; no list request is
		// made.
		mFrameLay.setVisibility(View.VISIBLE);
		mTvMsg.setTextColor(mContext.getResources().getColor(
				R.color.gray_636363));
		mTvSys.setTextColor(mContext.getResources().getColor(
				R.color.gray_636363));
		mTvPrivate.setTextColor(mContext.getResources().getColor(
				R.color.orange_EC850B));
		mTvMsg.setBackgroundResource(R.color.white);
		mTvSys.setBackgroundResource(R.color.white);
		mTvPrivate.setBackgroundResource(R.drawable.btn_select);
		// 调节至聊天画面
		jump2Private();
	}

	/**
	 * 调节至聊天
	 */
	private void jump2Private() {
		// Each call adds a new MyChatFragment into the private container in a fresh transaction.
		MyChatFragment myChatFragment = new MyChatFragment();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.my_msg_framelay_private, myChatFragment).commit();
	}
}
