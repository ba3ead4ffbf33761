/*
 * Builds the "My" account page: a grid of rows that open account screens, a version check, a call
 * dialog and a logout/login toggle. The view fields are bound in initView, given listeners in
 * initEvent, and get their texts in initValue. onResume sets the exit/login label from
 * Global.USER_LOGIN_STATUS. onClick later reads that label to decide between logging out and
 * opening the login screen. The version check and the logout share one progress dialog field. Both
 * network callbacks guard against a detached fragment before using getActivity().
 */
package android.etong.com.etzs.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.NetDetectorUtils;
import android.etong.com.etzs.others.utils.SharePreferencesUtils;
import android.etong.com.etzs.others.utils.SystemVerUtils;
import android.etong.com.etzs.others.utils.TGson;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.service.updateservice.CheckVerUpdate;
import android.etong.com.etzs.ui.activity.AdWebActivity;
import android.etong.com.etzs.ui.activity.ContactActivity;
import android.etong.com.etzs.ui.activity.DetailIntroduceActivity;
import android.etong.com.etzs.ui.activity.LoginActivity;
import android.etong.com.etzs.ui.activity.ModifyPswdActivity;
import android.etong.com.etzs.ui.activity.MyCollectActivity;
import android.etong.com.etzs.ui.activity.MyMsgActivity;
import android.etong.com.etzs.ui.activity.RebackActivity;
import android.etong.com.etzs.ui.activity.StuMyOrderLstActivity;
import android.etong.com.etzs.ui.dialog.CallDlg;
import android.etong.com.etzs.ui.dialog.DeletePromptDlg;
import android.etong.com.etzs.ui.dialog.RotateDlg;
import android.etong.com.etzs.ui.ease.ChatActivity;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.listener.OnDlgFinishListener;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.PaiInfo;
import android.etong.com.etzs.ui.model.UserInfo;
import android.etong.com.etzs.ui.model.VersionInfos;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class MyFragment extends BaseFragment implements View.OnClickListener{
    /**
     * The application context, not the activity. It stays usable for resources, shared preferences
     * and toasts after the fragment detaches, which the network callbacks rely on.
     */
    private Context     mContext;
    private LinearLayout mLayMyCoupons;
    private LinearLayout mLayMyCollect;
    private LinearLayout mLayMyOrder;
    private LinearLayout mLayOnline;
    private LinearLayout mLayUpdate;
    private LinearLayout mLayTel;
    private LinearLayout mLayApply;
    private LinearLayout mLayReback;
    private TextView     mTvVer;
    private TextView     mTvTel;
    private TextView     mTvQQ;
    private TextView     mTvExit;
    /**
     * One progress dialog shared by the version check and the logout. Each callback dismisses
     * whichever dialog was stored last.
     */
    private Dialog mShowDlg;
    /**
     * Shown in the phone row by initValue and passed to CallDlg, so the displayed number and the
     * dialled number stay the same.
     */
    private String selfTel = "400-000-0000";

    private LinearLayout mLayAbout;
    private LinearLayout mLayMsg;
    private LinearLayout mLayModifyMsg;
    /**
     * Body text for the About screen, passed as the content extra when that row is tapped.
     */
    private String mAbout = "e通学车app是示例科技有限公司于2016年推出的一款新一代学车平台,给教练和驾校提供网络招生平台，让其发布驾驶培训的招生信息。给需要驾驶培训的人提供选择练车教练和驾校的服务。";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken here, before any view exists, so every later method can use mContext without
        // checking getActivity().
        mContext = getActivity().getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The label is refreshed on every resume so it reflects a login or logout done on another
        // screen. onClick compares against this exact text, so the two string resources must stay
        // distinct. mTvExit must already be bound by initView at this point.
        if (Global.USER_LOGIN_STATUS){
            mTvExit.setText(mContext.getResources().getText(R.string.my_exit));
        }else {
            mTvExit.setText(mContext.getResources().getText(R.string.my_login));
        }
        // Opens the analytics page session. The name must match the one passed to onPageEnd in
        // onPause, or the two calls will not pair up.
        MobclickAgent.onPageStart("我的");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Assigned before the super call so the layout id is in place when the inherited
        // onCreateView runs.
        mLayoutId = R.layout.main_my;
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void initValue() {
        mTvTitle.setText(mContext.getResources().getString(R.string.my_title));
        // The same selfTel value is used for the call dialog, so the shown number and the dialled
        // number cannot differ.
        mTvTel.setText(selfTel);
        // Shows the installed version name with a "V" prefix. update() writes the same format when
        // no newer version exists.
        mTvVer.setText("V" + SystemVerUtils.getSysVersion(getActivity()));
    }

    @Override
    protected void initView() {
        // Each lookup casts to the widget type declared in the main_my layout. A mismatched id
        // type there fails with a ClassCastException here.
        mLayMyCoupons = (LinearLayout) findViewById(R.id.my_lay_my_coupons);
        mLayMyCollect = (LinearLayout) findViewById(R.id.my_lay_my_collect);
        mLayMyOrder = (LinearLayout) findViewById(R.id.my_lay_my_order);
        mLayOnline = (LinearLayout) findViewById(R.id.my_lay_my_online_service);
        mLayAbout = (LinearLayout) findViewById(R.id.my_lay_my_online_about);
        mLayMsg = (LinearLayout) findViewById(R.id.my_lay_my_msg);
        mLayModifyMsg = (LinearLayout) findViewById(R.id.my_lay_my_modify_pswd);
        mLayReback = (LinearLayout) findViewById(R.id.my_lay_my_reback);
        mLayUpdate = (LinearLayout) findViewById(R.id.my_lay_my_update);
        mLayTel = (LinearLayout) findViewById(R.id.my_lay_my_tel);
        mLayApply = (LinearLayout) findViewById(R.id.my_lay_my_contact);
        mTvVer = (TextView) findViewById(R.id.my_version_number);
        mTvTel = (TextView) findViewById(R.id.my_tv_my_tel);
        mTvQQ = (TextView) findViewById(R.id.my_tv_my_qq);
        mTvExit = (TextView) findViewById(R.id.my_tv_my_exit);
    }

    @Override
    protected void initEvent() {
        // All rows share this fragment as their listener, so onClick dispatches on the view id.
        // initView must have run first, or these fields are still null.
        mLayMyCoupons.setOnClickListener(this);
        mLayMyCollect.setOnClickListener(this);
        mLayMyOrder.setOnClickListener(this);
        mLayOnline.setOnClickListener(this);
        mTvExit.setOnClickListener(this);
        mLayMsg.setOnClickListener(this);
        mLayModifyMsg.setOnClickListener(this);
        mLayUpdate.setOnClickListener(this);
        mLayTel.setOnClickListener(this);
        mLayUpdate.setOnClickListener(this);
        mLayReback.setOnClickListener(this);
        mLayAbout.setOnClickListener(this);
        mLayApply.setOnClickListener(this);

    }

    private void update(){
        // Without a connection the user gets a toast and no dialog is shown, so there is nothing
        // to dismiss later.
        if(!NetDetectorUtils.detect(getActivity())){
            ToastUtils.ToastStr(getActivity(), getActivity().getResources().getString(R.string.no_network_prompt));
            return;
        }
        mShowDlg = RotateDlg.showDlg(getActivity());
        mShowDlg.show();
        // The result arrives through OnResult. flag 0 means success with a JSON string in obj; any
        // other flag carries an error message string in obj.
        Business.getInstance().getVersion(mContext,false, new OnNetRequestListener() {
            @Override
            public void OnResult(int flag, Object obj) {
                // The dialog is dismissed first, on both outcomes, so a failed request never
                // leaves the spinner on screen.
                if(mShowDlg != null){
                    mShowDlg.dismiss();
                }
                if(flag == 0){
                    // the page was left while the check ran: no activity to compare or to show on
                    if(getActivity() == null){
                        return;
                    }
                    VersionInfos info = TGson.fromJson((String) obj,VersionInfos.class);
                    String localVersion = SystemVerUtils.getSysVersion(getActivity());
                    String verCode = info.data.ver_code;
                    // ver_code must be a decimal integer string, because parseInt throws on
                    // anything else. It is compared with the installed version code, not the
                    // version name.
                    int serviceCode =Integer.parseInt(verCode);
                    int localCode  = SystemVerUtils.getSysCode(getActivity());
                    // Example: a server code of 12 against a local code of 11 opens the update
                    // dialog with the download address and notes. Equal codes, such as 11 and 11,
                    // take the else branch and only confirm the current version.
                    if(serviceCode > localCode){
                        CheckVerUpdate.showUpdataDialog(getActivity(), info.data.down_url, info.data.description);
                    }else{
                        mTvVer.setText("V"+localVersion);
                        ToastUtils.ToastStr(getActivity(), "已经是最新版本，不需要更新软件。");
                    }
                }else{
                    // Uses mContext rather than getActivity(), so the error toast still works if
                    // the page was left during the request.
                    ToastUtils.ToastStr(mContext, (String)obj);
                }
            }

        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_lay_my_coupons:
                // Account rows follow one pattern: a logged-in user opens the target screen, and
                // anyone else is sent to LoginActivity instead.
                if (Global.USER_LOGIN_STATUS) {
                    Intent coupons = new Intent(getActivity(),AdWebActivity.class);
                    coupons.putExtra("Ad_Title","优惠券");
                    // The student id from Global is appended to the web page address, so the
                    // coupon page shows that student's list. The same extra keys, Ad_Title and
                    // Ad_Url, must be the ones AdWebActivity reads.
                    coupons.putExtra("Ad_Url","http://app.example/etxcweb/etweb/Coupon/canlist/student_id/"+Global.STU_ID);
                    startActivity(coupons);
                } else {
                    Intent intentLogin = new Intent();
                    intentLogin.setClass(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                }
                break;
            case R.id.my_lay_my_collect:
                if (Global.USER_LOGIN_STATUS) {
                    Intent intentcollect = new Intent();
                    intentcollect.setClass(getActivity(), MyCollectActivity.class);
                    startActivity(intentcollect);
                } else {
                    Intent intentLogin = new Intent();
                    intentLogin.setClass(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                }
                break;
            case R.id.my_lay_my_order:
                if (Global.USER_LOGIN_STATUS) {
                    Intent intentMyOrder = new Intent();
                    intentMyOrder.setClass(getActivity(), StuMyOrderLstActivity.class);
                    // A freshly constructed PaiInfo is sent under the same extra key that other
                    // rows use for string content. StuMyOrderLstActivity receives it as the object
                    // type.
                    PaiInfo INFO = new PaiInfo();
                    intentMyOrder.putExtra("intent_detail_to_intro_con",INFO);
                    startActivity(intentMyOrder);
                } else {
                    Intent intentLogin = new Intent();
                    intentLogin.setClass(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                }
                break;
            case R.id.my_lay_my_msg:
                if (Global.USER_LOGIN_STATUS) {
                    Intent intentMsg = new Intent();
                    intentMsg.setClass(getActivity(), MyMsgActivity.class);
                    startActivity(intentMsg);
                } else {
                    Intent intentLogin = new Intent();
                    intentLogin.setClass(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                }
                break;
            case R.id.my_lay_my_modify_pswd:
                if (Global.USER_LOGIN_STATUS) {
                    Intent intentPswd = new Intent();
                    intentPswd.setClass(getActivity(), ModifyPswdActivity.class);
                    startActivity(intentPswd);
                } else {
                    Intent intentLogin = new Intent();
                    intentLogin.setClass(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                }
                break;
            case R.id.my_lay_my_reback:
                if (Global.USER_LOGIN_STATUS) {
                    Intent intentReback = new Intent();
                    intentReback.setClass(getActivity(), RebackActivity.class);
                    startActivity(intentReback);
                } else {
                    Intent intentLogin = new Intent();
                    intentLogin.setClass(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                }
                break;
            // Opens without a login check and passes a web page address under the content key that
            // ContactActivity reads.
            case R.id.my_lay_my_contact:
                Intent intentContact = new Intent();
                intentContact.putExtra("intent_detail_to_intro_con","http://app.example/etxcweb/etweb/Public/statement.html");
                intentContact.setClass(getActivity(), ContactActivity.class);
                startActivity(intentContact);

                break;

            // The version check can run while logged out. Its network and progress handling is in
            // update().
            case R.id.my_lay_my_update:
                update();
                break;

            case R.id.my_lay_my_online_service:

                if (Global.USER_LOGIN_STATUS) {
                    Intent chatIntent = new Intent(getActivity(), ChatActivity.class);
                    // Opens a chat with a fixed support account id and display nickname rather
                    // than with a user chosen here.
                    chatIntent.putExtra("userId", "support_account");
                    chatIntent.putExtra("userNick","在线客服");
                    startActivity(chatIntent);
                } else {
                    Intent intentLogin = new Intent();
                    intentLogin.setClass(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                }
                break;

            // Title and body are passed as extras, so DetailIntroduceActivity shows whatever text
            // mAbout holds.
            case R.id.my_lay_my_online_about:
                Intent intentAbout = new Intent();
                intentAbout.setClass(getActivity(), DetailIntroduceActivity.class);
                intentAbout.putExtra("intent_detail_to_intro","关于我们");
                intentAbout.putExtra("intent_detail_to_intro_con",mAbout);
                startActivity(intentAbout);
                break;

            case R.id.my_lay_my_tel:
                // The dialog receives the same number shown in the phone row.
                CallDlg callDlg = new CallDlg(getActivity(),selfTel);
                callDlg.show();

                break;
            case R.id.my_tv_my_exit:

                // The branch is chosen by the current label text, which onResume set from the
                // login flag, rather than by reading the flag itself.
                if(mTvExit.getText().toString().equals(mContext.getResources().getString(R.string.my_exit))){
                    final UserInfo info = new UserInfo();
                    // The saved phone number and password are read at tap time and captured for
                    // the logout request that runs after confirmation.
                    info.mTel = SharePreferencesUtils.getSP(mContext, "user_spname", "user_tel");
                    info.mPswd = SharePreferencesUtils.getSP(mContext, "user_spname", "user_pswd");
                    DeletePromptDlg dlg = new DeletePromptDlg(getActivity(),"是否确定退出？");
                    dlg.show();
                    dlg.setOnDlgFinishListener(new OnDlgFinishListener() {
                        @Override
                        public void OnDlgFinish(Boolean finishFlag, Object obj) {
                            // A false finishFlag means the user declined, so nothing happens and
                            // no dialog or request is started.
                            if(finishFlag){
                                // The network check happens only after confirmation. With no
                                // connection, the user stays logged in locally and only a toast
                                // appears.
                                if(!NetDetectorUtils.detect(getActivity())){
                                    ToastUtils.ToastStr(getActivity(), getActivity().getResources().getString(R.string.no_network_prompt));
                                    return;
                                }
                                mShowDlg = RotateDlg.showDlg(getActivity());
                                mShowDlg.show();
                                Business.getInstance().logout(info, mContext,false, new OnNetRequestListener() {
                                    @Override
                                    public void OnResult(int flag, Object obj) {
                                        if(mShowDlg != null){
                                            mShowDlg.dismiss();
                                        }
                                        if(flag == 0){
                                            // The cached header image is cleared only when the
                                            // server reports success.
                                            Global.IMG_HEADER_STUDENT = "";
                                        }
                                        // local login state is cleared whatever the server answers
                                        Global.USER_LOGIN_STATUS = false;
                                        // The student id and saved password are cleared while the
                                        // saved phone number is kept. The next login screen can
                                        // therefore still find the phone number in the same
                                        // preferences file.
                                        Global.STU_ID = "";
                                        SharePreferencesUtils.setSP2Str(mContext, "user_spname", "user_pswd", "");
                                        // the page was left while logging out: no screen to open from
                                        if(getActivity() == null){
                                            return;
                                        }
                                        Intent intentLogin = new Intent();
                                        intentLogin.setClass(getActivity(), LoginActivity.class);
                                        // After logout the login screen opens. When this fragment
                                        // resumes, onResume sees the cleared flag and switches the
                                        // label back to the login text.
                                        startActivity(intentLogin);
                                    }
                                });
                            }

                        }
                    });
                }else if(mTvExit.getText().toString().equals(mContext.getResources().getString(R.string.my_login))){
                    // Covers the logged-out label. Any other label text matches neither branch and
                    // the tap does nothing.
                    Intent intentLogin = new Intent();
                    intentLogin.setClass(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                }
                break;
            default:
                break;
        }
    }



}
