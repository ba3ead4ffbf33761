/*
 * Shows the detail page for one driving school or one coach, picked by the PaiInfo that the caller
 * puts in the launching Intent. onCreate binds the views, then initValue reads the extras.
 * initValue picks the coach or school header and calls getDetail, whose network callback stores
 * the result in mInfo and hands it to initDetail. initDetail fills the page, builds the class rows
 * and starts two more requests: a three-item preview of reviews and one of questions and answers.
 * onClick routes every tap, and any tap that reads mInfo does nothing until that first fetch
 * succeeds. hasCollect and mCollectId hold the favourite state, which initDetail sets and the
 * collect tap toggles.
 */
package android.etong.com.etzs.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.ApplyUtils;
import android.etong.com.etzs.others.utils.GetStartUtils;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.NetDetectorUtils;
import android.etong.com.etzs.others.utils.SharePreferencesUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.TGson;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.others.utils.alipay.UILUtils;
import android.etong.com.etzs.ui.dialog.CallDlg;
import android.etong.com.etzs.ui.dialog.RotateDlg;
import android.etong.com.etzs.ui.dialog.SelectClassDlg;
import android.etong.com.etzs.ui.ease.ChatActivity;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.listener.OnDlgFinishListener;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.AnswerQuestionInfo;
import android.etong.com.etzs.ui.model.AnswerQuestionInfos;
import android.etong.com.etzs.ui.model.Collect;
import android.etong.com.etzs.ui.model.DetailInfos;
import android.etong.com.etzs.ui.model.OrderDetail;
import android.etong.com.etzs.ui.model.OrderDetailUser;
import android.etong.com.etzs.ui.model.PaiInfo;
import android.etong.com.etzs.ui.model.PaiUnoinInfos;
import android.etong.com.etzs.ui.model.StuInfos;
import android.etong.com.etzs.ui.model.StuMyOrder;
import android.etong.com.etzs.ui.model.StuValueInfo;
import android.etong.com.etzs.ui.model.StuValueInfos;
import android.etong.com.etzs.ui.selfview.circleimageview.CircleImageView;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.List;

/**
 * Main页面的item跳转，驾校信息(包括教练的)
 */
public class SchoolDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag for the share callbacks below, built from the runtime class's canonical name.
     */
    private String TAG = this.getClass().getCanonicalName();
    /**
     * Set to the application context in onCreate. Toasts, string lookups, row inflation and the
     * Business calls all use it rather than the Activity.
     */
    private Context mContext;
    /**
     * Null until getDetail's callback parses the response, and never reset after that. Click
     * branches that read mInfo.user check it first, and send2ComfirmActivity and share rely on
     * their callers having checked it.
     */
    private DetailInfos mInfo;
    /**
     * Non-null only when the page is opened with the "intent_order_to_detail" extra. It switches
     * the bottom button into rate mode and is forwarded unchanged to ValueActivity.
     */
    private StuMyOrder mOrderFlag;
    private PaiInfo mPaiInfo;// 从选择界面传过来的数据
    /**
     * Favourite record id, first taken from the detail response and replaced by the id a
     * successful collect returns. The uncollect request needs it, so an empty value disables the
     * un-favourite path.
     */
    private String mCollectId;

    private LinearLayout mLayBack;
    private TextView mTvTitle;
    private LinearLayout mLayRight;
    private ImageView mIvRightShare;

    private LinearLayout mLayHeadCoach;
    private CircleImageView mIvHeadCoachFace;
    private TextView mTvHeadCoachName;
    private ImageView mIvHeadCoachSex;
    private ImageView mIvHeadCoachStart;
    private TextView mTvHeadCoachScore;
    private TextView mTvHeadCoachBmNum;

    private LinearLayout mLayAnswerAdd;

    private LinearLayout mLayHeadSchool;
    private ImageView mIvSchoolFace;
    private TextView mTvSchName;
    private ImageView mIvStart;
    private TextView mTvStartScore;
    private TextView mTvApplyNumber;
    private LinearLayout mLayLabel, mLayFee, mLayUnfee;
    private TextView mTvLabel, mTvIn, mTvUn;

    private LinearLayout mLayBm;
    private LinearLayout mLayApplyPlace;
    private TextView mTvApplyPlace;
    private TextView mTvCoachBLine;
    private LinearLayout mLayCoachBLine;

    private LinearLayout mLayExsecisePlace;
    private TextView mTvExsecisePlace, mTvExseciseAddr;

    private TextView mTvCoachFocusNumber;
    private TextView mTvSchoolFocusNumber;

    private LinearLayout mLayPhoto;
    private ImageView mIvPhoto1;
    private ImageView mIvPhoto2;
    private ImageView mIvPhoto3;
    private ImageView mIvPhoto4;
    /**
     * Holds the four photo slots in display order, so photo index i in initDetail loads into
     * mPhoto[i].
     */
    private ImageView[] mPhoto = new ImageView[4];
    private TextView mTvPhotoCount;

    private LinearLayout mLayClass;//班型列表

    private TextView mTvApplyNow;
    private LinearLayout mLayBmxz;
    private TextView mTvBmKnow;

    private LinearLayout mLaySchIntro, mLayCoachVisible, mLaySchVisible;
    private TextView mTvSchIntroCon;
    private ImageView mIvCoachDriveCer;

    private LinearLayout mLayQuestionAnswer;

    private LinearLayout mLayGone;
    private LinearLayout mLayValue;

    private LinearLayout mLayDail;
    private LinearLayout mLayMsg;
    private ImageView mLayCollect;
    /**
     * Mirrors the server's favourite state. It decides whether a tap on the star sends collect or
     * uncollect, and it flips only after a request reports success.
     */
    private boolean hasCollect;
    private LinearLayout mCoupons;//领取优惠券
    private LinearLayout mLayApplyNow;

    // 评价部分
    private LinearLayout mLaySchoolDetaliValue, mLayCoachDetaliValue;
    private Button mBtnSchoolValueFee, mBtnSchoolValueQuality, mBtnSchoolValueAtitude, mBtnSchoolValueEnviment;
    private Button mBtnCoachValueFee, mBtnCoachValueQuality, mBtnCoachValueAtitude, mBtnCoachValueEnviment;

    /**
     * Loading spinner, recreated for each detail fetch and dismissed in that request's callback.
     * The apply-flow callback also dismisses whatever dialog this field holds at that moment.
     */
    private Dialog mShowDlg;

    // UMENG部分
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Compares the enum constant's name, so a save to the favourites target logs a collect
            // message and every other platform logs a share success.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                LogUtils.e(TAG, "******* 收藏成功 *******");
            } else {
                LogUtils.e(TAG, "******* 分享成功 *******");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.e(TAG, "******* 分享失败 *******");
            if (t != null) {
                LogUtils.e("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils.e(TAG, "******* 分享取消 *******");
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initValue, because initValue and the detail callback write
        // straight into the bound views. initEvent comes last so no tap is routed before the
        // fields exist.
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        setContentView(R.layout.school_activity);
        initView();
        initValue();
        initEvent();
    }

    @Override
    protected void onResume() {
        // onResume also runs after onCreate and after returning from LoginActivity. The icon
        // therefore follows the login flag on every return, while initDetail's stricter rule
        // (hidden when there are no classes) applies only when the detail response arrives.
        super.onResume();
        //在onResume判断一个状态，是否登录过
        //如果没有登录过，收藏栏不显示，登陆后显示
        //如果登陆后退出，隐藏
        if (Global.USER_LOGIN_STATUS == true) {
            mLayCollect.setVisibility(View.VISIBLE);
        } else {
            mLayCollect.setVisibility(View.GONE);
        }
    }

    public void initView() {
        mLayBack = (LinearLayout) findViewById(R.id.code_lay_back);
        mTvTitle = (TextView) findViewById(R.id.code_tv_title);
        mLayRight = (LinearLayout) findViewById(R.id.code_lay_right);
        // The top-right container is shown as the share button, and its image is replaced with the
        // share drawable just below.
        mLayRight.setVisibility(View.VISIBLE);
        mIvRightShare = (ImageView) findViewById(R.id.top_right_iv_share);
        mIvRightShare.setImageResource(R.drawable.share);

        mLayHeadCoach = (LinearLayout) findViewById(R.id.detail_school_lay_caoch);
        mIvHeadCoachFace = (CircleImageView) findViewById(R.id.detail_coach_iv_face_head);
        mTvHeadCoachName = (TextView) findViewById(R.id.detail_coach_tv_name_head);
        mIvHeadCoachSex = (ImageView) findViewById(R.id.detail_coach_iv_sex_head);
        mIvHeadCoachStart = (ImageView) findViewById(R.id.detail_coach_iv_start_head);
        mTvHeadCoachScore = (TextView) findViewById(R.id.detail_coach_tv_score_head);
        mTvHeadCoachBmNum = (TextView) findViewById(R.id.detail_coach_tv_apply_number_head);

        mLayAnswerAdd = (LinearLayout) findViewById(R.id.detail_lay_question_answer_add);

        mLayHeadSchool = (LinearLayout) findViewById(R.id.detail_school_lay_school);
        mIvSchoolFace = (ImageView) findViewById(R.id.detail_school_iv_face);
        mTvSchName = (TextView) findViewById(R.id.detail_school_tv_name);
        mIvStart = (ImageView) findViewById(R.id.detail_school_iv_start);
        mTvStartScore = (TextView) findViewById(R.id.detail_school_tv_score);
        mTvApplyNumber = (TextView) findViewById(R.id.detail_school_tv_apply_number);

        mLayLabel = (LinearLayout) findViewById(R.id.ll_label);
        mLayFee = (LinearLayout) findViewById(R.id.ll_fee);
        mLayUnfee = (LinearLayout) findViewById(R.id.ll_unfee);
        mTvLabel = (TextView) findViewById(R.id.tv_label);
        mTvIn = (TextView) findViewById(R.id.tv_in);
        mTvUn = (TextView) findViewById(R.id.tv_un);

        mLayBm = (LinearLayout) findViewById(R.id.detail_school_lay_bm);
        mLayApplyPlace = (LinearLayout) findViewById(R.id.detail_apply_lay_palce);
        mTvApplyPlace = (TextView) findViewById(R.id.detail_apply_palce);
        mTvCoachBLine = (TextView) findViewById(R.id.coach_detail_apply_bus_line);
        mLayCoachBLine = (LinearLayout) findViewById(R.id.coach_detail_school_lay_bus);

        mLayExsecisePlace = (LinearLayout) findViewById(R.id.detail_exsecise_place_lay);
        mTvExsecisePlace = (TextView) findViewById(R.id.detail_exsecise_place_tv);
        mTvExseciseAddr = (TextView) findViewById(R.id.detail_exsecise_addr_tv);

        mTvCoachFocusNumber = (TextView) findViewById(R.id.detail_coach_tv_focus_number);
        mTvSchoolFocusNumber = (TextView) findViewById(R.id.detail_school_tv_focus_number);
        mLayPhoto = (LinearLayout) findViewById(R.id.detail_photo_lay);
        mIvPhoto1 = (ImageView) findViewById(R.id.detail_photo_iv_one);
        mIvPhoto2 = (ImageView) findViewById(R.id.detail_photo_iv_two);
        mIvPhoto3 = (ImageView) findViewById(R.id.detail_photo_iv_three);
        mIvPhoto4 = (ImageView) findViewById(R.id.detail_photo_iv_four);
        // Copying the four photo views into the array lets initDetail fill them by index while it
        // walks the comma-separated photo list.
        mPhoto[0] = mIvPhoto1;
        mPhoto[1] = mIvPhoto2;
        mPhoto[2] = mIvPhoto3;
        mPhoto[3] = mIvPhoto4;
        mTvPhotoCount = (TextView) findViewById(R.id.detail_photo_tv_count);

        mTvApplyNow = (TextView) findViewById(R.id.detail_apply_tv_now_apply_value);
        mLayClass = (LinearLayout) findViewById(R.id.detail_apply_class);

        mCoupons = (LinearLayout) findViewById(R.id.ll_getcoupons);
        mLayBmxz = (LinearLayout) findViewById(R.id.detail_lay_apply_know);
        mTvBmKnow = (TextView) findViewById(R.id.detail_tv_apply_know);

        mLaySchIntro = (LinearLayout) findViewById(R.id.detail_activity_lay_school_introduce);
        mTvSchIntroCon = (TextView) findViewById(R.id.detail_tv_school_introduce);
        mIvCoachDriveCer = (ImageView) findViewById(R.id.school_activity_detail_iv_coach);
        mLaySchVisible = (LinearLayout) findViewById(R.id.school_activity_lay_school_introduce);
        mLayCoachVisible = (LinearLayout) findViewById(R.id.school_activity_lay_coach_introduce);

        mLayQuestionAnswer = (LinearLayout) findViewById(R.id.detail_lay_question_answer);

        mLayGone = (LinearLayout) findViewById(R.id.detail_lay_stu_value);
        mLayValue = (LinearLayout) findViewById(R.id.detail_lay_value);

        mLayDail = (LinearLayout) findViewById(R.id.detail_apply_lay_dial);
        mLayMsg = (LinearLayout) findViewById(R.id.detail_apply_lay_msg);
        mLayCollect = (ImageView) findViewById(R.id.detail_apply_lay_collect);
        mLayApplyNow = (LinearLayout) findViewById(R.id.detail_apply_lay_now);

        mLaySchoolDetaliValue = (LinearLayout) findViewById(R.id.lay_school_detail_value);
        mBtnSchoolValueFee = (Button) findViewById(R.id.btn_school_value_fee);
        mBtnSchoolValueQuality = (Button) findViewById(R.id.btn_school_value_quality);
        mBtnSchoolValueAtitude = (Button) findViewById(R.id.btn_school_value_atitude);
        mBtnSchoolValueEnviment = (Button) findViewById(R.id.btn_school_value_enviment);

        mLayCoachDetaliValue = (LinearLayout) findViewById(R.id.lay_coach_detail_value);
        mBtnCoachValueFee = (Button) findViewById(R.id.btn_coach_value_fee);
        mBtnCoachValueQuality = (Button) findViewById(R.id.btn_coach_value_quality);
        mBtnCoachValueAtitude = (Button) findViewById(R.id.btn_coach_value_atitude);
        mBtnCoachValueEnviment = (Button) findViewById(R.id.btn_coach_value_enviment);
    }

    /**
     * 处理得到的数据
     */
    public void initValue() {
        Intent intent = getIntent();
        if (intent != null) {
            // The button text set here is the only record of the page's mode. onClick compares it
            // against these same two literals, so changing either string here without changing it
            // there would leave the button doing nothing.
            mOrderFlag = (StuMyOrder) intent.getSerializableExtra("intent_order_to_detail");
            if (mOrderFlag != null) {
                mTvApplyNow.setText("评价");
            } else {
                mTvApplyNow.setText("立即报名");
            }
            // Expects the main-screen extra to be a PaiInfo whose commemt_status, role, isOrder
            // and role_id fields are filled. All of them are read without null checks here and
            // later.
            mPaiInfo = (PaiInfo) intent.getSerializableExtra("intent_main_to_activity_detail");
            // Only the exact value "0" disables and greys the bottom button. Any other status
            // enables it and paints it orange.
            if (mPaiInfo.commemt_status.equals("0")) {
                //已经评价过了，不可用
                mLayApplyNow.setEnabled(false);
                mLayApplyNow.setBackgroundResource(R.color.gray_969696);
            } else {
                // 可用
                mLayApplyNow.setEnabled(true);
                mLayApplyNow.setBackgroundResource(R.color.orange_EC850B);
            }

            // Role "1" takes the coach layout. Every other value, not only "2", falls through to
            // the school layout.
            if (mPaiInfo.role.equals("1")) {
                //教练
                mTvTitle.setText(this.mContext.getString(R.string.coach_activity_title));
                dealCoachUI(mPaiInfo);
            } else {
                //驾校
                mTvTitle.setText(this.mContext.getString(R.string.school_activity_title));
                dealSchoolUI(mPaiInfo);
            }
        }
    }

    /**
     * Hides the school header, the registration block and both introduction blocks, then asks
     * getDetail for coach data by passing 2 as the display flag.
     */
    private void dealCoachUI(PaiInfo info) {
        mLayHeadCoach.setVisibility(View.VISIBLE);
        mLayHeadSchool.setVisibility(View.GONE);
        mLayBm.setVisibility(View.GONE);
        mLaySchVisible.setVisibility(View.GONE);
        mLayCoachVisible.setVisibility(View.GONE);
        getDetail(info, 2);
    }

    /**
     * School variant: shows the school header, the registration block and the school introduction,
     * keeps the coach introduction hidden, and passes 1 so initDetail fills the school fields.
     */
    private void dealSchoolUI(PaiInfo info) {
        mLayHeadCoach.setVisibility(View.GONE);
        mLayHeadSchool.setVisibility(View.VISIBLE);
        mLayBm.setVisibility(View.VISIBLE);
        mLaySchVisible.setVisibility(View.VISIBLE);
        mLayCoachVisible.setVisibility(View.GONE);
        getDetail(info, 1);
    }

    public void initEvent() {
        // Each registered view routes to onClick, which tells them apart by view id. The header,
        // photo and rating-button views get no listener here.
        mLayBack.setOnClickListener(this);
        mLayRight.setOnClickListener(this);
        mLayApplyPlace.setOnClickListener(this);
        mLayExsecisePlace.setOnClickListener(this);
        mLayPhoto.setOnClickListener(this);
        mLayBm.setOnClickListener(this);
        mLaySchIntro.setOnClickListener(this);
        mLayBmxz.setOnClickListener(this);
        mLayGone.setOnClickListener(this);
        mLayQuestionAnswer.setOnClickListener(this);
        mLayDail.setOnClickListener(this);
        mLayMsg.setOnClickListener(this);
        mLayApplyNow.setOnClickListener(this);
        mLayCollect.setOnClickListener(this);
        mCoupons.setOnClickListener(this);
    }

    /**
     * 获取驾校详情
     */
    private void getDetail(PaiInfo info, final int falg) {
        // Without a network only a toast is shown. The spinner is not opened and initDetail never
        // runs, so mInfo stays null and the click handlers that read mInfo.user do nothing in
        // that state.
        if (!NetDetectorUtils.detect(getApplicationContext())) {
            ToastUtils.ToastStr(this, getApplicationContext().getResources().getString(R.string.no_network_prompt));
        } else {
            mShowDlg = RotateDlg.showDlg(this);
            mShowDlg.show();
            // falg passes through unchanged to initDetail to choose the school or coach fields. On
            // flag 0 the object is a JSON string parsed into DetailInfos; on any other flag it is
            // a message shown as a toast. The spinner is dismissed before the branch, so it closes
            // in both cases.
            Business.getInstance().getSchoolCoachDeatail(mContext, false, info, new OnNetRequestListener() {
                @Override
                public void OnResult(int flag, Object obj) {
                    if (mShowDlg != null) {
                        mShowDlg.dismiss();
                    }
                    if (flag == 0) {
                        mInfo = TGson.fromJson((String) obj, DetailInfos.class);
                        initDetail(mInfo, falg);
                    } else {
                        ToastUtils.ToastStr(mContext, (String) obj);
                    }
                }
            });
        }
    }

    /**
     * Fills the page from info.user and info.data, with flag 1 for school fields and 2 for coach
     * fields. It then rebuilds the class rows and fires the review and Q&A preview requests.
     * info.user is read throughout without a null check.
     */
    private void initDetail(DetailInfos info, int flag) {

        //只有在有班型且登陆情况下收藏按钮显示，否则不显示
        if (info.data != null && info.data.length != 0 && Global.USER_LOGIN_STATUS == true) {
            mLayCollect.setVisibility(View.VISIBLE);
        } else {
            mLayCollect.setVisibility(View.GONE);
        }

        // Only "1" and "0" are handled. Any other co_status leaves hasCollect and the icon as they
        // were, which on first load means not collected with the layout's default image.
        if (info.user.co_status.equals("1")) {
            hasCollect = true;
            mLayCollect.setImageResource(R.drawable.img_collect_on);
        } else if (info.user.co_status.equals("0")) {
            hasCollect = false;
            mLayCollect.setImageResource(R.drawable.img_collect_off);
        }
        // Copied whatever the status is, so a later uncollect tap has the id that the detail
        // response provided.
        mCollectId = info.user.co_id;

        //如果优惠券的状态是1，代表有优惠券
        //如果是0，代表没有，则直接隐藏该布局
        if (info.user.coupon_status.equals("1")) {//状态为1，代表有优惠券
            mCoupons.setVisibility(View.VISIBLE);
        } else if (info.user.coupon_status.equals("0")) {//状态为0代表没有
            mCoupons.setVisibility(View.GONE);
        }

        if (flag == 1) {
            //显示驾校相关的
            //head 和 name
            mTvSchName.setText(info.user.jxname);
            // The resource string is a format pattern filled with the score. The same score also
            // picks the star drawable through GetStartUtils.
            String fen = this.getResources().getString(R.string.detail_value_fen);
            String Fen = String.format(fen, info.user.scores);
            mTvStartScore.setText(Fen);
            mIvStart.setImageResource(GetStartUtils.getStartDrawable(info.user.scores));
            String applyTotal = this.getResources().getString(R.string.detail_apply_tatol);
            String ApplyTotal = String.format(applyTotal, info.user.alltotal);
            mTvApplyNumber.setText(ApplyTotal);
            // The school's face image is the first entry of the comma-separated place list, the
            // same list that fills the photo strip further down.
            String url = StringUtils.getFirstPicStr(info.user.place);
            UILUtils.displayImage(url, mIvSchoolFace);

            mTvApplyPlace.setText(info.user.bm_address);
            mTvSchoolFocusNumber.setText(info.user.att_count);
            // An empty or null bus line hides the whole bus row. Nothing in this class makes it
            // visible again afterwards.
            if (!StringUtils.isEmptyOrNull(info.user.bus_line)) {
                mTvCoachBLine.setText(info.user.bus_line);
            } else {
                mLayCoachBLine.setVisibility(View.GONE);
            }
            // The fee-included and fee-excluded rows are only ever switched on here. When the text
            // is empty, their visibility stays as the layout defines it.
            if (StringUtils.isNotEmpty(info.user.fee)) {//费用包含
                this.mLayFee.setVisibility(View.VISIBLE);
                this.mTvIn.setText(info.user.fee);
            }
            if (StringUtils.isNotEmpty(info.user.unfee)) {//费用不包含
                this.mLayUnfee.setVisibility(View.VISIBLE);
                this.mTvUn.setText(info.user.unfee);
            }

            this.mLaySchoolDetaliValue.setVisibility(View.VISIBLE);
            this.mLayCoachDetaliValue.setVisibility(View.GONE);
            // Each school rating button shows its label followed by the raw server value in
            // parentheses. For example, cost "12" renders as 费用相符(12).
            this.mBtnSchoolValueFee.setText("费用相符" + "(" + info.user.cost + ")");
            this.mBtnSchoolValueAtitude.setText("教学态度" + "(" + info.user.manner + ")");
            this.mBtnSchoolValueQuality.setText("教学质量" + "(" + info.user.quality + ")");
            this.mBtnSchoolValueEnviment.setText("教学环境" + "(" + info.user.environment + ")");
        } else if (flag == 2) {
            //显示教练相关的
            if (!StringUtils.isEmptyOrNull(info.user.head)) {
                // replace strips every "..", not just a leading one, before the head prefix is
                // joined on. For example, "../upload/a.jpg" becomes IMG_HEADER_HEAD +
                // "/upload/a.jpg". Without a head path, a default image is set instead.
                String temp = info.user.head.replace("..", "");
                String url = Global.IMG_HEADER_HEAD + temp;
                UILUtils.displayImage(url, this.mIvHeadCoachFace);
            } else {
                this.mIvHeadCoachFace.setImageResource(R.drawable.im_load_default);
            }
            // The driving-licence image uses its own prefix. When the path is empty no image is
            // loaded, and the view keeps the layout's content.
            if (!StringUtils.isEmptyOrNull(info.user.driver)) {
                String temp = info.user.driver.replace("..", "");
                String url = Global.IMG_HEADER_DRIVER + temp;
                UILUtils.displayImage(url, this.mIvCoachDriveCer);
            }
            this.mTvHeadCoachName.setText(info.user.realname);
            this.mIvHeadCoachSex.setImageResource(R.drawable.man);
            String fen = this.getResources().getString(R.string.detail_value_fen);
            String Fen = String.format(fen, info.user.scores);
            mTvHeadCoachScore.setText(Fen);
            this.mIvHeadCoachStart.setImageResource(GetStartUtils.getStartDrawable(info.user.scores));
            String applyTotal = this.getResources().getString(R.string.detail_apply_tatol);
            String ApplyTotal = String.format(applyTotal, info.user.alltotal);
            this.mTvHeadCoachBmNum.setText(ApplyTotal);

            this.mTvCoachFocusNumber.setText(info.user.att_count);
            if (!StringUtils.isEmptyOrNull(info.user.bus_line)) {
                this.mTvCoachBLine.setText(info.user.bus_line);
            } else {
                this.mLayCoachBLine.setVisibility(View.GONE);
            }

            // The intro label row exists only in the coach branch. It is shown only for non-empty
            // text and is never hidden here.
            if (StringUtils.isNotEmpty(info.user.instro)) {//如果不是空，则显示
                mLayLabel.setVisibility(View.VISIBLE);
                mTvLabel.setText(info.user.instro);
            }
            if (StringUtils.isNotEmpty(info.user.fee)) {//费用包含
                this.mLayFee.setVisibility(View.VISIBLE);
                this.mTvIn.setText(info.user.fee);
            }
            if (StringUtils.isNotEmpty(info.user.unfee)) {//费用不包含
                this.mLayUnfee.setVisibility(View.VISIBLE);
                this.mTvUn.setText(info.user.unfee);
            }

            // The two rating panels are toggled together, so exactly one of them is visible after
            // either branch.
            this.mLaySchoolDetaliValue.setVisibility(View.GONE);
            this.mLayCoachDetaliValue.setVisibility(View.VISIBLE);
            this.mBtnCoachValueFee.setText("费用相符" + "(" + info.user.cost + ")");
            this.mBtnCoachValueAtitude.setText("教学态度" + "(" + info.user.manner + ")");
            this.mBtnCoachValueQuality.setText("教学质量" + "(" + info.user.quality + ")");
            this.mBtnCoachValueEnviment.setText("教学环境" + "(" + info.user.environment + ")");
        }
        // The place string is split on commas. The count label shows the total, but only the first
        // four entries load, into mPhoto[0..3]. For example, "a,b,c,d,e" shows 共5张 and fills four
        // slots while "e" is only counted. With fewer than four photos, the remaining slots keep
        // their layout image.
        if (!StringUtils.isEmptyOrNull(info.user.place)) {
            //图片显示
            String[] imgs = info.user.place.split(",");
            // 图片显示：
            this.mTvPhotoCount.setText("共" + imgs.length + "张");
            for (int i = 0; i < imgs.length; i++) {
                if (i < 4) {
                    String temp = imgs[i].replace("..", "");
                    String url = Global.IMG_HEADER_PLACE + temp;
                    UILUtils.displayImage(url, mPhoto[i]);
                }
            }
        }

        // The practice row shows the school name as its title and lx_address as its address. These
        // fields, the registration notice and the introduction are set for both roles.
        this.mTvExseciseAddr.setText(info.user.lx_address);
        this.mTvExsecisePlace.setText(info.user.jxname);
        this.mTvBmKnow.setText(info.user.bz);

        this.mTvSchIntroCon.setText(info.user.about);
        //显示班型列表
        if (info != null) {
            // The container is cleared first so a repeated load does not stack duplicate class
            // rows.
            this.mLayClass.removeAllViews();
            // With isOrder "1", the list shows one row built from the class fields carried in
            // mPaiInfo rather than every class in the response. The apply flow in onClick still
            // chooses from mInfo.data.
            if (this.mPaiInfo.isOrder.equals("1")) {
                OrderDetail[] temp = new OrderDetail[1];
                OrderDetail value = new OrderDetail();
                value.apply_type = this.mPaiInfo.apply_type;
                value.course_type = this.mPaiInfo.course_type;
                value.hd_price = this.mPaiInfo.hd_price;
                value.price = this.mPaiInfo.price;
                temp[0] = value;
                addClass(mContext, this.mLayClass, temp, info.user);
            } else {
                addClass(mContext, this.mLayClass, info.data, info.user);
            }
        }
        if (!NetDetectorUtils.detect(getApplicationContext())) {
            ToastUtils.ToastStr(this, getApplicationContext().getResources().getString(R.string.no_network_prompt));
        } else {
            // The preview request asks for page 1 with page size 3 for this role. Flag 0 replaces
            // the review rows, flag 3 triggers Business.autoLogin, and any other flag is ignored
            // without a toast.
            Business.getInstance().getValueLstMsg(1, 3, this.mContext, false, this.mPaiInfo,
                    new OnNetRequestListener() {
                        @Override
                        public void OnResult(int flag, Object obj) {
                            if (flag == 0) {
                                StuValueInfos mValueInfo = TGson.fromJson((String) obj, StuValueInfos.class);
                                mLayValue.removeAllViews();
                                addValue(mContext, mLayValue, mValueInfo);
                            } else if (flag == 3) {
                                Business.getInstance().autoLogin(mContext);
                            }
                        }
                    });
        }
        if (!NetDetectorUtils.detect(getApplicationContext())) {
            ToastUtils.ToastStr(this, getApplicationContext().getResources().getString(R.string.no_network_prompt));
        } else {
            // The Q&A preview is keyed by role and role_id and also asks for page 1 with size 3.
            // The callback handles flags the same way as the review request.
            Business.getInstance().getAnswerLst(this.mPaiInfo.role, this.mPaiInfo.role_id, 1, 3, this.mContext, false,
                    new OnNetRequestListener() {
                        @Override
                        public void OnResult(int flag, Object obj) {
                            if (flag == 0) {
                                AnswerQuestionInfos info = TGson.fromJson((String) obj, AnswerQuestionInfos.class);
                                mLayAnswerAdd.removeAllViews();
                                addAnswer(mContext, mLayAnswerAdd, info);
                            } else if (flag == 3) {
                                Business.getInstance().autoLogin(mContext);
                            }
                        }
                    });
        }
    }

    /**
     * Each entry adds a grey divider first and the item after it, so every answer row has a line
     * above it. Null or empty data leaves the container empty. The row's time, question and answer
     * come from the same list element.
     */
    private void addAnswer(Context context, LinearLayout parentLay, AnswerQuestionInfos info) {
        if (info.data != null && info.data.size() != 0) {
            List<AnswerQuestionInfo> INFO = info.data;
            for (int i = 0; i < INFO.size(); i++) {
                AnswerQuestionInfo info1 = INFO.get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.item_answer_question, parentLay, false);
                TextView tvTime = (TextView) view.findViewById(R.id.answer_question_tv_time);
                TextView tvQuestion = (TextView) view.findViewById(R.id.answer_question_tv_question);
                TextView tvAnswer = (TextView) view.findViewById(R.id.answer_question_tv_answer);
                AnswerQuestionInfo Info = INFO.get(i);
                tvTime.setText(Info.update_time);
                tvQuestion.setText("问: " + Info.questions);
                tvAnswer.setText("答: " + Info.answer);
                View line = LayoutInflater.from(context).inflate(R.layout.line_gray_full, parentLay, false);
                parentLay.addView(line);
                parentLay.addView(view);
            }
        }
    }

    /**
     * Builds one row per class, adding the row first and then a divider, the opposite order to
     * addAnswer. The label joins the ApplyUtils names for apply_type and course_type, separated by
     * a space. Null or empty info adds nothing.
     */
    private void addClass(Context context, LinearLayout parentLay, OrderDetail[] info, OrderDetailUser user) {
        if (info != null && info.length != 0) {
            for (int i = 0; i < info.length; i++) {
                OrderDetail Info = info[i];
                View view = LayoutInflater.from(context).inflate(R.layout.item_class, parentLay, false);
                TextView classType = (TextView) view.findViewById(R.id.item_class_class_type);
                classType.setText(ApplyUtils.getApplyType(Info.apply_type).name + " " +
                        ApplyUtils.getCurseType(Info.course_type).name);

                TextView jie = (TextView) view.findViewById(R.id.item_class_class_take);
                // The shuttle setting comes from user, so every class row shows the same text. "1"
                // shows the pickup-service text, any other non-empty value shows the
                // go-by-yourself text, and empty hides the view.
                if (!StringUtils.isEmptyOrNull(user.shuttle)) {
                    if (user.shuttle.equals("1")) {
                        jie.setVisibility(View.VISIBLE);
                        jie.setText("接送服务");
                    } else {
                        jie.setVisibility(View.VISIBLE);
                        jie.setText("自行前往");
                    }
                } else {
                    jie.setVisibility(View.GONE);
                }

                TextView content = (TextView) view.findViewById(R.id.item_class_class_price);
                // The activity price wins over the normal price. For example, hd_price "3800" with
                // price "4200" shows ¥3800. When both are empty, the price text stays as inflated.
                if (!StringUtils.isEmptyOrNull(Info.hd_price)) {
                    content.setText("¥" + Info.hd_price);
                } else if (!StringUtils.isEmptyOrNull(Info.price)) {
                    content.setText("¥" + Info.price);
                }
                parentLay.addView(view);
                View line = LayoutInflater.from(context).inflate(R.layout.line_gray_full, parentLay, false);
                parentLay.addView(line);
            }
        }
    }

    /**
     * Adds one review row and then a divider for each entry. The name, date, star drawable and
     * comment text all come from the same StuValueInfo.
     */
    private void addValue(Context context, LinearLayout parentLay, StuValueInfos info) {
        if (info.data != null && info.data.size() != 0) {
            List<StuValueInfo> INFO = info.data;
            for (int i = 0; i < INFO.size(); i++) {
                StuValueInfo stuInfo = INFO.get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.detail_value_item, parentLay, false);
                ImageView face = (ImageView) view.findViewById(R.id.detail_value_iv_face);
                String head = stuInfo.head;
                // An entry without a head path keeps the layout's face image.
                // Reviewer avatars use the place image prefix rather than the head prefix.
                if (!StringUtils.isEmptyOrNull(head)) {
                    String temp = head.replace("..", "");
                    String urlHead = Global.IMG_HEADER_PLACE + temp;
                    UILUtils.displayImage(urlHead, face);
                }

                TextView name = (TextView) view.findViewById(R.id.detail_value_tv_name);
                // Status "1" shows a visitor label instead of the reviewer's real name. Any other
                // status, including an empty one, shows realname.
                if (stuInfo.status.equals("1")) {
                    name.setText("游客");
                } else {
                    name.setText(stuInfo.realname);
                }

                TextView date = (TextView) view.findViewById(R.id.detail_value_tv_date);
                date.setText(stuInfo.comment_time);

                ImageView start = (ImageView) view.findViewById(R.id.detail_value_iv_start);

                start.setImageResource(GetStartUtils.getStartDrawable(stuInfo.scores));

                TextView content = (TextView) view.findViewById(R.id.detail_value_tv_content);
                content.setText(stuInfo.comment);
                parentLay.addView(view);
                View line = LayoutInflater.from(context).inflate(R.layout.line_gray_full, parentLay, false);
                parentLay.addView(line);
            }
        }
    }

    private void getValueLst(int page, int pageSize, PaiInfo info) {
        if (!NetDetectorUtils.detect(getApplicationContext())) {
            ToastUtils.ToastStr(this, getApplicationContext().getResources().getString(R.string.no_network_prompt));
        } else {
            mShowDlg = RotateDlg.showDlg(this);
            mShowDlg.show();
            Business.getInstance().getValueLstMsg(page, pageSize, this.mContext, false, info,
                    new OnNetRequestListener() {
                        @Override
                        public void OnResult(int flag, Object obj) {
                            if (mShowDlg != null) {
                                mShowDlg.dismiss();
                            }
                            if (flag == 0) {
                                // 有数据，不做任何操作
                            } else if (flag == 3) {
                                Business.getInstance().autoLogin(mContext);
                            } else {
                                ToastUtils.ToastStr(mContext, (String) obj);
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detail_lay_question_answer://跳转到问题列表
                // The Q&A list screen receives a new PaiInfo that carries only role and role_id,
                // together with the title string.
                Intent intentAnswer = new Intent();
                intentAnswer.setClass(this, AnswerQuestionActivity.class);
                intentAnswer.putExtra("intent_detail_to_intro", "问答列表");
                PaiInfo INFOAnswer = new PaiInfo();
                INFOAnswer.role = this.mPaiInfo.role;
                INFOAnswer.role_id = this.mPaiInfo.role_id;
                intentAnswer.putExtra("intent_detail_to_intro_con", INFOAnswer);
                startActivity(intentAnswer);
                break;
            case R.id.detail_lay_apply_know://跳转到报名须知
                // The notice text lives in mInfo.user, so this tap does nothing until the detail
                // fetch has succeeded. The guards in the branches below work the same way.
                if (mInfo == null) {
                    break;
                }
                Intent intentKnow = new Intent();
                intentKnow.setClass(this, DetailIntroduceActivity.class);
                intentKnow.putExtra("intent_detail_to_intro", "报名须知");
                intentKnow.putExtra("intent_detail_to_intro_con", this.mInfo.user.bz);
                startActivity(intentKnow);
                break;
            case R.id.detail_apply_lay_palce:
                if (mInfo == null) {
                    break;
                }
                // Opens the map screen with the registration-place title and the bm_address from
                // the loaded detail.
                Intent intent = new Intent();
                intent.setClass(this, LocationActivity.class);
                intent.putExtra("intent_detail_to_intro",
                        this.mContext.getResources().getString(R.string.detail_apply_place));
                intent.putExtra("intent_detail_to_intro_addr", this.mInfo.user.bm_address);
                startActivity(intent);
                break;
            case R.id.detail_apply_lay_dial:
                // Logged-out users are sent to LoginActivity. A logged-in user gets the call
                // dialog with the detail's phone number, and before the detail loads the tap does
                // nothing.
                if (!Global.USER_LOGIN_STATUS) {
                    Intent intentApply = new Intent();
                    intentApply.setClass(this, LoginActivity.class);
                    startActivity(intentApply);
                } else if (mInfo != null) {
                    CallDlg callDlg = new CallDlg(this, this.mInfo.user.phone);
                    callDlg.show();
                }
                break;
            case R.id.detail_apply_lay_msg:
                if (!Global.USER_LOGIN_STATUS) {
                    Intent intentApply = new Intent();
                    intentApply.setClass(this, LoginActivity.class);
                    startActivity(intentApply);
                } else if (mInfo != null) {
                    Intent chatIntent = new Intent(this, ChatActivity.class);
                    // A school chat uses username and jxname, and a coach chat uses phone and
                    // realname. If the chosen id is empty, or the role is neither "1" nor "2",
                    // ChatActivity still starts but without the userId and userNick extras.
                    if (this.mPaiInfo.role.equals("2")) {
                        if (!StringUtils.isEmptyOrNull(this.mInfo.user.username)) {
                            chatIntent.putExtra("userId", this.mInfo.user.username);
                            chatIntent.putExtra("userNick", this.mInfo.user.jxname);
                        }
                    } else if (this.mPaiInfo.role.equals("1")) {
                        if (!StringUtils.isEmptyOrNull(this.mInfo.user.phone)) {
                            chatIntent.putExtra("userId", this.mInfo.user.phone);
                            chatIntent.putExtra("userNick", this.mInfo.user.realname);
                        }
                    }
                    startActivity(chatIntent);
                }
                break;
            case R.id.detail_apply_lay_collect:
                // Toggles the favourite. No spinner is shown, and the icon and hasCollect change
                // only after a response reports flag 0. A failed request leaves the state
                // untouched and shows no toast.
                if (!NetDetectorUtils.detect(mContext)) {
                    Toast.makeText(mContext, this.getResources().getString(R.string.no_network_prompt),
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (mPaiInfo != null) {
                        //如果没有收藏，则执行收藏
                        if (!hasCollect) {
                            Business.getInstance().collect(mContext, false, mPaiInfo, new OnNetRequestListener() {

                                @Override
                                public void OnResult(int flag, Object obj) {
                                    LogUtils.e("collctor", "" + (String) obj);
                                    if (flag == 0) {
                                        Collect mCollect = TGson.fromJson((String) obj, Collect.class);
                                        // The id from the collect response replaces mCollectId, so
                                        // a following un-favourite tap targets the newly created
                                        // record.
                                        mCollectId = mCollect.getData().getId();
                                        hasCollect = true;
                                        mLayCollect.setImageResource(R.drawable.img_collect_on);
                                        Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            //如果已经收藏，则执行取消操作
                        } else if (StringUtils.isNotEmpty(mCollectId)) {
                            Business.getInstance().uncollect(mContext, false, mCollectId, new OnNetRequestListener() {

                                @Override
                                public void OnResult(int flag, Object obj) {
                                    if (flag == 0) {
                                        LogUtils.e("uncollctor", "" + (String) obj);
                                        hasCollect = false;
                                        mLayCollect.setImageResource(R.drawable.img_collect_off);
                                        Toast.makeText(mContext, "取消收藏", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                        }
                    }
                }
                break;
            case R.id.detail_apply_lay_now:
                if (!Global.USER_LOGIN_STATUS) {
                    Intent intentApply = new Intent();
                    intentApply.setClass(this, LoginActivity.class);
                    startActivity(intentApply);
                } else {

                    // In apply mode the student's profile is fetched using the phone number stored
                    // in the "user_spname" preferences. The profile decides where the user goes
                    // next.
                    if (mTvApplyNow.getText().toString().equals("立即报名")) {
                        if (!NetDetectorUtils.detect(getApplicationContext())) {
                            ToastUtils.ToastStr(this,
                                    getApplicationContext().getResources().getString(R.string.no_network_prompt));
                        } else {
                            String tel = SharePreferencesUtils.getSP(mContext, "user_spname", "user_tel");
                            Business.getInstance().getPersonMsg(mContext, false, tel, new OnNetRequestListener() {
                                @Override
                                public void OnResult(int flag, Object obj) {
                                    if (mShowDlg != null) {
                                        mShowDlg.dismiss();
                                    }
                                    if (flag == 0) {
                                        StuInfos mStuInfo = TGson.fromJson((String) obj, StuInfos.class);
                                        // A profile without a real name sends the user to
                                        // PersonActivity to fill it in before any class can be
                                        // chosen.
                                        if (!StringUtils.isEmptyOrNull(mStuInfo.data.realname)) {
                                            if (mInfo != null && mInfo.data != null && mInfo.data.length != 0) {
                                                //当数据项为1的时候不要选择界面
                                                if (mInfo.data.length > 1) {
                                                    SelectClassDlg dlg = new SelectClassDlg(SchoolDetailActivity.this,
                                                            mInfo.data);
                                                    dlg.show();
                                                    dlg.setListener(new OnDlgFinishListener() {
                                                        @Override
                                                        public void OnDlgFinish(Boolean finishFlag, Object obj) {
                                                            if (finishFlag) {
                                                                OrderDetail detail = (OrderDetail) obj;
                                                                send2ComfirmActivity(detail);
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    //直接进入确认订单
                                                    send2ComfirmActivity(mInfo.data[0]);
                                                }
                                            } else {
                                                ToastUtils.ToastStr(SchoolDetailActivity.this, "抱歉，当前没有班型可供选择,请更换驾校");
                                            }
                                        } else {
                                            Intent intent = new Intent();
                                            intent.setClass(mContext, PersonActivity.class);
                                            startActivity(intent);
                                        }
                                    } else if (flag == 3) {
                                        Business.getInstance().autoLogin(mContext);
                                    } else {
                                        ToastUtils.ToastStr(mContext, (String) obj);
                                    }
                                }
                            });
                        }
                        //表示用户订单里面过来的，需要进行评价操作
                    } else if (mTvApplyNow.getText().toString().equals("评价")) {
                        Intent intentValueContent = new Intent();
                        intentValueContent.putExtra("intent_detail_to_intro_con", mOrderFlag);
                        intentValueContent.setClass(mContext, ValueActivity.class);
                        startActivity(intentValueContent);
                    }

                }
                break;
            case R.id.detail_exsecise_place_lay:
                if (mInfo == null) {
                    break;
                }
                // Same map screen as the registration place, but with the practice-place title and
                // lx_address.
                Intent intentExsecise = new Intent();
                intentExsecise.setClass(this, LocationActivity.class);
                intentExsecise.putExtra("intent_detail_to_intro",
                        this.mContext.getResources().getString(R.string.detail_excesice_place));
                intentExsecise.putExtra("intent_detail_to_intro_addr", this.mInfo.user.lx_address);
                startActivity(intentExsecise);
                break;
            case R.id.detail_photo_lay:
                if (mInfo == null) {
                    break;
                }
                // Passes the whole comma-separated place string, not only the four previews, to
                // the pager screen.
                Intent intentLarge = new Intent();
                intentLarge.setClass(this, ViewPagerActivity.class);
                intentLarge.putExtra("intent_detail_to_intro",
                        this.mContext.getResources().getString(R.string.detail_look_photot));
                intentLarge.putExtra("intent_detail_to_intro_addr", this.mInfo.user.place);
                startActivity(intentLarge);
                break;
            case R.id.detail_lay_stu_value:
                // As with the Q&A list, the review list receives a PaiInfo that carries only role
                // and role_id.
                Intent intentValue = new Intent();
                intentValue.setClass(this, ValueLstActivity.class);
                intentValue.putExtra("intent_detail_to_intro", "评价列表");
                PaiInfo INFO = new PaiInfo();
                INFO.role = this.mPaiInfo.role;
                INFO.role_id = this.mPaiInfo.role_id;
                intentValue.putExtra("intent_detail_to_intro_con", INFO);
                startActivity(intentValue);
                break;
            case R.id.ll_getcoupons://领取优惠券
                // Login is checked before the detail guard, so logged-out users always reach
                // LoginActivity. The coupon web page is built from Global.STU_ID and the detail's
                // coupon_id.
                if (Global.USER_LOGIN_STATUS == true) {
                    if (mInfo == null) {
                        break;
                    }
                    Intent coupons = new Intent(this, AdWebActivity.class);
                    coupons.putExtra("Ad_Title", "优惠券");
                    coupons.putExtra("Ad_Url", "http://app.example/etxcweb/etweb/Coupon/coupondetail/type/1/student_id/"
                            + Global.STU_ID + "/id/" + mInfo.user.coupon_id);
                    startActivity(coupons);
                } else {
                    Intent intentLogin = new Intent();
                    intentLogin.setClass(this, LoginActivity.class);
                    startActivity(intentLogin);
                    break;
                }
                break;
            case R.id.detail_activity_lay_school_introduce:
                if (mInfo == null) {
                    break;
                }
                Intent intentIntro = new Intent();
                intentIntro.setClass(this, DetailIntroduceActivity.class);
                intentIntro.putExtra("intent_detail_to_intro", "驾校简介");
                intentIntro.putExtra("intent_detail_to_intro_con", this.mInfo.user.about);
                startActivity(intentIntro);
                break;
            case R.id.code_lay_back:
                this.finish();
                break;
            case R.id.code_lay_right:
                // share reads mInfo.user for the image, so the button waits for the detail to
                // load.
                if (mInfo == null) {
                    break;
                }
                share();
                break;
            default:
                break;
        }
    }

    private void refresh() {
        String title = this.mTvTitle.getText().toString();
        if (title.equals(this.mContext.getString(R.string.coach_activity_title))) {
            dealCoachUI(mPaiInfo);
        } else {
            dealSchoolUI(mPaiInfo);
        }
    }

    private void send2ComfirmActivity(OrderDetail info) {
        // Combines the chosen class with a reduced copy of the detail user that holds only
        // realname, jxname, ty_price and ty_exp. ComfirmApplyActivity receives this bundle and
        // mPaiInfo as two extras. Callers must have checked that mInfo is loaded.
        PaiUnoinInfos paiUnion = new PaiUnoinInfos();
        paiUnion.data = info;
        OrderDetailUser user = new OrderDetailUser();
        user.realname = mInfo.user.realname;
        user.jxname = mInfo.user.jxname;
        user.ty_price = mInfo.user.ty_price;
        user.ty_exp = mInfo.user.ty_exp;
        paiUnion.user = user;
        Intent intentApply = new Intent();
        intentApply.setClass(this, ComfirmApplyActivity.class);
        // This writes into the shared mPaiInfo field itself, so order_type stays "3" for any later
        // send from this page.
        mPaiInfo.order_type = "3";
        intentApply.putExtra("intent_main_to_activity_detail", mPaiInfo);
        intentApply.putExtra("intent_main_to_activity_paiinfo", paiUnion);
        startActivity(intentApply);
    }

    private void share() {
        // From API 23 on, the permission list is requested with request code 151. This method does
        // not wait for the answer and opens the share panel right away.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] mPermissionList = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.ACCESS_FINE_LOCATION", "android.permission.CALL_PHONE",
                    "android.permission.READ_LOGS", "android.permission.READ_PHONE_STATE",
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.SET_DEBUG_APP",
                    "android.permission.SYSTEM_ALERT_WINDOW", "android.permission.GET_ACCOUNTS",
                    "android.permission.WRITE_APN_SETTINGS"};
            ActivityCompat.requestPermissions(this, mPermissionList, 151);
        }
        String firstImg = "";
        String url = "";
        // A school share uses the first place picture, and a coach share uses the head path with
        // ".." removed plus the head prefix. Each link ends with role_id. Any other role leaves
        // both the image and the link empty.
        if (mPaiInfo.role.equals("2")) {
            firstImg = StringUtils.getFirstPicStr(mInfo.user.place);
            url = "http://app.example/etxcweb/etweb/share/schooldetails/role_id/" + mPaiInfo.role_id;
        } else if (mPaiInfo.role.equals("1")) {
            String temp = mInfo.user.head.replace("..", "");
            firstImg = Global.IMG_HEADER_HEAD + temp;
            url = "http://app.example/etxcweb/etweb/share/coachdetails/role_id/" + mPaiInfo.role_id;
        }
        UMImage image = new UMImage(mContext, firstImg);
        LogUtils.e(TAG, "***** 图片：" + firstImg);
        LogUtils.e(TAG, "***** 分享的链接：" + url);
        // The panel offers the four listed targets with a fixed title and text. Results go to
        // umShareListener, which only logs them.
        new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE).withTitle("e通分享-学车从未如此轻松").withText("教练信息详情").withMedia(image)
                .withTargetUrl(url).setCallback(umShareListener).open();
    }

}
