/*
 * Shows one page of a grid menu, choosing between two sets of icons and labels from the page
 * argument and binding them to a MindBannerAdapter.
 */
package android.etong.com.etzs.ui.fragment;

import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.adapter.MindBannerAdapter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class MindPageFragment extends Fragment {

    private GridView mGridview;
    /**
     * Each image array pairs by index with the label array after it, so both must keep the same
     * length and order.
     */
    private int[] mImg1 = {R.drawable.main_nearby,R.drawable.main_order,
        R.drawable.main_chou,R.drawable.main_pei};
    private String[] mTv1 = {"我的附近","我要约车","一元学车","陪练陪驾"};

    private int[] mImg2 = {R.drawable.main_order,R.drawable.main_buy};
    private String[] mTv2 = {"我要抢单","我要出价"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_mind_page, container, false);

        mGridview = (GridView) root.findViewById(R.id.mind_gridview);
        // The arguments bundle must be set, or this call fails on null. Page 0 selects the
        // four-item set, and any other value, such as 1, selects the two-item set.
        int page = this.getArguments().getInt("page");

        if(page == 0) {
            MindBannerAdapter adapter = new MindBannerAdapter(getActivity(),mImg1,mTv1);
            mGridview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }else{
            MindBannerAdapter adapter = new MindBannerAdapter(getActivity(),mImg2,mTv2);
            mGridview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        return root;
    }
}
