/*
 * Shows a set of images one at a time, from a comma-separated path list in the intent, and steps
 * through them on horizontal flings with wraparound. onCreate turns each path into a full URL by
 * removing every ".." and prefixing Global.IMG_HEADER_PLACE, then shows index 0. Touch events go
 * to a GestureDetector, whose onFling moves mPicID and calls setImage. setImage loads the URL into
 * the ImageView through UILUtils.
 */
package android.etong.com.etzs.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.alipay.UILUtils;
import android.etong.com.etzs.ui.global.Global;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LargeImageActivity extends BaseActivity implements GestureDetector.OnGestureListener{

    private Context mContext;
    private LinearLayout mLayBack;
    private TextView mTvTitle;
    private ImageView mIvPhoto;
    /**
     * Full image URLs after the rewrite in onCreate; null when the intent carries no image list.
     */
    private String mPics[];
    /**
     * mPicCount is the number of URLs; mPicID is the index shown, kept within 0..mPicCount-1 by
     * onFling.
     */
    private int mPicCount,mPicID;
    // 手势
    private GestureDetector mGd ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        setContentView(R.layout.large_image);
        // 控件
        mLayBack = (LinearLayout)findViewById(R.id.code_lay_back);
        mLayBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTvTitle = (TextView)findViewById(R.id.code_tv_title);
        mIvPhoto = (ImageView)findViewById(R.id.large_image_iv);

        mGd = new GestureDetector(this);

        Intent intent = getIntent();
        if(null!=intent) {
            // 获取关键信息
            String title = intent.getStringExtra("intent_detail_to_intro");
            if (!StringUtils.isEmptyOrNull(title))
                mTvTitle.setText(title);
            String imgs = intent.getStringExtra("intent_detail_to_intro_addr");
            if(!StringUtils.isEmptyOrNull(imgs)){
                // Example: "../a.jpg,../b.jpg" splits into two entries, which become "/a.jpg" and
                // "/b.jpg" once ".." is removed, and each then gets the header prefix.
                mPics = imgs.split(",");
                if(null!=mPics){
                    if(mPics.length!=0){
                        mPicCount = mPics.length;
                    }
                    for(int i = 0 ; i < mPics.length ; i ++){
                        String temp = mPics[i].replace("..","");
                        String url = Global.IMG_HEADER_PLACE + temp;
                        mPics[i] = url;
                    }
                    setImage(0);
                }
            }

        }
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every unconsumed touch on the activity feeds the detector so that onFling can fire.
        return mGd.onTouchEvent(event);
    }

    /**
     * to get down event
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent mDownEvent, MotionEvent mUpEvent,
                           float velocityX, float velocityY) {
        // A leftward drag of more than 50 pixels in x moves to the next image, wrapping past the
        // last one to 0. Example with 3 images: index 2 becomes 3, which is not below 3, so index
        // 0 shows.
        if (mDownEvent.getX() - mUpEvent.getX() > 50) {
            // 向左滑动，往右在顶部

            mPicID = mPicID + 1;
            if(mPicID<mPicCount){
                setImage(mPicID);
            }else{
                mPicID = 0;
                setImage(mPicID);
            }
        }
        // A rightward drag of more than 50 pixels moves to the previous image, wrapping below 0 to
        // the last. Example with 3 images: 0 becomes -1, so index 2 shows.
        if (mDownEvent.getX() - mUpEvent.getX() < -50) {
            // 向右滑动，往左在顶部

            mPicID = mPicID -1 ;
            if(mPicID>=0){
                setImage(mPicID);
            }else{
                mPicID = mPicCount - 1;
                setImage(mPicID);
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Loads mPics[order] only when the list exists, order is at most the last index, and the URL
     * is non-empty; otherwise the current image stays.
     */
    public void setImage(int order){

        String imgUrl = "";
        if (null!=mPics && order <= mPics.length-1){
            if(mPics.length!=0)
                imgUrl = mPics[order];
            if(!StringUtils.isEmptyOrNull(imgUrl))
                UILUtils.displayImage(imgUrl,mIvPhoto);
        }
    }

}
