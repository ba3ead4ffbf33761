/*
 * Lists the student's orders page by page through Business.getStuOrder, PAGE_SIZE rows at a time,
 * in a pull-to-refresh list. Pulling down reloads page 1 into a fresh adapter. Load-more appends
 * page mNextPage to the existing adapter, but only while mCount, the server's total, is above the
 * rows shown. Both paths run through getOrders, whose callback stops the list's refresh and load
 * indicators on every outcome.
 */
package android.etong.com.etzs.ui.activity;

import android.content.Context;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.NetDetectorUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.TGson;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.ui.adapter.MyOrderAdapter;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.StuMyOrder;
import android.etong.com.etzs.ui.model.StuMyOrders;
import android.etong.com.etzs.ui.selfview.customlistview.PullToRefreshListView;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 我的订单: StudentAccount/myorder, 10 per page, shown by MyOrderAdapter. Pull down reloads page 1
 * (initValue, which the adapter also calls after cancelling an order); load-more asks the next
 * page while the server's total is above the rows shown.
 */
public class StuMyOrderLstActivity extends BaseActivity implements View.OnClickListener {

	private static final int PAGE_SIZE = 10;
	private Context mContext;
	private TextView mTvTitle;
	private PullToRefreshListView mLvOrder;
	private MyOrderAdapter mAdapter;
	/**
	 * The page that the next load-more asks for. It moves to page+1 only after a page that
	 * returned rows.
	 */
	private int mNextPage = 1;
	/**
	 * The server total from the last reply, compared with the adapter's row count to decide
	 * whether more pages exist.
	 */
	private int mCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getApplicationContext();
		setContentView(R.layout.screens_order_list);
		initView();
		initEvent();
		initValue();
	}

	public void initView() {
		mTvTitle = (TextView) findViewById(R.id.code_tv_title);
		mLvOrder = (PullToRefreshListView) findViewById(R.id.screens_order_lv);
		mTvTitle.setText("我的订单");
	}

	/** 重新加载第一页 */
	public void initValue() {
		getOrders(1, false);
	}

	public void initEvent() {
		findViewById(R.id.code_lay_back).setOnClickListener(this);
		mLvOrder.setPullEnable(true);
		mLvOrder.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Stops any load-more indicator before reloading page 1.
				mLvOrder.onLoadComplete();
				initValue();
			}
		});
		mLvOrder.setLoadEnable(true);
		mLvOrder.setOnLoadListener(new PullToRefreshListView.OnLoadListener() {
			@Override
			public void onLoad() {
				mLvOrder.onRefreshComplete();
				// Example with a total of 23: pages 1 and 2 show 20 rows, and 23 > 20, so page 3
				// is requested. After it, 23 > 23 fails and the no-data toast shows.
				if (mAdapter != null && mCount > mAdapter.getCount()) {
					getOrders(mNextPage, true);
				} else {
					ToastUtils.ToastStr(StuMyOrderLstActivity.this, mContext.getString(R.string.search_no_data));
					mLvOrder.onLoadComplete();
				}
			}
		});
	}

	private void getOrders(final int page, final boolean isAdd) {
		// With no network no callback will come, so both indicators are stopped here.
		if (!NetDetectorUtils.detect(mContext)) {
			ToastUtils.ToastStr(this, getResources().getString(R.string.no_network_prompt));
			mLvOrder.onRefreshComplete();
			mLvOrder.onLoadComplete();
			return;
		}
		Business.getInstance().getStuOrder(page, PAGE_SIZE, this, false, new OnNetRequestListener() {
			@Override
			public void OnResult(int flag, Object obj) {
				mLvOrder.onRefreshComplete();
				if (flag == 0) {
					StuMyOrders orders = TGson.fromJson((String) obj, StuMyOrders.class);
					ArrayList<StuMyOrder> data = orders.data == null ? new ArrayList<StuMyOrder>() : orders.data;
					// A missing total falls back to this page's row count, so load-more stops
					// after one page.
					mCount = StringUtils.isEmptyOrNull(orders.total) ? data.size() : Integer.parseInt(orders.total);
					// Appending needs an adapter from an earlier page. Otherwise, and on every
					// page-1 load, a new adapter replaces the list contents.
					if (isAdd && mAdapter != null) {
						mAdapter.addItem(data);
						mAdapter.notifyDataSetChanged();
					} else {
						mAdapter = new MyOrderAdapter(StuMyOrderLstActivity.this, data);
						mLvOrder.setAdapter(mAdapter);
					}
					if (!data.isEmpty()) {
						mNextPage = page + 1;
					}
					mLvOrder.setResultSize(mAdapter.getCount());
				} else {
					// Flag 3 triggers an automatic re-login before the server message is shown.
					// Other failures only show the message.
					if (flag == 3) {
						Business.getInstance().autoLogin(mContext);
					}
					ToastUtils.ToastStr(mContext, (String) obj);
				}
				mLvOrder.onLoadComplete();
			}
		});
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.code_lay_back) {
			finish();
		}
	}
}
