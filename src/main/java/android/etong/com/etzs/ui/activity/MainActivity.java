/*
 * Hosts a four-tab home screen: clicking a bottom-bar layout lights its icon through dealNaviBtn
 * and swaps the matching fragment into the content frame. On create it builds and wires the views
 * and registers mMMIHandler with Business so push messages can reach this activity. It then runs a
 * server version check, and shows the forced-logout dialog when the launching intent carries
 * "conflict". The back key finishes the activity only on a second press within 2000 ms, tracked by
 * the static isExit flag that a delayed handler message clears. Push messages with what 1 become
 * system notifications that open MyMsgActivity.
 */
package android.etong.com.etzs.ui.activity;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.NetDetectorUtils;
import android.etong.com.etzs.others.utils.SharePreferencesUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.SystemVerUtils;
import android.etong.com.etzs.others.utils.TGson;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.service.updateservice.CheckVerUpdate;
import android.etong.com.etzs.ui.dialog.SysPopDlg;
import android.etong.com.etzs.ui.ease.DemoHelper;
import android.etong.com.etzs.ui.fragment.ApplyFragment;
import android.etong.com.etzs.ui.fragment.FindFragment;
import android.etong.com.etzs.ui.fragment.MyFragment;
import android.etong.com.etzs.ui.fragment.PracticeFragment;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.listener.OnDlgFinishListener;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.SysPopInfos;
import android.etong.com.etzs.ui.model.UserInfo;
import android.etong.com.etzs.ui.model.VersionInfos;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hyphenate.util.EMLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.entity.UMessage;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = getClass().getCanonicalName();
    private Context mContext;
    /**
     * True only during the 2000 ms window after a first back press; exit() reads it to decide
     * between warning and finishing.
     */
    private static boolean isExit = false;
    /**
     * Any message it receives clears isExit; its only sender is exit(), which posts a delayed
     * empty message to close the double-press window.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    private LinearLayout mLayBm;//报名
    private LinearLayout mLayLx;//练习
    private LinearLayout mLayFx;//发现
    private LinearLayout mLayWd;//我的

    private ImageView mIvNavi;

    private ImageView mIvBm;
    private ImageView mIvLx;
    private ImageView mIvFx;
    private ImageView mIvWd;

    /**
     * These four arrays run in parallel in tab order 报名, 练习, 发现, 我的, so one index means the same
     * tab in each; dealNaviBtn depends on that alignment.
     */
    private LinearLayout[] mLays = new LinearLayout[4];
    private ImageView[] mIvs = new ImageView[4];
    private int[] mDrawableOn = new int[4];
    private int[] mDrawableOff = new int[4];

    //fragment对象
    private ApplyFragment zsFragment;// 报名
    private PracticeFragment lxFragment;// 练习
    private FindFragment fxFragment;//发现
    private MyFragment wdFragment;// 我的

    private AlertDialog.Builder dialogBuilder;
    /**
     * Set when the conflict dialog starts and checked by onCreate before showing it.
     */
    private boolean isConflictDialogShow;

    /**
     * 显示你登录踢下线对话框
     */
    private void showConflictDialog() {
        // Set before anything else so the onCreate guard sees the dialog as shown even if building
        // it later throws.
        isConflictDialogShow = true;

        // Sign-out through DemoHelper runs before the isFinishing check, so it happens even when
        // no dialog can be shown.
        DemoHelper.getInstance().logout(false, null);
        String st = getResources().getString(R.string.Logoff_notification);

        // Showing a dialog on a finishing activity fails, so the dialog is skipped then; any
        // exception while building or showing it is logged and swallowed.
        if (!isFinishing()) {
            try {
                // The builder is reused while it exists; the OK handler sets it back to null so
                // the next call builds a fresh one.
                if (dialogBuilder == null)
                    dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(st);
                dialogBuilder.setMessage("同一帐号已在其他设备登录");
                dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialogBuilder = null;

                        // The saved phone and password are sent with the server logout request;
                        // the listener returns at once, so the result is ignored.
                        UserInfo info = new UserInfo();
                        info.mTel = SharePreferencesUtils.getSP(mContext, "user_spname", "user_tel");
                        info.mPswd = SharePreferencesUtils.getSP(mContext, "user_spname", "user_pswd");
                        Business.getInstance().logout(info, mContext, false, new
                                OnNetRequestListener() {
                                    @Override
                                    public void OnResult(int flag, Object obj) {
                                        return;
                                    }
                                });

                        //全局控制变量设置为退出
                        Global.IMG_HEADER_STUDENT = "";
                        Global.USER_LOGIN_STATUS = false;
                        Global.STU_ID = "";
                        SharePreferencesUtils.setSP2Str(mContext, "user_spname", "user_pswd", "");

                        //跳转界面到登录页面
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        MainActivity.this.startActivity(intent);
                        MainActivity.this.finish();
                    }
                });
                dialogBuilder.create().show();
                // Set only after show() succeeds; an exception before this line leaves it false.
                isConflict = true;
            } catch (Exception e) {
                EMLog.e(TAG, "---------color conflictBuilder error" + e.getMessage());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        // Calls the no-argument overload defined in this class, which inflates R.layout.main and
        // sets up the tabs.
        setContentView();

        // The singleton is created, then given mMMIHandler, then initialised, so the handler is in
        // place before initBusiness runs.
        Business.getInstance();
        Business.initHandler(mMMIHandler);
        Business.getInstance().initBusiness(mContext);

        // The version check runs on every create, before the conflict check.
        update();

        // Only the intent that created the activity is checked; onNewIntent below only calls
        // super, so a "conflict" intent delivered to a running instance shows no dialog.
        if (getIntent().getBooleanExtra("conflict", false) && !isConflictDialogShow) {
            showConflictDialog();
        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计 主页
        MobclickAgent.onPageStart("主页"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计 主页
        MobclickAgent.onPageEnd("主页");
        MobclickAgent.onPause(this);
    }

    /**
     * Order matters: initView fills mLays and mIvs, initValue then calls dealNaviBtn on them, and
     * initEvent attaches listeners to the found views.
     */
    public void setContentView() {
        setContentView(R.layout.main);
        initView();
        initValue();
        initEvent();
    }

    private void initView() {
        this.mLayBm = (LinearLayout) findViewById(R.id.main_lay_bm);
        this.mLayLx = (LinearLayout) findViewById(R.id.main_lay_lx);
        this.mLayFx = (LinearLayout) findViewById(R.id.main_lay_fx);
        this.mLayWd = (LinearLayout) findViewById(R.id.main_lay_wd);

        this.mIvNavi = (ImageView) findViewById(R.id.main_navi_iv_click);

        this.mIvBm = (ImageView) findViewById(R.id.main_iv_bm);
        this.mIvLx = (ImageView) findViewById(R.id.main_iv_lx);
        this.mIvFx = (ImageView) findViewById(R.id.main_iv_fx);
        this.mIvWd = (ImageView) findViewById(R.id.main_iv_wd);

        // The array index set here is the one dealNaviBtn uses to pick drawables from mDrawableOn
        // and mDrawableOff.
        mLays[0] = mLayBm;
        mLays[1] = mLayLx;
        mLays[2] = mLayFx;
        mLays[3] = mLayWd;

        mIvs[0] = mIvBm;
        mIvs[1] = mIvLx;
        mIvs[2] = mIvFx;
        mIvs[3] = mIvWd;
    }

    private void initValue() {
        // Indices match mIvs: slot 0 is the 报名 icon, 3 the 我的 icon.
        this.mDrawableOn[0] = R.drawable.main_bm_on;
        this.mDrawableOn[1] = R.drawable.main_lx_on;
        this.mDrawableOn[2] = R.drawable.main_fx_on;
        this.mDrawableOn[3] = R.drawable.main_wd_on;

        this.mDrawableOff[0] = R.drawable.main_bm_off;
        this.mDrawableOff[1] = R.drawable.main_lx_off;
        this.mDrawableOff[2] = R.drawable.main_fx_off;
        this.mDrawableOff[3] = R.drawable.main_wd_off;

        // The 报名 tab is selected and shown by default at startup.
        dealNaviBtn(R.id.main_lay_bm, mLays);
        showZsPage();

        //获取缓存引导页状态
        SharedPreferences sp = mContext.getSharedPreferences("FLAG_NAVI", MODE_PRIVATE);
        int count = sp.getInt("FLAG_NAVI", 0);
        if (count == 0) {
            mIvNavi.setVisibility(View.VISIBLE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putInt("FLAG_NAVI", 1);
            edit.commit();
        } else {
            mIvNavi.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        mLayBm.setOnClickListener(this);
        mLayLx.setOnClickListener(this);
        mLayFx.setOnClickListener(this);
        mLayWd.setOnClickListener(this);
        mIvNavi.setOnClickListener(this);
    }

    /**
     * 更新版本
     */
    private void update() {
        // With no network only a toast is shown; the version check is not retried.
        if (!NetDetectorUtils.detect(getApplicationContext())) {
            ToastUtils.ToastStr(MainActivity.this, getApplicationContext().getResources()
                    .getString(R.string.no_network_prompt));
        } else {
            Business.getInstance().getVersion(mContext, false, new OnNetRequestListener() {
                @Override
                public void OnResult(int flag, Object obj) {
                    // Flag 0 means obj is a JSON string to parse; any other flag treats obj as
                    // message text for a toast.
                    if (flag == 0) {
                        VersionInfos info = TGson.fromJson((String) obj, VersionInfos.class);
                        String verCode = info.data.ver_code;
                        // ver_code is parsed as an integer and compared with the installed version
                        // code; the dialog appears only when the server is strictly newer, e.g. 12
                        // vs 11 shows it, 11 vs 11 does not.
                        int serviceCode = Integer.parseInt(verCode) ;
                        int localCode = SystemVerUtils.getSysCode(MainActivity.this);
                        if (serviceCode > localCode) {
                            CheckVerUpdate.showUpdataDialog(MainActivity.this,
                                    info.data.down_url,info.data.description);
                        }
                    } else {
                        ToastUtils.ToastStr(mContext, (String) obj);
                    }
                }
            });
        }
    }

    /**
     * Requests popup config of type "3" and shows it only when onoff is "1".
     */
    private void systemPop() {
        if (!NetDetectorUtils.detect(getApplicationContext())) {
            ToastUtils.ToastStr(MainActivity.this, getApplicationContext().getResources()
                    .getString(R.string.no_network_prompt));
        } else {
            Business.getInstance().systemPopWindow("3", mContext, false, new OnNetRequestListener() {
                @Override
                public void OnResult(int flag, Object obj) {
                    if (flag == 0) {
                        final SysPopInfos mInfo = TGson.fromJson((String) obj, SysPopInfos.class);
                        if (mInfo.data.onoff.equals("1")) {
                            // The popup text itself is the preference key, so each distinct text
                            // shows until the user finishes the dialog with finishFlag true, which
                            // stores "1" under it; a new text shows again.
                            String popFlag = SharePreferencesUtils.getSP(mContext, Global
                                    .SPNAME_SYSTEM_POP_FLAG, mInfo.data.content);
                            if (StringUtils.isEmptyOrNull(popFlag)) {
                                final SysPopDlg dlg = new SysPopDlg(MainActivity.this, R.string.system_title, mInfo.data.content);
                                dlg.show();
                                dlg.setOnDlgFinishListener(new OnDlgFinishListener() {
                                    @Override
                                    public void OnDlgFinish(Boolean finishFlag, Object obj) {
                                        if (finishFlag) {
                                            //修改标注
                                            SharePreferencesUtils.setSP2Str(mContext, Global.SPNAME_SYSTEM_POP_FLAG, mInfo.data.content, "1");
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        ToastUtils.ToastStr(mContext, (String) obj);
                    }
                }
            });
        }
    }

    private void easeLogin(String username, String pswd) {
        Business.getInstance().singinEase(username, pswd);
    }

    //显示报名页
    public void showZsPage() {
        // The fragment is created once and reused; addToBackStack is applied only in the
        // transaction that first creates it, so later switches replace without adding back stack
        // entries. Arguments are an empty Bundle.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (null == zsFragment) {
            zsFragment = new ApplyFragment();
            ft.addToBackStack(null);
            Bundle bundle = new Bundle();
            zsFragment.setArguments(bundle);
        }
        ft.replace(R.id.main_framelay_content, zsFragment);
        ft.commit();
    }

    //显示练习页
    public void showLxPage() {
        // Same lazy create-and-reuse pattern as showZsPage, for the 练习 tab.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (null == lxFragment) {
            lxFragment = new PracticeFragment();
            ft.addToBackStack(null);
            Bundle bundle = new Bundle();
            lxFragment.setArguments(bundle);
        }
        ft.replace(R.id.main_framelay_content, lxFragment);
        ft.commit();
    }

    //显示发现页
    public void showFxPage() {
        // Same pattern for the 发现 tab.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (null == fxFragment) {
            fxFragment = new FindFragment();
            ft.addToBackStack(null);
            Bundle bundle = new Bundle();
            fxFragment.setArguments(bundle);
        }
        ft.replace(R.id.main_framelay_content, fxFragment);
        ft.commit();
    }

    //显示我的页
    public void showWdPage() {
        // Same pattern for the 我的 tab.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (null == wdFragment) {
            wdFragment = new MyFragment();
            ft.addToBackStack(null);
            Bundle bundle = new Bundle();
            wdFragment.setArguments(bundle);
        }
        ft.replace(R.id.main_framelay_content, wdFragment);
        ft.commit();
    }

    /**
     * Walks the layouts by index, giving the matching one's icon its on drawable and every other
     * its off drawable; e.g. ID main_lay_fx lights index 2 and dims 0, 1 and 3. An ID matching
     * none dims all four.
     */
    private void dealNaviBtn(int ID, LinearLayout[] Lays) {
        for (int i = 0; i < Lays.length; i++) {
            if (Lays[i].getId() == ID) {
                mIvs[i].setBackgroundResource(mDrawableOn[i]);
            } else {
                mIvs[i].setBackgroundResource(mDrawableOff[i]);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //退出应用
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown;
        // The back key is always consumed here and routed to exit(); other keys keep default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            onKeyDown = true;
        } else {
            onKeyDown = super.onKeyDown(keyCode, event);
        }
        return onKeyDown;
    }

    /**
     * First press sets isExit, shows the hint and schedules the reset after 2000 ms; a second
     * press within that window signs off the Umeng profile and finishes.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            ToastUtils.ToastStr(this, "再按一次退出程序");
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            MobclickAgent.onProfileSignOff();
            finish();
        }
    }

    @Override
    public void onClick(View view) {

        // Each tab case updates the icons before swapping the fragment; the guide overlay click
        // only hides the overlay.
        switch (view.getId()) {
            case R.id.main_lay_bm: {//报名
                dealNaviBtn(R.id.main_lay_bm, mLays);
                showZsPage();
            }
            break;
            case R.id.main_lay_lx: {//练习
                dealNaviBtn(R.id.main_lay_lx, mLays);
                showLxPage();
            }
            break;
            case R.id.main_lay_fx: {//发现
                dealNaviBtn(R.id.main_lay_fx, mLays);
                showFxPage();
            }
            break;
            case R.id.main_lay_wd: {//我的
                dealNaviBtn(R.id.main_lay_wd, mLays);
                showWdPage();
            }
            break;
            case R.id.main_navi_iv_click: {//导航页
                mIvNavi.setVisibility(View.GONE);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 普通定制通知栏
     *
     * @param contentTitle
     */
    private void showDefaultExpendNotice(String titleText, String contentTitle, String contentCon, String msgType) {
        int icon = R.drawable.ic_launcher;
        NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
        textStyle.setBigContentTitle(contentTitle).bigText(contentCon);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MainActivity.this);
        mBuilder.setSmallIcon(R.drawable.ic_launcher).setStyle(textStyle)
                .setContentTitle(contentTitle).setContentText(contentCon).setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL).build();
        Intent intent = new Intent("notify");
        intent.setClass(this, MyMsgActivity.class);
        intent.putExtra("content", contentCon);

        intent.putExtra("type", msgType);
        SharePreferencesUtils.setSP2Str(mContext, "intent_message_type_spname",
                "intent_message_type_KEY", msgType);

        LogUtils.e(TAG, "***** type: " + msgType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this action and
        // class, so each new notice updates its extras to the latest content and type.
        PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // A bare "notify" broadcast with no extras is sent before the notification is posted.
        Intent i = new Intent("notify");
        this.sendBroadcast(i);
        mBuilder.setContentIntent(pendingIntent);
        Notification notice = mBuilder.build();
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context
                .NOTIFICATION_SERVICE);
        // 发送该通知
        mNotificationManager.notify(getResources().getString(R.string.app_name), icon, notice);
    }

    /**
     * Registered with Business in onCreate; for what 1, obj is a UMessage whose text is passed as
     * both title and body and whose custom field becomes the message type.
     */
    private Handler mMMIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    UMessage message = (UMessage) msg.obj;
                    LogUtils.e(TAG, "******　message.custom: " + message.custom);
                    showDefaultExpendNotice(message.title, message.text, message.text, message
                            .custom);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set true once the conflict dialog has been shown.
     */
    public boolean isConflict = false;
}
