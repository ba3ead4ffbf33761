/*
 * A horizontal LinearLayout that centers its children. Both constructors share init, so inflated
 * instances and instances built in code get the same layout.
 */
package android.etong.com.etzs.ui.practice.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 引导页的页码圆点容器(横向居中排列).
 */
public class PageControl extends LinearLayout {

	public PageControl(Context context) {
		super(context);
		init();
	}

	public PageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(android.view.Gravity.CENTER);
	}
}
