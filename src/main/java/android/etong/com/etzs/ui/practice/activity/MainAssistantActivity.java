/*
 * Shows the practice home screen: a grid of eight tiles and a row of buttons, each opening another
 * screen. Each time the screen returns to the front, onResume reloads the licence type, subject
 * and school details from a shared preferences file into fields. onClick reads those fields when a
 * tile or button is tapped, either as Intent extras or in a Bundle handed to startIntent. The tile
 * grid is sized once in init from the measured size of the root layout.
 */
package android.etong.com.etzs.ui.practice.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.practice.utils.startIntent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 练题初始页面
 */

public class MainAssistantActivity extends Activity implements View.OnClickListener {
    private RelativeLayout rlMain;
    private LinearLayout llChapter, llOrder, llRandom, llFilter;
    private LinearLayout llExam, llErr, llHistorial, llErrRate;
    private Button btnAbout, btnRecommend, btnDriving, btnSubject, btnFeedback, btnUpData;
    private TextView tvTitle;
    /**
     * Filled by onResume and read only by onClick, so every tap sends the values that were last
     * saved to the preferences file.
     */
    private String cx, province, city, school, coach, coachPhone;
    private int km;

    /**
     * init must run after setContentView, because every findViewById inside it looks up views in
     * the layout inflated here.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_main_driving);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the front, not only at creation, so values saved to the same
        // preferences file by another screen are picked up before the next tap.
        SharedPreferences pref = getSharedPreferences(getResources().getString(R.string.driving_message_sp), Context.MODE_APPEND);
        // Missing keys give "" for the strings and 0 for the subject, and these defaults are
        // forwarded to the next screens as they are.
        cx = pref.getString("driving_cx", "");
        km = pref.getInt("driving_subject", 0);
        province = pref.getString("province", "");
        city = pref.getString("city", "");
        school = pref.getString("driving_school", "");
        coach = pref.getString("driving_coach", "");
        coachPhone = pref.getString("driving_coachPhone", "");
    }

    /**
     * Lays the eight tiles out as a grid of two columns and four rows inside rlMain, and registers
     * this activity as the click listener for every tile and button.
     */
    private void init() {
        rlMain = (RelativeLayout) findViewById(R.id.rlMain);
        // With UNSPECIFIED specs the layout is measured at its own desired size, not at the size
        // of the screen or the window.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        rlMain.measure(w, h);
        // Each tile gets half the measured width and a quarter of the measured height; for a
        // layout measured at 720 by 1200 each tile is 360 by 300.
        int width = rlMain.getMeasuredWidth(), height = rlMain.getMeasuredHeight() / 4;
        // Each tile needs its own params object because addRule changes the object it is called
        // on; sharing one object would give every tile every rule.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(width / 2, height));
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(width / 2, height));
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(width / 2, height));
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(width / 2, height));
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(width / 2, height));
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(width / 2, height));
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(width / 2, height));
        RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(width / 2, height));
        llChapter = (LinearLayout) findViewById(R.id.llChapter);
        // llChapter gets no rules, so it sits at the top left and anchors the whole grid.
        llChapter.setLayoutParams(params);
        llChapter.setOnClickListener(this);
        llOrder = (LinearLayout) findViewById(R.id.llOrder);
        // The right column is placed to the right of its row's left tile and aligned to that
        // tile's top, so both tiles of a row share one line.
        params1.addRule(RelativeLayout.RIGHT_OF, llChapter.getId());
        params1.addRule(RelativeLayout.ALIGN_TOP, llChapter.getId());
        llOrder.setLayoutParams(params1);
        llOrder.setOnClickListener(this);
        llRandom = (LinearLayout) findViewById(R.id.llRandom);
        // Each new row sits below the left tile of the row above and lines up with its left edge;
        // the rows are chained chapter, random, exam, historial.
        params2.addRule(RelativeLayout.BELOW, llChapter.getId());
        params2.addRule(RelativeLayout.ALIGN_LEFT, llChapter.getId());
        llRandom.setLayoutParams(params2);
        llRandom.setOnClickListener(this);
        llFilter = (LinearLayout) findViewById(R.id.llFilter);
        params3.addRule(RelativeLayout.RIGHT_OF, llRandom.getId());
        params3.addRule(RelativeLayout.ALIGN_TOP, llRandom.getId());
        llFilter.setLayoutParams(params3);
        llFilter.setOnClickListener(this);
        llExam = (LinearLayout) findViewById(R.id.llExam);
        params4.addRule(RelativeLayout.BELOW, llRandom.getId());
        params4.addRule(RelativeLayout.ALIGN_LEFT, llRandom.getId());
        llExam.setLayoutParams(params4);
        llExam.setOnClickListener(this);
        llErr = (LinearLayout) findViewById(R.id.llErr);
        params5.addRule(RelativeLayout.RIGHT_OF, llExam.getId());
        params5.addRule(RelativeLayout.ALIGN_TOP, llExam.getId());
        llErr.setLayoutParams(params5);
        llErr.setOnClickListener(this);
        llHistorial = (LinearLayout) findViewById(R.id.llHistorial);
        params6.addRule(RelativeLayout.BELOW, llExam.getId());
        params6.addRule(RelativeLayout.ALIGN_LEFT, llExam.getId());
        llHistorial.setLayoutParams(params6);
        llHistorial.setOnClickListener(this);
        llErrRate = (LinearLayout) findViewById(R.id.llErrRate);
        params7.addRule(RelativeLayout.RIGHT_OF, llHistorial.getId());
        params7.addRule(RelativeLayout.ALIGN_TOP, llHistorial.getId());
        llErrRate.setLayoutParams(params7);
        llErrRate.setOnClickListener(this);
        // The buttons keep their sizes from the layout; only the tiles are resized in code.
        btnDriving = (Button) findViewById(R.id.btnDriving);
        btnDriving.setOnClickListener(this);
        btnSubject = (Button) findViewById(R.id.btnSubject);
        btnSubject.setOnClickListener(this);
        btnFeedback = (Button) findViewById(R.id.btnFeedback);
        btnFeedback.setOnClickListener(this);
        btnRecommend = (Button) findViewById(R.id.btnRecommend);
        btnRecommend.setOnClickListener(this);
        btnUpData = (Button) findViewById(R.id.btnUpData);
        btnUpData.setOnClickListener(this);
        btnAbout = (Button) findViewById(R.id.btnAbout);
        btnAbout.setOnClickListener(this);
    }

    /**
     * Chooses the target screen by the id of the tapped view; ids not listed here do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llChapter:
                Intent intent1 = new Intent(MainAssistantActivity.this, PritiseActivity.class);
                startActivity(intent1);
                break;
            case R.id.llOrder:
                // TYPE "O" with no randomOrOrder extra makes MultipeOrJudgeActivity read
                // randomOrOrder as 0, which is the case in which it restores and saves the last
                // question position.
                Intent intentO = new Intent(MainAssistantActivity.this, MultipeOrJudgeActivity.class);
                intentO.putExtra("km", km);
                intentO.putExtra("cx", cx);
                intentO.putExtra("TYPE", "O");
                startActivity(intentO);
                break;
            case R.id.llRandom:
                // TYPE "R" fails the "P" or "O" check in MultipeOrJudgeActivity, so no position is
                // restored or saved for this mode.
                Intent intentR = new Intent(MainAssistantActivity.this, MultipeOrJudgeActivity.class);
                intentR.putExtra("km", km);
                intentR.putExtra("cx", cx);
                intentR.putExtra("TYPE", "R");
                startActivity(intentR);
                break;
            case R.id.llFilter:
                // The target class goes to startIntent with no extras; only btnDriving and
                // btnSubject hand it a Bundle as well.
                new startIntent(this, FilterPritiseActivity.class);
                break;
            case R.id.llExam:
                Intent intentE = new Intent(MainAssistantActivity.this, ExamHintActivity.class);
                intentE.putExtra("km", km);
                intentE.putExtra("cx", cx);
                // The exam screen is the only tile that also gets the city.
                intentE.putExtra("city", city);
                startActivity(intentE);
                break;
            case R.id.llErr:
                Intent intentErr = new Intent(MainAssistantActivity.this, MyErrorActivity.class);
                intentErr.putExtra("km", km);
                intentErr.putExtra("cx", cx);
                startActivity(intentErr);
                break;
            case R.id.llHistorial:
                Intent intent3 = new Intent(MainAssistantActivity.this, HistoryScoreActivity.class);
                startActivity(intent3);
                break;
            case R.id.llErrRate:
                Intent intentErrR = new Intent(MainAssistantActivity.this, ErrorRateActivity.class);
                intentErrR.putExtra("km", km);
                intentErrR.putExtra("cx", cx);
                startActivity(intentErrR);
                break;
            case R.id.btnDriving:
                // The Bundle keys match the preference keys read in onResume, so the next screen
                // gets the values under the same names they were saved with.
                Bundle bundleDriving = new Bundle();
                bundleDriving.putString("province", province);
                bundleDriving.putString("city", city);
                bundleDriving.putString("driving_school", school);
                bundleDriving.putString("driving_coach", coach);
                bundleDriving.putString("driving_coachPhone", coachPhone);
                new startIntent(this, DrivingMessageActivity.class, bundleDriving);
                break;
            case R.id.btnSubject:
                Bundle bundleSub = new Bundle();
                // Sends the current licence type and subject under their preference key names
                // rather than as "cx" and "km".
                bundleSub.putString("driving_cx", cx);
                bundleSub.putInt("driving_subject", km);
                new startIntent(this, SubjectChangeActivity.class, bundleSub);
                break;
            case R.id.btnFeedback:
                new startIntent(this, Feedback.class);
                break;
            case R.id.btnRecommend:
                new startIntent(this, Recomment.class);
                break;
            case R.id.btnUpData:
                new startIntent(this, UpData.class);
                break;
            case R.id.btnAbout:
                new startIntent(this, AboutActivity.class);
                break;
        }
    }
}
