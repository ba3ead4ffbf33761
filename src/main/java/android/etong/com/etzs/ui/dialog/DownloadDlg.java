/*
 * One-button notice that shows the given text; tapping the button closes it and calls the listener
 * with (true, null). There is no cancel button, so the listener hears only about that tap.
 */
package android.etong.com.etzs.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.listener.OnDlgFinishListener;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DownloadDlg extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * The "" default is replaced by the constructor argument before initValue reads it.
     */
    private String mContent = "";
    private TextView mTvContent;
    private LinearLayout mLayTrue;

    private OnDlgFinishListener mListerner;

    public DownloadDlg(Context context, String str) {
        super(context, R.style.PubDialogStyle);
        mContext = context;
        mContent = str;
        initView();
        initValue();
        initEvent();
    }

    private void initView() {
        setContentView(R.layout.dlg_download);
        mTvContent = (TextView) findViewById(R.id.tv_dlg_download_content);
        mLayTrue = (LinearLayout) findViewById(R.id.lay_dlg_download_true);
    }

    private void initValue() {
        mTvContent.setText(mContent);
    }

    private void initEvent() {
        mLayTrue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_dlg_download_true:
                cancel();
                // setListener must have been called first, since there is no null check.
                mListerner.OnDlgFinish(true, null);
                break;
        }
    }

    public void setListener(OnDlgFinishListener listener) {
        mListerner = listener;
    }
}
