/*
 * Shows a swipeable, self-advancing image carousel with a title and indicator dots, built from a
 * comma-separated list of image paths in the launching Intent. initValue turns each path into an
 * Ad holding a full URL, installs MyPagerAdapter, then starts the timer and adds one dot per
 * image. The Timer thread only posts what=1 messages, and mHandler moves the pager on the main
 * thread. mLstAd is shared by the adapter, the dots and the handler, and onDestroy cancels the
 * timer.
 */
package android.etong.com.etzs.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.alipay.UILUtils;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.model.Ad;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PlaceShowActivity extends BaseActivity implements View.OnClickListener {
	// 打印类名称
	private String TAG = this.getClass().getCanonicalName();
	// 上下文
	private Context mContext;
	// ViewPager
	private ViewPager mPageView;
	// 返回按钮、小圆点布局
	private LinearLayout mLayBack, mLayDot;
	private TextView mTvTitle;
	// 图片数据
	private List<Ad> mLstAd = new ArrayList<Ad>();
	// 图片
	private String mPics[];
	// 定时器
	private Timer mTimer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getApplicationContext();
		// 加载视图
		setContentView(R.layout.place_show);
		// 初始化视图
		initView();
		// 初始化值
		initValue();
		// 设置动作监听器
		initEvent();
	}

	// 初始化视图
	public void initView() {
		mLayBack = (LinearLayout) findViewById(R.id.code_lay_back);
		mTvTitle = (TextView) findViewById(R.id.code_tv_title);
		mTvTitle = (TextView) findViewById(R.id.code_tv_title);
		mPageView = (ViewPager) findViewById(R.id.place_show_detail_vp);
		mLayDot = (LinearLayout) findViewById(R.id.place_show_dot_layout);
	}

	// 初始化值
	public void initValue() {
		// 初始化图片地址
		Intent intent = getIntent();
		if (intent != null) {
			// 获取标题
			String title = intent.getStringExtra("intent_detail_to_intro");
			if (!StringUtils.isEmptyOrNull(title)) {
				mTvTitle.setText(title);
			}
			// 获取图片
			String imgs = intent.getStringExtra("intent_detail_to_intro_addr");
			if (!StringUtils.isEmptyOrNull(imgs)) {
				// split drops trailing empty strings, so "a.jpg,b.jpg," gives two entries, but an
				// empty middle segment as in "a.jpg,,b.jpg" still becomes an Ad whose URL is only
				// the prefix.
				mPics = imgs.split(",");
				if (mPics != null) {
					for (int i = 0; i < mPics.length; i++) {
						// Every ".." is removed before the prefix is added, so "../upload/a.jpg"
						// becomes "/upload/a.jpg" and is then appended to Global.IMG_HEADER_PLACE.
						String temp = mPics[i].replace("..", "");
						// 补充图片地址
						String url = Global.IMG_HEADER_PLACE + temp;
						mPics[i] = url;
						Ad ad = new Ad();
						ad.mUrl = url;
						mLstAd.add(ad);
					}
					// 设置新的适配器
					mPageView.setAdapter(new MyPagerAdapter(mLstAd));
				}
			}
		}
		// Runs whether or not any image was found; with an empty list the timer still ticks, the
		// handler ignores each tick and no dots are added.
		initTimeTask();
		initDots();
	}

	// 设置动作监听器
	public void initEvent() {
		// 返回按钮监听器
		mLayBack.setOnClickListener(this);
		// 图片滑动更改事件
		mPageView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Dot states are only changed here, when a page is selected.
				updateIntroAndDot();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	// 定时任务
	private void initTimeTask() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		// 创建定时任务
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			}
		};
		// 创建计时器
		mTimer = new Timer();
		// 立即开始，每隔3.5秒发送一次
		mTimer.scheduleAtFixedRate(task, new Date(), 3500);
	}

	/** 初始化小圆点 */
	private void initDots() {
		for (int i = 0; i < mLstAd.size(); i++) {
			View view = new View(mContext);
			// Each dot is 60 by 30 pixels, and every dot after the first gets a 20-pixel left
			// margin.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(60, 30);
			if (i != 0) {
				params.leftMargin = 20;
			}
			view.setLayoutParams(params);
			view.setBackgroundResource(R.drawable.selector_dot);
			mLayDot.addView(view);
		}
	}

	/** 根据当前页更新小圆点 */
	private void updateIntroAndDot() {
		if (!mLstAd.isEmpty()) {
			// 1. 获取当前位置
			int currentPage = mPageView.getCurrentItem() % mLstAd.size();
			// 2. 更新点(enable 或者 disable)
			for (int i = 0; i < mLayDot.getChildCount(); i++) {
				mLayDot.getChildAt(i).setEnabled(i == currentPage);
			}
		}
	}

	/**
	 * Reports 100 pages for any non-empty list and maps each position back onto the images with
	 * modulo, so swiping past the last image shows the first again.
	 */
	class MyPagerAdapter extends PagerAdapter {
		private List<Ad> mLst;

		public MyPagerAdapter(List<Ad> lst) {
			mLst = lst;
		}

		@Override
		public int getCount() {
			// An empty list reports zero pages, so instantiateItem, which takes position modulo
			// mLst.size(), is never called with a size of zero.
			return mLst.isEmpty()? 0 : 100;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// 轮播条目视图
			View view = View.inflate(mContext, R.layout.adapter_ad, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.image);
			// 设置数据
			// 位置取余
			Ad ad = mLst.get(position % mLst.size());
			// With 3 images, position 7 shows image 7 % 3 = 1.
			UILUtils.displayImage(ad.mUrl, imageView);// 轮播图
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LogUtils.e(TAG, "***** 点击 *****");
				}
			});
			// The same view is added to the container and returned as the page key, which is why
			// isViewFromObject compares by identity and destroyItem casts the key back to a View.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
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

	@Override
	protected void onDestroy() {
		// 停止定时器, 不再向已关闭的画面发送翻页
		mTimer.cancel();
		super.onDestroy();
	}

	// 创建消息处理者对象
	private Handler mHandler = new Handler() {
		// 处理消息
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// 滚动ViewPager
				int curpage = mPageView.getCurrentItem();
				// The next item wraps over the real image count, so with 3 images the timer walks
				// 0, 1, 2, 0; if the user had swiped to item 5, the next tick goes to 6 % 3 = 0.
				curpage++;
				if (!mLstAd.isEmpty()) {
					mPageView.setCurrentItem(curpage % mLstAd.size());
				}
			}
			super.handleMessage(msg);
		}
	};
}
