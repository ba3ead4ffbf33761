/*
 * Shows ApplySearchInfo entries as a single-choice list, and each row's check image reflects its
 * entry's flag. Tapping a row toggles that entry's flag, clears every other flag, and redraws the
 * list through notifyDataSetChanged. getSelectApplyInfo reads the choice back. The flags live on
 * the array elements, which are changed in place, so the caller's array sees the same selection.
 */
package android.etong.com.etzs.ui.adapter;

import android.content.Context;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.ClickUtils;
import android.etong.com.etzs.ui.model.ApplySearchInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ApplyTypeAdapter extends BaseAdapter {

    private Context mContext;
    private ApplySearchInfo[] mInfo;
    private viewHolder mHolder;
    private String TAG = getClass().getCanonicalName();

    public ApplyTypeAdapter(Context context, ApplySearchInfo[] info) {
        mContext = context;
        mInfo = info;
    }

    @Override
    public int getCount() {
        return mInfo.length;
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate
                    (R.layout.dlg_apply_type_lst_item, viewGroup, false);
            mHolder = new viewHolder();
            mHolder.layType = (LinearLayout) convertView.findViewById(R.id.dlg_apply_type_lay);
            mHolder.tvType = (TextView) convertView.findViewById(R.id.dlg_apply_type_tv_type);
            mHolder.ivType = (ImageView) convertView.findViewById(R.id.dlg_apply_type_iv_click);
            convertView.setTag(mHolder);
        } else {
            mHolder = (viewHolder) convertView.getTag();
        }

        ApplySearchInfo item = mInfo[position];
        mHolder.tvType.setText(item.name);
        if (mInfo[position].flag) {
            mHolder.ivType.setImageResource(R.drawable.gou_apply_on);
        } else {
            mHolder.ivType.setImageResource(R.drawable.gou_apply_off);
        }
        // A new listener is made on each bind so that it carries this row's position, because a
        // recycled row may have shown a different position before.
        mHolder.layType.setOnClickListener(new btClick(position));
        return convertView;
    }


    /**
     * Returns the last flagged entry, or null when none is flagged. Click handling leaves at most
     * one entry flagged.
     */
    public ApplySearchInfo getSelectApplyInfo() {
        ApplySearchInfo info = null;
        for (int i = 0; i < mInfo.length; i++) {
            if (mInfo[i].flag) {
                info = mInfo[i];
            }
        }

        return info;
    }

    private class btClick implements View.OnClickListener {
        private int position;

        public btClick(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View view) {
            // When ClickUtils.isFastDoubleClick reports true, the tap is dropped and no flag
            // changes.
            if (!ClickUtils.isFastDoubleClick()) {
                int id = view.getId();
                // The clicked view's id is compared with the row layout id from the last bound
                // holder. Every row inflates the same layout, so the ids match for any row.
                if (id == mHolder.layType.getId()) {
                    for (int i = 0; i < mInfo.length; i++) {
                        if (position == i) {
                            // Tapping the chosen row clears it. For example, flags
                            // [false,true,false] become [false,false,false] after tapping row 1,
                            // and [false,false,true] after tapping row 2.
                            Boolean flag = mInfo[position].flag;
                            mInfo[i].flag = !flag;
                        } else {
                            mInfo[i].flag = false;
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    private class viewHolder {
        LinearLayout layType;
        TextView tvType;
        ImageView ivType;
    }

}
