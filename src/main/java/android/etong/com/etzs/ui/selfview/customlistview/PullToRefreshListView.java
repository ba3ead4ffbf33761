/*
 * Adds pull-to-refresh and load-more to a ListView, driven by the state in mState. onTouchEvent
 * changes the header's top padding as the finger drags and starts the refresh on release. onScroll
 * records the last visible position, and onScrollStateChanged or a footer tap calls startLoad when
 * scrolling stops at the end. mLoading and mLoadFull stop repeated loads until the caller reports
 * back. Every touch still reaches ListView, so normal scrolling goes on.
 */
package android.etong.com.etzs.ui.selfview.customlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView.
 * 构造时加入一个刷新头(位置 0)和一个加载尾, 所以条目位置比适配器下标大 1.
 * 下拉超过头部高度后松开触发 OnRefreshListener; 滚动到底部(或点击加载尾)触发 OnLoadListener.
 * 调用方在请求结束后调 onRefreshComplete / onLoadComplete 复位.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	/** 下拉刷新回调 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 加载更多回调 */
	public interface OnLoadListener {
		void onLoad();
	}

	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;
	/** 手指移动距离与头部露出距离之比 */
	private static final int RATIO = 2;

	private TextView mTvHeader;
	private int mHeaderHeight;
	private TextView mTvFooter;

	private OnRefreshListener mRefreshListener;
	private OnLoadListener mLoadListener;

	/**
	 * Pull-to-refresh stays off until setPullEnable(true) is called.
	 */
	private boolean mPullEnable;
	private boolean mLoadEnable = true; // 默认可上拉加载 (SearchLvActivity 不调用 setLoadEnable)
	private boolean mLoading;
	private boolean mLoadFull;
	private int mState = DONE;
	/**
	 * True while the list was at its top when tracking began; mStartY holds the Y where tracking
	 * began.
	 */
	private boolean mRecording;
	private float mStartY;
	private int mLastVisible;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// At density 2 the header and footer text are 100 px tall.
		mHeaderHeight = (int) (50 * context.getResources().getDisplayMetrics().density);

		LinearLayout header = new LinearLayout(context);
		mTvHeader = new TextView(context);
		mTvHeader.setGravity(Gravity.CENTER);
		mTvHeader.setText("下拉刷新");
		header.addView(mTvHeader, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
		// A negative top padding equal to its height pushes the header fully out of view;
		// updateHeader changes this padding to reveal it.
		header.setPadding(0, -mHeaderHeight, 0, 0);
		addHeaderView(header, null, false);

		// 尾部包一层, 隐藏时只隐藏里面的文字, ListView 对条目本身的 GONE 不可靠
		LinearLayout footer = new LinearLayout(context);
		mTvFooter = new TextView(context);
		mTvFooter.setGravity(Gravity.CENTER);
		mTvFooter.setText("上拉加载更多");
		mTvFooter.setVisibility(View.VISIBLE);
		mTvFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoad();
			}
		});
		footer.addView(mTvFooter, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
		addFooterView(footer, null, false);

		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mLoadListener = listener;
	}

	/** 是否允许下拉刷新 */
	public void setPullEnable(boolean enable) {
		mPullEnable = enable;
	}

	/** 是否允许上拉加载; 关闭时隐藏加载尾 */
	public void setLoadEnable(boolean enable) {
		mLoadEnable = enable;
		mTvFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** 告知已显示的条数, 加载尾据此显示"暂无数据"或"上拉加载更多" */
	public void setResultSize(int size) {
		mLoading = false; // 结果已显示, 加载结束 (SearchLvActivity 只调用此方法)
		// A size of zero marks the list as full, which startLoad checks, so no further loads fire
		// until a later call passes a non-zero size.
		mLoadFull = size == 0;
		mTvFooter.setText(mLoadFull ? "暂无数据" : "上拉加载更多");
	}

	/** 刷新结束, 收起刷新头 */
	public void onRefreshComplete() {
		mState = DONE;
		updateHeader(0);
	}

	/** 加载结束, 复位加载尾 */
	public void onLoadComplete() {
		mLoading = false;
		mTvFooter.setText(mLoadFull ? "暂无数据" : "上拉加载更多");
	}

	private void startLoad() {
		// Any one of these conditions blocks a load, so footer taps and scroll stops do nothing
		// during a load or a refresh, or after an empty result.
		if (!mLoadEnable || mLoading || mLoadFull || mState == REFRESHING || mLoadListener == null)
			return;
		mLoading = true;
		mTvFooter.setText("正在加载...");
		mLoadListener.onLoad();
	}

	private void startRefresh() {
		mState = REFRESHING;
		updateHeader(0);
		if (mRefreshListener != null)
			mRefreshListener.onRefresh();
	}

	/** 按状态更新刷新头; pull 为手指下拉换算后的露出高度 */
	private void updateHeader(int pull) {
		View header = (View) mTvHeader.getParent();
		switch (mState) {
			case PULL:
				mTvHeader.setText("下拉刷新");
				// With a 100 px header and pull 60 the top padding is -40, so 60 px of header
				// show.
				header.setPadding(0, pull - mHeaderHeight, 0, 0);
				break;
			case RELEASE:
				mTvHeader.setText("松开刷新");
				header.setPadding(0, pull - mHeaderHeight, 0, 0);
				break;
			case REFRESHING:
				mTvHeader.setText("正在刷新...");
				header.setPadding(0, 0, 0, 0);
				break;
			default:
				mTvHeader.setText("下拉刷新");
				header.setPadding(0, -mHeaderHeight, 0, 0);
				break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// During a refresh, touches skip the pull logic, so the header stays fully shown until
		// onRefreshComplete.
		if (mPullEnable && mState != REFRESHING) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (getFirstVisiblePosition() == 0) {
						mRecording = true;
						mStartY = ev.getY();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// Tracking can also start partway through a gesture, when a drag that began
					// lower brings the list to its top.
					if (!mRecording && getFirstVisiblePosition() == 0) {
						mRecording = true;
						mStartY = ev.getY();
					}
					if (mRecording) {
						// A 250 px drag with a 100 px header gives pull 125, which is at least the
						// height, so the state becomes RELEASE.
						int pull = (int) (ev.getY() - mStartY) / RATIO;
						if (pull > 0) {
							mState = pull >= mHeaderHeight ? RELEASE : PULL;
							updateHeader(pull);
						} else if (mState != DONE) {
							mState = DONE;
							updateHeader(0);
						}
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					mRecording = false;
					// A release in RELEASE starts the refresh; a release in PULL, short of the
					// height, only hides the header again.
					if (mState == RELEASE) {
						startRefresh();
					} else if (mState == PULL) {
						mState = DONE;
						updateHeader(0);
					}
					break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so the last index is the footer row; a load
		// starts only when scrolling stops with that row visible.
		if (scrollState == SCROLL_STATE_IDLE && getCount() > 0 && mLastVisible == getCount() - 1) {
			startLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mLastVisible = firstVisibleItem + visibleItemCount - 1;
	}
}
