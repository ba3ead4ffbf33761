/*
 * Collects the old password and the new one twice, checks them locally, then asks Business to
 * change it while a spinning dialog is shown. The checks run in order (each field non-empty, new
 * entries equal, network present) and the first failure shows a toast and stops. On success the
 * new password replaces the saved one and the page closes; flag 3 triggers an automatic login and
 * leaves the page open; other flags toast the returned text.
 */
package android.etong.com.etzs.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.ClickUtils;
import android.etong.com.etzs.others.utils.NetDetectorUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.SharePreferencesUtils;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.ui.dialog.RotateDlg;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 修改密码页
 */
public class ModifyPswdActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = getClass().getCanonicalName();
    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 显示正在加载的对话框
     */
    private Dialog mShowDlg;

    /**
     * 返回布局
     */
    private LinearLayout mLayBack;
    /**
     * title
     */
    private TextView mTvTitle;
    /**
     * 完成按钮
     */
    private Button mBtnFinish;
    /**
     * 旧密码
     */
    private EditText mEtOld;
    /**
     * 新密码
     */
    private EditText mEtNew;
    /**
     * 确认新密码
     */
    private EditText mEtNewAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Application context used for resources, preferences and some toasts; success and
        // validation toasts use the activity.
        mContext = getApplicationContext();
        setContentView(R.layout.modify_pswd);
        // initView must run first, since initValue and initEvent use the fields it fills.
        initView();
        initValue();
        initEvent();
    }

    public void initView() {
        this.mLayBack = (LinearLayout) findViewById(R.id.code_lay_back);
        this.mTvTitle = (TextView) findViewById(R.id.code_tv_title);
        this.mBtnFinish = (Button) findViewById(R.id.modify_pswd_btn_finish);
        this.mEtOld = (EditText) findViewById(R.id.modify_pswd_et_old);
        this.mEtNew = (EditText) findViewById(R.id.modify_pswd_et_new);
        this.mEtNewAgain = (EditText) findViewById(R.id.modify_pswd_et_new_again);
    }

    public void initValue() {
        this.mTvTitle.setText(mContext.getResources().getString(R.string.modify_pswd));
    }

    public void initEvent() {
        this.mBtnFinish.setOnClickListener(this);
        this.mLayBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.modify_pswd_btn_finish: {//完成
                // A tap that ClickUtils reports as a fast double click is dropped with no message.
                if (!ClickUtils.isFastDoubleClick()) {
                    String oldPswd = mEtOld.getText().toString();
                    String newPlswd = mEtNew.getText().toString();
                    String newPswdAgain = mEtNewAgain.getText().toString();
                    // Only the first failing check is reported, e.g. an empty old password with
                    // filled new ones gives just "请输入旧密码。".
                    if (StringUtils.isEmptyOrNull(oldPswd)) {
                        ToastUtils.ToastStr(this, "请输入旧密码。");
                        return;
                    } else if (StringUtils.isEmptyOrNull(newPlswd)) {
                        ToastUtils.ToastStr(this, "请输入新密码。");
                        return;
                    } else if (StringUtils.isEmptyOrNull(newPswdAgain)) {
                        ToastUtils.ToastStr(this, "请再次输入新密码。");
                        return;
                    } else if (!newPlswd.equals(newPswdAgain)) {
                        ToastUtils.ToastStr(this, "两次输入的新密码不一样，请重新输入");
                        return;
                    } else {
                        if (!NetDetectorUtils.detect(getApplicationContext())) {
                            ToastUtils.ToastStr(ModifyPswdActivity.this, getApplicationContext()
                                    .getResources().getString(R.string.no_network_prompt));
                        } else {
                            // The dialog is shown before the request and dismissed first in the
                            // callback, whatever the flag.
                            mShowDlg = RotateDlg.showDlg(this);
                            mShowDlg.show();
                            Business.getInstance().modifyStuPswd(oldPswd, newPlswd, mContext, false,
                                    new OnNetRequestListener() {
                                        @Override
                                        public void OnResult(int flag, Object obj) {
                                            if (mShowDlg != null) {
                                                mShowDlg.dismiss();
                                            }
                                            if (flag == 0) {
                                                // Keeps the saved user_pswd equal to the new
                                                // password, the value MainActivity reads for its
                                                // logout request.
                                                SharePreferencesUtils.setSP2Str(mContext, "user_spname", "user_pswd", newPlswd);
                                                ToastUtils.ToastStr(ModifyPswdActivity.this,
                                                        "密码修改成功");
                                                finish();
                                            } else if (flag == 3) {
                                                Business.getInstance().autoLogin(mContext);
                                            } else {
                                                ToastUtils.ToastStr(mContext, (String) obj);
                                            }
                                        }
                                    });
                        }
                    }
                }
            }
            break;
            // Back closes the page without sending anything.
            case R.id.code_lay_back: {//返回
                finish();
            }
            break;
            default:
                break;
        }
    }
}
