/*
 * Shows the user's collected items in a pull-to-refresh list. Page 1 is reloaded on every resume
 * and on each pull-down, and the next page is appended when the footer loads. Both gestures go
 * through getData, which asks Business for one page. In its callback, getData replaces or extends
 * mData according to the isRefresh flag set just before the call. The adapter is built once around
 * mData, so the list only needs notifyDataSetChanged after mData changes. Tapping an item opens
 * one of three detail screens, chosen by its order type and role.
 */
package android.etong.com.etzs.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.TGson;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.ui.adapter.ApplyAdapter;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.PaiInfo;
import android.etong.com.etzs.ui.model.PaiInfos;
import android.etong.com.etzs.ui.selfview.customlistview.PullToRefreshListView;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MyCollectActivity extends BaseActivity implements
		View.OnClickListener {

	private ApplyAdapter mResultAdapter;
	/**
	 * Page last requested. Refresh and resume reset it to 1 and each footer load raises it by one,
	 * so a resume followed by two loads requests pages 1, 2 and 3.
	 */
	private int page;
	private PullToRefreshListView mListView;
	/**
	 * Read inside the network callback when the response arrives, not when the request is sent; it
	 * decides whether the result replaces or extends mData.
	 */
	private boolean isRefresh;
	private Context mContext;
	private LinearLayout mBack;
	private TextView mTitle;
	private ArrayList<PaiInfo> mData = new ArrayList<PaiInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		initView();
		initValue();
		initEvent();
	}

	private void initView() {
		mBack = (LinearLayout) findViewById(R.id.code_lay_back);
		mTitle = (TextView) findViewById(R.id.code_tv_title);
		mListView = (PullToRefreshListView) findViewById(R.id.lv_collect);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	private void initValue() {
		mContext = this;
		mTitle.setText("我的收藏");
		// The adapter holds mData itself, so later clear and addAll calls appear after
		// notifyDataSetChanged without rebuilding the adapter.
		mResultAdapter = new ApplyAdapter(this, mData);
		mListView.setAdapter(mResultAdapter);
		// Footer loading stays off until loadComplete sees more than ten items.
		mListView.setLoadEnable(false);
	}

	private void initEvent() {
		mBack.setOnClickListener(this);
		mListView.setPullEnable(true);
		mListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// A pull-down reloads from page 1, as initData does.
						page = 1;
						isRefresh = true;
						getData(page);
					}
				});
		mListView
				.setOnLoadListener(new PullToRefreshListView.OnLoadListener() {

					@Override
					public void onLoad() {
						isRefresh = false;
						page++;
						getData(page);
					}
				});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				LogUtils.e("onItemClick", "******\u3000\uff49:" + position);
				// Data is read at position - 1, so list position 1 maps to mData index 0.
				PaiInfo info = mData.get(position - 1);

				String orderType = info.order_type;
				String role = info.role;
				Intent intent = new Intent();

				// Order types "1" and "2" go to PaiDetailActivity whatever the role; every other
				// order type is routed by role instead.
				if (orderType.equals("1") || orderType.equals("2")) {
					intent.setClass(mContext, PaiDetailActivity.class);
					intent.putExtra("intent_main_to_activity_detail", info);
				} else {
					if (info.role.equals("1")) {
						intent.setClass(mContext, SchoolDetailActivity.class);
						intent.putExtra("intent_main_to_activity_detail", info);
					} else if (info.role.equals("2")) {
						intent.setClass(mContext,
								SchoolDetailWebActivity.class);
						String roleID = info.role_id;
						// The page address is built from the shared image host, this item's
						// role_id and the current student id, and it travels on the info object
						// itself.
						info.webUrl = Global.IMG_HEADER_PLACE
								+ "/index.php?s=/AppRegister/show/role_id/"
								+ roleID + "/student_id/" + Global.STU_ID;
						intent.putExtra("intent_main_to_activity_detail", info);
					}
				}

				mContext.startActivity(intent);
			}
		});
	}

	private void getData(int page) {
		String sPage = "" + page;
		Business.getInstance().getCollectList(mContext, false, sPage,
				new OnNetRequestListener() {

					@Override
					public void OnResult(int flag, Object obj) {
						// Both footer and header are collapsed because either gesture may have
						// started this request.
						mListView.onLoadComplete();
						mListView.onRefreshComplete();
						if (flag == 0) {
							PaiInfos infos = TGson.fromJson((String) obj,
									PaiInfos.class);
							if (infos.data != null && infos.data.size() > 0) {
								// A refresh replaces the list while a load appends to it; an empty
								// or null data list empties it on a refresh and leaves it on a load.
								if (isRefresh) {
									mData.clear();
									mData.addAll(infos.data);
								} else {
									mData.addAll(infos.data);
								}
							} else if (isRefresh) {
								mData.clear();
							}
						} else {
							ToastUtils.ToastStr(mContext, (String) obj);
							// Any failure flag empties the list, whether the request was a refresh
							// or a load.
							mData.clear();
						}
						loadComplete();
					}
				});

	}

	private void loadComplete() {
		// Footer loading is switched on once more than ten items are held, for example 11; 10
		// items leave it off, and nothing here switches it off again.
		if (mData.size() > 10) {
			mListView.setLoadEnable(true);
		}
		mResultAdapter.notifyDataSetChanged();
	}

	private void initData() {
		page = 1;
		isRefresh = true;
		getData(page);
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
