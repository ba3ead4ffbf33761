/*
 * Fades a view in and out with two animations that the constructor loads once from resources. Both
 * get duration_ms, which is 2000 unless passed in. startAnimation plays the fade-in and makes the
 * view visible only when it ends. With auto-hide on, that end chains the fade-out, which leaves
 * the view INVISIBLE, so it keeps its layout space.
 */
package android.etong.com.etzs.ui.practice.utils;

import android.content.Context;
import android.etong.com.etzs.R;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationForFadeOut
{
	private Animation showAnimation,disappearAnimation;

	private int duration_ms = 2000;
	private int delay_ms = 0;
	private Boolean isAutoHide = false;
	private Context context;
	private View view;

	public AnimationForFadeOut(Context context, View view)
	{
		this.context = context;
		this.view = view;

		init();
	}

	public AnimationForFadeOut(Context context, View view, int duration_ms)
	{
		this.context = context;
		this.view = view;
		this.duration_ms = duration_ms; // 毫秒

		init();
	}

	private void init()
	{

		showAnimation = AnimationUtils.loadAnimation(context, R.anim.webview_btn_show); // 由透明度渐变成全不透明的动画效果
		showAnimation.setDuration(duration_ms); // 设值显示时间
		// Set once in init, while delay_ms is still 0, so setDelay never delays the fade-in.
		showAnimation.setStartOffset(delay_ms);
		showAnimation.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				view.setVisibility(View.VISIBLE);  //只有动画播放完了才设置忽然可见，而不是一开始就设置可见
				if (isAutoHide)
				{
					// delay_ms is read at this moment, so a setDelay call made before the fade-in
					// ends decides how long the view stays fully shown before fading out.
					disappearAnimation.setStartOffset(delay_ms);
					endAnimation();
				}
			}
		});

		disappearAnimation = AnimationUtils.loadAnimation(context, R.anim.webview_btn_disappear); // 由完全不透明改变成透明的动画效果
		disappearAnimation.setDuration(duration_ms);
		disappearAnimation.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{
                //开始动画时，不作处理
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				// 动画结束后，要设置控件不可见
				view.setVisibility(View.INVISIBLE);
			}
		});
	}

	public void startAnimation()
	{
		view.startAnimation(showAnimation);
	}

	public void endAnimation()
	{
		view.startAnimation(disappearAnimation);
	}

	public void setAutoHide(Boolean isAutoHide)
	{
		this.isAutoHide = isAutoHide;
	}

	public void setDelay(int delay_ms)
	{
		this.delay_ms = delay_ms;
	}

}
