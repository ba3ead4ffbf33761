/*
 * A plain Dialog that only changes one thing: touches outside its window do not close it.
 */
package android.etong.com.etzs.ui.practice.weight;

import android.app.Dialog;
import android.content.Context;

/**
 * 加载中对话框: 调用方用 setContentView 放入自己的加载布局, 点外部不关闭.
 */
public class FilterLoaingDialog extends Dialog {

	public FilterLoaingDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(false);
	}
}
