/*
 * Lists the names of ApplySearchInfo entries from a fixed array, one text view per row, and reuses
 * recycled rows through a holder kept in the view's tag. The count is the array length, so a null
 * array throws in getCount. getItem returns null and getItemId returns 0 for every row.
 */
package android.etong.com.etzs.ui.adapter;

import android.content.Context;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.model.ApplySearchInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class ApplySearchAdapter extends BaseAdapter {

    private Context mContext;
    private ApplySearchInfo[] mInfos;
    /**
     * Reassigned on every getView call; it points at the holder of the row being bound.
     */
    private viewHolder mHolder;


    public ApplySearchAdapter(Context context, ApplySearchInfo[] info) {
        mContext = context;
        mInfos = info;
    }

    @Override
    public int getCount() {
        return mInfos.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.apply_search_lv_item,
                    viewGroup, false);
            mHolder = new viewHolder();

            mHolder.tvName = (TextView) convertView.findViewById(R.id.apply_search_tv_name);
            convertView.setTag(mHolder);
        } else {
            mHolder = (viewHolder) convertView.getTag();
        }
        // The position indexes the array directly, so the array must not shrink between getCount
        // and getView.
        final ApplySearchInfo item = mInfos[position];
        mHolder.tvName.setText(item.name);

        return convertView;
    }


    private class viewHolder {
        TextView tvName;
    }
}
