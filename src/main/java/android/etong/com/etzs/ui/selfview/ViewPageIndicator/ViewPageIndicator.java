/*
 * Draws the dots from three values that move sets. Gray dots are centered in a row with four radii
 * between their centers. The white dot is drawn at position plus offset along the same row, so it
 * slides between dots as the pager scrolls. The radius is 3 dp, converted once from the display
 * density.
 */
package android.etong.com.etzs.ui.selfview.ViewPageIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 的圆点指示器: 画 count 个灰点, 白点随 move 传入的页码和偏移平滑移动.
 * 在第一次 move 之前 count 为 0, 什么也不画.
 */
public class ViewPageIndicator extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mRadius;
	private int mCount;
	private int mPosition;
	private float mOffset;

	public ViewPageIndicator(Context context) {
		super(context);
		init();
	}

	public ViewPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mRadius = 3 * getResources().getDisplayMetrics().density;
	}

	/**
	 * @param offset   当前页滑出的比例 0~1
	 * @param position 当前页(0 ~ count-1)
	 * @param count    总页数
	 */
	public void move(float offset, int position, int count) {
		mOffset = offset;
		mPosition = position;
		mCount = count;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Six radii of height, 18 dp, leave two radii of space above and below each dot.
		int h = (int) (mRadius * 6);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mCount <= 0)
			return;
		float gap = mRadius * 4;
		// At density 2 the radius is 6 px and the gap 24 px, so 5 dots in a 300 px view start at
		// (300 - 96) / 2 = 102 and end at 198.
		float startX = (getWidth() - gap * (mCount - 1)) / 2f;
		float cy = getHeight() / 2f;
		mPaint.setColor(Color.LTGRAY);
		for (int i = 0; i < mCount; i++) {
			canvas.drawCircle(startX + gap * i, cy, mRadius, mPaint);
		}
		// 末页向后滑时白点回到第一个点, 不画到点列外面
		float pos = mPosition + mOffset;
		if (pos > mCount - 1)
			pos = mCount - 1;
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(startX + gap * pos, cy, mRadius, mPaint);
	}
}
