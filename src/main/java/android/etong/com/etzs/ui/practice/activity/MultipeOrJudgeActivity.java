/*
 * Runs a practice session for one set of questions, shown by a FragmentParent placed in the
 * fragment container. onCreate sizes the header, the bottom bar and a row of five bottom buttons
 * through init, then findView reads the Intent extras, builds the fragment and registers a
 * receiver for "SET_TITLE" broadcasts that update the question number and the question-type title.
 * Taps on the bottom buttons are passed to the fragment through OnSubjectClickListener. For types
 * "P" and "O" with randomOrOrder 0, the current position is stored in shared preferences under a
 * key built from km, id and cx, and onResume jumps back to it.
 */
package android.etong.com.etzs.ui.practice.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.SharePreferencesUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.practice.adapter.SubjectPageAdapter;
import android.etong.com.etzs.ui.practice.db.DbConfig;
import android.etong.com.etzs.ui.practice.entity.QuestionsEntity;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

public class MultipeOrJudgeActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Action string of the broadcast that updates the title; it is registered in findView and
     * unregistered in onDestroy.
     */
    private final String BROADCAST = "SET_TITLE";// 广播
    /**
     * Request code for TopicsActivity, checked in onActivityResult.
     */
    private final int CHANGE_RESULT = 1;// Activity跳转
    private LinearLayout llUp, llErr, llChange, llHint, llDown;
    private TextView tvNum;
    private RelativeLayout rlTitle, rlBottom;
    private TextView tvTitle;
    private Button btnBack;
    private int km, id;
    private String cx;
    /**
     * Only the value 0 allows the question position to be saved and restored.
     */
    private int randomOrOrder;// 顺序或者是随机练习标志
    private int width;

    /**
     * Height left for the question list once the status bar, header and bottom bar are taken off;
     * it is passed to FragmentParent.
     */
    private int listHeight;

    private FragmentParent fragmentParent;
    private SubjectPageAdapter subAdapter;
    private OnSubjectClickListener onSubjectClickListener;
    private Point displayMetric;

    private String type;// 练习类型
    private String times;// 测验次数

    /**
     * Kept here apart from the fragment's own position; it goes up and down with the bottom
     * buttons and is set again from restored or chosen positions.
     */
    private int mCurSubjectOrder;//当前题目在题库中的顺序

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multipleorjudge_layout);
        // The order matters: init computes listHeight, and findView passes it to
        // FragmentParent.getNew, so the two calls can't be swapped.
        init();
        findView();
    }

    // 恢复上次保存的题目顺序
    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set in findView during onCreate, so it is normally present by the first
        // onResume.
        if (onSubjectClickListener != null) {
            LogUtils.e("MultipeOrJudgeActivity", "****** onSubjectClickListener != null *******");
            if (!StringUtils.isEmptyOrNull(type)
                    && (type.equals("P") || type.equals("O"))
                    && randomOrOrder == 0) {
                // The key is a plain concatenation; km 1, id 0 and cx "C1" give "10C1", the same
                // key that saveCurOrder writes.
                String key = "" + km + id + cx;
                int order = SharePreferencesUtils.getSPint(getApplicationContext(), Global.SPNAME_SUBJECT_ORDER, key);
                LogUtils.e("MultipeOrJudgeActivity", "****** 题目顺序: " + order);
                mCurSubjectOrder = order;
                // Moves the fragment to the restored position each time the activity comes back to
                // the front, not only on the first start.
                onSubjectClickListener.onClickChange(order);
            }
        }
    }

    private void init() {
        int actHeight = 0;
        // 状态栏高度
        int statusBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
        rlTitle = (RelativeLayout) findViewById(R.id.includeHead);
        tvTitle = (TextView) rlTitle.findViewById(R.id.txtHeadline);
        btnBack = (Button) rlTitle.findViewById(R.id.btnModelBack);
        btnBack.setOnClickListener(this);

        rlBottom = (RelativeLayout) findViewById(R.id.rlMultipleOrJudgeBottom);
        actHeight += statusBarHeight;
        // Uses the heights set in the layout params of the header and the bottom bar, not their
        // measured heights.
        actHeight += rlTitle.getLayoutParams().height;
        actHeight += rlBottom.getLayoutParams().height;
        if (displayMetric == null) {
            // The display size is read through DbConfig only while displayMetric is still null.
            DbConfig dbConfig = new DbConfig(this);
            displayMetric = dbConfig.getDisplayMetric();
        }
        // For example, a display 1920 high with a 50 status bar, 100 header and 120 bottom bar
        // leaves 1650 for the list.
        listHeight = displayMetric.y - actHeight;
        // Five bottom buttons share the width equally; a width of 1080 gives 216 each.
        width = displayMetric.x / 5;
        // The LinearLayout params only carry the width and MATCH_PARENT height into new
        // RelativeLayout params, which can then take RIGHT_OF rules.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        llUp = (LinearLayout) findViewById(R.id.llUp);
        llUp.setLayoutParams(param);
        llUp.setOnClickListener(this);
        llErr = (LinearLayout) findViewById(R.id.llErr);
        // Each button is placed right of the one before it, making the row up, err, change, hint,
        // down.
        param1.addRule(RelativeLayout.RIGHT_OF, llUp.getId());
        llErr.setLayoutParams(param1);
        llErr.setOnClickListener(this);
        llChange = (LinearLayout) findViewById(R.id.llSubjectChange);
        param2.addRule(RelativeLayout.RIGHT_OF, llErr.getId());
        llChange.setLayoutParams(param2);
        // The question counter text view sits in the change button and is updated by the receiver.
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

    /**
     * 读取传入的数据并加载题目Fragment
     */
    private void findView() {
        // With no extras every field keeps its default (null type, zero numbers), and the fragment
        // is still built from those defaults.
        if (getIntent().getExtras() != null) {
            km = getIntent().getExtras().getInt("km");
            id = getIntent().getExtras().getInt("id");
            cx = getIntent().getExtras().getString("cx");
            randomOrOrder = getIntent().getExtras().getInt("randomOrOrder");
            type = getIntent().getExtras().getString("TYPE");
            times = getIntent().getExtras().getString("times");
            // Read as a Parcelable list; if absent, null goes on to FragmentParent.
            questionsEntities = getIntent().getExtras().getParcelableArrayList("questionsEntities");
            // MNO is read only for the log line below.
            int order = getIntent().getExtras().getInt("MNO");
            LogUtils.e("MultipeOrJudgeActivity", "****** 题库顺序: " + order
                    + " id: " + id
                    + " r: " + randomOrOrder
                    + " type: " + type
            );
        }
        // The fragment takes the listener role as well, so button taps reach the same object that
        // shows the questions.
        fragmentParent = FragmentParent.getNew(type, listHeight, km, cx, id, randomOrOrder, times, questionsEntities);
        addFragmentToStack(fragmentParent);
        setOnSubjectClickListener(fragmentParent);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, new IntentFilter(BROADCAST));
    }

    /**
     * Uses replace, so the container holds one question fragment; the transaction is not added to
     * the back stack, so Back doesn't remove it.
     */
    private void addFragmentToStack(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container_judge, fragment);
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llUp:
                if (onSubjectClickListener != null) {
                    onSubjectClickListener.onClickUp();
                }
                // Moving up never takes the counter below 0. The position itself is saved by
                // FragmentParent.onPageSelected, from the page really shown.
                if (mCurSubjectOrder > 0) {
                    mCurSubjectOrder--;
                }
                break;
            case R.id.llDown:
                if (onSubjectClickListener != null) {
                    onSubjectClickListener.onClickDown();
                }
                // The counter has no upper bound in this method.
                mCurSubjectOrder++;
                break;
            case R.id.llErr:
                if (onSubjectClickListener != null) {
                    onSubjectClickListener.onClickErr();
                }
                break;
            case R.id.llSubjectChange:
                // The adapter comes from the fragment at tap time; if it is null the tap does
                // nothing.
                subAdapter = fragmentParent.getSubAdapter();
                if (subAdapter != null) {
                    // Collects the keys of the adapter's yida map, turning them into a list that
                    // can go into an Intent.
                    List<Integer> numList = new ArrayList<Integer>();
                    Iterator<Map.Entry<Integer, String>> it =
                            subAdapter.getYidaList().entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<Integer, String> e = it.next();
                        numList.add(e.getKey());
                    }
                    Intent intent = new Intent(this,
                            TopicsActivity.class);
                    intent.putIntegerArrayListExtra("yidaTopics", (ArrayList<Integer>) numList);
                    // The total number of questions lets TopicsActivity show every question, not
                    // only those in the list.
                    intent.putExtra("countTopics", subAdapter.getQueEntities().size());
                    // The chosen position comes back in onActivityResult under CHANGE_RESULT.
                    startActivityForResult(intent, CHANGE_RESULT);
                }
                break;
            case R.id.llHint:
                if (onSubjectClickListener != null) {
                    onSubjectClickListener.onClickHint();
                }
                break;
            case R.id.btnModelBack:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == CHANGE_RESULT) {
            // This local id hides the field id; the field, not the chosen position, is still used
            // in the key that saveCurOrder builds.
            int id = data.getIntExtra("ID", 0);
            if (onSubjectClickListener != null) {
                onSubjectClickListener.onClickChange(id);
                // 当前题目位置
                mCurSubjectOrder = id;
                if (!StringUtils.isEmptyOrNull(type)
                        && (type.equals("P") || type.equals("O"))
                        && randomOrOrder == 0) {
                    // Saves the chosen position at once, so the next onResume jumps back to it.
                    saveCurOrder(mCurSubjectOrder);
                }
            }
        }
    }

    /**
     * Checks the same type and randomOrOrder condition as its caller, so it writes nothing for
     * other modes.
     */
    private void saveCurOrder(int order) {
        if (!StringUtils.isEmptyOrNull(type)
                && (type.equals("P") || type.equals("O"))
                && randomOrOrder == 0) {
            SharePreferencesUtils.save(getApplicationContext(), ("" + km + id + cx), order, Global.SPNAME_SUBJECT_ORDER);
        }
    }

    private List<QuestionsEntity> questionsEntities;

    // 更新题号和题型标题的广播
    BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            int page = intent.getExtras().getInt("page");
            int count = intent.getExtras().getInt("count");
            String t = intent.getExtras().getString("type");
            // Shows position over total; page 3 of 100 reads "3/100".
            tvNum.setText(page + "/" + count);
            String str = null;
            // Type codes "0", "1" and "2" choose the title text; any other code leaves the current
            // title as it was.
            if (t.equals("0")) {
                str = "复选题";
            } else if (t.equals("1")) {
                str = "单选题";
            } else if (t.equals("2")) {
                str = "判断题";
            }
            if (str != null) {
                tvTitle.setText(str);
            }
        }
    };

    public OnSubjectClickListener getOnSubjectClickListener() {
        return onSubjectClickListener;
    }

    public void setOnSubjectClickListener(
            OnSubjectClickListener onSubjectClickListener) {
        this.onSubjectClickListener = onSubjectClickListener;
    }

    /**
     * 销毁广播
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in findView.
        unregisterReceiver(receiver);
    }

    /**
     * Implemented by FragmentParent, which receives the bottom-bar taps and the positions restored
     * or chosen in this activity.
     */
    public interface OnSubjectClickListener {
        public void onClickUp();

        public void onClickDown();

        public void onClickErr();

        /**
         * Takes the position to move to, whether restored from preferences or returned by
         * TopicsActivity.
         */
        public void onClickChange(int id);

        public void onClickHint();
    }

}
