package android.etong.com.etzs.ui.practice.baseclass;

import android.app.Activity;
import android.etong.com.etzs.R;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 练习模块各页面的基类. 页面布局里带标题栏 includeHead(返回键 btnModelBack, 标题 txtHeadline,
 * 右侧按钮 btnInfo); setContentView 之后: setTitle 同时写到标题栏, 返回键走 onBackPressed
 * (子类可重写, 或用 setBackButtonListener 换成自己的点击处理), getButton 显示右侧按钮, hideTitle 控制标题栏是否显示.
 */
public class ModelActivity extends Activity {

	/**
	 * Named after the runtime subclass; getCanonicalName gives null for anonymous or local
	 * classes.
	 */
	protected String TAG = getClass().getCanonicalName();

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Layouts without btnModelBack simply get no back handling.
		View back = findViewById(R.id.btnModelBack);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		TextView tv = (TextView) findViewById(R.id.txtHeadline);
		if (tv != null)
			tv.setText(title);
	}

	/** 返回键改由 listener 处理 */
	public void setBackButtonListener(View.OnClickListener listener) {
		View back = findViewById(R.id.btnModelBack);
		// Call this after setContentView, because setContentView puts back its own onBackPressed
		// listener.
		if (back != null)
			back.setOnClickListener(listener);
	}

	/** show 为 false 时隐藏标题栏 */
	public void hideTitle(boolean show) {
		// Despite the method's name, true shows the bar and false hides it.
		View head = findViewById(R.id.includeHead);
		if (head != null)
			head.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** 显示标题栏右侧按钮, 背景设为 resId, 返回该按钮供子类设置点击 */
	public Button getButton(int resId) {
		// No null check here, so the layout must contain btnInfo.
		Button btn = (Button) findViewById(R.id.btnInfo);
		btn.setBackgroundResource(resId);
		btn.setVisibility(View.VISIBLE);
		return btn;
	}
}
