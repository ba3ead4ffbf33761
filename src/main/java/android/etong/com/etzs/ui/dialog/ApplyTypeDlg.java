/*
 * Dialog for picking an exam-registration type from the given ApplySearchInfo array, shown in a
 * list through ApplyTypeAdapter. The constructor builds the views, fills the list and wires the
 * buttons in that order, since each step uses fields set by the one before. Confirm closes the
 * dialog and passes the adapter's selected entry to the listener; cancel only closes it.
 */
package android.etong.com.etzs.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.adapter.ApplyTypeAdapter;
import android.etong.com.etzs.ui.listener.OnDlgFinishListener;
import android.etong.com.etzs.ui.model.ApplySearchInfo;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 报考类型
 */
public class ApplyTypeDlg extends Dialog implements View.OnClickListener {
    private String TAG = getClass().getCanonicalName();

    private TextView mTvTitle;
    private ListView mLvApplyType;
    private Button mBtnCancel;
    private Button mBtnComfirm;
    private Context mContext;
    private ApplySearchInfo[] mInfo;
    private ApplyTypeAdapter mAdapter;
    /**
     * Must be set through setListener before confirm is tapped; onClick calls it without a null
     * check.
     */
    private OnDlgFinishListener mListerner;

    public ApplyTypeDlg(Context context, ApplySearchInfo[] info) {
        super(context, R.style.PubDialogStyle);
        mContext = context;
        mInfo = info;
        initView();
        initValue();
        initEvent();
    }

    private void initView() {
        setContentView(R.layout.dlg_bid_apply_type);
        mTvTitle = (TextView) findViewById(R.id.dlg_apply_type_tv_title);
        mLvApplyType = (ListView) findViewById(R.id.dlg_apply_type_lv_search);
        mBtnCancel = (Button) findViewById(R.id.dlg_apply_type_btn_dialog_cancel);
        mBtnComfirm = (Button) findViewById(R.id.dlg_apply_type_btn_dialog_confirm);
    }

    private void initValue() {
        mTvTitle.setText("报考类型");
        mAdapter = new ApplyTypeAdapter(mContext, mInfo);
        mLvApplyType.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void initEvent() {
        mBtnCancel.setOnClickListener(this);
        mBtnComfirm.setOnClickListener(this);
    }

    public void setListener(OnDlgFinishListener listener) {
        mListerner = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dlg_apply_type_btn_dialog_cancel:
                cancel();
                break;
            case R.id.dlg_apply_type_btn_dialog_confirm:
                cancel();
                // The selection is read after cancel(), which only closes the dialog, so the
                // adapter still holds it. What is passed when nothing was picked depends on
                // getSelectApplyInfo.
                ApplySearchInfo info = mAdapter.getSelectApplyInfo();
                mListerner.OnDlgFinish(true, info);
                break;
        }
    }

}
