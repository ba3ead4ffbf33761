/*
 * Sex picker in the BaseDialog frame with two options, man and woman, where the chosen one gets
 * the gou_apply_on background. The flag holds 0 for man and 1 for woman, and tapping either option
 * updates it. Confirm reports true for man or false for woman and closes; any other flag leaves
 * the dialog open with a prompt toast. The two-argument base constructor runs no setup, so this
 * constructor stores the title and flag before running initView, initValue and initEvent, which
 * read them.
 */
package android.etong.com.etzs.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.ui.listener.OnDlgFinishListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class ModifySexDlg extends BaseDialog {

    private int mSexFlag;
    private int mTitle;

    private TextView mTvMan;
    private TextView mTvWoMan;

    public ModifySexDlg(Context context, int titleId, int sexFlag) {
        super(context, titleId);
        mTitle = titleId;
        mSexFlag = sexFlag;
        initView();
        initValue();
        initEvent();
    }

    @Override
    protected void initValue() {
        super.initValue();
        mTvTitle.setText(mTitle);
        // Example: flag 2 shows man as checked, yet mSexFlag stays 2, so confirming without a tap
        // shows the prompt instead of reporting true.
        if (mSexFlag == 0) {
            clickMan();
        } else if (mSexFlag == 1) {
            clickWoman();
        } else {
            mTvMan.setBackgroundResource(R.drawable.gou_apply_on);
            mTvWoMan.setBackgroundResource(R.drawable.gou_apply_off);
        }
    }

    private void clickMan() {
        mTvMan.setBackgroundResource(R.drawable.gou_apply_on);
        mTvWoMan.setBackgroundResource(R.drawable.gou_apply_off);
    }

    private void clickWoman() {
        mTvMan.setBackgroundResource(R.drawable.gou_apply_off);
        mTvWoMan.setBackgroundResource(R.drawable.gou_apply_on);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mTvMan.setOnClickListener(this);
        mTvWoMan.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        View view = LayoutInflater.from(mContext).inflate(R.layout.account_modify_sex, null);

        mTvMan = (TextView) view.findViewById(R.id.tv_acount_modify_man);
        mTvWoMan = (TextView) view.findViewById(R.id.tv_acount_modify_woman);

        mLinerContent.addView(view);
    }

    @Override
    protected void doCancel() {
        super.doCancel();
    }

    @Override
    public void onClick(View v) {
        // The base handles the confirm and cancel buttons; the option ids fall through its switch
        // and are handled below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_acount_modify_man:
                mSexFlag = 0;
                clickMan();
                break;
            case R.id.tv_acount_modify_woman:
                mSexFlag = 1;
                clickWoman();
                break;
        }
    }

    @Override
    public void setOnDlgFinishListener(OnDlgFinishListener listener) {
        mListener = listener;
    }

    @Override
    protected void doConfrim() {
        super.doConfrim();
        if (mSexFlag == 0 || mSexFlag == 1) {
            if (mSexFlag == 0) {
                mListener.OnDlgFinish(true, true);
            }
            if (mSexFlag == 1) {
                mListener.OnDlgFinish(true, false);
            }
            cancel();
        } else {
            // mContext must be an Activity here, or the cast throws.
            ToastUtils.ToastStr((Activity) mContext, mContext.getResources().getString(R.string.dlg_sex_prompt));
        }
    }
}
