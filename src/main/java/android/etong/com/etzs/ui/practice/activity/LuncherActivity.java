/*
 * Shows a full-screen splash image, then after 1.6 seconds chooses the next screen from saved
 * driving details. It opens firstPage when all five values are present, or DrivingMessageActivity
 * to collect them when any is missing. firstPage picks GuideActivity or MainAssistantActivity from
 * a DbPageFirst flag. If the image cannot be loaded, the splash is skipped and firstPage opens at
 * once without the driving-details check. onDestroy cancels the pending navigation and releases
 * the bitmap.
 */
package android.etong.com.etzs.ui.practice.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.practice.baseclass.ModelActivity;
import android.etong.com.etzs.ui.practice.db.DbPageFirst;
import android.etong.com.etzs.ui.practice.utils.ImageLoader;
import android.etong.com.etzs.ui.practice.utils.startIntent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * 启动界面实现类
 */
public class LuncherActivity extends ModelActivity {
    private ImageView ivLuncher;
    private Bitmap bitmap = null;
    private Handler handler;
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            SharedPreferences pref = getSharedPreferences(getResources().getString(R.string.driving_message_sp), Context.MODE_APPEND);
            String cx = pref.getString("driving_cx", null);
            int km = pref.getInt("driving_subject", 0);
            String school = pref.getString("driving_school", null);
            String coach = pref.getString("driving_coach", null);
            String coachPhone = pref.getString("driving_coachPhone", null);
            // The four strings must each be non-null and non-empty and the subject non-zero; if
            // any one fails, the user is sent to DrivingMessageActivity.
            if ((cx != null && !cx.equals("")) && km != 0 && (school != null && !school.equals(""))
                    && (coach != null && !coach.equals("")) && (coachPhone != null && !coachPhone.equals(""))) {
                new startIntent(LuncherActivity.this, firstPage());
                // Finishing after starting the next screen means pressing back from it does not
                // return to the splash.
                LuncherActivity.this.finish();
            } else {
                new startIntent(LuncherActivity.this, DrivingMessageActivity.class);
                LuncherActivity.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.setContentView(R.layout.luncher_layout);
        hideTitle(false);
        findView();
        initView();
    }

    private void findView() {
        ivLuncher = (ImageView) findViewById(R.id.ivLuncher);
    }

    private void initView() {
        bitmap = ImageLoader.readBitMap(this, R.drawable.launcher);
        if (bitmap == null) {
            new startIntent(this, firstPage());
        } else {
            ivLuncher.setImageBitmap(bitmap);
            // 设置handler与时间
            handler = new Handler();
            // The runnable is kept in a field so that onDestroy can remove it if the activity ends
            // before the 1600 ms delay runs out.
            handler.postDelayed(runnable, 1600);
        }
    }

    /** The guide (GuideActivity) on the first start ("isFirst"), which then opens the main screen. */
    private Class<?> firstPage() {
        return new DbPageFirst(this).getPagePrompt("isFirst") ? GuideActivity.class : MainAssistantActivity.class;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 图片加载失败时未创建handler
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (bitmap != null) {
            // recycle frees the pixel memory at once; this is done here because the ImageView will
            // not draw the bitmap again after destruction.
            bitmap.recycle();
            bitmap = null;
        }
    }

}
