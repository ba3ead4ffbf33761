/*
 * Supplies a grid of shortcut cells, each an icon above a caption, taken from two parallel arrays.
 * Cell views are built in code and reused by rebinding their two children.
 */
package android.etong.com.etzs.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 首页快捷入口宫格: 第 i 格上面是图标 imgs[i], 下面是文字 texts[i]. 条目视图在代码里搭建.
 */
public class MindBannerAdapter extends BaseAdapter {

    private Context mContext;
    private int[] mImgs;
    private String[] mTexts;

    public MindBannerAdapter(Context context, int[] imgs, String[] texts) {
        mContext = context;
        mImgs = imgs;
        mTexts = texts;
    }

    @Override
    public int getCount() {
        // The shorter array sets the count, so every position is valid in both arrays. For
        // example, 8 icons and 7 captions give 7 cells.
        return Math.min(mImgs.length, mTexts.length);
    }

    @Override
    public Object getItem(int position) {
        return mTexts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout item = (LinearLayout) convertView;
        // A recycled view is reused as it is. The rebinding below depends on the image being child
        // 0 and the text child 1, as built here.
        if (item == null) {
            // Converts 8 dp of vertical padding to pixels; at density 2.0 this is 16 px.
            int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
            item = new LinearLayout(mContext);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, pad, 0, pad);
            item.addView(new ImageView(mContext));
            TextView tv = new TextView(mContext);
            tv.setGravity(Gravity.CENTER);
            item.addView(tv);
        }
        ((ImageView) item.getChildAt(0)).setImageResource(mImgs[position]);
        ((TextView) item.getChildAt(1)).setText(mTexts[position]);
        return item;
    }
}
