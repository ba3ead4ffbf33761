/*
 * Yes/no prompt that reuses the dlg_call layout with its own text; confirming closes it and
 * reports (true, false) to the OnDlgFinishListener, while cancelling only closes it. The views
 * keep the call layout's names: mTvTel holds the prompt and mLayCall is the confirm area.
 */
package android.etong.com.etzs.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.ui.listener.OnDlgFinishListener;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DeletePromptDlg extends Dialog implements View.OnClickListener {

     private Context mContext;
    private TextView mTvTel;
    private LinearLayout mLayCancel;
    private LinearLayout mLayCall;

    private String mTx;
    protected OnDlgFinishListener mListener;

    public DeletePromptDlg(Context context, String tx) {
        super(context, R.style.PubDialogStyle);
        mContext = context;
        mTx = tx;
        initView();
        initValue();
        initEvent();
    }

    private void initView() {
        setContentView(R.layout.dlg_call);
        mTvTel = (TextView) findViewById(R.id.tv_dlg_call_tel);
        mLayCancel = (LinearLayout) findViewById(R.id.lay_dlg_call_cancel);
        mLayCall = (LinearLayout) findViewById(R.id.lay_dlg_call_call);
    }

    private void initValue() {
        // An empty or null text leaves whatever the layout already shows in the prompt view.
        if (!StringUtils.isEmptyOrNull(mTx)) {
            mTvTel.setText(mTx);
        }
    }

    private void initEvent() {
        mLayCancel.setOnClickListener(this);
        mLayCall.setOnClickListener(this);
    }

    public void setOnDlgFinishListener(OnDlgFinishListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_dlg_call_cancel:
                cancel();
                break;
            case R.id.lay_dlg_call_call:
                cancel();
                // The listener must be set before this tap, as there is no null check; the second
                // argument is always false here.
                mListener.OnDlgFinish(true, false);
                break;
        }
    }
}
