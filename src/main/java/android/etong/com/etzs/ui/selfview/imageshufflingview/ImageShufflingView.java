/*
 * Shows a ViewPager of ads with a row of dots over its bottom edge. initData replaces the list,
 * rebuilds the dots and restarts the timer. mTurn moves one page per interval and reposts itself,
 * and the page-change listener recolors the dots for both timed and swiped changes. Both initData
 * and onDetachedFromWindow remove pending callbacks. This keeps a single timer chain running and
 * stops it when the view leaves the window.
 */
package android.etong.com.etzs.ui.selfview.imageshufflingview;

import android.content.Context;
import android.etong.com.etzs.others.utils.alipay.UILUtils;
import android.etong.com.etzs.ui.model.Ad;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播: initData 传入的每个 Ad 按 mUrl 显示一页, 底部圆点标出当前页,
 * 多于一张时每 3 秒自动翻到下一页(到末页后回到第一页).
 */
public class ImageShufflingView extends FrameLayout {

	private static final long INTERVAL = 3000;

	private ViewPager mPager;
	private LinearLayout mDots;
	private final List<Ad> mAds = new ArrayList<>();

	/**
	 * With three ads, page 2 goes to (2 + 1) % 3 = 0. With one ad or none it does not repost, so
	 * the chain ends.
	 */
	private final Runnable mTurn = new Runnable() {
		@Override
		public void run() {
			if (mAds.size() > 1) {
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mAds.size());
				postDelayed(this, INTERVAL);
			}
		}
	};

	public ImageShufflingView(Context context) {
		super(context);
		init(context);
	}

	public ImageShufflingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float dp = context.getResources().getDisplayMetrics().density;
		mPager = new ViewPager(context);
		// Android saves view state only for views with an id, so the pager gets a generated one.
		mPager.setId(View.generateViewId());
		// The pager is 180 dp tall, and the dots sit over its bottom edge with a 6 dp margin.
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (180 * dp)));
		mDots = new LinearLayout(context);
		mDots.setGravity(Gravity.CENTER);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM);
		lp.bottomMargin = (int) (6 * dp);
		addView(mDots, lp);
		mPager.setAdapter(new ShuffleAdapter());
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	/** 设置轮播数据, 替换之前的图片并从第一张开始 */
	public void initData(List<Ad> ads) {
		removeCallbacks(mTurn);
		mAds.clear();
		if (ads != null)
			mAds.addAll(ads);
		mPager.getAdapter().notifyDataSetChanged();
		// false jumps to the first page without the scroll animation.
		mPager.setCurrentItem(0, false);

		mDots.removeAllViews();
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		// No dots are made for zero or one ad, so selectDot then has nothing to color.
		for (int i = 0; i < mAds.size() && mAds.size() > 1; i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = lp.rightMargin = size / 2;
			mDots.addView(dot, lp);
		}
		selectDot(0);
		postDelayed(mTurn, INTERVAL);
	}

	private void selectDot(int position) {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			// 0x88FFFFFF is white at about half opacity, for the unselected dots.
			d.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
			mDots.getChildAt(i).setBackgroundDrawable(d);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mTurn);
		super.onDetachedFromWindow();
	}

	private class ShuffleAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mAds.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so a new ad
			// list replaces the old pages.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Loading is left to UILUtils.displayImage, which gets the ad's mUrl.
			UILUtils.displayImage(mAds.get(position).mUrl, iv);
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
