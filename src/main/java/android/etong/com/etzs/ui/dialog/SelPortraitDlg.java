/*
 * Shows a two-choice dialog for picking a portrait source and reports the choice through an
 * OnDlgFinishListener. The constructor inflates the layout and wires both text rows to onClick,
 * which ignores fast repeat clicks, dismisses the dialog, then reports 1 for the local row or 2
 * for the camera row.
 */
package android.etong.com.etzs.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.ClickUtils;
import android.etong.com.etzs.ui.listener.OnDlgFinishListener;
import android.view.View;
import android.widget.TextView;

public class SelPortraitDlg extends Dialog implements
        android.view.View.OnClickListener {
	private Context mContext;

	private TextView mTvLocal;
	private TextView mTvPhoto;

	/**
	 * Must be set through setOnFinishListener before either row is tapped, because both report
	 * methods call it without a null check.
	 */
	private OnDlgFinishListener mFinishListner;

	public SelPortraitDlg(Context context) {
		super(context, R.style.PubDialogStyle);
		initView();
		initValue();
		initEvent();
	}

	private void initView() {
		setContentView(R.layout.dlg_sel_portrait);
		mTvLocal = (TextView) findViewById(R.id.tv_dlg_sel_portrait_local);
		mTvPhoto = (TextView) findViewById(R.id.tv_dlg_sel_portrait_photo);
	}

	private void initValue() {

	}

	private void initEvent() {
		mTvLocal.setOnClickListener(this);
		mTvPhoto.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_dlg_sel_portrait_local:
			if(ClickUtils.isFastDoubleClick()){
				return;
			}
			// The dialog closes first, and only then does the listener get true and the source
			// code.
			this.dismiss();
			showLocal();
			break;
		case R.id.tv_dlg_sel_portrait_photo:
			if(ClickUtils.isFastDoubleClick()){
				return;
			}
			this.dismiss();
			showCamera();
			break;
			default:
				break;
		}
	}

	/*打开本地*/
	private void showLocal() {
		mFinishListner.OnDlgFinish(true, 1);
	}

	/*打开相机*/
	private void showCamera() {
		mFinishListner.OnDlgFinish(true, 2);
	}


	public void setOnFinishListener(OnDlgFinishListener listner) {
		mFinishListner = listner;
	}


}
