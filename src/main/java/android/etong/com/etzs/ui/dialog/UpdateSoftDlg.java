/*
 * Shows a software update prompt on top of BaseDialog. A fixed prompt string from resources and
 * the given description are joined with a line break in a padded text view, and the title comes
 * from a string resource id. Cancel reports false to the base listener; confirm closes the dialog
 * and then reports true.
 */
package android.etong.com.etzs.ui.dialog;

import android.content.Context;
import android.etong.com.etzs.R;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UpdateSoftDlg extends BaseDialog {

	private String mTxPrompt;
	private final String mContent;
	private int mTitle;

	public UpdateSoftDlg(Context context, int title, String description) {
		super(context, title);

		mTitle = title;
		mContent = description;

		// Loads the prompt before initView joins it with the description; run later, the shown
		// text would start with "null".
		getRes();

		initView();
		initValue();
		initEvent();
	}

	private void getRes() {
		mTxPrompt = mContext.getResources().getString(
				R.string.soft_update_is_need_update);
	}

	@Override
	protected void initValue() {
		super.initValue();
		mTvTitle.setText(mTitle);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
	}

	@Override
	protected void initView() {
		super.initView();

		TextView tv = new TextView(mContext);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		tv.setLayoutParams(lp);
		tv.setPadding(40, 40, 40, 40);
		tv.setText(mTxPrompt+"\n"+mContent);
		tv.setTextColor(mContext.getResources().getColor(R.color.gray_636363));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

		mLinerContent.addView(tv);

	}

	@Override
	protected void doCancel() {
		super.doCancel();
		mListener.OnDlgFinish(false, null);
	}

	@Override
	protected void doConfrim() {
		super.doConfrim();
		this.cancel();
		mListener.OnDlgFinish(true, null);
	}

}
