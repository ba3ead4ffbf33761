/*
 * Shows the detail page for a rush-buy offer (order_type "1") or a group-buy offer ("2") from a
 * coach or a driving school, described by a PaiInfo passed in the starting intent. onCreate binds
 * the views, reads the intent and calls getDetail, whose reply is parsed into mInfo and drawn by
 * dealUI. dealUI then sends two more requests that fill the first three reviews and the first
 * three Q&A entries. Several click handlers do nothing until mInfo is set. hasCollect and
 * mCollectId hold the favourite state: the detail reply sets them, and the collect and uncollect
 * callbacks change them. When the confirm-apply screen returns, the detail is fetched again.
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
import android.etong.com.etzs.ui.ease.ChatActivity;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.Ad;
import android.etong.com.etzs.ui.model.AnswerQuestionInfo;
import android.etong.com.etzs.ui.model.AnswerQuestionInfos;
import android.etong.com.etzs.ui.model.ApplySearchInfo;
import android.etong.com.etzs.ui.model.Collect;
import android.etong.com.etzs.ui.model.PaiInfo;
import android.etong.com.etzs.ui.model.PaiUnoinInfos;
import android.etong.com.etzs.ui.model.StuInfos;
import android.etong.com.etzs.ui.model.StuMyOrder;
import android.etong.com.etzs.ui.model.StuValueInfo;
import android.etong.com.etzs.ui.model.StuValueInfos;
import android.etong.com.etzs.ui.selfview.imageshufflingview.ImageShufflingView;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 教练或驾校详情activity
 */
public class PaiDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to startActivityForResult for the confirm-apply screen; onActivityResult
     * checks for it and then refetches the detail.
     */
    private static final int PAI_SUCCESS = 2;
    private Context mContext;
    private String TAG = getClass().getCanonicalName();

    private LinearLayout mLayBack;
    private LinearLayout mLayRight;
    private ImageView mIvRightShare;
    private TextView mTvTitle;

    private ImageShufflingView mPageView;

    private LinearLayout mLayPaiBline;
    private TextView mTvPaiBline;

    private LinearLayout mLayContent;
    private TextView mTvContent;

    private LinearLayout mLayQuestionAnswer;
    private LinearLayout mLayPai;

    private TextView mTvPaiClassName;
    private TextView mTvPaiNewPrice;
    private TextView mTvPaiOldPrice;
    private TextView mTvPaiSellNum;
    private TextView mTvPaiStopTime;

    private ImageView mIvProgress;
    private TextView mTvProgress;

    private LinearLayout mLayFee;
    private LinearLayout mLayUnfee;
    private TextView mTvIn;
    private TextView mTvUn;

    private LinearLayout mLayUnoin;

    private TextView mTvUnionClassName;
    private TextView mTvUnionNewPrice;
    private TextView mTvUnionOldPrice;
    private TextView mTvUnionSellNum;
    private TextView mTvUnionStopTime;

    private LinearLayout mLayTakeService;
    private TextView mTvShhtle;

    private LinearLayout mLayExsecise;
    private TextView mTvPlaceName;
    private TextView mTvPlaceAddr;

    private LinearLayout mLayFullSchIntroduce;
    private LinearLayout mLayPic;
    private ImageView mIvPicOne;
    private ImageView mIvPicTwo;
    private ImageView mIvPicThree;
    private ImageView mIvPicFour;
    private TextView mTvPicCount;

    private LinearLayout mLayKnow;
    private LinearLayout mLayIntroduce;
    private TextView mTvBmxz;
    private TextView mTvApplyNow;
    private TextView mTvJianjie;

    private LinearLayout mLayValue;
    private LinearLayout mLayValueAdd;

    private LinearLayout mLayAnswerAdd;

    private LinearLayout mLayDial;
    private LinearLayout mLayMsg;
    private ImageView mLayCollect;
    private LinearLayout mLayApplyNow;

    /**
     * The item the caller put under "intent_main_to_activity_detail". It supplies role, role_id,
     * type and price fields for the requests and labels, and it is forwarded to the apply screen
     * after order_type is overwritten with "1".
     */
    private PaiInfo mLst2DetailPaiInfo;
    /**
     * Parsed detail reply. It stays null until the first successful getDetail, which is why most
     * click cases check it before reading user or data fields.
     */
    private PaiUnoinInfos mInfo;

    /**
     * Set only when the caller passed an order under "intent_order_to_detail". It turns the bottom
     * button into "评价" and is forwarded to ValueActivity.
     */
    private StuMyOrder mOrderFlag;

    /**
     * True when the item is currently a favourite. It is set from co_status in the reply and
     * flipped by the collect and uncollect callbacks, and it chooses which of the two requests a
     * tap on the collect icon sends.
     */
    private boolean hasCollect;
    /**
     * Favourite record id, taken from the detail reply or from a successful collect reply;
     * uncollect needs it and is skipped while it is empty.
     */
    private String mCollectId;

    /**
     * Yellow is the full bar and white the empty bar, both decoded once. Cur is a mutable
     * composite owned by this activity and recycled before each replacement.
     */
    private Bitmap mProCurBmp, mProYellowBmp, mProWhiteBmp;

    /**
     * Loading dialog that getDetail shows before its request and dismisses in the callback.
     */
    private Dialog mShowDlg;
    /**
     * Thumbnail slots that dealUI fills by image index; images past the fourth are counted in the
     * label but not shown.
     */
    private ImageView[] mPicIvs = new ImageView[4];
    private LinearLayout mLayPaiValue;
    private Button mBtnPaiFee;
    private Button mBtnPaiQuality;
    private Button mBtnPaiAtitude;
    private Button mBtnPaiEnviment;

    /**
     * Share callbacks only log. A result is logged as a favourite rather than a share when the
     * platform name is "WEIXIN_FAVORITE".
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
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
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        setContentView(R.layout.pai_activity);

        // initView must run first, because initValue writes to bound views such as mTvApplyNow and
        // mLayApplyNow and starts the detail request. initEvent then attaches this activity as the
        // click listener.
        initView();
        initValue();
        initEvent();
    }

    /**
     * 当页面可见时检测登陆状态
     * 当登陆成功后采能收藏
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a user who logs in from another screen sees the collect icon
        // on returning here.
        if (Global.USER_LOGIN_STATUS) {

            mLayCollect.setVisibility(View.VISIBLE);
        } else {
            mLayCollect.setVisibility(View.GONE);
        }
    }

    public void initView() {
        mLayBack = (LinearLayout) findViewById(R.id.code_lay_back);
        mLayRight = (LinearLayout) findViewById(R.id.code_lay_right);
        // The right header area is made visible and gets the share icon; tapping it opens the
        // share panel once the detail has loaded.
        mLayRight.setVisibility(View.VISIBLE);
        mTvTitle = (TextView) findViewById(R.id.code_tv_title);

        mPageView = (ImageShufflingView) findViewById(R.id.detail_vp);
        mLayFullSchIntroduce = (LinearLayout) findViewById(R.id.detail_lay_school_full_introduce);
        mIvRightShare = (ImageView) findViewById(R.id.top_right_iv_share);
        mIvRightShare.setImageResource(R.drawable.share);
        mLayContent = (LinearLayout) findViewById(R.id.detail_lay_content);
        mTvContent = (TextView) findViewById(R.id.detail_tv_content);

        mLayQuestionAnswer = (LinearLayout) findViewById(R.id.detail_lay_question_answer);
        mLayPai = (LinearLayout) findViewById(R.id.pai_lay);

        mTvPaiClassName = (TextView) findViewById(R.id.detail_tv_type_name);
        mTvPaiNewPrice = (TextView) findViewById(R.id.detail_tv_new_price);
        mTvPaiOldPrice = (TextView) findViewById(R.id.detail_tv_old_price);
        mTvPaiSellNum = (TextView) findViewById(R.id.detail_tv_shopped_number);
        mTvPaiStopTime = (TextView) findViewById(R.id.detail_tv_time);
        mIvProgress = (ImageView) findViewById(R.id.pai_iv_progress_view);
        mTvProgress = (TextView) findViewById(R.id.pai_tv_progress_view);

        mLayPaiBline = (LinearLayout) findViewById(R.id.pai_lay_detail_school_lay_bus);
        mTvPaiBline = (TextView) findViewById(R.id.pai_tv_detail_apply_bus_line);

        mLayFee = (LinearLayout) findViewById(R.id.ll_fee);
        mLayUnfee = (LinearLayout) findViewById(R.id.ll_unfee);
        mTvIn = (TextView) findViewById(R.id.tv_in);
        mTvUn = (TextView) findViewById(R.id.tv_un);

        mLayUnoin = (LinearLayout) findViewById(R.id.unoin_lay);
        mTvUnionClassName = (TextView) findViewById(R.id.detail_union_tv_type_name);
        mTvUnionNewPrice = (TextView) findViewById(R.id.detail_union_tv_new_price);
        mTvUnionOldPrice = (TextView) findViewById(R.id.detail_union_tv_old_price);
        mTvUnionSellNum = (TextView) findViewById(R.id.detail_union_tv_shopped_number);
        mTvUnionStopTime = (TextView) findViewById(R.id.detail_union_tv_date);


        mLayTakeService = (LinearLayout) findViewById(R.id.detail_lay_take_service);
        mTvShhtle = (TextView) findViewById(R.id.detail_tv_take_shhtle);

        mLayExsecise = (LinearLayout) findViewById(R.id.detail_exsecise_place_lay);
        mTvPlaceName = (TextView) findViewById(R.id.detail_exsecise_place_tv);
        mTvPlaceAddr = (TextView) findViewById(R.id.detail_exsecise_addr_tv);

        mIvPicOne = (ImageView) findViewById(R.id.detail_photo_iv_one);
        mIvPicTwo = (ImageView) findViewById(R.id.detail_photo_iv_two);
        mIvPicThree = (ImageView) findViewById(R.id.detail_photo_iv_three);
        mIvPicFour = (ImageView) findViewById(R.id.detail_photo_iv_four);
        mTvPicCount = (TextView) findViewById(R.id.detail_photo_tv_count);
        mLayPic = (LinearLayout) findViewById(R.id.detail_photo_lay);

        // The array lets dealUI put the i-th venue picture into slot i.
        mPicIvs[0] = mIvPicOne;
        mPicIvs[1] = mIvPicTwo;
        mPicIvs[2] = mIvPicThree;
        mPicIvs[3] = mIvPicFour;

        mLayKnow = (LinearLayout) findViewById(R.id.detail_lay_apply_know);
        mLayIntroduce = (LinearLayout) findViewById(R.id.detail_lay_school_introduce);
        mTvBmxz = (TextView) findViewById(R.id.detail_tv_apply_know);
        mTvApplyNow = (TextView) findViewById(R.id.detail_apply_tv_now_apply_value);
        mTvJianjie = (TextView) findViewById(R.id.detail_tv_school_introduce);

        mLayValue = (LinearLayout) findViewById(R.id.detail_lay_stu_value);

        mLayValueAdd = (LinearLayout) findViewById(R.id.detail_lay_value);

        mLayAnswerAdd = (LinearLayout) findViewById(R.id.detail_lay_question_answer_add);

        mLayDial = (LinearLayout) findViewById(R.id.detail_apply_lay_dial);
        mLayMsg = (LinearLayout) findViewById(R.id.detail_apply_lay_msg);
        mLayCollect = (ImageView) findViewById(R.id.detail_apply_lay_collect);
        mLayApplyNow = (LinearLayout) findViewById(R.id.detail_apply_lay_now);
        mLayPaiValue = (LinearLayout) findViewById(R.id.lay_pai_detail_value);
        mBtnPaiFee = (Button) findViewById(R.id.btn_pai_value_fee);
        mBtnPaiQuality = (Button) findViewById(R.id.btn_pai_value_quality);
        mBtnPaiAtitude = (Button) findViewById(R.id.btn_pai_value_atitude);
        mBtnPaiEnviment = (Button) findViewById(R.id.btn_pai_value_enviment);
    }

    public void initValue() {
        // Both progress bitmaps are decoded once here and reused by every showProcess call.
        mProYellowBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.im_pro_yellow);
        mProWhiteBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.im_pro_white);
        mLayBack = (LinearLayout) findViewById(R.id.code_lay_back);
        mTvTitle = (TextView) findViewById(R.id.code_tv_title);

        Intent intent = getIntent();
        if (intent != null) {
            //判断是订单列表传递来，还是首页活动详情传递来
            mOrderFlag = (StuMyOrder) intent.getSerializableExtra("intent_order_to_detail");
            if (mOrderFlag != null) {
                mTvApplyNow.setText("评价");
            } else {
                mTvApplyNow.setText("立即报名");
            }
            // The page relies on this item: its order_type, commemt_status, role and role_id are
            // read directly here and in later handlers.
            mLst2DetailPaiInfo = (PaiInfo) intent.getSerializableExtra("intent_main_to_activity_detail");
            LogUtils.e(TAG, "***** info.order_type: " + mLst2DetailPaiInfo.order_type);
            // commemt_status "0" disables the apply button and greys it. Any other value enables
            // it and colours it orange.
            if (mLst2DetailPaiInfo.commemt_status.equals("0")) {
                mLayApplyNow.setEnabled(false);
                mLayApplyNow.setBackgroundResource(R.color.gray_969696);
            } else {
                mLayApplyNow.setEnabled(true);
                mLayApplyNow.setBackgroundResource(R.color.orange_EC850B);
            }
            // order_type chooses which price block is visible. Any other value leaves both blocks
            // as the layout defines them.
            if (mLst2DetailPaiInfo.order_type.equals("1")) {
                mLayPai.setVisibility(View.VISIBLE);
                mLayUnoin.setVisibility(View.GONE);
            } else if (mLst2DetailPaiInfo.order_type.equals("2")) {
                mLayPai.setVisibility(View.GONE);
                mLayUnoin.setVisibility(View.VISIBLE);
            }

            // First detail request; onActivityResult repeats it after the apply screen returns.
            getDetail(mLst2DetailPaiInfo);
        }
    }

    public void initEvent() {
        mLayBack.setOnClickListener(this);
        mLayRight.setOnClickListener(this);
        mLayExsecise.setOnClickListener(this);
        mLayPic.setOnClickListener(this);
        mLayKnow.setOnClickListener(this);
        mLayIntroduce.setOnClickListener(this);
        mLayValue.setOnClickListener(this);
        mLayDial.setOnClickListener(this);
        mLayMsg.setOnClickListener(this);
        mLayApplyNow.setOnClickListener(this);
        mLayContent.setOnClickListener(this);
        mLayQuestionAnswer.setOnClickListener(this);
        mLayCollect.setOnClickListener(this);
    }

    /**
     * 根据已抢份数占总名额的比例显示进度
     *
     * @param per
     */
    private void showProcess(int per, String tx) {
        // The label is set from tx first, and the two endpoint branches below may overwrite it.
        mTvProgress.setText("已抢" + tx + "%");

        // The previous composite is recycled before a new one is made, so at most one copy is held
        // at a time.
        if (mProCurBmp != null) {
            mProCurBmp.recycle();
            mProCurBmp = null;
        }

        // The endpoints show a stored bitmap directly, with no copy. dealUI formats with "#.##",
        // which gives "0" and "100" rather than "0.00" and "100.00". Those values therefore reach
        // the last branch, which shows a plain white copy or a copy painted across its full width.
        if (per <= 0 && tx.equals("0.00")) {
            mIvProgress.setImageBitmap(mProWhiteBmp);
            mTvProgress.setText("已抢0.00%");
        } else if (per == 100 && tx.equals("100.00")) {
            mIvProgress.setImageBitmap(mProYellowBmp);
            mTvProgress.setText("已抢100.00%");
        } else {
            // The copy is mutable ARGB_8888 so that a Canvas can draw onto it; the white source
            // stays untouched for later calls.
            mProCurBmp = mProWhiteBmp.copy(Bitmap.Config.ARGB_8888, true);

            if (per > 0) {
                int width = mProWhiteBmp.getWidth();
                // Integer maths truncates. For example, width 201 and per 37 give right = 200 * 37
                // / 100 = 74, so columns 0 to 73 are painted yellow.
                int right = (width - 1) * per / 100;
                Canvas cv = new Canvas(mProCurBmp);
                // The same rect is used as source and destination, so the yellow pixels land in
                // the same place on the white copy. The bottom edge stops at height - 1.
                Rect rect = new Rect(0, 0, right, mProWhiteBmp.getHeight() - 1);     //拷贝流动条源图片中需要画的区域
                cv.drawBitmap(mProYellowBmp, rect, rect, null);
            }

            mIvProgress.setImageBitmap(mProCurBmp);
        }
    }

    private void getDetail(PaiInfo info) {
        //在开始访问网络的地方显示
        if (!NetDetectorUtils.detect(getApplicationContext())) {
            ToastUtils.ToastStr(this, getApplicationContext().getResources().getString(R.string.no_network_prompt));
        } else {
            // The dialog is shown before the request and dismissed first thing in the callback,
            // whatever the outcome.
            mShowDlg = RotateDlg.showDlg(this);
            mShowDlg.show();
            Business.getInstance().getDeatail(mContext, false, info, new OnNetRequestListener() {
                @Override
                public void OnResult(int flag, Object obj) {
                    //在访问结束返回网络处取消
                    if (mShowDlg != null) {
                        mShowDlg.dismiss();
                    }
                    // Flag 0 means success, with the JSON text in obj. Any other flag carries a
                    // message string, which is shown as a toast.
                    if (flag == 0) {
                        mInfo = TGson.fromJson((String) obj, PaiUnoinInfos.class);
                        dealUI(mInfo);
                    } else {
                        ToastUtils.ToastStr(mContext, (String) obj);
                    }
                }
            });
        }
    }


    private void dealUI(PaiUnoinInfos info) {
        // The data part may be missing. The user part is read further down with no such check.
        if (info.data != null) {
            if (StringUtils.isEmptyOrNull(info.data.zs_img)) {
            } else {
                List<Ad> INFO = new ArrayList<>();
                String hd_imgs = info.data.zs_img;
                // zs_img is a comma-separated list of image paths. Each path has every ".."
                // removed and is prefixed with Global.IMG_HEADER_PLACE, so "../a.jpg,../b.jpg"
                // gives two carousel items ending in "/a.jpg" and "/b.jpg".
                String[] imgs = hd_imgs.split(",");
                if (imgs != null && imgs.length != 0) {
                    for (int i = 0; i < imgs.length; i++) {
                        String face = imgs[i];
                        String temp = face.replace("..", "");
                        String url = Global.IMG_HEADER_PLACE + temp;
                        Ad ad = new Ad();
                        ad.mUrl = url;
                        INFO.add(ad);
                    }
                }
                // The carousel gets data only when zs_img is non-empty; otherwise it keeps
                // whatever it had.
                mPageView.initData(INFO);
            }
            // The four rating buttons show the counts from the user part, with a category label in
            // front of each.
            mLayPaiValue.setVisibility(View.VISIBLE);
            mBtnPaiAtitude.setText("教学态度(" + info.user.manner + ")");
            mBtnPaiEnviment.setText("教学环境(" + info.user.environment + ")");
            mBtnPaiFee.setText("费用相符(" + info.user.cost + ")");
            mBtnPaiQuality.setText("教学质量(" + info.user.quality + ")");
            // The fee rows are only ever made visible here, never hidden, so a refetch with empty
            // fees leaves a row from an earlier reply on screen.
            if (StringUtils.isNotEmpty(info.user.fee)) {
                mLayFee.setVisibility(View.VISIBLE);
                mTvIn.setText(info.user.fee);
            }
            if (StringUtils.isNotEmpty(info.user.unfee)) {
                mLayUnfee.setVisibility(View.VISIBLE);
                mTvUn.setText(info.user.unfee);
            }

            // An empty bus line hides its row; otherwise the text is filled in and visibility is
            // left as the layout set it.
            if (StringUtils.isEmptyOrNull(info.data.bus_line)) {
                mLayPaiBline.setVisibility(View.GONE);
            } else {
                mTvPaiBline.setText(info.data.bus_line);
            }
        }

        // A reply without data shows only its user part.
        if (info.data != null && !StringUtils.isEmptyOrNull(info.data.order_type)) {
            // These two lookups are used only by the group-buy branch; the rush-buy branch looks
            // the names up again from the intent item.
            ApplySearchInfo tempOrder = ApplyUtils.getApplyType(info.data.apply_type);
            ApplySearchInfo tempCurse = ApplyUtils.getCurseType(info.data.course_type);
            if (info.data.order_type.equals("1")) {//抢单
                if (StringUtils.isEmptyOrNull(info.data.title)) {
                    mTvTitle.setText("抢单详情");
                } else {
                    mTvTitle.setText(info.data.title);
                }
                // END_TIME "0" disables the apply button and shows an expiry toast. This runs
                // after initValue, so it overrides the enabled state chosen there but not the
                // background colour.
                if (info.user.END_TIME.equals("0")) {
                    mLayApplyNow.setEnabled(false);
                    ToastUtils.ToastStr(this, "活动已过期，停止报名");
                } else {
                    mLayApplyNow.setEnabled(true);
                }
                mTvContent.setText(info.data.content);
                // When isOrder is "1", the new price comes from the intent item; otherwise it
                // comes from the reply. Role "1" appends realname and role "2" appends jxname; any
                // other role leaves the class name unchanged.
                if (mLst2DetailPaiInfo.isOrder.equals("1")) {
                    if (mLst2DetailPaiInfo.role.equals("1")) {
                        mTvPaiClassName.setText(ApplyUtils.getApplyType(mLst2DetailPaiInfo.apply_type).name + " " + ApplyUtils.getCurseType(mLst2DetailPaiInfo.course_type).name + " " + mLst2DetailPaiInfo.realname);
                    } else if (mLst2DetailPaiInfo.role.equals("2")) {
                        mTvPaiClassName.setText(ApplyUtils.getApplyType(mLst2DetailPaiInfo.apply_type).name + " " + ApplyUtils.getCurseType(mLst2DetailPaiInfo.course_type).name + " " + mLst2DetailPaiInfo.jxname);
                    }
                    mTvPaiNewPrice.setText("¥ " + mLst2DetailPaiInfo.hd_price);
                } else {
                    if (mLst2DetailPaiInfo.role.equals("1")) {
                        mTvPaiClassName.setText(ApplyUtils.getApplyType(mLst2DetailPaiInfo.apply_type).name + " " + ApplyUtils.getCurseType(mLst2DetailPaiInfo.course_type).name + " " + mLst2DetailPaiInfo.realname);
                    } else if (mLst2DetailPaiInfo.role.equals("2")) {
                        mTvPaiClassName.setText(ApplyUtils.getApplyType(mLst2DetailPaiInfo.apply_type).name + " " + ApplyUtils.getCurseType(mLst2DetailPaiInfo.course_type).name + " " + mLst2DetailPaiInfo.jxname);
                    }
                    mTvPaiNewPrice.setText("¥ " + info.data.hd_price);
                }
                // Setting the paint flag draws the old price with a strike-through.
                mTvPaiOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                mTvPaiOldPrice.setText("¥" + info.data.price);
                mTvPaiSellNum.setText("已抢" + info.data.count + "份");
                mTvPaiStopTime.setText(info.data.deadline_time);

                // count and places arrive as strings; an empty or null value counts as 0.
                double orderTotal = 0.0;
                if (!StringUtils.isEmptyOrNull(info.data.count)) {
                    orderTotal = Double.parseDouble(info.data.count);
                    LogUtils.e(TAG, "**** orderTotal: " + orderTotal);
                }
                double allTotal = 0.0;
                if (!StringUtils.isEmptyOrNull(info.data.places)) {
                    allTotal = Double.parseDouble(info.data.places);
                    LogUtils.e(TAG, "**** allTotal: " + allTotal);
                }
                // 总名额为0时无法计算比例
                if (allTotal != 0.0) {
                    // Count 37 and places 100 give ratio 0.37, tempp "37" and percent 37. Count 2
                    // and places 3 give 66.666…, which formats to "66.67" while the int cast gives
                    // 66.
                    double rodio = orderTotal / allTotal;
                    DecimalFormat df = new DecimalFormat("#.##");
                    String tempp = df.format(rodio * 100);
                    int percent = (int) (rodio * 100);
                    showProcess(percent, tempp);
                }

            } else if (info.data.order_type.equals("2")) {//团购报名
                // Group buy shows its sold count from user.ordertotal and has no progress bar.
                if (StringUtils.isEmptyOrNull(info.data.title)) {
                    mTvTitle.setText("团购详情");
                } else {
                    mTvTitle.setText(info.data.title);
                }
                mTvContent.setText(info.data.content);
                mTvUnionClassName.setText(tempOrder.name + tempCurse.name);
                mTvUnionNewPrice.setText("¥" + info.data.hd_price);
                mTvUnionOldPrice.setText("¥" + info.data.price);
                mTvUnionSellNum.setText("已团" + info.user.ordertotal + "份");
                mTvUnionStopTime.setText(info.data.deadline_time);
            }
        }


        // A shuttle value of "1" shows the pickup text, and any other non-empty value shows the
        // alternative text. An empty value, or a reply with no data, leaves the row as it was.
        String shuttle = info.data == null ? null : info.data.shuttle;
        if (!StringUtils.isEmptyOrNull(shuttle)) {
            if (shuttle.equals("1")) {
                mLayTakeService.setVisibility(View.VISIBLE);
                mTvShhtle.setText(mContext.getResources().getString(R.string.detail_take_service_explain));
            } else {
                mLayTakeService.setVisibility(View.VISIBLE);
                mTvShhtle.setText(mContext.getResources().getString(R.string.detail_no_self_explain));
            }
        }
        mTvPlaceName.setText(info.user.jxname);
        mTvPlaceAddr.setText(info.user.lx_address);
        // The label counts every venue image, and at most four thumbnails load, with paths cleaned
        // and prefixed as for the carousel. For example, six images give "共6张" and fill the four
        // slots with images 0 to 3.
        if (!StringUtils.isEmptyOrNull(info.user.place)) {
            String[] imgs = info.user.place.split(",");
            mTvPicCount.setText("共" + imgs.length + "张");
            for (int i = 0; i < imgs.length; i++) {
                if (i < 4) {
                    String face = imgs[i];
                    String temp = face.replace("..", "");
                    String url = Global.IMG_HEADER_PLACE + temp;
                    UILUtils.displayImage(url, mPicIvs[i]);
                }
            }
        }
        mTvBmxz.setText(info.user.bz);
        // An empty intro hides the whole intro block rather than showing empty text.
        if (StringUtils.isEmptyOrNull(info.user.about)) {
            mLayFullSchIntroduce.setVisibility(View.GONE);
        } else {
            mTvJianjie.setText(info.user.about);
        }

        //获取前3条评价数据，车友心得
        if (!NetDetectorUtils.detect(getApplicationContext())) {
            ToastUtils.ToastStr(this, getApplicationContext().getResources().getString(R.string.no_network_prompt));
        } else {
            Business.getInstance().getValueLstMsg(1, 3, mContext, false, mLst2DetailPaiInfo, new OnNetRequestListener() {
                @Override
                public void OnResult(int flag, Object obj) {
                    if (flag == 0) {
                        StuValueInfos mValueInfo = TGson.fromJson((String) obj, StuValueInfos.class);
                        mLayValueAdd.removeAllViews();
                        addValue(mContext, mLayValueAdd, mValueInfo);
                    } else if (flag == 3) {
                        Business.getInstance().autoLogin(mContext);
                    }
                }
            });
        }

        //获取前3条问答数据
        if (!NetDetectorUtils.detect(getApplicationContext())) {
            ToastUtils.ToastStr(this, getApplicationContext().getResources().getString(R.string.no_network_prompt));
        } else {
            // Q&A entries are fetched for the same role and role_id, page 1 with 3 items, and are
            // handled like the reviews.
            Business.getInstance().getAnswerLst(mLst2DetailPaiInfo.role, mLst2DetailPaiInfo.role_id, 1, 3, mContext, false, new OnNetRequestListener() {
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
        // co_status "1" or "0" sets the icon and flag; any other value keeps the previous
        // favourite state. The id is stored in every case, whatever the status.
        if (info.user.co_status.equals("1")) {
            hasCollect = true;
            mLayCollect.setImageResource(R.drawable.img_collect_on);
        } else if (info.user.co_status.equals("0")) {
            hasCollect = false;
            mLayCollect.setImageResource(R.drawable.img_collect_off);
        }
        mCollectId = info.user.co_id;
    }

    private void addValue(Context context, LinearLayout parentLay, StuValueInfos info) {
        // Null or empty data adds nothing. Each entry adds a divider and then its row, so the list
        // begins with a divider.
        if (info.data == null || info.data.size() == 0) {
        } else {
            List<StuValueInfo> INFO = info.data;
            for (int i = 0; i < INFO.size(); i++) {
                StuValueInfo stuInfo = INFO.get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.detail_value_item, parentLay, false);

                //头像
                ImageView face = ((ImageView) view.findViewById(R.id.detail_value_iv_face));
                String head = stuInfo.head;
                // Avatar paths get the same ".." removal and prefix as the other images.
                String temp = head.replace("..", "");
                String urlHead = Global.IMG_HEADER_PLACE + temp;
                UILUtils.displayImage(urlHead, face);

                //姓名
                TextView name = ((TextView) view.findViewById(R.id.detail_value_tv_name));
                // A status of "1" is shown as a visitor label instead of the real name.
                if (stuInfo.status.equals("1")) {
                    name.setText("游客");
                } else {
                    name.setText(stuInfo.realname);
                }

                //时间
                TextView date = ((TextView) view.findViewById(R.id.detail_value_tv_date));
                date.setText(stuInfo.comment_time);

                //满意度,星级
                ImageView start = ((ImageView) view.findViewById(R.id.detail_value_iv_start));
                // GetStartUtils maps the score string to a star drawable.
                start.setImageResource(GetStartUtils.getStartDrawable(stuInfo.scores));

                //评价内容
                TextView content = ((TextView) view.findViewById(R.id.detail_value_tv_content));
                content.setText(stuInfo.comment);

                View line = LayoutInflater.from(context).inflate(R.layout.line_gray_full, parentLay, false);
                parentLay.addView(line);
                parentLay.addView(view);
            }
        }
    }

    private void addAnswer(Context context, LinearLayout parentLay, AnswerQuestionInfos info) {
        // Same pattern as addValue: nothing is added for null or empty data, and otherwise each
        // entry is preceded by a divider.
        if (info.data == null || info.data.size() == 0) {
        } else {
            List<AnswerQuestionInfo> INFO = info.data;
            for (int i = 0; i < INFO.size(); i++) {
                AnswerQuestionInfo info1 = INFO.get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.item_answer_question, parentLay, false);

                //时间
                TextView tvTime = ((TextView) view.findViewById(R.id.answer_question_tv_time));
                //问
                TextView tvQuestion = ((TextView) view.findViewById(R.id.answer_question_tv_question));
                //答
                TextView tvAnswer = ((TextView) view.findViewById(R.id.answer_question_tv_answer));

                // This is the same element as info1 above.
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

    @Override
    public void onClick(View view) {
        // Each case matches a view registered in initEvent.
        switch (view.getId()) {
            case R.id.code_lay_back:
                finish();
                break;
            case R.id.code_lay_right:
                // The share image and link need the loaded reply, so taps before it arrives are
                // ignored.
                if (mInfo != null) {
                    share();
                }
                break;
            case R.id.detail_lay_question_answer: {
                Intent intentAnswer = new Intent();
                intentAnswer.setClass(this, AnswerQuestionActivity.class);
                intentAnswer.putExtra("intent_detail_to_intro", "问答列表");
                // Only role and role_id are copied into a new PaiInfo, which is all the Q&A list
                // is given.
                PaiInfo INFOAnswer = new PaiInfo();
                INFOAnswer.role = mLst2DetailPaiInfo.role;
                INFOAnswer.role_id = mLst2DetailPaiInfo.role_id;
                intentAnswer.putExtra("intent_detail_to_intro_con", INFOAnswer);
                startActivity(intentAnswer);
            }
            break;
            case R.id.detail_lay_apply_know: {
                if (mInfo == null) break;
                Intent intentKnow = new Intent();
                intentKnow.setClass(this, DetailIntroduceActivity.class);
                intentKnow.putExtra("intent_detail_to_intro", "报名须知");
                intentKnow.putExtra("intent_detail_to_intro_con", mInfo.user.bz);
                startActivity(intentKnow);
            }
            break;
            case R.id.detail_lay_content: {
                if (mInfo == null || mInfo.data == null) break;
                Intent intentContent = new Intent();
                intentContent.setClass(this, DetailIntroduceActivity.class);
                intentContent.putExtra("intent_detail_to_intro", "活动详情");
                intentContent.putExtra("intent_detail_to_intro_con", mInfo.data.content);
                startActivity(intentContent);
            }
            break;
            case R.id.detail_apply_lay_dial: {    //打电话
                if (mInfo == null) break;
                CallDlg callDlg = new CallDlg(this, mInfo.user.phone);
                callDlg.show();
            }
            break;
            case R.id.detail_apply_lay_msg: {     //发消息
                // A user who is not logged in goes to the login screen. A logged-in user with no
                // reply loaded gets nothing.
                if (!Global.USER_LOGIN_STATUS) {
                    Intent intentApply = new Intent();
                    intentApply.setClass(this, LoginActivity.class);
                    startActivity(intentApply);
                } else if (mInfo != null) {
                    // 进入聊天页面
                    Intent chatIntent = new Intent(this, ChatActivity.class);
                    // For role "2" the chat peer is username with jxname as nickname; for role "1"
                    // it is phone with realname. If the chosen field is empty, the chat screen
                    // opens without either extra.
                    if (mLst2DetailPaiInfo.role.equals("2")) {
                        if (!StringUtils.isEmptyOrNull(mInfo.user.username)) {
                            chatIntent.putExtra("userId", mInfo.user.username);
                            chatIntent.putExtra("userNick", mInfo.user.jxname);
                        }
                    } else if (mLst2DetailPaiInfo.role.equals("1")) {
                        if (!StringUtils.isEmptyOrNull(mInfo.user.phone)) {
                            chatIntent.putExtra("userId", mInfo.user.phone);
                            chatIntent.putExtra("userNick", mInfo.user.realname);
                        }
                    }
                    startActivity(chatIntent);
                }
            }
            break;
            case R.id.detail_apply_lay_collect:
                // The network check comes first. hasCollect then chooses between collect and
                // uncollect, and the icon and flag change only when the callback reports flag 0.
                if (!NetDetectorUtils.detect(mContext)) {
                    Toast.makeText(mContext, getResources().getString(R.string.no_network_prompt), Toast.LENGTH_SHORT).show();
                    break;
                }
                if (mLst2DetailPaiInfo != null) {
                    if (!hasCollect) {
                        Business.getInstance().collect(mContext, false, mLst2DetailPaiInfo, new OnNetRequestListener() {
                            @Override
                            public void OnResult(int flag, Object obj) {
                                LogUtils.e("collctor", "" + (String) obj);
                                if (flag == 0) {
                                    Collect mCollect = TGson.fromJson((String) obj, Collect.class);
                                    // The new record id is stored so that an immediate second tap
                                    // can uncollect without a refetch.
                                    mCollectId = mCollect.getData().getId();
                                    hasCollect = true;
                                    mLayCollect.setImageResource(R.drawable.img_collect_on);
                                    Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        // With no stored id, a tap on an already collected item sends no request.
                        if (StringUtils.isNotEmpty(mCollectId)) {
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
            case R.id.detail_apply_lay_now://判断登陆了没有
                if (!Global.USER_LOGIN_STATUS) {
                    Intent intentApply = new Intent();
                    intentApply.setClass(this, LoginActivity.class);
                    startActivity(intentApply);
                } else {
                    // The branch depends on the label text set in initValue, not on mOrderFlag
                    // directly.
                    if (mTvApplyNow.getText().toString().equals("立即报名")) {
                        //查询个人信息中是否有真实姓名
                        String tel = SharePreferencesUtils.getSP(mContext, "user_spname", "user_tel");
                        Business.getInstance().getPersonMsg(mContext, false, tel, new OnNetRequestListener() {
                            @Override
                            public void OnResult(int flag, Object obj) {
                                if (mShowDlg != null) {
                                    mShowDlg.dismiss();
                                }
                                if (flag == 0) {
                                    //此处验证是否有真实姓名
                                    StuInfos mStuInfo = TGson.fromJson((String) obj, StuInfos.class);
                                    if (StringUtils.isEmptyOrNull(mStuInfo.data.realname)) {//没有姓名
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, PersonActivity.class);
                                        startActivity(intent);
                                    } else if (mInfo != null && mInfo.data != null) {
                                        Intent intentApply = new Intent();
                                        intentApply.setClass(PaiDetailActivity.this, ComfirmApplyActivity.class);
                                        // The shared intent item's order_type is overwritten with
                                        // "1", and ty_exp and ty_price are copied from data into
                                        // the user part before both objects are sent. The result
                                        // comes back under PAI_SUCCESS.
                                        mLst2DetailPaiInfo.order_type = "1";
                                        mInfo.user.ty_exp = mInfo.data.ty_exp;
                                        mInfo.user.ty_price = mInfo.data.ty_price;
                                        intentApply.putExtra("intent_main_to_activity_detail", mLst2DetailPaiInfo);
                                        intentApply.putExtra("intent_main_to_activity_paiinfo", mInfo);
                                        startActivityForResult(intentApply, PAI_SUCCESS);
                                    }
                                } else if (flag == 3) {
                                    Business.getInstance().autoLogin(mContext);
                                } else {
                                    ToastUtils.ToastStr(mContext, (String) obj);
                                }
                            }
                        });
                    } else if (mTvApplyNow.getText().toString().equals("评价")) {
                        Intent intentValueContent = new Intent();
                        intentValueContent.putExtra("intent_detail_to_intro_con", mOrderFlag);
                        intentValueContent.setClass(mContext, ValueActivity.class);
                        startActivity(intentValueContent);
                    }
                }
                break;
            case R.id.detail_exsecise_place_lay: {
                if (mInfo == null) break;
                Intent intent = new Intent();
                intent.setClass(this, LocationActivity.class);
                intent.putExtra("intent_detail_to_intro", "练车场地");
                intent.putExtra("intent_detail_to_intro_addr", mInfo.user.lx_address);
                startActivity(intent);
            }
            break;
            case R.id.detail_photo_lay: {
                if (mInfo == null) break;
                Intent intentPic = new Intent();
                intentPic.setClass(this, ViewPagerActivity.class);
                intentPic.putExtra("intent_detail_to_intro", "练车场地图片");
                intentPic.putExtra("intent_detail_to_intro_addr", mInfo.user.place);
                startActivity(intentPic);
            }
            break;
            case R.id.detail_lay_school_introduce: {
                if (mInfo == null) break;
                Intent intentIntro = new Intent();
                intentIntro.setClass(this, DetailIntroduceActivity.class);
                intentIntro.putExtra("intent_detail_to_intro", "驾校简介");
                intentIntro.putExtra("intent_detail_to_intro_con", mInfo.user.about);
                startActivity(intentIntro);
            }
            break;
            case R.id.detail_lay_stu_value: {
                Intent intentValue = new Intent();
                intentValue.setClass(this, ValueLstActivity.class);
                intentValue.putExtra("intent_detail_to_intro", "评价列表");
                // As with the Q&A list, only role and role_id are passed on to the review list.
                PaiInfo INFO = new PaiInfo();
                INFO.role = mLst2DetailPaiInfo.role;
                INFO.role_id = mLst2DetailPaiInfo.role_id;
                intentValue.putExtra("intent_detail_to_intro_con", INFO);
                startActivity(intentValue);
            }
            break;
        }
    }

    private void share() {
        // On API 23 and above, runtime permissions are requested with request code 151. The share
        // panel opens right after, without waiting for the user's answer.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] mPermissionList = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.CALL_PHONE", "android.permission.READ_LOGS", "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.SET_DEBUG_APP", "android.permission.SYSTEM_ALERT_WINDOW", "android.permission.GET_ACCOUNTS", "android.permission.WRITE_APN_SETTINGS"};
            ActivityCompat.requestPermissions(PaiDetailActivity.this, mPermissionList, 151);
        }
        String firstImg = "";    //图标
        String url = "";//分享的链接
        // Role "2" uses the first venue image from the place list, and role "1" uses the coach
        // avatar path. Any other role leaves both the image and the link empty.
        if (mLst2DetailPaiInfo.role.equals("2")) {//驾校
            firstImg = StringUtils.getFirstPicStr(mInfo.user.place);
            url = "http://share.example/etxcweb/etweb/share/schoolpie/role_id/" + mLst2DetailPaiInfo.role_id;
        } else if (mLst2DetailPaiInfo.role.equals("1")) {//教练
            String temp = mInfo.user.head.replace("..", "");
            firstImg = Global.IMG_HEADER_HEAD + temp;
            url = "http://share.example/etxcweb/etweb/share/coachpie/role_id/" + mLst2DetailPaiInfo.role_id;
        }
        UMImage image = new UMImage(mContext, firstImg);
        LogUtils.e(TAG, "***** 图片：" + firstImg);
        LogUtils.e(TAG, "***** 分享的链接：" + url);
        // The panel offers four targets and attaches a fixed title and text, the image, the link
        // and the logging callback.
        new ShareAction(PaiDetailActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE).withTitle("e通分享").withText("教练信息详情").withMedia(image).withTargetUrl(url).setCallback(umShareListener).open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from the apply screen triggers a refetch, whatever the resultCode, so counts
        // and button state reflect a new order.
        if (requestCode == PAI_SUCCESS) {
            if (mLst2DetailPaiInfo != null) {
                getDetail(mLst2DetailPaiInfo);
            }
        }
    }
}
