/*
 * Shows a message's title, content and time, taken from the starting intent. It uses the same
 * title and body keys as DetailIntroduceActivity and reads the time from the _addr key. initView
 * must run before initValue so the text views exist when values are written. The back area only
 * finishes the activity.
 */
package android.etong.com.etzs.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.StringUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DetailMsgActivity extends BaseActivity implements View.OnClickListener{

    private String TAG = getClass().getCanonicalName();
    private Context mContext;
    // 控件
    private LinearLayout mLayBack;
    private TextView mTvTitle , mTvContent, mTvTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        setContentView(R.layout.msg_detail);

        initView();
        initValue();
        initEvent();
    }

    public void initView(){
        mLayBack = (LinearLayout)findViewById(R.id.code_lay_back);
        mTvTitle = (TextView)findViewById(R.id.code_tv_title);
        mTvContent = (TextView)findViewById(R.id.msg_detail_tv_content);
        mTvTime = (TextView)findViewById(R.id.msg_detail_tv_time);

    }

    /**
     * Each field is set only for a non-empty extra; otherwise the view keeps its layout text.
     */
    public void initValue(){

        Intent intent = getIntent();
        if(null!=intent){
            // 获取关键信息
            String title = intent.getStringExtra("intent_detail_to_intro");
            if(!StringUtils.isEmptyOrNull(title))
                mTvTitle.setText(title);
            String content = intent.getStringExtra("intent_detail_to_intro_con");
            if(!StringUtils.isEmptyOrNull(content))
                mTvContent.setText(content);
            // The time text arrives under the key ending in _addr, not under a key named for time.
            String time = intent.getStringExtra("intent_detail_to_intro_addr");
            if(!StringUtils.isEmptyOrNull(time))
                mTvTime.setText(time);
        }

    }

    public void initEvent(){
        mLayBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Back is the only click source registered in initEvent.
        switch (view.getId()){
            case R.id.code_lay_back:
                finish();
                break;
        }
    }
}
