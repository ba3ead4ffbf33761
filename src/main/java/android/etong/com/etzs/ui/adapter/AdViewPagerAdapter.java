/*
 * Supplies ViewPager pages, one for each Ad in the list. Each page is inflated from a layout that
 * holds a banner image and a title, and tapping the image opens AdWebActivity with that ad's title
 * and link. instantiateItem builds a page, adds it to the container and returns the view itself as
 * the page key. isViewFromObject matches pages to keys by identity, and destroyItem removes the
 * same view. The adapter keeps the list reference it was given, so the page count follows the
 * list's current size.
 */
package android.etong.com.etzs.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.alipay.UILUtils;
import android.etong.com.etzs.ui.activity.AdWebActivity;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.model.Ad;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class AdViewPagerAdapter extends PagerAdapter {

    private List<Ad> mAd;
    private Context mContext;


    /**
     * Stores both references as given. The context is used for inflating pages and for starting
     * the web activity.
     */
    public AdViewPagerAdapter(Context context, List<Ad> ad) {
        mContext = context;
        mAd = ad;
    }

    //标示有多少个界面
    @Override
    public int getCount() {
        return mAd.size();
    }

    //判断View 和 Object 是否是同一个
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    //将不再显示的页面从ViewPager中移除
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        final Ad info = mAd.get(position);
        // Inflated with no parent; the page is attached by addView at the end of this method, and
        // that view is the object later passed to destroyItem.
        View v = LayoutInflater.from(mContext).inflate(R.layout.fragment_view_pager, null);
        ImageView mBanner = (ImageView) v.findViewById(R.id.im_banner);
        TextView mTitle = (TextView) v.findViewById(R.id.tv_title);

        // Every ".." is stripped from the image path before the header prefix is added, so
        // "../upload/a.jpg" becomes "/upload/a.jpg" and then Global.IMG_HEADER_PLACE +
        // "/upload/a.jpg".
        String temp = info.l_img.replace("..", "");
        String url = Global.IMG_HEADER_PLACE + temp;
        UILUtils.displayImage(url, mBanner);
        mTitle.setText(info.title);

        mBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AdWebActivity.class);
                intent.putExtra("Ad_Title", info.title);
                intent.putExtra("Ad_Url", info.l_url);
                // The new-task flag is needed because mContext may not be an Activity, and Android
                // requires this flag to start an activity from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        //viewpager的方法，将view添加到viewpager中
        ((ViewPager) container).addView(v);
        return v;
    }

}
