/*
 * Confirmation dialog shown before a phone call: it asks "是否确定拨打？" and, on the call button, closes
 * itself and starts ACTION_CALL with a tel: URI built from the number given to the constructor.
 * Cancel only closes.
 */
package android.etong.com.etzs.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CallDlg extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView mTvTel;
    private LinearLayout mLayCancel;
    private LinearLayout mLayCall;

    private String mTel;

    public CallDlg(Context context, String tel) {
        super(context, R.style.PubDialogStyle);
        mContext = context;
        mTel = tel;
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
        mTvTel.setText("是否确定拨打？");
    }

    private void initEvent() {
        mLayCancel.setOnClickListener(this);
        mLayCall.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_dlg_call_cancel:
                cancel();
                break;
            case R.id.lay_dlg_call_call:
                cancel();
                call(mTel);
                break;
        }
    }

    private void call(String tel) {
        // ACTION_CALL dials at once instead of opening the dialer, which on Android needs the
        // CALL_PHONE permission; mContext must be able to start activities. Example: tel "12345"
        // gives the URI "tel:12345".
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
        mContext.startActivity(intent);
    }
}
