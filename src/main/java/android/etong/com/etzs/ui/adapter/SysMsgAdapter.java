/*
 * Backs a list of system messages: each row inflates my_msg_item and shows a message's title,
 * update time and content. The list passed to the constructor is held, not copied, so addItem and
 * the caller's own changes go to the same list, and the caller must call notifyDataSetChanged
 * afterwards for the list view to redraw. Rows are recycled through a view holder kept as each
 * row's tag.
 */
package android.etong.com.etzs.ui.adapter;

import android.content.Context;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.model.SysMsgInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SysMsgAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<SysMsgInfo> mInfos;
    /**
     * Holder of the row being bound; getView reassigns it on every call, so it only means
     * something within that call.
     */
    private viewHolder mHolder;

    public SysMsgAdapter(Context context, ArrayList<SysMsgInfo> info) {
        mContext = context;
        mInfos = info;
    }

    public void addItem(SysMsgInfo value) {
        mInfos.add(value);
    }

    public void addItem(ArrayList<SysMsgInfo> INFO) {
        for (SysMsgInfo value : INFO) {
            mInfos.add(value);
        }
    }

    public ArrayList<SysMsgInfo> getItems() {
        return mInfos;
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means there is no row to recycle: inflate with attachToRoot false so
        // the list attaches it, and cache the three views in a holder on the tag. Otherwise the
        // cached holder is taken back and findViewById is skipped.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_msg_item, parent, false);
            mHolder = new viewHolder();

            mHolder.tvTitle = (TextView) convertView.findViewById(R.id.item_msg_status);
            mHolder.tvTime = (TextView) convertView.findViewById(R.id.item_msg_time);
            mHolder.tvContent = (TextView) convertView.findViewById(R.id.item_msg_content);

            convertView.setTag(mHolder);
        } else {
            mHolder = (viewHolder) convertView.getTag();
        }

        SysMsgInfo info = mInfos.get(position);

        mHolder.tvTitle.setText(info.title);
        mHolder.tvTime.setText(info.update_time);
        mHolder.tvContent.setText(info.content);
        return convertView;
    }

    private class viewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvContent;
    }
}
