/*
 * Common frame for confirm/cancel dialogs: the flower_common_dialog layout with a title, a content
 * area that subclasses fill, and two buttons routed to the doCancel and doConfrim hooks. The
 * one-argument constructor runs initView, initValue and initEvent itself, so subclass overrides of
 * them run before the subclass's own field initializers. The two-argument constructor only stores
 * the title id and leaves those calls to the subclass.
 */
package android.etong.com.etzs.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.listener.OnDlgFinishListener;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    private int mTitleId;

    protected Context mContext;

    protected TextView mTvTitle;
    protected Button mBtnConfirm;
    protected Button mBtnCancel;
    protected LinearLayout mLinerContent;
    protected OnDlgFinishListener mListener;

    public BaseDialog(Context context, int titleId) {
        super(context, R.style.PubDialogStyle);
        mContext = context;
        mTitleId = titleId;
    }

    public BaseDialog(Context context) {
        super(context, R.style.PubDialogStyle);
        mContext = context;

        initView();
        initValue();
        initEvent();
    }

    protected void initValue() {
        // Zero means no title resource, and the title view keeps its layout text.
        if (mTitleId != 0) {
            mTvTitle.setText(mTitleId);
        }
    }

    protected void initEvent() {
        mBtnConfirm.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    protected void initView() {
        setContentView(R.layout.flower_common_dialog);
        mLinerContent = (LinearLayout) findViewById(R.id.lay_dialog_content);
        mTvTitle = (TextView) findViewById(R.id.tv_dialog_title);
        mBtnConfirm = (Button) findViewById(R.id.btn_dialog_confirm);
        mBtnCancel = (Button) findViewById(R.id.btn_dialog_cancel);
    }

    public void setOnDlgFinishListener(OnDlgFinishListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the dialog before its hook runs; confirm only calls doConfrim, so
        // subclasses must close the dialog themselves when confirming.
        switch (v.getId()) {
            case R.id.btn_dialog_cancel:
                cancel();
                doCancel();
                break;
            case R.id.btn_dialog_confirm:
                doConfrim();
                break;
        }
    }

    protected void doConfrim() {
    }

    protected void doCancel() {
    }
}
