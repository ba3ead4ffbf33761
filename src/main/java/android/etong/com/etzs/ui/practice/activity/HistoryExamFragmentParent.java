/*
 * Hosts the history-exam review screen. It sizes a five-button bottom bar and a question area from
 * the screen size, then places a HistoryExamViewPage fragment for the chosen exam and makes that
 * fragment its click listener. Button taps go out through OnHistoryExamListener, except the
 * topic-change button, which opens TopicsActivity and passes on the picked index once a result
 * comes back. The fragment reports its current page, total count and question type by broadcast,
 * and the receiver here writes them into the counter and the title. init must run before findView,
 * because the fragment is built with the page height that init computes.
 */
package android.etong.com.etzs.ui.practice.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.practice.adapter.HistoryExamAdapter;
import android.etong.com.etzs.ui.practice.db.DbConfig;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 历史考试界面
 */
public class HistoryExamFragmentParent extends FragmentActivity implements View.OnClickListener {

    private RelativeLayout rlBottom;

    private RelativeLayout rlTitle;

    private TextView tvTitle;

    private TextView tvNum;

    private Button btnBack;

    /**
     * Screen size in pixels, read from DbConfig in init when not yet set; its x and y feed the
     * button width and the page height.
     */
    private Point displayMetric;

    /**
     * Height left for the question pager after the status bar, title bar and bottom bar are taken
     * off the screen height; it is passed to the fragment when the fragment is created.
     */
    private int pageHeight;
    /**
     * Width of each of the five bottom buttons, one fifth of the screen width.
     */
    private int width;

    private LinearLayout llUp;
    private LinearLayout llErr;
    private LinearLayout llChange;
    private LinearLayout llHint;
    private LinearLayout llDown;

    private HistoryExamViewPage examPage;

    private OnHistoryExamListener onHistoryExamListener;

    private String times;

    private HistoryExamAdapter historyAdapter;

    /**
     * Action carried by the fragment's broadcasts; it must match the action set in
     * HistoryExamViewPage.sendBroad or the counter and title never update.
     */
    private final String BROADCAST_HISTORY = "history_exam";

    /**
     * Request code for TopicsActivity, checked again in onActivityResult.
     */
    private final int CHANGE_RESULT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multipleorjudge_layout);
        init();
        findView();
    }

    private void init() {
        int actHeight = 0;
        // The status bar height is a fixed 25dp converted to pixels, not a measured value; at a
        // density of 3 that is 75px.
        int statusBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
        rlTitle = (RelativeLayout) findViewById(R.id.includeHead);
        tvTitle = (TextView) rlTitle.findViewById(R.id.txtHeadline);
        btnBack = (Button) rlTitle.findViewById(R.id.btnModelBack);
        btnBack.setOnClickListener(this);
        rlBottom = (RelativeLayout) findViewById(R.id.rlMultipleOrJudgeBottom);
        actHeight += statusBarHeight;
        // This sum relies on the title and bottom bars having fixed heights in the layout, because
        // the wrap and match constants are negative numbers.
        actHeight += rlTitle.getLayoutParams().height;
        actHeight += rlBottom.getLayoutParams().height;
        if (displayMetric == null) {
            DbConfig dbConfig = new DbConfig(HistoryExamFragmentParent.this);
            displayMetric = dbConfig.getDisplayMetric();
        }
        // Example: on a 1080x1920 screen with a 75px status bar and 150px title and bottom bars,
        // pageHeight is 1920 - 375 = 1545 and each button is 1080 / 5 = 216px wide.
        pageHeight = displayMetric.y - actHeight;
        width = displayMetric.x / 5;
        // Each button gets its own params object because each one takes a different RIGHT_OF rule;
        // a shared object would carry the same rule for all five.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.FILL_PARENT));
        RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.FILL_PARENT));
        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.FILL_PARENT));
        RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.FILL_PARENT));
        RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.FILL_PARENT));
        llUp = (LinearLayout) findViewById(R.id.llUp);
        llUp.setLayoutParams(param);
        llUp.setOnClickListener(this);
        llErr = (LinearLayout) findViewById(R.id.llErr);
        // Chaining RIGHT_OF to the previous button lays the five out left to right as up, error,
        // change, hint, down; llUp has no rule, so it sits at the left edge.
        param1.addRule(RelativeLayout.RIGHT_OF, llUp.getId());
        llErr.setLayoutParams(param1);
        llErr.setOnClickListener(this);
        llChange = (LinearLayout) findViewById(R.id.llSubjectChange);
        param2.addRule(RelativeLayout.RIGHT_OF, llErr.getId());
        llChange.setLayoutParams(param2);
        // tvNum shows the "page/count" counter that the receiver sets.
        tvNum = (TextView) findViewById(R.id.imgChange);
        llChange.setOnClickListener(this);
        llHint = (LinearLayout) findViewById(R.id.llHint);
        param3.addRule(RelativeLayout.RIGHT_OF, llChange.getId());
        llHint.setLayoutParams(param3);
        llHint.setOnClickListener(this);
        llDown = (LinearLayout) findViewById(R.id.llDown);
        param4.addRule(RelativeLayout.RIGHT_OF, llHint.getId());
        llDown.setLayoutParams(param4);
        llDown.setOnClickListener(this);
    }

    private void findView() {
        if (getIntent().getExtras() != null) {
            // times selects which past exam the fragment loads; if the intent has no extras it
            // stays null and is passed on as null.
            times = getIntent().getExtras().getString("times");
        }
        examPage = HistoryExamViewPage.getNew(pageHeight, times);
        // replace leaves this single fragment in the container.
        addFragmentToStack(examPage);
        // The fragment itself is the listener, so taps on the bottom bar drive its pager directly.
        HistoryExamFragmentParent.this.setOnHistoryExamListener(examPage);
        // Registered here and unregistered in onDestroy; the two must stay paired, since
        // unregistering a receiver that was never registered throws.
        registerReceiver(receiver, new IntentFilter(BROADCAST_HISTORY));
    }

    /**
     * 添加fragment
     */
    private void addFragmentToStack(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container_judge, fragment);
        // commit runs asynchronously, so the fragment's view and adapter may not exist yet right
        // after this call.
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnModelBack:
                HistoryExamFragmentParent.this.finish();
                break;
            case R.id.llUp:
                if (onHistoryExamListener != null) {
                    onHistoryExamListener.onClickUp();
                }
                break;
            case R.id.llErr:
                if (onHistoryExamListener != null) {
                    onHistoryExamListener.onClickErr();
                }
                break;
            case R.id.llSubjectChange:
                List<Integer> numList;
                // The adapter is read from the fragment on each tap; it is null until the
                // fragment's view has been created, and then the tap does nothing.
                historyAdapter = examPage.getHis();
                if (historyAdapter != null) {
                    numList = new ArrayList<Integer>();
                    // Only the keys of getYidaList are sent, as a list of question indices; the
                    // values are ignored, and the key order follows the map's iteration order.
                    Iterator<Map.Entry<Integer, String>> it = historyAdapter.getYidaList().entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<Integer, String> e = it.next();
                        numList.add(e.getKey());
                    }
                    Intent intent = new Intent(this, TopicsActivity.class);
                    intent.putIntegerArrayListExtra("yidaTopics", (ArrayList<Integer>) numList);
                    // countTopics carries the total number of questions in this exam alongside the
                    // listed keys.
                    intent.putExtra("countTopics", historyAdapter.getQueEntities().size());
                    startActivityForResult(intent, CHANGE_RESULT);
                }
                break;
            case R.id.llHint:
                if (onHistoryExamListener != null) {
                    onHistoryExamListener.onClickHint();
                }
                break;
            case R.id.llDown:
                if (onHistoryExamListener != null) {
                    onHistoryExamListener.onClickDown();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code for CHANGE_RESULT is ignored, so backing out of TopicsActivity
        // leaves the current question unchanged.
        if (resultCode == RESULT_OK && requestCode == CHANGE_RESULT) {
            // "ID" is the index to jump to; if it is absent it falls back to 0, the first
            // question.
            int id = data.getIntExtra("ID", 0);
            if (onHistoryExamListener != null) {
                onHistoryExamListener.onClickChange(id);
            }
        }
    }

    public OnHistoryExamListener getOnHistoryExamListener() {
        return onHistoryExamListener;
    }

    public void setOnHistoryExamListener(OnHistoryExamListener onHistoryExamListener) {
        this.onHistoryExamListener = onHistoryExamListener;
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Example: page 3, count 20 and type "1" show "3/20" with the single-choice title. Any
            // other type, including the empty string sent for an exam with no questions, leaves
            // the title as it was.
            int page = intent.getExtras().getInt("page");
            int count = intent.getExtras().getInt("count");
            String type = intent.getExtras().getString("type");
            tvNum.setText("" + page + "/" + count);
            String title = null;
            if (type.equals("0")) {
                title = "复选题";
            } else if (type.equals("1")) {
                title = "单选题";
            } else if (type.equals("2")) {
                title = "判断题";
            }
            if (title != null) {
                tvTitle.setText(title);
            }
        }
    };

    /**
     * 点击事件监听接口
     */
    public interface OnHistoryExamListener {

        /**
         * 上一题
         */
        void onClickUp();

        /**
         * 下一题
         */
        void onClickDown();

        /**
         * 错题
         */
        void onClickErr();

        /**
         * 提示
         */
        void onClickHint();

        /**
         * 题目更改
         */
        void onClickChange(int id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
