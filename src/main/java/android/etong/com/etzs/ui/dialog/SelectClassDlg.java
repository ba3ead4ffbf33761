/*
 * Lists class-type choices from an OrderDetail array in a ListView and hands the chosen entry to a
 * listener. The constructor stores the context and array, inflates the layout, sets the title,
 * attaches a ClassSelectAdapter and wires the two buttons. Cancel only closes the dialog, while
 * confirm asks the adapter for its current selection, reports it with true and then closes.
 */
package android.etong.com.etzs.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.adapter.ClassSelectAdapter;
import android.etong.com.etzs.ui.listener.OnDlgFinishListener;
import android.etong.com.etzs.ui.model.OrderDetail;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class SelectClassDlg extends Dialog implements View.OnClickListener{

    private String TAG = this.getClass().getCanonicalName();
    private Context mContext = null;

    private TextView mTvTitle;
    private ListView mLvApplyType;
    private Button mBtnCancel;
    private Button mBtnComfirm;

    private ClassSelectAdapter mAdapter;
    private OrderDetail [] mInfo;

    /**
     * Set through setListener before confirm is tapped, because confirm calls it without a null
     * check.
     */
    private OnDlgFinishListener mListerner;

    public SelectClassDlg(Context context, OrderDetail[] info) {
        super(context, R.style.PubDialogStyle);
        // mContext and mInfo are assigned before initValue because the adapter is built from them.
        mContext = context;
        mInfo = info;
        initView();
        initValue();
        initEvent();
    }

    private void initView() {

        this.setContentView(R.layout.dlg_bid_apply_type);

        mTvTitle = (TextView)findViewById(R.id.dlg_apply_type_tv_title);
        mLvApplyType = (ListView)findViewById(R.id.dlg_apply_type_lv_search);
        mBtnCancel = (Button)findViewById(R.id.dlg_apply_type_btn_dialog_cancel);
        mBtnComfirm = (Button)findViewById(R.id.dlg_apply_type_btn_dialog_confirm);
    }

    private void initValue() {
        mTvTitle.setText("班型信息");
        mAdapter = new ClassSelectAdapter(mContext, mInfo);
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
            this.cancel();
            break;
        case R.id.dlg_apply_type_btn_dialog_confirm:
            // The adapter's selection is passed on as is, and this method adds no check on it.
            OrderDetail info = mAdapter.getSelectInfo();
            mListerner.OnDlgFinish(true,info);
            this.cancel();
            break;
        }
    }

}
