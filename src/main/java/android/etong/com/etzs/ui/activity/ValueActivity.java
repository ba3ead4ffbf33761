/*
 * Collects four star ratings, a written comment and a checkbox choice for an order passed in the
 * launching Intent, and submits them as a ValueInfo through Business.value. The rating bar
 * listeners copy each new rating into a field, and onClick reads those fields, not the bars, when
 * it builds the request. A TextWatcher on the comment box strips emoji, warns at the length limit
 * and keeps the counter text current. Submission checks for a non-empty comment and a network
 * connection, then shows a spinner dialog that the request callback dismisses before it acts on
 * the result code.
 */
package android.etong.com.etzs.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.NetDetectorUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.others.utils.WordCountUtils;
import android.etong.com.etzs.ui.dialog.RotateDlg;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.StuMyOrder;
import android.etong.com.etzs.ui.model.ValueInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

/*****************************************************************************************************************
 *
 * 评价界面
 */
public class ValueActivity extends BaseActivity implements View.OnClickListener{

    private String TAG = this.getClass().getCanonicalName();

    /**
     * Used as the threshold for the length warning toast and as the denominator of the counter
     * text; nothing here cuts the text at this length.
     */
    private static final int MAX_COUNT = 100;

    /**
     * Order received from the Intent; its id and num are copied into every submitted ValueInfo.
     */
    private StuMyOrder mStuMyOrder;

    private RatingBar mRBarQuality;
    private RatingBar mRBarAttitude;
    private RatingBar mRBarEnvironmet;
    private RatingBar mRBarPrice;
    private EditText mEtComment;
    private CheckBox mCbNi;
    private TextView mTvNum;

    /**
     * Latest ratings: mSc1 quality, mSc2 attitude, mSc3 environment, mSc4 price. A bar that is
     * never changed leaves its field at 0, which is sent as "0.0".
     */
    private float mSc1;
    private float mSc2;
    private float mSc3;
    private float mSc4;

    private Context mContext;
    private LinearLayout mLayBack;
    private TextView mTvTitle;
    private Button mBtnFinish;
    private Dialog mShowDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.mContext = this.getApplicationContext();
		setContentView(R.layout.value);
		
		// initView must run first, because initValue writes mTvTitle and initEvent attaches
		// listeners to the views it finds.
		initView();
        initValue();
        initEvent();
	}
	
	/*********************************************************************
     * 初始化控件
	 */
	public void initView(){
        mLayBack = (LinearLayout)findViewById(R.id.code_lay_back);
		mTvTitle = (TextView)findViewById(R.id.code_tv_title);
		mBtnFinish = (Button)findViewById(R.id.value_btn_complete);
        mEtComment = (EditText)findViewById(R.id.value_tx_edit);
        mRBarPrice = (RatingBar)findViewById(R.id.room_ratingbar_price);
        mRBarEnvironmet = (RatingBar)findViewById(R.id.room_ratingbar_environment);
        mRBarAttitude = (RatingBar)findViewById(R.id.room_ratingbar_attitude);
        mRBarQuality = (RatingBar)findViewById(R.id.room_ratingbar_quality);
        mCbNi = (CheckBox)findViewById(R.id.value_cb_niping);
        mTvNum = (TextView)findViewById(R.id.value_tv_number);

	}

    /*********************************************************************
     * 初始化值
     */
    public void initValue(){
        mTvTitle.setText(this.mContext.getString(R.string.value));
        Intent intent = this.getIntent();
        if (intent != null){
            // Left null when the Intent lacks this extra.
            mStuMyOrder = (StuMyOrder)intent.getSerializableExtra("intent_detail_to_intro_con");
        }
	}
	
	/*********************************************************************
     * 设置监听
	 */
	public void initEvent(){
        mEtComment.addTextChangedListener(new textNumber());
        mLayBack.setOnClickListener(this);
		mBtnFinish.setOnClickListener(this);
        // Each listener stores the bar's current rating, so a rating of 3.5 on the price bar sets
        // mSc4 to 3.5.
        mRBarPrice.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged (RatingBar ratingBar , float rating , boolean fromUser) {
                mSc4 = rating;
            }

        });
        mRBarEnvironmet.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged (RatingBar ratingBar , float rating , boolean fromUser) {
                mSc3 = rating;
            }
        });

        mRBarAttitude.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged (RatingBar ratingBar , float rating , boolean fromUser) {
                mSc2 = rating;
            }

        });

        mRBarQuality.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged (RatingBar ratingBar , float rating , boolean fromUser) {
                mSc1 = rating;
            }

        });


	}


    /*********************************************************************
     * 评论
     */
    private void value(ValueInfo INFO){
        // The comment has had its spaces removed in onClick, so a comment of only spaces counts as
        // empty here.
        if(StringUtils.isEmptyOrNull(INFO.comment)){
            ToastUtils.ToastStr(this.mContext, "请先填写您的评论内容");
        } else if(!NetDetectorUtils.detect(getApplicationContext())){
            ToastUtils.ToastStr(this, getApplicationContext().getResources().getString(R.string.no_network_prompt));
        }else{
            // The dialog stays up until the callback below dismisses it.
            this.mShowDlg = RotateDlg.showDlg(this);
            mShowDlg.show();
            Business.getInstance().value(INFO, this.mContext, false, new OnNetRequestListener() {
                @Override
                public void OnResult(int code, Object obj) {
                    if(mShowDlg != null){
                        mShowDlg.dismiss();
                    }
                    // Code 0 closes the screen. Code 3 calls autoLogin without resending the
                    // evaluation. Any other code treats obj as a message string and shows it.
                    if (code == 0) {
                        ToastUtils.ToastStr(ValueActivity.this, "评价成功");
                        finish();
                    } else if(code == 3){
                        Business.getInstance().autoLogin(mContext);
                    } else {
                        String msg = (String)obj;
                        ToastUtils.ToastStr(mContext, msg);
                    }
                }
            });
        }
    }
    

	/*********************************************************************
     * 监听
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.code_lay_back://返回
			finish();
			break;
		case R.id.value_btn_complete://完成评价
            ValueInfo mValue = new ValueInfo();
            // Removes every ASCII space, including those between words, so "very good" is sent as
            // "verygood".
            String comment = mEtComment.getText().toString().replace(" ", "");
            mValue.comment = comment;
            mValue.order_id = mStuMyOrder.id;
            // Float-to-string concatenation, so a rating of 4 becomes "4.0" and 3.5 becomes "3.5".
            mValue.sc1 = mSc1 + "";
            mValue.sc2 = mSc2 + "";
            mValue.sc3 = mSc3 + "";
            mValue.sc4 = mSc4 + "";
            // Checked sends status "1", unchecked sends "2".
            if(mCbNi.isChecked()){mValue.status = "1";}
            else{mValue.status = "2";}
            mValue.num = mStuMyOrder.num;
            value(mValue);
			break;
		default:
			break;
		}
	}


    private class textNumber implements TextWatcher {
        @Override
        public void onTextChanged (CharSequence s , int start , int before , int count) {

        }

        @Override
        public void beforeTextChanged (CharSequence s , int start , int count , int after) {

        }

        @Override
        public void afterTextChanged (Editable s) {
            // Repeats until the whole text has no emoji left.
            while (StringUtils.containsEmoji(s.toString())) {
                // Removes the emoji characters one at a time, wherever they are in the text.
                int i = 0;
                while (!StringUtils.containsEmoji(String.valueOf(s.charAt(i)))) i++;
                s.delete(i, i + 1);
            }
            // Counts raw chars, so the toast shows on every edit once the text reaches 100 chars,
            // and the text is kept as it is.
            if (s.toString().length() >= MAX_COUNT) {
                Toast.makeText(mContext, "字数不能超限制", Toast.LENGTH_SHORT).show();
            }
            // The counter uses WordCountUtils.calculateLength, which can differ from the raw char
            // count checked above.
            mTvNum.setText(WordCountUtils.calculateLength(s.toString()) + "/" + MAX_COUNT);
        }
    }
	
}
