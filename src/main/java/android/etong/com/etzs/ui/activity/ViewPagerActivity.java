/*
 * Shows the images named in a comma-separated Intent extra as swipeable full-screen pages, with an
 * "n/total" counter. initValue turns each path into a URL by removing every ".." and adding
 * Global.IMG_HEADER_PLACE in front. SamplePagerAdapter creates an ImageView for each page, loads
 * it through UILUtils and removes it when the pager destroys that page.
 */
package android.etong.com.etzs.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.alipay.UILUtils;
import android.etong.com.etzs.ui.global.Global;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/***********************************************************************************************
 *
 * 图片浏览界面
 */
public class ViewPagerActivity extends BaseActivity implements View.OnClickListener {

    private static Context mContext;
    private LinearLayout mLayBack;
    private TextView mTvTitle;
    private ViewPager mViewPager;
    /**
     * Full image URLs, one per page; the length also gives the counter's total.
     */
    private String[] mPlace;
    private TextView mPicount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        mContext = getApplicationContext();

        initView();
        initValue();
        initEvent();
    }

    private void initView(){
        mLayBack = (LinearLayout)findViewById(R.id.code_lay_back);
        mTvTitle = (TextView)findViewById(R.id.code_tv_title);
        mPicount = (TextView)findViewById(R.id.tv_piccount);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
    }


    public void initValue(){
        Intent intent = this.getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("intent_detail_to_intro");
            if(!StringUtils.isEmptyOrNull(title)){
                mTvTitle.setText(title);
            }
            String imgs = intent.getStringExtra("intent_detail_to_intro_addr");
            if(!StringUtils.isEmptyOrNull(imgs)){
                // For example "a.jpg,b.jpg" gives two pages.
                String[] mPics = imgs.split(",");
                if(mPics != null){
                    mPlace = new String[mPics.length];
                    // 循环照片
                    for (int i = 0; i < mPics.length; i++) {
                        // Every ".." is removed, so "../img/1.jpg" becomes "/img/1.jpg" before the
                        // prefix is added.
                        String temp = mPics[i].replace("..", "");
                        String url = Global.IMG_HEADER_PLACE + temp;
                        mPlace[i] =  url;
                    }
                    // 展示图片
                    mViewPager.setAdapter(new SamplePagerAdapter(mPlace));
                }
            }

        }
    }


    public void initEvent(){
        mLayBack.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position is zero-based, so the first of three pages shows "1/3".
                mPicount.setText((position + 1) + "/" + mPlace.length);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.code_lay_back:
                finish();
                break;
            default:
                break;
        }
    }


    static class SamplePagerAdapter extends PagerAdapter {

        private String[] sDrawables;
        private TextView mPicount;

        public SamplePagerAdapter(String[] s) {
            this.sDrawables = s;
        }

        @Override
        public int getCount() {
            return  sDrawables.length;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            LogUtils.e("", "****** instantiateItem *******");

            ImageView photoView = new ImageView(container.getContext());
            UILUtils.displayImage(sDrawables[position], photoView);

            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same ImageView that instantiateItem returned for this page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

}
