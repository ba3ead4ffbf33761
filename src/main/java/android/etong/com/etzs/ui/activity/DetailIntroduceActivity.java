/*
 * Displays a title and a scrollable body text passed in the starting intent's extras, with a back
 * area that finishes the activity. onCreate must call initView before initValue, because initValue
 * writes into the text views that initView looks up.
 */
package android.etong.com.etzs.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.StringUtils;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DetailIntroduceActivity extends BaseActivity implements View.OnClickListener{

    private String TAG = getClass().getCanonicalName();
    private Context mContext;
    // 控件
    private LinearLayout mLayBack;
    private TextView mTvTitle,mTvCon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        setContentView(R.layout.detail_introduce);

        initView();
        initValue();
        initEvent();
    }

    /**
     * Each extra is applied only if it is non-empty, so the layout's own text stays when an extra
     * is missing. The body key is the same one DetailMsgActivity reads.
     */
    public void initValue(){
        Intent intent = getIntent();
        if(null!=intent){
            // 获取关键信息
            String title = intent.getStringExtra("intent_detail_to_intro");
            if(!StringUtils.isEmptyOrNull(title))
                mTvTitle.setText(title);
            String con = intent.getStringExtra("intent_detail_to_intro_con");
            if(!StringUtils.isEmptyOrNull(con)){
                // The movement method lets the TextView itself scroll text longer than its height.
                mTvCon.setText(con);
                // 设置滚动
                mTvCon.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
        }

    }

    public void initView(){
        mLayBack = (LinearLayout)findViewById(R.id.code_lay_back);
        mTvTitle = (TextView)findViewById(R.id.code_tv_title);
        mTvCon = (TextView)findViewById(R.id.detail_intro_con_tv);
    }


    public void initEvent(){
        mLayBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Only the back area is registered in initEvent, so only that id is handled.
        switch (view.getId()){
            case R.id.code_lay_back:
                finish();
                break;
        }
    }
}
