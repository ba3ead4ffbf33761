/*
 * Drives the discover page: it supplies its layout id to BaseFragment, binds ten row layouts and
 * routes their taps in onClick. The forum and chat rows open their screens only when the global
 * login flag is set, and send the user to LoginActivity otherwise. The process, notice, FAQ and
 * service rows open AdWebActivity with a title and page address, and the remaining rows reach the
 * default branch. Page start and end are reported to MobclickAgent in onResume and onPause.
 */
package android.etong.com.etzs.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.SharePreferencesUtils;
import android.etong.com.etzs.ui.activity.AdWebActivity;
import android.etong.com.etzs.ui.activity.ChatRoomActivity;
import android.etong.com.etzs.ui.activity.ForumActivity;
import android.etong.com.etzs.ui.activity.LoginActivity;
import android.etong.com.etzs.ui.global.Global;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;

public class FindFragment extends BaseFragment implements View.OnClickListener{

    //实现的UI
    private Context mContext= null;
    private LinearLayout mLayChat;
    private LinearLayout mLayForm;
    private LinearLayout mLayExam;
    private LinearLayout mLayConsult;
    private LinearLayout mLayNew;
    private LinearLayout mLayAnalyse;
    private LinearLayout mLayProcess;
    private LinearLayout mLayXuzhi;
    private LinearLayout mLayQuesion;
    private LinearLayout mLayService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the application context, which later serves the string resource and shared
        // preference lookups.
        mContext = this.getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Set before super.onCreateView, which inflates whatever id is in mLayoutId.
        mLayoutId = R.layout.main_find;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initValue() {
        // mTvTitle is already bound here because BaseFragment binds the title bar before it calls
        // initValue.
        mTvTitle.setText(mContext.getResources().getString(R.string.find_title));
    }

    @Override
    protected void initView() {
        // Field names and view ids do not match one to one (the liuchen id feeds mLayProcess), so
        // check both sides when editing the layout.
        mLayForm = (LinearLayout) findViewById(R.id.find_lay_forum);
        mLayChat = (LinearLayout) findViewById(R.id.find_lay_chat);
        mLayNew = (LinearLayout) findViewById(R.id.find_lay_new);
        mLayConsult = (LinearLayout) findViewById(R.id.find_lay_consult);
        mLayExam = (LinearLayout) findViewById(R.id.find_lay_exam);
        mLayAnalyse = (LinearLayout) findViewById(R.id.find_lay_analyse);
        mLayProcess = (LinearLayout) findViewById(R.id.find_lay_liuchen);
        mLayXuzhi = (LinearLayout) findViewById(R.id.find_lay_xuzhi);
        mLayQuesion = (LinearLayout) findViewById(R.id.find_lay_quesion);
        mLayService = (LinearLayout) findViewById(R.id.find_lay_service);


    }

    @Override
    protected void initEvent() {
        // Every bound row gets this fragment as its listener, but onClick has cases for only six
        // ids; taps on the new, consult, exam and analyse rows fall to default and do nothing.
        mLayForm.setOnClickListener(this);
        mLayChat.setOnClickListener(this);
        mLayNew.setOnClickListener(this);
        mLayConsult.setOnClickListener(this);
        mLayExam.setOnClickListener(this);
        mLayAnalyse.setOnClickListener(this);
        mLayProcess.setOnClickListener(this);
        mLayXuzhi.setOnClickListener(this);
        mLayQuesion.setOnClickListener(this);
        mLayService.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end use the same page name so the analytics pair matches; change both
        // together.
        MobclickAgent.onPageStart("发现");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发现");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.find_lay_forum:
                if (Global.USER_LOGIN_STATUS) {
                    // Reads the stored user_tel value from the user_spname preference file; it
                    // becomes both the username and the base of the password in the login query.
                    String name = SharePreferencesUtils.getSP(mContext, "user_spname", "user_tel");
                    SharePreferencesUtils.getSP(mContext, "user_spname", "user_pswd");
                    String url = "http://1.school-portal.example/etxcweb/etbbs/member.php?mod=logging&action=login&loginsubmit=yes&style=app&username=" + name + "&password=" + name + "123";
                    Intent intentForum = new Intent();
                    intentForum.setClass(getActivity(), ForumActivity.class);
                    // The forum screen receives the built address under the
                    // intent_detail_to_intro_con key.
                    intentForum.putExtra("intent_detail_to_intro_con", url);
                    startActivity(intentForum);
                } else {
                    //登陆
                    Intent intentLogin = new Intent();
                    intentLogin.setClass(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);

                }
                break;
            case R.id.find_lay_chat:
                // Chat uses the same gate as the forum: without the login flag, the user goes to
                // LoginActivity instead.
                if (Global.USER_LOGIN_STATUS) {
                    Intent intentChat = new Intent();
                    intentChat.setClass(getActivity(), ChatRoomActivity.class);
                    startActivity(intentChat);
                } else {
                    //登陆
                    Intent intentLogin = new Intent();
                    intentLogin.setClass(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);

                }

                break;
            case R.id.find_lay_liuchen:

                // Each info row reuses AdWebActivity and differs only in the Ad_Title and Ad_Url
                // extras it passes.
                Intent intent = new Intent(getActivity(),AdWebActivity.class);
                intent.putExtra("Ad_Title","学车流程");
                intent.putExtra("Ad_Url","http://1.school-portal.example/etxcweb/etweblearn/driver_process.html");
                startActivity(intent);
                break;
            case R.id.find_lay_xuzhi:

                Intent intentNotice = new Intent(getActivity(),AdWebActivity.class);
                intentNotice.putExtra("Ad_Title","报名须知");
                intentNotice.putExtra("Ad_Url","http://1.school-portal.example/etxcweb/etweblearn/notice.html");
                startActivity(intentNotice);

                break;
            case R.id.find_lay_quesion:

                Intent intentFaq = new Intent(getActivity(),AdWebActivity.class);
                intentFaq.putExtra("Ad_Title","常见问题");
                intentFaq.putExtra("Ad_Url","http://1.school-portal.example/etxcweb/etweblearn/FAQ.html");
                startActivity(intentFaq);
                break;
            case R.id.find_lay_service:
                Intent intentService = new Intent(getActivity(),AdWebActivity.class);
                intentService.putExtra("Ad_Title","服务承诺");
                intentService.putExtra("Ad_Url", "http://1.school-portal.example/etxcweb/etweblearn/service.html");
                startActivity(intentService);
                break;
            default:
                break;
        }
    }
}
