/*
 * Backs the practice tab. On each resume it shows the chosen licence class and subject from the
 * driving_message_sp preferences, and it turns taps on its panels into launches of the practice,
 * exam, error and history screens. Most practice panels first need a pic folder on external
 * storage. When that folder is missing, downPic asks the user to download. doDownLoadWork then
 * gets the archive URL through Business, downloadPic streams pic.zip into the storage root with
 * RxDownload, and doZipExtractorWork unpacks it there. The download's Disposable is kept in
 * mDisposable, so both the progress dialog's back key and onDestroy can stop the transfer.
 */
package android.etong.com.etzs.ui.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.NetDetectorUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.TGson;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.others.utils.zip.ZipExtractorTask;
import android.etong.com.etzs.ui.activity.LoginActivity;
import android.etong.com.etzs.ui.dialog.CustomDialog;
import android.etong.com.etzs.ui.dialog.DownloadDlg;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.listener.OnDlgFinishListener;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.WebResponse7;
import android.etong.com.etzs.ui.practice.activity.ErrorRateActivity;
import android.etong.com.etzs.ui.practice.activity.ExamHintActivity;
import android.etong.com.etzs.ui.practice.activity.ExamHintResultActivity;
import android.etong.com.etzs.ui.practice.activity.FilterPritiseActivity;
import android.etong.com.etzs.ui.practice.activity.HistoryScoreActivity;
import android.etong.com.etzs.ui.practice.activity.MultipeOrJudgeActivity;
import android.etong.com.etzs.ui.practice.activity.MyErrorActivity;
import android.etong.com.etzs.ui.practice.activity.PritiseActivity;
import android.etong.com.etzs.ui.practice.activity.SubjectChangeActivity;
import android.etong.com.etzs.ui.practice.utils.startIntent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;

/**
 * 首页内容的一个Fragment
 */
public class PracticeFragment extends BaseFragment implements View.OnClickListener{
    private LinearLayout mLayMoni;
    private LinearLayout mLayZhangjie;
    private LinearLayout mLayShunxun;
    private LinearLayout mLaySuiji;
    private LinearLayout mLaySaixuan;
    private LinearLayout mLayMywrong;
    private LinearLayout mLaySelectSub;
    private TextView mTvSelectSub;
    private LinearLayout mLayHistory;
    private LinearLayout mLayWrong;
    private LinearLayout mLayResult;
    private Context mContext;
    /**
     * Subject number from the driving_subject preference, refreshed in onResume; 0 when nothing is
     * stored, and only 1 and 4 get a label.
     */
    private int km;
    /**
     * Licence class from the driving_cx preference, refreshed in onResume; an empty value means
     * none has been chosen yet.
     */
    private String cx;
    private String province;
    private String city;
    private String school;
    private String coach;
    private String coachPhone;


/**
 * 下载图片
 */
    private static final String picZIP = Environment.getExternalStorageDirectory().toString();
    /**
     * Subscription of the latest downloadPic call, set in onSubscribe; disposing it cancels the
     * transfer and stops further progress callbacks.
     */
    private Disposable mDisposable;
    private TextView mTvReloadPic;
    /**
     * Created on the first tap of the reload link and reused afterwards; its title, message and
     * buttons are set again on every tap.
     */
    private CustomDialog.Builder builder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is the application context, kept for the preference reads, resource lookups and
        // network checks in later callbacks.
        mContext = getActivity().getApplicationContext();
        SharedPreferences tools = mContext.getSharedPreferences(getResources().getString(R.string.driving_message_sp),Context.MODE_APPEND);
        String cx = tools.getString("driving_cx", "");
        // With no stored licence class, SubjectChangeActivity opens at once with an empty bundle,
        // so a class is chosen before any practice starts.
        if(StringUtils.isEmptyOrNull(cx)){
            Bundle bundleSub = new Bundle();
            new startIntent(getActivity(), SubjectChangeActivity.class, bundleSub);
        }
        LogUtils.e("PracticeFragment","onCreate");
    }

    /**
     * 下载图片资源
     */
    private void downPic() {
        DownloadDlg dlg = new DownloadDlg(getActivity(), "请先下载题库的图片资源再做题,否则将无法查看到题目中的图片。");
        dlg.show();
        dlg.setCanceledOnTouchOutside(false);
        dlg.setListener(new OnDlgFinishListener() {

            @Override
            public void OnDlgFinish(Boolean finishFlag, Object obj) {
                // Only a confirming finish continues. The network is checked before the
                // permission, and if either check fails the user gets just a toast and nothing is
                // downloaded.
                if(finishFlag){
                    if(!NetDetectorUtils.detect(mContext))
                    {
                        ToastUtils.ToastStr(getActivity(), getActivity().getResources().getString(R.string.no_network_prompt));
                    }
                    else {
                        // 检查权限
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            doDownLoadWork();
                        } else {
                            ToastUtils.ToastStr(getActivity(), "您未开启SD卡存储功能，请到设置->应用管理->e通学车->权限->存储，点击打开存储功能");
                        }
                    }
                }
            }
        });
    }
    private void noRight() {
        if( ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED ) {
            doDownLoadWork();
        }
    }
    /**
     * 获取图片资源的网络地址
     */
    private void doDownLoadWork() {

        // A spinner stays up while Business resolves the archive URL.
        final ProgressDialog dialog = new ProgressDialog(getActivity());

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Business.getInstance().getZipImageUrl(getActivity(), false, new OnNetRequestListener() {

            @Override
            public void OnResult(int flag, Object obj) {
                // Flag 0 means success, and obj is then a JSON string; its WebResponse7 url goes
                // straight to downloadPic.
                if (flag == 0) {
                    WebResponse7 pro;
                    pro = TGson.fromJson((String) obj, WebResponse7.class);

                    downloadPic(pro.url);
                } else {
                    ToastUtils.ToastStr(getActivity(), "网络异常");
                }
                // Dismissed on both paths; on success this happens after downloadPic has already
                // shown its own progress dialog.
                dialog.dismiss();
            }
        });
    }

    /**
     * 下载图片资源文件
     *
     * @param picURL 图片资源的下载地址
     */
    private void downloadPic(String picURL) {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        // A horizontal bar with exact progress, so onNext can set the max and the current value in
        // bytes.
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//进度 水平
        dialog.setIndeterminate(false);//精确显示进度
        dialog.setCanceledOnTouchOutside(false);//在外部不可取消
        dialog.setTitle("正在下载");
        dialog.setMessage("请稍候...");
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean response = false;
                // The back key cancels the transfer through mDisposable and closes the dialog.
                // Returning true consumes the key so the default back handling does not also run,
                // while every other key returns false.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    response = true;
                    if (mDisposable != null && !mDisposable.isDisposed()) {
                        mDisposable.dispose();
                    }
                    dialog.dismiss();
                }
                return response;
            }
        });
        dialog.show();
        // Up to 5 threads and 3 retries. The work runs on an IO thread and results come back on
        // the main thread, which is why the callbacks can update the dialog directly.
        RxDownload.getInstance()
                .maxThread(5)
                .maxRetryCount(3)
                .defaultSavePath(picZIP)
                .download(picURL, "pic.zip", null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownloadStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                        Log.e("onSubscribe", d.toString());
                    }

                    @Override
                    public void onNext(DownloadStatus value) {
                        // Sizes arrive as longs and are cast to int. For example, a total of
                        // 47185920 with 23592960 downloaded fills half the bar.
                        dialog.setMax((int) value.getTotalSize());
                        dialog.setProgress((int) value.getDownloadSize());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog closes with a network toast and no extraction
                        // starts.
                        Log.e("onError", e.toString());
                        dialog.dismiss();
                        ToastUtils.ToastStr(getActivity(), "网络异常");
                    }

                    @Override
                    public void onComplete() {
                        Log.e("onComplete", "onComplete");
                        // Extraction starts only after onComplete, so a cancelled or failed
                        // download never reaches the unzip step.
                        doZipExtractorWork();
                        dialog.dismiss();
                    }
                });


    }

    /**
     * 对zip包进行解压
     */
    public void doZipExtractorWork(){
        // Unpacks root/pic.zip into the storage root itself. The click handlers only test for
        // root/pic/, so that folder has to come from the archive's contents.
        ZipExtractorTask task = new ZipExtractorTask(Environment.getExternalStorageDirectory().toString()+"/pic.zip", Environment.getExternalStorageDirectory().toString(), getActivity(), true);
        task.execute();
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // mLayoutId is a BaseFragment field, and it is set here before the super call returns the
        // fragment's view.
        mLayoutId = R.layout.main_pratice;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Rereads every stored choice each time the page shows, so changes made to the preferences
        // elsewhere reach the label and the km and cx values the click handlers pass on.
        super.onResume();
        SharedPreferences pref = mContext.getSharedPreferences(getResources().getString(R.string.driving_message_sp),Context.MODE_APPEND);
        cx = pref.getString("driving_cx", "");
        km = pref.getInt("driving_subject", 0);
        province = pref.getString("province", "");
        city = pref.getString("city", "");
        school = pref.getString("driving_school", "");
        coach = pref.getString("driving_coach", "");
        coachPhone = pref.getString("driving_coachPhone", "");
        if (StringUtils.isEmptyOrNull(cx)) {
            mTvSelectSub.setText("请选择报考类型");
        } else {
            String str = "";
            // Only subjects 1 and 4 get a name. Any other km, such as the default 0, shows the
            // class followed by a lone space, e.g. "X ".
            if (km == 1) {
                str = "科目一";
            } else if (km == 4) {
                str = "科目四";
            }
            mTvSelectSub.setText(cx + " " + str);
        }

        // Starts the analytics page timer; onPause ends it under the same page name.
        MobclickAgent.onPageStart("练习");
        LogUtils.e("PracticeFragment","onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("练习");
        LogUtils.e("PracticeFragment","onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops an unfinished download so its observer no longer updates the dialog or calls
        // getActivity once the fragment is gone.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    protected void initValue() {
        // mTvTitle belongs to BaseFragment and must be bound before this runs.
        mTvTitle.setText(mContext.getResources().getString(R.string.pratice_title));


    }

    @Override
    protected void initView() {

        // mVRoot is BaseFragment's root view, inflated from main_pratice.
        mTvReloadPic = (TextView)mVRoot.findViewById(R.id.tv_reloadpic);
        mLayMoni = (LinearLayout)mVRoot.findViewById(R.id.pratice_lay_moni);
        mLayZhangjie = (LinearLayout)mVRoot.findViewById(R.id.pratice_lay_zhangjie);
        mLayShunxun = (LinearLayout)mVRoot.findViewById(R.id.pratice_lay_shunxun);
        mLaySuiji = (LinearLayout)mVRoot.findViewById(R.id.pratice_lay_suiji);
        mLaySaixuan = (LinearLayout)mVRoot.findViewById(R.id.pratice_lay_saixuan);
        mLayMywrong = (LinearLayout)mVRoot.findViewById(R.id.pratice_lay_mywrong);
        mLaySelectSub = (LinearLayout)mVRoot.findViewById(R.id.pratice_lay_select_subject);
        mTvSelectSub = (TextView)mVRoot.findViewById(R.id.pratice_tv_select_subject);
        mLayHistory = (LinearLayout)mVRoot.findViewById(R.id.pratice_lay_history);
        mLayWrong = (LinearLayout)mVRoot.findViewById(R.id.pratice_lay_wrong);
        mLayResult = (LinearLayout)mVRoot.findViewById(R.id.pratice_lay_moniresults);

    }

    @Override
    protected void initEvent() {
        // Every one of these eleven views routes to the single onClick switch below.
        mTvReloadPic.setOnClickListener(this);
        mLayMoni.setOnClickListener(this);
        mLayZhangjie.setOnClickListener(this);
        mLayShunxun.setOnClickListener(this);
        mLaySuiji.setOnClickListener(this);
        mLaySaixuan.setOnClickListener(this);
        mLayMywrong.setOnClickListener(this);
        mLaySelectSub.setOnClickListener(this);
        mLayHistory.setOnClickListener(this);
        mLayWrong.setOnClickListener(this);
        mLayResult.setOnClickListener(this);
    }
    /**
     * Removes root/pic.zip and then the whole pic folder, so a new download starts from nothing.
     * The zip is deleted even when the folder does not exist.
     */
    private void deleteDir() {
        File dir = new File(Environment.getExternalStorageDirectory().toString()+"/pic");
        File zip = new File(Environment.getExternalStorageDirectory().toString()+"/pic.zip");
        if(zip.exists())
            zip.delete();
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;

        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteFolder(file); // 递规的方式删除文件夹
        }
        // The folder itself goes last because File.delete fails on a directory that still has
        // entries.
        dir.delete();// 删除目录本身
    }
    // 递归删除子目录及其内容
    private void deleteFolder(File folder) {
        // listFiles gives null when the path cannot be listed; the check then skips the loop but
        // still attempts to delete the folder.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory())
                    deleteFolder(file);
                else
                    file.delete();
            }
        }
        folder.delete();
    }
    @Override
    public void onClick(View view) {
        // Panels that need question pictures pass the same gates in order: the picture folder
        // exists, storage permission is granted, and, except for the wrong-answer list, a licence
        // class is stored. The first gate that fails shows its prompt and breaks, so one tap never
        // both prompts and opens a screen.
        switch (view.getId()){
            case R.id.tv_reloadpic:

                if (builder == null) {
                    builder = new CustomDialog.Builder(getActivity());
                }
                builder.setTitle("重新下载图片");
                builder.setMessage("图片资源45M，建议在WIFI下下载");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Old pictures are deleted before the download prompt appears. If the user
                        // then declines that prompt, the pictures are gone, and the next tap on a
                        // practice panel asks again.
                        deleteDir();
                        downPic();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();

                break;
        case R.id.pratice_lay_moni:
            // 模拟

            File mFileMoni = new File(Environment.getExternalStorageDirectory().toString() + "/pic/");
            // A missing pic folder leads to the download prompt instead of the exam.
            if(!mFileMoni.exists()) {
                downPic();
                break;
            }
            // With storage permission denied, the toast is followed by this app's system details
            // page so the user can grant it there.
            if( ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED ) {
                ToastUtils.ToastStr(getActivity(), getActivity().getResources().getString(R.string.right_no_sd));
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:"+getActivity().getPackageName()));
                startActivity(intent);
                break;
            }
            // Only the mock exam and the results panel also require a logged-in user.
            if(Global.USER_LOGIN_STATUS) {

                SharedPreferences tools = mContext.getSharedPreferences(getResources().getString(R.string.driving_message_sp),Context.MODE_APPEND);
                // Reads driving_cx fresh instead of using the field, so the latest stored value
                // decides. This local cx shadows the field, while km and city still come from the
                // last onResume.
                String cx = tools.getString("driving_cx", "");
                if (StringUtils.isEmptyOrNull(cx)) {
                    Bundle bundleSub = new Bundle();
                    new startIntent(getActivity(), SubjectChangeActivity.class, bundleSub);
                    break;
                }

                Intent intentE = new Intent(getActivity(), ExamHintActivity.class);
                intentE.putExtra("km",km);
                intentE.putExtra("cx",cx);
                intentE.putExtra("city",city);
                startActivity(intentE);
            }else {
                Intent intentLogin = new Intent();
                intentLogin.setClass(getActivity(), LoginActivity.class);
                startActivity(intentLogin);
            }
            break;
        case R.id.pratice_lay_zhangjie:
            // 章节
            File mFileChapter = new File(Environment.getExternalStorageDirectory().toString() + "/pic/");
            // Same picture and permission gates as the mock exam, but no login check, and
            // PritiseActivity gets no extras.
            if(!mFileChapter.exists()) {
                downPic();
                break;
            }
            if( ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED ) {
                ToastUtils.ToastStr(getActivity(), getActivity().getResources().getString(R.string.right_no_sd));
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:"+getActivity().getPackageName()));
                startActivity(intent);
                break;
            }

                SharedPreferences toolsC = mContext.getSharedPreferences(getResources().getString(R.string.driving_message_sp),Context.MODE_APPEND);
                String cxS = toolsC.getString("driving_cx", "");
                if (StringUtils.isEmptyOrNull(cxS)) {
                    Bundle bundleSub = new Bundle();
                    new startIntent(getActivity(), SubjectChangeActivity.class, bundleSub);
                    break;
                }
                Intent intent1 = new Intent(getActivity(), PritiseActivity.class);
                startActivity(intent1);

            break;
        case R.id.pratice_lay_shunxun:
            // 顺序
            File mFileS = new File(Environment.getExternalStorageDirectory().toString() + "/pic/");
            if(!mFileS.exists()) {
                downPic();
                break;
            }
            if( ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED ) {
                ToastUtils.ToastStr(getActivity(), getActivity().getResources().getString(R.string.right_no_sd));
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:"+getActivity().getPackageName()));
                startActivity(intent);
                break;
            }

            SharedPreferences toolsS = mContext.getSharedPreferences(getResources().getString(R.string.driving_message_sp),Context.MODE_APPEND);
            String cxO = toolsS.getString("driving_cx", "");
            if (StringUtils.isEmptyOrNull(cxO)) {
                Bundle bundleSub = new Bundle();
                new startIntent(getActivity(), SubjectChangeActivity.class, bundleSub);
                break;
            }
            // Same activity as the random panel; the TYPE extra is "O" here and "R" there.
            Intent intentO = new Intent(getActivity(), MultipeOrJudgeActivity.class);
            intentO.putExtra("km", km);
            intentO.putExtra("cx", cxO);
            intentO.putExtra("TYPE", "O");
            startActivity(intentO);
            break;
        case R.id.pratice_lay_suiji:
            // 随机
            File mFileR = new File(Environment.getExternalStorageDirectory().toString() + "/pic/");
            if(!mFileR.exists()) {
                downPic();
                break;
            }
            if( ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED ) {
                ToastUtils.ToastStr(getActivity(), getActivity().getResources().getString(R.string.right_no_sd));
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:"+getActivity().getPackageName()));
                startActivity(intent);
                break;
            }

            SharedPreferences toolsR = mContext.getSharedPreferences(getResources().getString(R.string.driving_message_sp),Context.MODE_APPEND);
            String cxR = toolsR.getString("driving_cx", "");
            if (StringUtils.isEmptyOrNull(cxR)) {
                Bundle bundleSub = new Bundle();
                new startIntent(getActivity(), SubjectChangeActivity.class, bundleSub);
                break;
            }
            Intent intentR = new Intent(getActivity(), MultipeOrJudgeActivity.class);
            intentR.putExtra("km",km);
            intentR.putExtra("cx",cxR);
            intentR.putExtra("TYPE","R");
            startActivity(intentR);
            break;
        case R.id.pratice_lay_saixuan:
            // 筛选
            File mFileF = new File(Environment.getExternalStorageDirectory().toString() + "/pic/");
            if(!mFileF.exists()) {
                downPic();
                break;
            }
            if( ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED ) {
                ToastUtils.ToastStr(getActivity(), getActivity().getResources().getString(R.string.right_no_sd));
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:"+getActivity().getPackageName()));
                startActivity(intent);
                break;
            }

            SharedPreferences toolsF = mContext.getSharedPreferences(getResources().getString(R.string.driving_message_sp),Context.MODE_APPEND);
            String cxF = toolsF.getString("driving_cx", "");
            if (StringUtils.isEmptyOrNull(cxF)) {
                Bundle bundleSub = new Bundle();
                new startIntent(getActivity(), SubjectChangeActivity.class, bundleSub);
                break;
            }
            // Opens the filter screen without a bundle once all three gates pass.
            new startIntent(getActivity(),FilterPritiseActivity.class);
            break;
        case R.id.pratice_lay_mywrong:
            // 我的错题
            File mFileA= new File(Environment.getExternalStorageDirectory().toString() + "/pic/");
            if(!mFileA.exists()) {
                downPic();
                break;
            }
            if( ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED ) {
                ToastUtils.ToastStr(getActivity(), getActivity().getResources().getString(R.string.right_no_sd));
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:"+getActivity().getPackageName()));
                startActivity(intent);
                break;
            }

            // This panel skips the licence-class gate and passes the cx and km cached by onResume.
            Intent intentA = new Intent(getActivity(), MyErrorActivity.class);
            intentA.putExtra("km",km);
            intentA.putExtra("cx",cx);
            startActivity(intentA);
            break;
        case R.id.pratice_lay_select_subject:
            // 选择考试类型
            Bundle bundleSub = new Bundle();
            // Hands the cached class and subject to the chooser under the same keys used in
            // preferences.
            bundleSub.putString("driving_cx",cx);
            bundleSub.putInt("driving_subject",km);
            new startIntent(getActivity(),SubjectChangeActivity.class,bundleSub);
            break;
        case R.id.pratice_lay_history:
            // 历史成绩
            Intent intent3 = new Intent(getActivity(), HistoryScoreActivity.class);
            startActivity(intent3);

            break;
        case R.id.pratice_lay_wrong:
            // 错误率
            Intent intentErr = new Intent(getActivity(), ErrorRateActivity.class);
            // Passes the cached km and cx, which may be empty or 0 if nothing is stored.
            intentErr.putExtra("km",km);
            intentErr.putExtra("cx",cx);
            startActivity(intentErr);
            break;
        case R.id.pratice_lay_moniresults:
            // A user who is not logged in is sent to LoginActivity instead of the results screen.
            if(Global.USER_LOGIN_STATUS) {
                // 考试结果
                Intent intentResult = new Intent(getActivity(), ExamHintResultActivity.class);
                startActivity(intentResult);
            }else {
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
