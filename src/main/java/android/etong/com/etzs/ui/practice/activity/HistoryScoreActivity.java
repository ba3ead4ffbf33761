/*
 * Lists past exam scores from DbHistory. Each row can open that exam for review or open its wrong
 * questions, keyed by the row's times value. The activity is the click listener both for its own
 * clear button and for the row buttons inside HistoryScoreAdapter; it tells them apart by view id
 * and reads the row position from the view tag. Clearing asks for confirmation, then empties the
 * history and switches the screen to the no-content image.
 */
package android.etong.com.etzs.ui.practice.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.practice.adapter.HistoryScoreAdapter;
import android.etong.com.etzs.ui.practice.baseclass.ModelActivity;
import android.etong.com.etzs.ui.practice.db.DbHistory;
import android.etong.com.etzs.ui.practice.entity.QuestionsEntity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.List;

/**
 * 历史成绩
 */
public class HistoryScoreActivity extends ModelActivity implements View.OnClickListener {

    private ListView listView;

    private Button btnClear;
    private ImageView imgNoContent;

    private HistoryScoreAdapter hsHistoryScoreAdapter;

    private DbHistory dbHistory;

    /**
     * Rows behind the adapter; tag positions from the row buttons index into it, and it is set to
     * null after clearing.
     */
    private List<QuestionsEntity> hisList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_score_layout);
        setTitle(getResources().getString(R.string.history_score_title));
        init();
    }

    private void init() {
        dbHistory = new DbHistory(this);
        hisList = dbHistory.getHistory();
        imgNoContent = (ImageView) findViewById(R.id.imgScoreNoContent);
        listView = (ListView) findViewById(R.id.lvHistoryScore);
        hsHistoryScoreAdapter = new HistoryScoreAdapter(this, hisList);
        // Passing this activity lets row buttons in the adapter report back to onClick here, with
        // their position held in the view tag.
        hsHistoryScoreAdapter.setOnClickListener(this);
        listView.setAdapter(hsHistoryScoreAdapter);
        btnClear = getButton(R.drawable.history_scoreclear_btn);
        btnClear.setOnClickListener(this);
        // With no history the list is hidden and the empty-state image is shown; the visibility
        // checks only skip calls that would change nothing.
        if (hisList == null || hisList.size() <= 0) {
            if (listView.getVisibility() == View.VISIBLE) {
                listView.setVisibility(View.GONE);
            }
            if (imgNoContent.getVisibility() == View.GONE) {
                imgNoContent.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgHistoryExamLook:
                // The tag must be an Integer row position; it picks the row whose times value
                // identifies the exam.
                int pos = (Integer) v.getTag();
                QuestionsEntity quEntity = hisList.get(pos);
                String times = quEntity.getTimes();
                Intent intent = new Intent(this, HistoryExamFragmentParent.class);
                intent.putExtra("times", times);
                intent.putExtra("TYPE", "H");
                startActivity(intent);
                break;
            case R.id.imgHistoryExamErr:
                int posErr = (Integer) v.getTag();
                QuestionsEntity quEntityErr = hisList.get(posErr);
                String timesErr = quEntityErr.getTimes();
                Intent intentErr = new Intent(this, MyErrorActivity.class);
                // MyErrorActivity receives times as an int, so the stored value must be numeric
                // text or parseInt throws.
                intentErr.putExtra("times", Integer.parseInt(timesErr));
                startActivity(intentErr);
                break;
            case R.id.btnInfo:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("温馨提示").setMessage("您确定要清空历史成绩吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The database is cleared before the adapter gets a null list, and the
                        // views then switch to the same empty state that init uses.
                        dbHistory.clear();
                        hisList = null;
                        hsHistoryScoreAdapter.updata(hisList);
                        if (listView.getVisibility() == View.VISIBLE) {
                            listView.setVisibility(View.GONE);
                        }
                        if (imgNoContent.getVisibility() == View.GONE) {
                            imgNoContent.setVisibility(View.VISIBLE);
                        }
                    }
                }).setNegativeButton("取消", null).create().show();
                break;
        }
    }
}
