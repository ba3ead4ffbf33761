/*
 * Shows one practice question in a fragment: its numbered text, an optional GIF or still picture,
 * up to four option rows A to D, and, once graded, a panel with right or wrong, the correct
 * answer, running accuracy, the analysis and a list of comments loaded from the network. setVault
 * first draws the question and its saved choice, and decides which rows are clickable and whether
 * the submit button and panel show. Each click goes through onClickListener to setClick, which
 * edits the question's ChangeAnswer string; single-choice and judge questions are graded at once,
 * while multiple choice waits for the button, which calls submit. submit compares the choice with
 * ANSWER, writes wrong-answer counts to the databases, and adjusts the static counters and
 * answered-page map in SubjectPageAdapter, which all pages share. When type is "e", the panel and
 * comment list stay hidden and single and judge answers are only marked right or wrong on the
 * entity.
 */
package android.etong.com.etzs.ui.practice.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.NetDetectorUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.TGson;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.ui.activity.RebackActivity;
import android.etong.com.etzs.ui.adapter.ErrLstAdapter;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.ErrProblem;
import android.etong.com.etzs.ui.model.ErrProblems;
import android.etong.com.etzs.ui.practice.adapter.SubjectPageAdapter;
import android.etong.com.etzs.ui.practice.db.DbConfig;
import android.etong.com.etzs.ui.practice.db.DbHistory;
import android.etong.com.etzs.ui.practice.db.DbQuestions;
import android.etong.com.etzs.ui.practice.entity.QuestionsEntity;
import android.etong.com.etzs.ui.practice.utils.PicGetUtil;
import android.etong.com.etzs.ui.practice.utils.TextViewUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

@SuppressLint("ValidFragment")
public class SubjectFragment extends Fragment {

    /**
     * Question type codes, compared with QuestionsEntity.getTX(); the judge type uses only the
     * first two option rows.
     */
    private final String TYPE_JUDGE = "2";

    private final String TYPE_MULTIPE = "0";

    private final String TYPE_RADIO = "1";

    //多选题
    private TextView tvTitle;

    /**
     * Each of the four option rows pairs a clickable RelativeLayout with an ImageView showing the
     * selected or unselected drawable and a TextView holding the letter-prefixed text;
     * onClickListener maps the row ids to setClick(1) through setClick(4).
     */
    private RelativeLayout rlCheckOne;

    private ImageView imgCheckOne;

    private TextView tvCheckOne;

    private RelativeLayout rlCheckTwo;

    private ImageView imgCheckTwo;

    private TextView tvCheckTwo;

    private RelativeLayout rlCheckThree;

    private ImageView imgCheckThree;

    private TextView tvCheckThree;

    private RelativeLayout rlCheckFour;

    private ImageView imgCheckFour;

    private TextView tvCheckFour;

    /**
     * Submit button; it is meant only for multiple choice, because single and judge answers are
     * graded when the row is clicked.
     */
    private Button btn;

    private ImageView imageView;

    private LinearLayout ll;

    /**
     * Outer scroll view, scrolled back to the top in submit so the analysis panel is seen; llSl is
     * its inner content, passed to scrollToBottom.
     */
    private ScrollView sl;

    private LinearLayout llSl;

    //判断当前TYPE
    public String currentType;

    //当前页
    private int curentPage;

    //当前实体
    private QuestionsEntity currentqEntity;

    /**
     * Mode string; "e" hides the submit button, analysis and comment list and keeps single and
     * judge answers from going through submit. It must be non-null, since getView and setVault
     * call equals on it.
     */
    private String type;

    private LinearLayout llWebview;
    private GifView gifView;

    //数据库操作
    private DbQuestions dbQuestions;

    /**
     * Only written in submit when random is non-null, with the same incremented wrong count as
     * dbQuestions.
     */
    private DbHistory dbHistory;

    //历史ID
    private String random;

    /**
     * Its getSqlPic value decides in setVault whether the GIF is loaded from PicGetUtil.
     */
    private DbConfig dbConfig;

    private RelativeLayout rlAnalysis;//解析控件根目录

    private Button mBtnAnalysis;//点击进入解析页面

    private TextView tvErrorCount;//错误次数

    private ImageView imgErrOrSuer;//判断回答错误或者正确的图标

    private TextView tTopicSureOrErr;//回答正确或者错误

    private TextView tvTvTopicSureTitle;//正确答案

    private TextView tvTvTopicSureCount;//统计

    private TextView tvTvTopicAnalysisContentBg;//内容

    /**
     * Kept in a field so onDestroy can recycle the still picture it decoded.
     */
    private Bitmap bitmap;

    private ListView mErrLst;

    /**
     * The question's TIEBA value; it keys the comment cache in Global.mMemery, is sent to the
     * comment request, and is the belong field of the analysis intent.
     */
    private String mTibleID;

    private ErrProblems mErrProblem;

    /**
     * Page number and size of the comment request, sent as strings; nothing here changes them, so
     * only the first ten comments are fetched.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    /**
     * For the system, which re-creates the fragment with this constructor; onCreate then takes the
     * question back from the state that onSaveInstanceState kept.
     */
    public SubjectFragment() {
    }

    /**
     * Stores the given references only in fields, not in fragment arguments, so after the system
     * re-creates the fragment the values come back only through onSaveInstanceState and onCreate.
     */
    public SubjectFragment(String type, QuestionsEntity currentqEntity, DbQuestions dbQuestions, String random, DbHistory dbHistory, DbConfig dbConfig) {
        this.type = type;
        this.currentqEntity = currentqEntity;
        this.dbQuestions = dbQuestions;
        this.dbHistory = dbHistory;
        this.random = random;
        this.dbConfig = dbConfig;
    }

    /**
     * Getter and setter for curentPage; the value should be set before onCreateView, because
     * setVault reads it for the title.
     */
    public int getCurentPage() {
        return curentPage;
    }

    public void setCurentPage(int curentPage) {
        this.curentPage = curentPage;
    }

    /**
     * Passes the arguments straight to the private-state constructor; a fragment built here still
     * relies on onSaveInstanceState to survive re-creation.
     */
    @SuppressLint("ValidFragment")
    public static final SubjectFragment newInstance(String type, QuestionsEntity currentqEntity, DbQuestions dbQuestions,
                                                    String random, DbHistory dbHistory, DbConfig dbConfig) {
        return new SubjectFragment(type, currentqEntity, dbQuestions, random, dbHistory, dbConfig);
    }

    /**
     * The receiver registered here is unregistered in onDestroy, so the two calls are paired
     * across the lifecycle.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The restore runs only when the fields are empty, which is the case after the system used
        // the no-argument constructor. The database helpers are not saved, so fresh instances are
        // built from the host activity.
        if (savedInstanceState != null && currentqEntity == null) {
            type = savedInstanceState.getString("type");
            currentqEntity = savedInstanceState.getParcelable("currentqEntity");
            random = savedInstanceState.getString("random");
            curentPage = savedInstanceState.getInt("curentPage");
            dbQuestions = new DbQuestions(getActivity());
            dbHistory = new DbHistory(getActivity());
            dbConfig = new DbConfig(getActivity());
        }
        // Registered on the activity rather than the application context, so onDestroy must
        // unregister from the same activity.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SUBMIT_SUCCESS");
        getActivity().registerReceiver(errReceiver, intentFilter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys here must match the ones read back in onCreate; QuestionsEntity goes in as a
        // Parcelable, so the user's ChangeAnswer and RightOrWrong survive too.
        outState.putString("type", type);
        outState.putParcelable("currentqEntity", currentqEntity);
        outState.putString("random", random);
        outState.putInt("curentPage", curentPage);
    }

    /**
     * On "SUBMIT_SUCCESS" the comment list is reloaded with isGet false, which skips the cache in
     * Global.mMemery and always requests the server again.
     */
    private BroadcastReceiver errReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("SUBMIT_SUCCESS")) {
                getErrLst(mTibleID, false);
            }
        }
    };

    /**
     * A new adapter is built for every result; the list height is only fixed when info is
     * non-null, so a null list keeps its layout height.
     */
    private void dealErrProblem(ArrayList<ErrProblem> info) {
        ErrLstAdapter adapter = new ErrLstAdapter(getActivity(), info);
        mErrLst.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if (info != null)
            setLstHeight(mErrLst, adapter);
    }

    /**
     * Locks all four option rows, as is done once an answer is graded.
     */
    public void set() {
        rlCheckOne.setEnabled(false);
        rlCheckTwo.setEnabled(false);
        rlCheckThree.setEnabled(false);
        rlCheckFour.setEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.multiple_get_layout, container, false);
        // Binding must come before setVault, because setVault writes every view field found here.
        getView(v);
        setVault(currentqEntity);
        return v;
    }

    private void getView(View view) {
        sl = (ScrollView) view.findViewById(R.id.slLayout);
        tvTitle = (TextView) view.findViewById(R.id.tvMultipleTitle);
        llWebview = (LinearLayout) view.findViewById(R.id.llWebview);
        imageView = (ImageView) view.findViewById(R.id.imgPic);
        gifView = (GifView) view.findViewById(R.id.gif1);
        gifView.setGifImageType(GifView.GifImageType.COVER);
        gifView.setBitMapViewSize(llWebview);
        ll = (LinearLayout) view.findViewById(R.id.inMultiple);
        llSl = (LinearLayout) view.findViewById(R.id.llSl);

        rlCheckOne = (RelativeLayout) ll.findViewById(R.id.rlCheckOne);
        imgCheckOne = (ImageView) ll.findViewById(R.id.imgCheckOne);
        tvCheckOne = (TextView) ll.findViewById(R.id.tvCheckOne);

        rlCheckTwo = (RelativeLayout) ll.findViewById(R.id.rlCheckTwo);
        imgCheckTwo = (ImageView) ll.findViewById(R.id.imgCheckTwo);
        tvCheckTwo = (TextView) ll.findViewById(R.id.tvCheckTwo);

        rlCheckThree = (RelativeLayout) ll.findViewById(R.id.rlCheckThree);
        // Row three starts disabled; setVault enables it again on the paths where the question is
        // not yet graded.
        rlCheckThree.setEnabled(false);
        imgCheckThree = (ImageView) ll.findViewById(R.id.imgCheckThree);
        tvCheckThree = (TextView) ll.findViewById(R.id.tvCheckThree);

        rlCheckFour = (RelativeLayout) ll.findViewById(R.id.rlCheckFour);
        imgCheckFour = (ImageView) ll.findViewById(R.id.imgCheckFour);
        tvCheckFour = (TextView) ll.findViewById(R.id.tvCheckFour);
        btn = (Button) view.findViewById(R.id.btnSubmit);

        // Initial button state only; setVault later sets it again for each question type and
        // grading state.
        if (type.equals("e")) {
            btn.setVisibility(View.GONE);
        } else {
            btn.setVisibility(View.VISIBLE);
        }

        mErrLst = (ListView) view.findViewById(R.id.lv_exam_err);
        mBtnAnalysis = (Button) view.findViewById(R.id.err_btn_analysis);
        //解析
        rlAnalysis = (RelativeLayout) view.findViewById(R.id.inTopAnalysis);
        tvErrorCount = (TextView) rlAnalysis.findViewById(R.id.tvTopicErrorCount);
        imgErrOrSuer = (ImageView) rlAnalysis.findViewById(R.id.imgTopicSureOrErr);
        tTopicSureOrErr = (TextView) rlAnalysis.findViewById(R.id.tvTopicSureOrErr);
        tvTvTopicSureTitle = (TextView) rlAnalysis.findViewById(R.id.tvTopicSureTitle);
        tvTvTopicSureCount = (TextView) rlAnalysis.findViewById(R.id.tvTopicSureCount);
        tvTvTopicAnalysisContentBg = (TextView) rlAnalysis.findViewById(R.id.tvTopicAnalysisContentBg);
    }


    private void setVault(QuestionsEntity qEntity) {
        mTibleID = qEntity.getTIEBA();
        // The comment list is only shown outside "e" mode, so it is fetched only there; isGet true
        // lets a cached list be reused.
        if (!"e".equals(type)) getErrLst(mTibleID, true);
        // The title is the one-based page number, a dot and the question text, so page 0 reads
        // "1.".
        tvTitle.setText(TextViewUtils.ToDBC(TextViewUtils.stringFilter((curentPage + 1) + "." + qEntity.getTXT())));
        String tx = qEntity.getTX();
        String pic = qEntity.getPIC();
        // A picture name ending in "gif" goes to the animated view and hides the still image; any
        // other name is decoded as a bitmap; no name hides both. getExtensionName is
        // case-sensitive, so "x.GIF" takes the bitmap path.
        if (pic != null && !pic.equals("")) {
            if (getExtensionName(pic).equals("gif")) {
                // The GIF is loaded only when the config's SqlPic value is null or empty;
                // otherwise the GIF container is shown without an image set here.
                if (dbConfig.getSqlPic() == null || dbConfig.getSqlPic().equals("")) {
                    gifView.setGifImage(PicGetUtil.getInput(getActivity().getApplicationContext(), pic));
                }
                llWebview.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
            } else {
                // Decoded into the field so onDestroy can recycle it; a null result leaves the
                // ImageView without a background while it still shows.
                bitmap = PicGetUtil.getPic(getActivity().getApplicationContext(), pic);
                if (bitmap != null) {
                    Drawable drawable = new BitmapDrawable(bitmap);
                    imageView.setBackgroundDrawable(drawable);
                }
                llWebview.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
            }
        } else {
            imageView.setVisibility(View.GONE);
            llWebview.setVisibility(View.GONE);
        }
        // An option row only gets text and the default color when its choice is non-empty;
        // otherwise it keeps whatever the layout holds.
        if (qEntity.getCHOICE1() != null && !qEntity.getCHOICE1().equals("")) {
            tvCheckOne.setText("A:" + qEntity.getCHOICE1());
            tvCheckOne.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.recommend_text_bg));
        }

        if (qEntity.getCHOICE2() != null && !qEntity.getCHOICE2().equals("")) {
            tvCheckTwo.setText("B:" + qEntity.getCHOICE2());
            tvCheckTwo.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.recommend_text_bg));
        }

        if (qEntity.getCHOICE3() != null && !qEntity.getCHOICE3().equals("")) {
            tvCheckThree.setText("C:" + qEntity.getCHOICE3());
            tvCheckThree.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.recommend_text_bg));
        }

        if (qEntity.getCHOICE4() != null && !qEntity.getCHOICE4().equals("")) {
            tvCheckFour.setText("D:" + qEntity.getCHOICE4());
            tvCheckFour.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.recommend_text_bg));
        }

        //判断
        if (tx.equals(TYPE_JUDGE)) {
            // For judge questions ChangeAnswer is "1" or "2"; the chosen row gets the selected
            // drawable and highlight color, and with no choice both rows are drawn unselected.
            if (qEntity.getChangeAnswer() != null && !qEntity.getChangeAnswer().equals("")) {
                if (qEntity.getChangeAnswer().equals("1")) {
                    imgCheckOne.setBackgroundResource(R.drawable.subject_change_click);
                    imgCheckTwo.setBackgroundResource(R.drawable.subject_change_unclick);
                    tvCheckOne.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.change_text_bg));
                } else if (qEntity.getChangeAnswer().equals("2")) {
                    imgCheckOne.setBackgroundResource(R.drawable.subject_change_unclick);
                    imgCheckTwo.setBackgroundResource(R.drawable.subject_change_click);
                    tvCheckTwo.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.change_text_bg));
                }
            } else {
                imgCheckOne.setBackgroundResource(R.drawable.subject_change_unclick);
                imgCheckTwo.setBackgroundResource(R.drawable.subject_change_unclick);
            }
            // Judge questions have two options, so rows three and four are hidden and no submit
            // button is needed.
            rlCheckThree.setVisibility(View.GONE);
            rlCheckFour.setVisibility(View.GONE);
            btn.setVisibility(View.GONE);

            //单选题
        } else if (tx.equals(TYPE_RADIO)) {
            // All four are reset first so only the digit stored in ChangeAnswer ends up marked.
            imgCheckOne.setBackgroundResource(R.drawable.subject_change_unclick);
            imgCheckTwo.setBackgroundResource(R.drawable.subject_change_unclick);
            imgCheckThree.setBackgroundResource(R.drawable.subject_change_unclick);
            imgCheckFour.setBackgroundResource(R.drawable.subject_change_unclick);

            if (qEntity.getChangeAnswer() != null && !qEntity.getChangeAnswer().equals("")) {
                if (qEntity.getChangeAnswer().equals("1")) {
                    imgCheckOne.setBackgroundResource(R.drawable.subject_change_click);
                    tvCheckOne.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.change_text_bg));
                } else if (qEntity.getChangeAnswer().equals("2")) {
                    imgCheckTwo.setBackgroundResource(R.drawable.subject_change_click);
                    tvCheckTwo.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.change_text_bg));
                } else if (qEntity.getChangeAnswer().equals("3")) {
                    imgCheckThree.setBackgroundResource(R.drawable.subject_change_click);
                    tvCheckThree.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.change_text_bg));
                } else if (qEntity.getChangeAnswer().equals("4")) {
                    imgCheckFour.setBackgroundResource(R.drawable.subject_change_click);
                    tvCheckFour.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.change_text_bg));
                }
            }
            btn.setVisibility(View.GONE);
            //多选题
        } else if (tx.equals(TYPE_MULTIPE)) {
            // Multiple choice uses the square drawables, and ChangeAnswer holds one digit per
            // picked option in click order.
            imgCheckOne.setBackgroundResource(R.drawable.filter_pritise_unclick);
            imgCheckTwo.setBackgroundResource(R.drawable.filter_pritise_unclick);
            imgCheckThree.setBackgroundResource(R.drawable.filter_pritise_unclick);
            imgCheckFour.setBackgroundResource(R.drawable.filter_pritise_unclick);

            if (qEntity.getChangeAnswer() != null && !qEntity.getChangeAnswer().equals("")) {
                // Each character marks one row, so a stored choice "31" marks C and A; characters
                // other than "1" to "4" are skipped.
                for (int i = 0; i < qEntity.getChangeAnswer().length(); i++) {
                    String subStr = qEntity.getChangeAnswer().substring(i, (i + 1));
                    if (subStr.equals("1")) {
                        imgCheckOne.setBackgroundResource(R.drawable.filter_pritise_click);
                        tvCheckOne.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.change_text_bg));
                    } else if (subStr.equals("2")) {
                        imgCheckTwo.setBackgroundResource(R.drawable.filter_pritise_click);
                        tvCheckTwo.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.change_text_bg));
                    } else if (subStr.equals("3")) {
                        imgCheckThree.setBackgroundResource(R.drawable.filter_pritise_click);
                        tvCheckThree.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.change_text_bg));
                    } else if (subStr.equals("4")) {
                        imgCheckFour.setBackgroundResource(R.drawable.filter_pritise_click);
                        tvCheckFour.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.change_text_bg));
                    }
                }
            }
            btn.setVisibility(View.VISIBLE);
        }

        //如果非考场模式，并且换答案、不为空
        if (!type.equals("e")) {
            if (qEntity.getChangeAnswer() != null && !qEntity.getChangeAnswer().equals("")) {
                //判断是否回答的正确性
                if (qEntity.getRightOrWrong() != null) {
                    //判断多选题
                    if (tx.equals(TYPE_MULTIPE)) {
                        rlCheckOne.setEnabled(false);
                        rlCheckTwo.setEnabled(false);
                        rlCheckThree.setEnabled(false);
                        rlCheckFour.setEnabled(false);
                        btn.setVisibility(View.VISIBLE);
                    }
                    // This line runs for every type, so once a graded answer is redrawn the submit
                    // button ends up hidden, even for multiple choice.
                    btn.setVisibility(View.GONE);
                    rlAnalysis.setVisibility(View.VISIBLE);
                    mBtnAnalysis.setVisibility(View.VISIBLE);
                    mErrLst.setVisibility(View.VISIBLE);
                    // Redisplay of an already answered question. Like the check in submit, it ignores
                    // the order the options were picked in: every answer digit must be chosen.
                    if (qEntity.getChangeAnswer().trim().length() == qEntity.getANSWER().trim().length()) {
                        // Every digit of the choice is put in a regex character class and removed
                        // from ANSWER; with equal lengths an empty result counts as right. For
                        // ANSWER "124" and choice "421", "[421]" removes all three and leaves "",
                        // so it is right; a choice "112" removes 1 and 2, leaves "4", and is
                        // wrong.
                        if (qEntity.getANSWER().trim().replaceAll("[" + qEntity.getChangeAnswer().trim() + "]", "").equals("")) {
                            imgErrOrSuer.setBackgroundResource(R.drawable.topic_sure_icon);
                            tTopicSureOrErr.setText("回答正确");
                            tTopicSureOrErr.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.change_text_bg));

                            if (tvTvTopicSureTitle.getVisibility() == View.VISIBLE) {
                                tvTvTopicSureTitle.setVisibility(View.GONE);
                            }
                        } else {
                            imgErrOrSuer.setBackgroundResource(R.drawable.topic_err_icon);
                            // When redrawing, the wrong count shown comes from the entity's FLAG,
                            // with 0 shown if it is null.
                            if (qEntity.getFLAG() != null) {
                                tvErrorCount.setText("错误次数：" + qEntity.getFLAG() + "次");
                            } else {
                                tvErrorCount.setText("错误次数：0" + "次");
                            }
                            tTopicSureOrErr.setText("回答错误");
                            tTopicSureOrErr.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.red));
                            // Option digits are rewritten as letters for display, so ANSWER "13"
                            // shows as "AC"; the letters contain no digits, so later replacements
                            // cannot touch earlier ones.
                            String string = qEntity.getANSWER().replace("1", "A").replace("2", "B").replace("3", "C").replace("4", "D");
                            tvTvTopicSureTitle.setText("正确答案：" + string);
                        }
                    } else {
                        imgErrOrSuer.setBackgroundResource(R.drawable.topic_err_icon);
                        if (qEntity.getFLAG() != null) {
                            tvErrorCount.setText("错误次数：" + qEntity.getFLAG() + "次");
                        } else {
                            tvErrorCount.setText("错误次数：0" + "次");
                        }
                        tTopicSureOrErr.setText("回答错误");
                        tTopicSureOrErr.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.red));
                        String string = qEntity.getANSWER().replace("1", "A").replace("2", "B").replace("3", "C").replace("4", "D");
                        tvTvTopicSureTitle.setText("正确答案：" + string);
                    }

                    // The condition holds exactly when errCount is 0, so it also covers a zero
                    // total and avoids dividing by zero; it shows 100%.
                    if (SubjectPageAdapter.sureCount == (SubjectPageAdapter.sureCount + SubjectPageAdapter.errCount)) {
                        tvTvTopicSureCount.setText("您总共答对" + SubjectPageAdapter.sureCount + "题,\t答错" + SubjectPageAdapter.errCount + "题,\t正确率100%");
                    } else {
                        // Otherwise the rate is rounded half up to a whole percent: 2 right and 1
                        // wrong gives 66.67, shown as 67%.
                        Double p = (double) SubjectPageAdapter.sureCount / (double) (SubjectPageAdapter.sureCount + SubjectPageAdapter.errCount) * 100;
                        BigDecimal bd = new BigDecimal(p.doubleValue()).setScale(0, BigDecimal.ROUND_HALF_UP);
                        tvTvTopicSureCount.setText("您总共答对" + SubjectPageAdapter.sureCount + "题,\t答错" + SubjectPageAdapter.errCount + "题,\t正确率" + bd.toString() + "%");
                    }

                    tvTvTopicAnalysisContentBg.setText(TextViewUtils.ToDBC(TextViewUtils.stringFilter(qEntity.getAnalyse())));

                } else {
                    // A choice exists but has not been graded yet, so the rows stay editable and
                    // only multiple choice shows the button.
                    rlCheckOne.setEnabled(true);
                    rlCheckTwo.setEnabled(true);
                    rlCheckThree.setEnabled(true);
                    rlCheckFour.setEnabled(true);
                    if (tx.equals(TYPE_MULTIPE)) {
                        btn.setVisibility(View.VISIBLE);
                    } else {
                        btn.setVisibility(View.GONE);
                    }
                    rlAnalysis.setVisibility(View.GONE);
                    mBtnAnalysis.setVisibility(View.GONE);
                    mErrLst.setVisibility(View.GONE);
                }
            } else {
                // With no choice at all, every row is open and the panel hidden; only multiple
                // choice shows the button.
                rlCheckOne.setEnabled(true);
                rlCheckTwo.setEnabled(true);
                rlCheckThree.setEnabled(true);
                rlCheckFour.setEnabled(true);
                if (tx.equals(TYPE_RADIO) || tx.equals(TYPE_JUDGE)) {
                    btn.setVisibility(View.GONE);
                } else {
                    btn.setVisibility(View.VISIBLE);
                }
                rlAnalysis.setVisibility(View.GONE);
                mBtnAnalysis.setVisibility(View.GONE);
                mErrLst.setVisibility(View.GONE);
            }
        }
        //考场模式
        else {
            // In "e" mode a graded question is locked and its button hidden, but no result panel
            // is shown.
            if (qEntity.getChangeAnswer() != null && !qEntity.getChangeAnswer().equals("")) {

                if (qEntity.getRightOrWrong() != null) {
                    rlCheckOne.setEnabled(false);
                    rlCheckTwo.setEnabled(false);
                    rlCheckThree.setEnabled(false);
                    rlCheckFour.setEnabled(false);
                    btn.setVisibility(View.GONE);
                } else {
                    rlCheckOne.setEnabled(true);
                    rlCheckTwo.setEnabled(true);
                    rlCheckThree.setEnabled(true);
                    rlCheckFour.setEnabled(true);
                    if (tx.equals(TYPE_MULTIPE)) {
                        btn.setVisibility(View.VISIBLE);
                    } else {
                        btn.setVisibility(View.GONE);
                    }
                }
            } else {
                rlCheckOne.setEnabled(true);
                rlCheckTwo.setEnabled(true);
                rlCheckThree.setEnabled(true);
                rlCheckFour.setEnabled(true);
                if (tx.equals(TYPE_MULTIPE)) {
                    btn.setVisibility(View.VISIBLE);
                } else {
                    btn.setVisibility(View.GONE);
                }
            }
        }

        // Listeners are attached again each time setVault runs; all six views share the one
        // listener, which switches on the view id.
        rlCheckOne.setOnClickListener(onClickListener);
        rlCheckTwo.setOnClickListener(onClickListener);
        rlCheckThree.setOnClickListener(onClickListener);
        rlCheckFour.setOnClickListener(onClickListener);
        mBtnAnalysis.setOnClickListener(onClickListener);
        btn.setOnClickListener(onClickListener);
    }

    /**
     * Applies a click on option change (1 to 4) to the current entity and its row views. A value
     * outside 1 to 4 leaves imgClick and tvClick null.
     */
    private void setClick(int change) {
        ImageView imgClick = null;
        TextView tvClick = null;

        switch (change) {
            case 1:
                imgClick = imgCheckOne;
                tvClick = tvCheckOne;
                break;
            case 2:
                imgClick = imgCheckTwo;
                tvClick = tvCheckTwo;
                break;
            case 3:
                imgClick = imgCheckThree;
                tvClick = tvCheckThree;
                break;
            case 4:
                imgClick = imgCheckFour;
                tvClick = tvCheckFour;
                break;
        }

        boolean isHave = false;
        // currentType must have been set by onClickListener before this call, or equals throws.
        if (currentType.equals(TYPE_MULTIPE)) {
            if (currentqEntity.getChangeAnswer() != null && !currentqEntity.getChangeAnswer().equals("")) {
                // Multiple choice toggles: if the clicked digit is already in ChangeAnswer, its
                // first occurrence is removed and the row unmarked; every character must be a
                // digit, since each is passed to Integer.parseInt.
                for (int i = 0; i < currentqEntity.getChangeAnswer().length(); i++) {
                    String subStr = currentqEntity.getChangeAnswer().substring(i, (i + 1));
                    if (Integer.parseInt(subStr) == change) {
                        isHave = true;
                        tvClick.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.recommend_text_bg));
                        imgClick.setBackgroundResource(R.drawable.filter_pritise_unclick);

                        // Cuts out the one character at i: with "132" and a click on 3, i is 1 and
                        // the result is "1" + "2" = "12".
                        String newAnswer = currentqEntity.getChangeAnswer().substring(0, i) + currentqEntity.getChangeAnswer().substring((i + 1));
                        currentqEntity.setChangeAnswer(newAnswer);
                        break;
                    }
                }
                // The digit was not there, so it is appended: "13" plus a click on 2 gives "132".
                // The choice stays in click order, which the grading in submit and setVault does
                // not depend on.
                if (!isHave) {
                    StringBuffer sBuffer = new StringBuffer();
                    sBuffer.append(currentqEntity.getChangeAnswer()).append(String.valueOf(change));
                    currentqEntity.setChangeAnswer(sBuffer.toString());
                    tvClick.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.change_text_bg));
                    imgClick.setBackgroundResource(R.drawable.filter_pritise_click);
                }
            } else {
                // First pick on an empty or null choice starts the string with this single digit.
                currentqEntity.setChangeAnswer(String.valueOf(change));
                tvClick.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.change_text_bg));
                imgClick.setBackgroundResource(R.drawable.filter_pritise_click);
            }
        }
        //单选
        else if (currentType.equals(TYPE_RADIO)) {
            //如果答案选择改变的化，只保留一个答案。
            currentqEntity.setChangeAnswer(null);
            // Single choice keeps just one digit; the null set just before is replaced at once.
            currentqEntity.setChangeAnswer(String.valueOf(change));

            // All rows are reset before the clicked one is marked, so the earlier selection is
            // cleared.
            imgCheckOne.setBackgroundResource(R.drawable.subject_change_unclick);
            imgCheckTwo.setBackgroundResource(R.drawable.subject_change_unclick);
            imgCheckThree.setBackgroundResource(R.drawable.subject_change_unclick);
            imgCheckFour.setBackgroundResource(R.drawable.subject_change_unclick);

            tvCheckOne.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.recommend_text_bg));
            tvCheckTwo.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.recommend_text_bg));
            tvCheckThree.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.recommend_text_bg));
            tvCheckFour.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.recommend_text_bg));

            imgClick.setBackgroundResource(R.drawable.subject_change_click);
            tvClick.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.change_text_bg));

            // Outside "e" mode a single-choice click is graded at once through submit. In "e" mode
            // it is only marked "1" (right) or "2" (wrong) by exact string match, and the page is
            // recorded in yidaList without changing the shared counters.
            if (!type.equals("e")) {
                submit(currentqEntity);
            } else {
                if (currentqEntity.getChangeAnswer().length() == currentqEntity.getANSWER().length() && currentqEntity.getChangeAnswer().equals(currentqEntity.getANSWER())) {
                    currentqEntity.setRightOrWrong("1");
                } else {
                    currentqEntity.setRightOrWrong("2");
                }
                // Records this zero-based page as answered in the map shared through
                // SubjectPageAdapter.
                SubjectPageAdapter.yidaList.put(curentPage, "1");
            }
        }
        //判断
        else if (currentType.equals(TYPE_JUDGE)) {
            // Judge questions work like single choice but only rows one and two are reset, since
            // rows three and four are hidden for them.
            currentqEntity.setChangeAnswer(null);
            currentqEntity.setChangeAnswer(String.valueOf(change));

            imgCheckOne.setBackgroundResource(R.drawable.subject_change_unclick);
            tvCheckOne.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.recommend_text_bg));
            imgCheckTwo.setBackgroundResource(R.drawable.subject_change_unclick);
            tvCheckTwo.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.recommend_text_bg));

            imgClick.setBackgroundResource(R.drawable.subject_change_click);
            tvClick.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.change_text_bg));

            if (!type.equals("e")) {
                submit(currentqEntity);
            } else {
                if (currentqEntity.getChangeAnswer().length() == currentqEntity.getANSWER().length() && currentqEntity.getChangeAnswer().equals(currentqEntity.getANSWER())) {
                    currentqEntity.setRightOrWrong("1");
                } else {
                    currentqEntity.setRightOrWrong("2");
                }
                SubjectPageAdapter.yidaList.put(curentPage, "1");
            }
        }
    }

    //提交答案，判定对错并显示解析
    private void submit(QuestionsEntity qEntity) {
        // An empty or null choice ends in a toast and nothing is graded; scrollToBottom still runs
        // after.
        if (qEntity.getChangeAnswer() != null && !qEntity.getChangeAnswer().equals("")) {
            // Once submitted, a multiple-choice answer is locked and its button hidden so it
            // cannot be changed.
            if (qEntity.getTX().equals(TYPE_MULTIPE)) {
                rlCheckOne.setEnabled(false);
                rlCheckTwo.setEnabled(false);
                rlCheckThree.setEnabled(false);
                rlCheckFour.setEnabled(false);
                btn.setVisibility(View.GONE);
            }
            if (type.equals("e")) {
                rlAnalysis.setVisibility(View.GONE);
                mBtnAnalysis.setVisibility(View.GONE);
                mErrLst.setVisibility(View.GONE);
            } else {
                rlAnalysis.setVisibility(View.VISIBLE);
                mBtnAnalysis.setVisibility(View.VISIBLE);
                mErrLst.setVisibility(View.VISIBLE);
                sl.scrollTo(0, 0);//滑动到顶部
            }

            // With equal lengths, each chosen digit found anywhere in ANSWER counts as a match,
            // and all must match for a right answer.
            if (qEntity.getChangeAnswer().trim().length() == qEntity.getANSWER().trim().length()) {
                int totalMatch = 0;
                for (int i = 0; i < qEntity.getChangeAnswer().trim().length(); i++) {
                    String str = qEntity.getChangeAnswer().trim().substring(i, i + 1);
                    if (qEntity.getANSWER().contains(str)) {
                        totalMatch++;
                    }
                }
                // For ANSWER "13" and choice "31", both digits are found, totalMatch is 2 and
                // equals the length 2, so the answer is right.
                if (totalMatch == qEntity.getANSWER().trim().length()) {
                    imgErrOrSuer.setBackgroundResource(R.drawable.topic_sure_icon);
                    tTopicSureOrErr.setText("回答正确");
                    tvErrorCount.setVisibility(View.GONE);
                    tTopicSureOrErr.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.change_text_bg));

                    if (tvTvTopicSureTitle.getVisibility() == View.VISIBLE) {
                        tvTvTopicSureTitle.setVisibility(View.GONE);
                    }
                    // The shared counters move so each question is counted once in total: wrong to
                    // right moves one from errCount to sureCount, right to right changes nothing,
                    // and a first grading adds one to sureCount.
                    if (qEntity.getRightOrWrong() != null && !qEntity.getRightOrWrong().equals("")) {
                        if (!qEntity.getRightOrWrong().equals("1")) {
                            qEntity.setRightOrWrong("1");
                            SubjectPageAdapter.sureCount++;
                            SubjectPageAdapter.errCount--;
                        } else {
                            qEntity.setRightOrWrong("1");
                        }
                    } else {
                        qEntity.setRightOrWrong("1");
                        SubjectPageAdapter.sureCount++;
                    }
                    // Announces a right answer with the "broadcast_sure" action; submit runs only
                    // outside "e" mode, so this check always passes here.
                    if (!type.equals("e")) {
                        sendBroad();
                    }
                } else {
                    // The wrong count is read from the database by MNO, not from the entity, and
                    // written back plus one; for a stored "2" both tables get "3".
                    int id = qEntity.getMNO();
                    QuestionsEntity q = dbQuestions.getQuestionsint(id);
                    String flag = q.getFLAG();
                    if (flag != null && !flag.equals("")) {
                        dbQuestions.updataWrongQuestion(id, String.valueOf(Integer.parseInt(flag) + 1));
                        if (random != null) {
                            dbHistory.updataWrongQuestion(id, String.valueOf(Integer.parseInt(flag) + 1), random);
                        }
                    } else {
                        // With no stored count the question table gets "1"; the history table is
                        // not written on this path.
                        dbQuestions.updataWrongQuestion(id, "1");
                    }
                    imgErrOrSuer.setBackgroundResource(R.drawable.topic_err_icon);
                    tvErrorCount.setVisibility(View.VISIBLE);
                    if (flag != null && !flag.equals("")) {
                        tvErrorCount.setText("错误次数：" + String.valueOf(Integer.parseInt(flag) + 1) + "次");
                    } else {
                        tvErrorCount.setText("错误次数： 1" + "次");
                    }
                    tTopicSureOrErr.setText("回答错误");
                    tTopicSureOrErr.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.red));
                    String string = qEntity.getANSWER().replace("1", "A").replace("2", "B").replace("3", "C").replace("4", "D");
                    tvTvTopicSureTitle.setText("正确答案：" + string);
                    // Right to wrong moves one from sureCount to errCount, wrong to wrong changes
                    // nothing, and a first grading adds one to errCount.
                    if (qEntity.getRightOrWrong() != null && !qEntity.getRightOrWrong().equals("")) {
                        if (!qEntity.getRightOrWrong().equals("1")) {
                            qEntity.setRightOrWrong("2");
                        } else {
                            qEntity.setRightOrWrong("2");
                            SubjectPageAdapter.sureCount--;
                            SubjectPageAdapter.errCount++;
                        }
                    } else {
                        qEntity.setRightOrWrong("2");
                        SubjectPageAdapter.errCount++;
                    }
                }
            } else {
                // Same wrong-answer handling as above, for a choice whose length differs from
                // ANSWER.
                int id = qEntity.getMNO();
                QuestionsEntity q = dbQuestions.getQuestionsint(id);
                String flag = q.getFLAG();
                if (flag != null && !flag.equals("")) {
                    dbQuestions.updataWrongQuestion(id, String.valueOf(Integer.parseInt(flag) + 1));
                    if (random != null) {
                        dbHistory.updataWrongQuestion(id, String.valueOf(Integer.parseInt(flag) + 1), random);
                    }
                } else {
                    dbQuestions.updataWrongQuestion(id, "1");
                }
                imgErrOrSuer.setBackgroundResource(R.drawable.topic_err_icon);
                tvErrorCount.setVisibility(View.VISIBLE);
                if (flag != null && !flag.equals("")) {
                    tvErrorCount.setText("错误次数：" + String.valueOf(Integer.parseInt(flag) + 1) + "次");
                } else {
                    tvErrorCount.setText("错误次数： 1" + "次");
                }

                tTopicSureOrErr.setText("回答错误");
                tTopicSureOrErr.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.red));
                String string = qEntity.getANSWER().replace("1", "A").replace("2", "B").replace("3", "C").replace("4", "D");
                tvTvTopicSureTitle.setText("正确答案：" + string);
                if (qEntity.getRightOrWrong() != null && !qEntity.getRightOrWrong().equals("")) {
                    if (!qEntity.getRightOrWrong().equals("1")) {
                        qEntity.setRightOrWrong("2");
                    } else {
                        qEntity.setRightOrWrong("2");
                        SubjectPageAdapter.sureCount--;
                        SubjectPageAdapter.errCount++;
                    }
                } else {
                    qEntity.setRightOrWrong("2");
                    SubjectPageAdapter.errCount++;
                }
            }

            // Same accuracy text as in setVault, now with counters that include this answer.
            if (SubjectPageAdapter.sureCount == (SubjectPageAdapter.sureCount + SubjectPageAdapter.errCount)) {
                tvTvTopicSureCount.setText("您总共答对" + SubjectPageAdapter.sureCount + "题,\t答错" + SubjectPageAdapter.errCount + "题,\t正确率100%");
            } else {
                Double p = (double) SubjectPageAdapter.sureCount / (double) (SubjectPageAdapter.sureCount + SubjectPageAdapter.errCount) * 100;
                BigDecimal bd = new BigDecimal(p.doubleValue()).setScale(0, BigDecimal.ROUND_HALF_UP);
                tvTvTopicSureCount.setText("您总共答对" + SubjectPageAdapter.sureCount + "题,\t答错" + SubjectPageAdapter.errCount + "题,\t正确率" + bd.toString() + "%");
            }
            // The analysis text is only replaced when it is non-empty, so an empty analysis leaves
            // the view's current text.
            if (qEntity.getAnalyse() != null && !qEntity.getAnalyse().equals("")) {
                tvTvTopicAnalysisContentBg.setText(TextViewUtils.ToDBC(TextViewUtils.stringFilter(qEntity.getAnalyse())));
            }
            // Marks this zero-based page as answered in the shared map.
            SubjectPageAdapter.yidaList.put(curentPage, "1");
        } else {
            Toast.makeText(getActivity().getApplicationContext(), "请选择答案!", Toast.LENGTH_SHORT).show();
        }

        scrollToBottom(sl, llSl);

    }

    /**
     * Creates its Handler with the no-argument constructor, which binds it to the calling thread's
     * Looper, so this must be called on a thread that has one; the posted task returns at once if
     * either view is null.
     */
    public static void scrollToBottom(final View scroll, final View inner) {
        Handler mHandler = new Handler();

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (scroll == null || inner == null) {
                    return;
                }

                // 内层高度超过外层
                int offset = inner.getMeasuredHeight() - scroll.getHeight();
            }
        });

    }

    /**
     * Returns the text after the last dot; with no dot, a trailing dot, or null or empty input,
     * the argument comes back unchanged. "img/a.gif" gives "gif", while "pic." gives "pic.".
     */
    public static String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    /**
     * Copies the stream into a byte array one byte at a time until read returns -1, then closes
     * both streams. Any exception, including from a null stream, makes it return null.
     */
    public byte[] fileConnect(InputStream is) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            int ch = 0;
            while (true) {
                ch = is.read();
                if (ch == -1)
                    break;
                baos.write(ch);
            }
            byte[] buffer = baos.toByteArray();
            baos.close();
            is.close();
            return buffer;

        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Sent through the application context with only the "broadcast_sure" action and no extras.
     */
    private void sendBroad() {
        Intent intent = new Intent();
        intent.setAction("broadcast_sure");
        getActivity().getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Makes the list as tall as all its rows so it shows in full inside the outer ScrollView. For
     * three rows of 100 pixels and a 2 pixel divider the height becomes 300 + 2 × 2 = 304.
     */
    private void setLstHeight(ListView lst, ErrLstAdapter adapter) {
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, lst);
            // measure(0, 0) passes an unspecified spec in both directions, so each row reports the
            // size it wants rather than one limited by the list.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = lst.getLayoutParams();
        // There is one divider between each pair of rows, so count minus one of them are added.
        params.height = totalHeight + (lst.getDividerHeight() * (lst.getCount() - 1));
        lst.setLayoutParams(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; both use the activity.
        getActivity().unregisterReceiver(errReceiver);
        // Recycles the picture decoded in setVault and drops the reference; a bitmap that is
        // already recycled is left alone.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        // gifView is bound in onCreateView, so this relies on the view having been created.
        gifView.releaseMemory();
    }

    /**
     * isGet true allows a list cached under titleID to be reused; false, as from errReceiver,
     * always goes to the network.
     */
    private void getErrLst(String titleID, boolean isGet) {
        if (isKeyExist(Global.mMemery, titleID) && isGet) {
            dealErrProblem(Global.mMemery.get(titleID));
        } else {
            getEER(titleID);
        }
    }

    /**
     * Without a network a toast is shown and the list is left unchanged; otherwise page mPage of
     * size mPageSize is requested for titleID.
     */
    private void getEER(final String titleID) {
        if (!NetDetectorUtils.detect(getActivity())) {
            ToastUtils.ToastStr(getActivity(), getActivity().getResources().getString(R.string.no_network_prompt));
        } else {
            Business.getInstance().getErrSubjectLst(titleID, mPage + "", mPageSize + "", getActivity(), false,
                    new OnNetRequestListener() {
                        @Override
                        public void OnResult(int flag, Object obj) {
                            // Only flag 0 is handled: the JSON string is parsed, its info list is
                            // cached under titleID for later pages and shown; any other flag is
                            // ignored.
                            if (flag == 0) {
                                mErrProblem = TGson.fromJson((String) obj, ErrProblems.class);
                                LogUtils.e("SubjectFragment", "******* size: " + mErrProblem.info.size());
                                Global.mMemery.put(titleID, mErrProblem.info);
                                dealErrProblem(mErrProblem.info);
                            }
                        }
                    });
        }
    }

    /**
     * Walks the key set and logs each key beside the wanted one; the result matches a containsKey
     * check. key.equals is called on the argument, so a null key throws once the map holds any
     * entry.
     */
    private boolean isKeyExist(HashMap<String, ArrayList<ErrProblem>> map, String key) {
        boolean flag = false;
        Iterator<String> keys = map.keySet().iterator();
        while (keys.hasNext()) {
            String Key = keys.next();
            LogUtils.e("SubjectFragment", "****** Key: " + Key + " ***** key: " + key);
            if (key.equals(Key)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Shared by the four option rows, the submit button and the analysis button; it decides the
     * current type before routing the click by view id.
     */
    public final View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // currentType is worked out from TX on every click; a TX that matches none of the
            // three codes leaves the previous value, which is null before the first valid click.
            if (currentqEntity.getTX().equals(TYPE_JUDGE)) {
                currentType = TYPE_JUDGE;
            } else if (currentqEntity.getTX().equals(TYPE_RADIO)) {
                currentType = TYPE_RADIO;
            } else if (currentqEntity.getTX().equals(TYPE_MULTIPE)) {
                currentType = TYPE_MULTIPE;
            }

            switch (v.getId()) {
                case R.id.rlCheckOne:
                    setClick(1);
                    break;
                case R.id.rlCheckTwo:
                    setClick(2);
                    break;
                case R.id.rlCheckThree:
                    setClick(3);
                    break;
                case R.id.rlCheckFour:
                    setClick(4);
                    break;
                case R.id.btnSubmit:
                    submit(currentqEntity);
                    break;
                // Opens RebackActivity with a marker extra and an ErrProblem carrying this
                // question's mTibleID, plus the logged-in user's nickname when one is set.
                case R.id.err_btn_analysis:
                    Intent intent = new Intent();
                    intent.putExtra("intent_detail_to_intro_con", "exam_analysis");
                    ErrProblem info = new ErrProblem();
                    info.belong = mTibleID;
                    if (!StringUtils.isEmptyOrNull(Global.USER_LOGIN_NINAME)) {
                        info.author = Global.USER_LOGIN_NINAME;
                    }
                    intent.putExtra("intent_detail_to_intro", info);
                    intent.setClass(getActivity(), RebackActivity.class);
                    getActivity().startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };
}
