package android.etong.com.etzs.ui.adapter;

import android.etong.com.etzs.ui.fragment.ViewPagerFragment;
import android.etong.com.etzs.ui.model.Ad;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class BannerAdapter extends FragmentPagerAdapter {

    private List<Ad> mLst ;
    /**
     * The large fixed count lets the banner keep scrolling as if it had no end, and getItem wraps
     * positions back onto the list. An empty list has no pages.
     */
    private int PAGER_COUNT = 10000;

    public BannerAdapter(FragmentManager fm, List<Ad> LST) {
        super(fm);
        mLst = LST;
    }

    @Override
    public Fragment getItem(int position) {
        ViewPagerFragment fragment = new ViewPagerFragment();
        // With 3 ads, page 7 shows ad 1.
        position = position % mLst.size();
        Ad info = mLst.get(position);
        fragment.setImageRes(info.l_img);
        fragment.setTitle(info.title);
        fragment.setUrl(info.l_url);
        return fragment;
    }

    @Override
    public int getCount() {
        return mLst.size() == 0 ? 0 : PAGER_COUNT;
    }
}
